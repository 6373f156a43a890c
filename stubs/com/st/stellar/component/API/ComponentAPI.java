// Stand-in for the host framework's component API: only the member this plug-in calls.
package com.st.stellar.component.API;

import org.eclipse.emf.ecore.resource.Resource;

public class ComponentAPI {
	/** The host framework refreshes the application that holds the resource; there is none here. */
	public static void refreshApplication(Resource resource) {
	}
}
