/*
 * Loads the input file as an EMF resource in a new resource set and shows it in a fully expanded
 * tree. The content provider follows containment only: first the resource's top objects, then each
 * object's eContents, with eContainer as the parent. The plain label is the class name with a
 * shared workbench image, and the decorator gets the viewer, the resource and a new
 * DiagnosticCache. init must run before createPartControl, which builds the treeViewer that
 * setFocus uses.
 */
package com.st.stellar.component.sr5e1_tim.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emfforms.spi.swt.treemasterdetail.diagnostic.DiagnosticCache;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.EditorPart;

/**
 * Shows a SR5E1 TIM configuration file as a tree of its model, labelled through
 * MyLabelServiceDecorator. It views; it does not edit or save.
 */
public class Sr5e1_timEditor extends EditorPart {
	TreeViewer treeViewer;

	@Override
	public void init(IEditorSite site, IEditorInput input) {
		setSite(site);
		setInput(input);
		setPartName(input.getName());
	}

	@Override
	public void createPartControl(Composite parent) {
		// The input must adapt to a workspace IFile. Its full path becomes a platform resource
		// URI, and getResource with true loads the file at once, so an unreadable file fails here,
		// before any tree exists.
		IFile file = getEditorInput().getAdapter(IFile.class);
		Resource resource = new ResourceSetImpl()
				.getResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true), true);
		treeViewer = new TreeViewer(parent);
		// The unchecked casts hold because the input is the resource set below and every child
		// comes from eContents; references that are not containments never become nodes.
		treeViewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return ((Resource) input).getContents().toArray();
			}

			public Object[] getChildren(Object element) {
				return ((EObject) element).eContents().toArray();
			}

			public Object getParent(Object element) {
				return ((EObject) element).eContainer();
			}

			public boolean hasChildren(Object element) {
				return !((EObject) element).eContents().isEmpty();
			}
		});
		// Text is the EClass name, for example Configuration, and every element gets the same
		// shared image, which the workbench owns.
		LabelProvider labels = new LabelProvider() {
			public String getText(Object element) {
				return ((EObject) element).eClass().getName();
			}

			public Image getImage(Object element) {
				return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
			}
		};
		// The viewer disposes its label provider, and so the decorator, when the editor closes.
		treeViewer.setLabelProvider(new DecoratingLabelProvider(labels,
				new MyLabelServiceDecorator(treeViewer, resource, new DiagnosticCache())));
		// The input is set only after both providers, so the first refresh uses them. expandAll
		// then creates items at every level, so nested items can be read at once.
		treeViewer.setInput(resource);
		treeViewer.expandAll();
	}

	@Override
	public void setFocus() {
		treeViewer.getControl().setFocus();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
