/*
 * A model object typed by the package singleton's callback class, whose callback attribute is read
 * back as a String through the generic eGet.
 */
package com.st.stellar.component.sr5e1_tim;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * A callback of a configuration, named by its callback attribute.
 */
public class Callback extends DynamicEObjectImpl {
	public Callback() {
		super(MSr5e1_timPackage.eINSTANCE.callback);
	}

	public String getCallback() {
		return (String) eGet(MSr5e1_timPackage.eINSTANCE.callbackName);
	}
}
