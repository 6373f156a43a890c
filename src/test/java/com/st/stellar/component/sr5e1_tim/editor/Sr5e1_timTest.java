/*
 * Drives the plug-in inside a running workbench. Each test gets a fresh project p holding
 * config.Sr5e1_tim with one empty configuration; afterwards all editors are closed and the project
 * is deleted. Helpers find the wizard in the New wizard registry by id, open it in a dialog that
 * is created but not shown, and read the file name its first page proposes. Files open through
 * IDE, so the workbench picks the editor registered for them. The tests cover the wizard's titles
 * and file-name proposals, what Finish writes and opens, the tree labels and the error overlays.
 */
package com.st.stellar.component.sr5e1_tim.editor;

import static org.junit.jupiter.api.Assertions.*;

import com.st.stellar.component.sr5e1_tim.Callback;
import com.st.stellar.component.sr5e1_tim.Configuration;
import com.st.stellar.component.sr5e1_tim.Sr5e1_tim;
import com.st.stellar.component.sr5e1_tim.wizard.NewSr5e1_timWizard;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plug-in in the workbench, through its New wizard and editor registries. */
public class Sr5e1_timTest {
	/**
	 * The header up to the open root tag, with the package namespace and name t; tests append the
	 * body and the closing tag. substring(0, 38) is exactly the XML declaration line, which is all
	 * that is compared with what Finish writes.
	 */
	static final String XMI = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<sr5e1_tim:Sr5e1_tim xmi:version=\"2.0\""
			+ " xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:sr5e1_tim=\"http://www.st.com/stellar/component/sr5e1_tim\" name=\"t\">";
	final IWorkbench workbench = PlatformUI.getWorkbench();
	/**
	 * JUnit builds a new instance for each test, so an active window and page must exist whenever
	 * a test starts.
	 */
	final IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();
	/**
	 * This is the same shared image the editor's plain label uses, so an undecorated item holds
	 * this very instance.
	 */
	final Image base = workbench.getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
	final ImageDescriptor errorOverlay = workbench.getSharedImages().getImageDescriptor(ISharedImages.IMG_DEC_FIELD_ERROR);
	IProject project;

	@BeforeEach
	void createProject() throws CoreException {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("p");
		// The project must be open before write can create files in it.
		project.create(null);
		project.open(null);
		write("config.Sr5e1_tim", XMI + "<configurations/></sr5e1_tim:Sr5e1_tim>");
	}

	@AfterEach
	void deleteProject() throws CoreException {
		page.closeAllEditors(false);
		// ALWAYS_DELETE_PROJECT_CONTENT also removes the files on disk, and FORCE ignores an
		// out-of-sync state, so the next test can create p again.
		project.delete(IResource.ALWAYS_DELETE_PROJECT_CONTENT | IResource.FORCE, null);
	}

	IFile write(String name, String content) throws CoreException {
		IFile file = project.getFile(name);
		// create fails if the file already exists, so each name may be written only once per test.
		file.create(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}

	NewSr5e1_timWizard wizard(IStructuredSelection selection) throws CoreException {
		NewSr5e1_timWizard wizard = (NewSr5e1_timWizard) workbench.getNewWizardRegistry()
				.findWizard("com.st.stellar.component.sr5e1_tim.wizard.NewSr5e1_timWizard").createWizard();
		wizard.init(workbench, selection);
		return wizard;
	}

	WizardDialog dialog(NewSr5e1_timWizard wizard) {
		WizardDialog dialog = new WizardDialog(workbench.getActiveWorkbenchWindow().getShell(), wizard);
		// create builds the shell and the pages, which makes the first page current without
		// opening the dialog or blocking.
		dialog.create();
		return dialog;
	}

	String proposedFile(IStructuredSelection selection) throws CoreException {
		WizardDialog dialog = dialog(wizard(selection));
		NewSr5e1_timWizard.ConfigFileNamePage page = (NewSr5e1_timWizard.ConfigFileNamePage) dialog.getCurrentPage();
		// A missing container prints as null, which gives the null/config.Sr5e1_tim case below.
		String proposed = page.getContainerFullPath() + "/" + page.getFileName();
		dialog.close();
		return proposed;
	}

	Sr5e1_timEditor open(IFile file) throws CoreException {
		return (Sr5e1_timEditor) IDE.openEditor(page, file);
	}

	@Test
	void wizardIsOfferedWithItsTitles() throws CoreException {
		NewSr5e1_timWizard wizard = wizard(StructuredSelection.EMPTY);
		// No dialog is created here, so addPages is called directly, and getPages()[0] is the
		// first page it adds.
		wizard.addPages();
		assertEquals("SR5E1 TIM configuration", wizard.getWindowTitle());
		assertEquals("SR5E1 TIM configuration", wizard.getPages()[0].getTitle());
		assertEquals("Creates a new SR5E1 TIM configuration file.", wizard.getPages()[0].getDescription());
	}

	@Test
	void firstFreeFileNameIsProposed() throws CoreException {
		// The test expects this sequence: with config.Sr5e1_tim already present, selecting p
		// proposes config1. Once config1 exists, selecting a file inside p proposes config2. With
		// no selection, the container is null and the name has no number.
		assertEquals("/p/config1.Sr5e1_tim", proposedFile(new StructuredSelection(project)));
		write("config1.Sr5e1_tim", "");
		assertEquals("/p/config2.Sr5e1_tim", proposedFile(new StructuredSelection(project.getFile("config.Sr5e1_tim"))));
		assertEquals("null/config.Sr5e1_tim", proposedFile(StructuredSelection.EMPTY));
	}

	@Test
	void finishWritesSelectsAndOpensTheConfiguration() throws Exception {
		// The Project Explorer is opened first so that the selection of the new file can be
		// checked in it.
		var explorer = page.showView(IPageLayout.ID_PROJECT_EXPLORER);
		NewSr5e1_timWizard wizard = wizard(new StructuredSelection(project));
		WizardDialog dialog = dialog(wizard);
		assertTrue(wizard.performFinish());
		dialog.close();
		while (Display.getCurrent().readAndDispatch());
		IFile file = project.getFile("config1.Sr5e1_tim");
		assertTrue(new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8).startsWith(XMI.substring(0, 38)));
		Resource resource = new ResourceSetImpl().getResource(URI.createPlatformResourceURI("/p/config1.Sr5e1_tim", true), true);
		Sr5e1_tim root = (Sr5e1_tim) resource.getContents().get(0);
		// The test expects the root to be named after the file without its extension, and exactly
		// one child, a Configuration, the count that the lower bound of configurations requires.
		assertEquals("config1", root.getName());
		assertEquals(1, root.eContents().size());
		assertInstanceOf(Configuration.class, root.eContents().get(0));
		assertEquals(new StructuredSelection(file), explorer.getSite().getSelectionProvider().getSelection());
		assertEquals(file, page.getActiveEditor().getEditorInput().getAdapter(IFile.class));
		wizard = wizard(new StructuredSelection(project));
		dialog = dialog(wizard);
		page.closeAllEditors(false);
		// With the project closed, the second Finish cannot write, so it is expected to return
		// false and to open no editor.
		project.close(null);
		assertFalse(wizard.performFinish());
		dialog.close();
		assertNull(page.getActiveEditor());
	}

