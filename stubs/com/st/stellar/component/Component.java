// Stand-in for the host framework's component type.
package com.st.stellar.component;

import org.eclipse.emf.ecore.EObject;

public interface Component extends EObject {
}
