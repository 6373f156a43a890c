// Stand-in for the host framework's tree label decorator: a plain decorator that leaves labels as they are.
package com.st.stellar.component.model.ui;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emfforms.spi.swt.treemasterdetail.diagnostic.DiagnosticCache;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Image;

public class ComponentValidationServiceLabelDecorator extends BaseLabelProvider implements ILabelDecorator {
	public ComponentValidationServiceLabelDecorator(TreeViewer treeViewer, Notifier input, DiagnosticCache cache) {
	}

	public Image decorateImage(Image image, Object element) {
		return image;
	}

	public String decorateText(String text, Object element) {
		return text;
	}
}
