package com.st.stellar.component.sr5e1_tim.wizard;

import com.st.stellar.StellarHelper;
import com.st.stellar.component.API.ComponentAPI;
import com.st.stellar.component.sr5e1_tim.MSr5e1_timFactory;
import com.st.stellar.component.sr5e1_tim.MSr5e1_timPackage;
import com.st.stellar.component.sr5e1_tim.Sr5e1_tim;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.ISetSelectionTarget;

/**
 * This is a initial version of a file wizard that can create new instances of a
 * component model instance.
 * 
 */
public class NewSr5e1_timWizard extends Wizard implements INewWizard {
	static final Logger LOG = Logger.getLogger(NewSr5e1_timWizard.class);

	/**
	 * The package of the root model object.
	 */
	protected MSr5e1_timPackage dslPackage = MSr5e1_timPackage.eINSTANCE;

	/**
	 * The factory of the root model object.
	 */
	protected MSr5e1_timFactory dslFactory = dslPackage.getSr5e1_timFactory();

	/**
	 * The wizard page
	 */
	protected ConfigFileNamePage newFileCreationPage;

	/**
	 * Selection
	 */
	protected IStructuredSelection selection;

	/**
	 * Workbench
	 */
	protected IWorkbench workbench;

	/**
	 * default wizard page title
	 */
	String pageTitle = "Creation of a SRE1 TIM configuration";

	/**
	 * default wizard page description
	 */
	String pageDescription = "Creation of a SRE1 TIM configuration";

	/**
	 * Constructor
	 */
	public NewSr5e1_timWizard() {
		super();

	}

	/**
	 * Initialization
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		try{
				// getString throws MissingResourceException for a missing key. The catch below
				// then keeps the default title and description.
				ResourceBundle pluginResource = ResourceBundle.getBundle("plugin", Locale.getDefault(),getClass().getClassLoader());			
				String wizardName = pluginResource.getString("wizardName");
				// Blank values keep the defaults.
				if (wizardName != null && !wizardName.trim().isEmpty())
					pageTitle = wizardName;
				String description = pluginResource.getString("wizardDescription");
				if (description != null && !description.trim().isEmpty())
					pageDescription = description;
		}catch(MissingResourceException e){
		}			
		
		// Set after the bundle is read so a localized name takes effect.
		setWindowTitle(pageTitle);
	}

	
	/**
	 * get the model name from the model resource
	 * @param uri (the model resource uri)
	 * @return string (model name)
	 */
	private String fileName(final URI uri) {
		// Returns the last segment without its extension: "config.Sr5e1_tim" gives "config" and
		// "a.b.c" gives "a.b". A name with no dot is returned whole; null when there are no segments.
		int len = uri.segmentCount();
		if (len == 0)
			return null;
		String segment = uri.segment(len - 1);
		final int i = segment.lastIndexOf('.');
		if (i < 0) {
			return segment;
		}
		return segment.substring(0, i);
	}
	
	/**
	 * Create an initial model. Override this function for more complex scenario.
	 * 
	 * @return Sr5e1_tim the initial model
	 */
	protected EObject createInitialModel(Resource resource) {
		Sr5e1_tim initialModel = dslFactory.createSr5e1_tim();
		StellarHelper.createRequiredReferences(dslFactory, initialModel);
		StellarHelper.addDependencies(initialModel);
		// The model name follows the file name chosen on the page.
		String name = fileName(resource.getURI());

		initialModel.setName(name);
		return initialModel;
	}