	@Test
	void editorShowsTheModelTree() throws CoreException {
		Sr5e1_timEditor editor = open(project.getFile("config.Sr5e1_tim"));
		TreeItem root = editor.treeViewer.getTree().getItem(0);
		// The root shows t, its name attribute, although the plain label gives the class name, so
		// the decorating chain has replaced the text; the child keeps its class name.
		assertEquals("t", root.getText());
		assertEquals("Configuration", root.getItem(0).getText());
	}

	@Test
	void callbacksGetTheErrorOverlayByTheirNameRule() throws CoreException {
		Sr5e1_timEditor editor = open(write("cb.Sr5e1_tim", XMI + "<configurations><callbacks callback=\"tim_cb-1\"/><callbacks callback=\"1cb\"/>"
				+ "<callbacks callback=\"cb\"/><callbacks callback=\"cb\"/><callbacks callback=\"\"/><callbacks/>"
				+ "<callbacks callback=\"cb.x\"/></configurations></sr5e1_tim:Sr5e1_tim>"));
		// Error overlay at bottom left. Pixel data is compared because the decorator creates its
		// own Image instances.
		Image error = new DecorationOverlayIcon(base, errorOverlay, IDecoration.BOTTOM_LEFT).createImage();
		TreeItem root = editor.treeViewer.getTree().getItem(0);
		assertSame(base, root.getImage());
		for (TreeItem item : root.getItem(0).getItems()) {
			String name = ((Callback) item.getData()).getCallback();
			// The test expects tim_cb-1, the empty name and the callback with no attribute to stay
			// plain; getCallback gives null for the last one, and contains(null) is false. It
			// expects 1cb, both cb duplicates and cb.x to be flagged.
			boolean flagged = Arrays.asList("1cb", "cb", "cb.x").contains(name);
			assertEquals(flagged, Arrays.equals(error.getImageData().data, item.getImage().getImageData().data), name);
			// A plain item must reuse the base instance itself, not a copy.
			assertEquals(flagged, item.getImage() != base, name);
		}
		// Item 1 is the flagged 1cb callback; its image must be disposed once the editor closes.
		Image overlay = root.getItem(0).getItem(1).getImage();
		page.closeEditor(editor, false);
		assertTrue(overlay.isDisposed());
		// This image was created by the test, so the test disposes it.
		error.dispose();
	}

	@Test
	void rootWithoutConfigurationGetsTheErrorOverlay() throws CoreException {
		Sr5e1_timEditor editor = open(write("empty.Sr5e1_tim", XMI + "</sr5e1_tim:Sr5e1_tim>"));
		// The root has no configuration, although one is required. This constructor takes the
		// overlays indexed by IDecoration position, so index 0 puts the error overlay at top left
		// on a 16 by 16 image, unlike the callbacks' bottom-left overlay.
		Image error = new DecorationOverlayIcon(base, new ImageDescriptor[] { errorOverlay }, new Point(16, 16)).createImage();
		assertArrayEquals(error.getImageData().data, editor.treeViewer.getTree().getItem(0).getImage().getImageData().data);
		error.dispose();
	}
}
