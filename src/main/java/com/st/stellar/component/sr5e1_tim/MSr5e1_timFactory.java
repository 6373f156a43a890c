/*
 * Builds model objects by comparing the requested EClass by identity with the three classes of the
 * package singleton and constructing the matching type. Any other class goes to EFactoryImpl's
 * generic creation. A root can also be made directly through createSr5e1_tim.
 */
package com.st.stellar.component.sr5e1_tim;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Creates the objects of the SR5E1 TIM configuration model.
 */
public class MSr5e1_timFactory extends EFactoryImpl {
	@Override
	public EObject create(EClass eClass) {
		MSr5e1_timPackage modelPackage = MSr5e1_timPackage.eINSTANCE;
		if (eClass == modelPackage.sr5e1_tim)
			return createSr5e1_tim();
		if (eClass == modelPackage.configuration)
			return new Configuration();
		if (eClass == modelPackage.callback)
			return new Callback();
		return super.create(eClass);
	}

	public Sr5e1_tim createSr5e1_tim() {
		return new Sr5e1_tim();
	}
}