	/**
	 * Creates the model and its resource when the wizard is finished
	 */
	public boolean performFinish() {
		try {
			// Remember the file.
			// 
			final IFile modelFile = getModelFile();

			// Do the work within an operation.
			// 
			WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {
				protected void execute(IProgressMonitor progressMonitor) throws InvocationTargetException {
					// Errors while creating or saving are logged and rethrown, so the wizard
					// neither selects nor opens the file and stays open.
					try {
						// Now create an object.
						// 
						ResourceSet resourceSet = new ResourceSetImpl();

						// Create a resource for this file.
						// 
						URI fileURI = URI.createPlatformResourceURI(modelFile.getFullPath().toString(), true);
						Resource resource = resourceSet.createResource(fileURI);
						
						// Add the initial model object to the contents.
						// 
						EObject rootObject = createInitialModel(resource);
						if (rootObject != null) {
							// The root must be in the resource before save for it to be written.
							resource.getContents().add(rootObject);
						}

						// Save the contents of the resource to the file system.
						// 
						Map<Object,Object> options = new HashMap<Object, Object>();
				                options.put(XMLResource.OPTION_ENCODING, "UTF-8");
				                resource.save(options);
				                ComponentAPI.refreshApplication(resource);							
					} catch (Exception exception) {
						LOG.error(exception);
						throw new InvocationTargetException(exception);
					} finally {
						progressMonitor.done();
					}
				}
			};

			// Runs in the UI thread (fork false) and cannot be cancelled (cancelable false).
			getContainer().run(false, false, operation);

			// Select the new file resource in the current view.
			// 
			IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
			IWorkbenchPage page = workbenchWindow.getActivePage();
			final IWorkbenchPart activePart = page.getActivePart();
			if (activePart instanceof ISetSelectionTarget) {
				final ISelection targetSelection = new StructuredSelection(modelFile);
				// Selection is queued on the display thread rather than applied immediately.
				getShell().getDisplay().asyncExec(new Runnable() {
					public void run() {
						((ISetSelectionTarget) activePart).selectReveal(targetSelection);
					}
				});
			}

			// Open an editor on the new file.
			// 
			try {
				page.openEditor(new FileEditorInput(modelFile),
						workbench.getEditorRegistry().getDefaultEditor(modelFile.getFullPath().toString()).getId());
			} catch (PartInitException exception) {
				MessageDialog.openError(workbenchWindow.getShell(), "Open Editor", exception.getMessage());
				// Returning false keeps the wizard open.
				return false;
			}

			return true;
		} catch (Exception exception) {
			LOG.error(exception);
			return false;
		}
	}

	/**
	 * This is the one page of the wizard.
	 */
	public class ConfigFileNamePage extends WizardNewFileCreationPage {
		/**
		 * Pass in the selection.
		 */
		public ConfigFileNamePage(String pageId, IStructuredSelection selection) {
			super(pageId, selection);
		}

		/**
		 * Returns the file chosen on this page, or null when no container is set.
		 */
		public IFile getModelFile() {
			// Gives null while no container is chosen.
			if (getContainerFullPath() != null) {
				IWorkspace workspace = ResourcesPlugin.getWorkspace();
				IPath modelFilePath = getContainerFullPath().append(getFileName());
				return workspace.getRoot().getFile(modelFilePath);
			} else {
				return null;
			}
		}
	}

	/**
	 * The framework calls this to create the contents of the wizard.
	 */
	public void addPages() {
		newFileCreationPage = new ConfigFileNamePage("Whatever", selection);
		newFileCreationPage.setTitle(pageTitle);
		newFileCreationPage.setDescription(pageDescription);

		// Default name when no usable container is selected; replaced below otherwise.
		newFileCreationPage.setFileName("config" + ".Sr5e1_tim");
		addPage(newFileCreationPage);
		if (selection != null && !selection.isEmpty()) {
			//
			// Try and get the resource selection to determine a current directory
			// for the file dialog.
			//
			Object selectedElement = selection.iterator().next();
			if (selectedElement instanceof IResource) {
				//
				// Get the resource...
				//
				IResource selectedResource = (IResource) selectedElement;
				// A selected file places the new file beside it.
				if (selectedResource.getType() == IResource.FILE) {
					//
					// Get the file's parent, which must be a container.
					//
					selectedResource = selectedResource.getParent();
				}
				//
				// Make sure it's a valid container...
				//
				if (selectedResource instanceof IFolder || selectedResource instanceof IProject) {
					IContainer selectedContainer = (IContainer) selectedResource;
					//
					// Compute the initial file name...
					//
					newFileCreationPage.setContainerFullPath(selectedContainer.getFullPath());
					String defaultModelBaseFilename = "config";
					String defaultModelFilenameExtension = "Sr5e1_tim";
					String modelFilename = defaultModelBaseFilename + "." + defaultModelFilenameExtension;
					// Picks the first free name: config.Sr5e1_tim, then config1.Sr5e1_tim,
					// config2.Sr5e1_tim, and so on.
					for (int i = 1; selectedContainer.findMember(modelFilename) != null; ++i) {
						modelFilename = defaultModelBaseFilename + i + "." + defaultModelFilenameExtension;
					}
					newFileCreationPage.setFileName(modelFilename);
				}

			}
		}
	}

	/**
	 * Get the file from the page.
	 */
	public IFile getModelFile() {
		return newFileCreationPage.getModelFile();
	}
}
