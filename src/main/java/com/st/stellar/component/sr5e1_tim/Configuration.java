/*
 * A model object typed by the package's configuration class; getCallbacks returns the list EMF
 * keeps for the many-valued callbacks containment, so adding to that list changes the model.
 */
package com.st.stellar.component.sr5e1_tim;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * One configuration of the TIM component, holding its callbacks.
 */
public class Configuration extends DynamicEObjectImpl {
	public Configuration() {
		super(MSr5e1_timPackage.eINSTANCE.configuration);
	}

	@SuppressWarnings("unchecked")
	public EList<Callback> getCallbacks() {
		return (EList<Callback>) eGet(MSr5e1_timPackage.eINSTANCE.callbacks);
	}
}
