// Stand-in for the EMF Forms validation helper: maps a severity to the workbench's overlay.
package org.eclipse.emfforms.spi.swt.core.ui;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class SWTValidationHelper {
	public static final SWTValidationHelper INSTANCE = new SWTValidationHelper();

	/** No overlay for OK, the warning overlay for INFO and WARNING, the error overlay above. */
	public ImageDescriptor getValidationOverlayDescriptor(int severity) {
		if (severity == Diagnostic.OK)
			return null;
		return PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(
				severity >= Diagnostic.ERROR ? ISharedImages.IMG_DEC_FIELD_ERROR : ISharedImages.IMG_DEC_FIELD_WARNING);
	}
}
