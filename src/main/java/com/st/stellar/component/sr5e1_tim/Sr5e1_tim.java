/*
 * The root model object, typed by the package's Sr5e1_tim class and usable as a Component; its
 * name attribute is read and written through the generic eGet and eSet.
 */
package com.st.stellar.component.sr5e1_tim;

import com.st.stellar.component.Component;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * The root of a SR5E1 TIM configuration file.
 */
public class Sr5e1_tim extends DynamicEObjectImpl implements Component {
	public Sr5e1_tim() {
		super(MSr5e1_timPackage.eINSTANCE.sr5e1_tim);
	}

	public String getName() {
		return (String) eGet(MSr5e1_timPackage.eINSTANCE.name);
	}

	public void setName(String name) {
		eSet(MSr5e1_timPackage.eINSTANCE.name, name);
	}
}
