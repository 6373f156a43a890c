/*
 * Builds the model's classes and features in code, in field initializers, each feature added to
 * its owner class as soon as it is made. The single instance is created when this class loads.
 * Every model object's constructor and the factory reach their classes and features through that
 * instance. All attributes are strings, and both containment lists are unbounded.
 */
package com.st.stellar.component.sr5e1_tim;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The package of the SR5E1 TIM configuration model: a Sr5e1_tim holds one or more configurations,
 * each holding callbacks.
 */
public class MSr5e1_timPackage extends EPackageImpl {
	/**
	 * A compile-time constant, so it is already set when the eINSTANCE initializer below runs the
	 * constructor; the test's XMI declares this same namespace.
	 */
	public static final String eNS_URI = "http://www.st.com/stellar/component/sr5e1_tim";

	public static final MSr5e1_timPackage eINSTANCE = new MSr5e1_timPackage();

	/**
	 * Instance initializers run after the super constructor and before the constructor body, in
	 * declaration order, so the three classes exist before the features that name them as owner or
	 * type.
	 */
	final EClass sr5e1_tim = newClass("Sr5e1_tim");
	final EClass configuration = newClass("Configuration");
	final EClass callback = newClass("Callback");
	final EAttribute name = newAttribute(sr5e1_tim, "name");
	/**
	 * Lower bound 1 here, against 0 for callbacks, makes a configuration required while callbacks
	 * may be absent.
	 */
	final EReference configurations = newContainment(sr5e1_tim, "configurations", configuration, 1);
	final EReference callbacks = newContainment(configuration, "callbacks", callback, 0);
	/**
	 * The feature is named callback, so in XMI it is the callback="..." attribute of a callbacks
	 * element; the field itself is called callbackName because callback already names the class.
	 */
	final EAttribute callbackName = newAttribute(callback, "callback");

	private MSr5e1_timPackage() {
		super(eNS_URI, new MSr5e1_timFactory());
		setName("sr5e1_tim");
		setNsPrefix("sr5e1_tim");
		setNsURI(eNS_URI);
	}

	public MSr5e1_timFactory getSr5e1_timFactory() {
		// Returns the factory given to the super constructor, cast back to its own type.
		return (MSr5e1_timFactory) getEFactoryInstance();
	}

	private EClass newClass(String className) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(className);
		getEClassifiers().add(eClass);
		return eClass;
	}

	private EAttribute newAttribute(EClass owner, String attributeName) {
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName(attributeName);
		attribute.setEType(EcorePackage.Literals.ESTRING);
		owner.getEStructuralFeatures().add(attribute);
		return attribute;
	}

	private EReference newContainment(EClass owner, String referenceName, EClass type, int lowerBound) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(referenceName);
		reference.setEType(type);
		reference.setContainment(true);
		reference.setLowerBound(lowerBound);
		reference.setUpperBound(EReference.UNBOUNDED_MULTIPLICITY);
		owner.getEStructuralFeatures().add(reference);
		return reference;
	}
}
