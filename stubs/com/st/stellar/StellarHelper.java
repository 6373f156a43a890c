// Stand-in for the host framework's model helper: only the members this plug-in calls.
package com.st.stellar;

import com.st.stellar.component.Component;

import java.util.List;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class StellarHelper {
	/**
	 * Creates, through the factory, one object for each required containment reference of the
	 * object that is still empty.
	 */
	@SuppressWarnings("unchecked")
	public static void createRequiredReferences(EFactory factory, EObject object) {
		for (EReference reference : object.eClass().getEAllContainments()) {
			if (reference.getLowerBound() < 1 || object.eIsSet(reference))
				continue;
			EObject child = factory.create(reference.getEReferenceType());
			if (reference.isMany())
				((List<EObject>) object.eGet(reference)).add(child);
			else
				object.eSet(reference, child);
		}
	}

	/** The host framework adds the component's dependencies to its application; nothing to add here. */
	public static void addDependencies(Component component) {
	}
}
