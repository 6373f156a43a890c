/*
 * Supplies tree labels and icons for a timer component model shown in an editor tree. Text and
 * image requests are routed through format and formatImage, which pick the matching _format or
 * _formatImage overload by runtime type, testing the most specific type first. Root, configuration
 * and callback icons get an error or warning overlay chosen from a validation severity; these
 * overlays are cached per base image in two identity maps. Elements that are Component instead get
 * an overlay image held by a resource manager. dispose releases both caches and the manager, so
 * images handed out earlier must no longer be used.
 */
package com.st.stellar.component.sr5e1_tim.editor;

import com.st.stellar.component.Component;
import com.st.stellar.component.model.ui.ComponentValidationServiceLabelDecorator;
import com.st.stellar.component.sr5e1_tim.Callback;
import com.st.stellar.component.sr5e1_tim.Configuration;
import com.st.stellar.component.sr5e1_tim.Sr5e1_tim;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Objects;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.Diagnostician;
import org.eclipse.emfforms.spi.swt.core.ui.SWTValidationHelper;
import org.eclipse.emfforms.spi.swt.treemasterdetail.diagnostic.DiagnosticCache;
import org.eclipse.jface.resource.DeviceResourceManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.XbaseGenerated;

@SuppressWarnings("restriction")
public class MyLabelServiceDecorator extends ComponentValidationServiceLabelDecorator{
	/**
	 * Keyed by identity of the undecorated image, so two distinct but identical images each get
	 * their own overlay; the values are created and disposed by this class.
	 */
	private final IdentityHashMap<Image, Image> errorImages = new IdentityHashMap<Image, Image>();
	private final IdentityHashMap<Image, Image> warningImages = new IdentityHashMap<Image, Image>();
	/**
	 * Holds the overlay images built for Component elements; it is bound to the tree's display and
	 * released in dispose.
	 */
	private final ResourceManager images ;

	public MyLabelServiceDecorator(TreeViewer treeViewer, Notifier editingDomain, DiagnosticCache diagnosticCache) {
		super(treeViewer, editingDomain, diagnosticCache);
		Display device = treeViewer.getControl().getDisplay();
		images = new DeviceResourceManager(device);
	}

	@Override
	public String decorateText(final String text, final Object element) {
		// The root element shows its model name; every other element keeps the text it was given.
		return this.format(element, text);
	}
	
	protected String _format(final Sr5e1_tim value, final String defaultname) {
		return value.getName();
	}
	protected Image _formatImage(final Sr5e1_tim value, final Image default_) {
		// The Diagnostician also validates contained objects, so a problem anywhere below the root
		// marks the root icon.
		int severity = Diagnostician.INSTANCE.validate(value).getSeverity();
		return decorateWithCurrentSeverity(default_, severity);
	}
	protected Image _formatImage(final Configuration value, final Image default_) {
		int severity = Diagnostician.INSTANCE.validate(value).getSeverity();
		return decorateWithCurrentSeverity(default_, severity);
	}
	protected Image _formatImage(final Callback value, final Image default_) {
		// Callbacks are not run through the Diagnostician; only the local name check below decides
		// their severity.
		int severity = callbackSeverity(value);
		return decorateWithCurrentSeverity(default_, severity);
	}
	
	
	
	// Error when the callback name is not a valid identifier or is used more than once in its configuration
	private int callbackSeverity(Callback callback) {
		String name = callback.getCallback();
		if(name == null)
			return Diagnostic.OK;
		// The group is optional, so an empty name passes; "cb_1" passes, while "1cb" or "my cb" is
		// an error.
		if(!name.matches("^([a-zA-Z][a-zA-Z0-9_-]*)?$"))
			return Diagnostic.ERROR;
		// The count includes this callback itself, so a count of 2 means a duplicate and both
		// callbacks sharing the name are flagged; empty names are skipped so several blank
		// callbacks do not clash.
		if(!name.isEmpty() && callback.eContainer() instanceof Configuration configuration) {
			int sameNameCount = IterableExtensions.size(IterableExtensions.filter(configuration.getCallbacks(),
					other -> Objects.equals(other.getCallback(), name)));
			 if(sameNameCount >1)
				 return Diagnostic.ERROR;
		}
		return Diagnostic.OK;
	}


	protected String _format(final EObject value, final String defaultname) {
		return defaultname;
	}
	
	protected Image _formatImage(final EObject value, final Image default_) {
		return super.decorateImage(default_,value);
	}
	
	protected String _format(final Object element, final String defaultname) {
		return defaultname;
	}
	
	protected Image _formatImage(final Object value, final Image default_) {
		return super.decorateImage(default_,value);
	}

	  private Image decorateWithCurrentSeverity(Image inputImage, int severity) {
		    if (inputImage != null) {
		      // OK leaves the image unchanged, ERROR and CANCEL get the error overlay, and INFO
		      // and WARNING get the warning overlay.
		      if (severity >= Diagnostic.ERROR) {
		        return getOverlayImage(inputImage, errorImages, ISharedImages.IMG_DEC_FIELD_ERROR);
		      } else if (severity == Diagnostic.OK) {
		        return inputImage;
		      } else {
		        return getOverlayImage(inputImage, warningImages, ISharedImages.IMG_DEC_FIELD_WARNING);
		      }
		    }
		    return inputImage;
	  }

	  private Image getOverlayImage(Image inputImage, IdentityHashMap<Image, Image> imageCache, String overlayId) {
		    Image overlayImage = imageCache.get(inputImage);
		    // A cached overlay that was disposed elsewhere is rebuilt rather than returned.
		    if (overlayImage == null || overlayImage.isDisposed()) {
		      final ImageDescriptor overlayDescriptor = PlatformUI.getWorkbench().getSharedImages()
		          .getImageDescriptor(overlayId);
		      overlayImage = new DecorationOverlayIcon(inputImage, overlayDescriptor, IDecoration.BOTTOM_LEFT)
		          .createImage();
		      imageCache.put(inputImage, overlayImage);
		    }
		    return overlayImage;
	  }
	  
	  public Image decorateImage(Image image, Object element) {
		  // The superclass result is discarded; only the value computed below is returned.
		  super.decorateImage(image, element);
		  if (image == null){
			  return image;
		  }
		  // Elements outside the model are shown with their plain image.
		  if (!(element instanceof EObject) && !(element instanceof Resource)) {
		      return image;
		  }
		  EObject item = (EObject) element;
		  // Component elements get their validation overlay here; all others go through formatImage.
		  if(element instanceof Component) {
			  int severity = Diagnostician.INSTANCE.validate(item).getSeverity();
			  ImageDescriptor overlayDescriptor = SWTValidationHelper.INSTANCE.getValidationOverlayDescriptor(severity);
			  // With no overlay descriptor for this severity, the plain image is returned.
			  if(overlayDescriptor == null)
				  return image;
			  Rectangle bounds = image.getBounds();
			  Point size = new Point(bounds.width,bounds.height);
			  DecorationOverlayIcon icon = new DecorationOverlayIcon(image,new ImageDescriptor[] {overlayDescriptor} , size);
			  // The manager creates the image from the descriptor and keeps ownership of it until
			  // dispose.
			  return images.get(icon);
		  }				 			 
		  return formatImage(item, image);
		  
	  }
	  


	  @Override
	  public void dispose() {
		  // Cached overlays are freed before the superclass and the manager are disposed; cleared
		  // maps make later lookups build new overlays.
		  disposeCachedImages(errorImages);
		  disposeCachedImages(warningImages);
	      super.dispose();
		  images.dispose();
	  }


	  private void disposeCachedImages(IdentityHashMap<Image, Image> imageCache) {
	    for (Image decoratedImage : imageCache.values()) {
	      // Images that are already disposed are skipped so they are not disposed twice.
	      if (decoratedImage != null && !decoratedImage.isDisposed()) {
	        decoratedImage.dispose();
	      }
	    }
	    imageCache.clear();
	  }
	  
	   
	  
	  @XbaseGenerated
	  public String format(final Object value, final String defaultname) {
	    // The subclass test must precede the EObject and Object tests, or the root would fall
	    // through to the default name; a null element throws.
	    if (value instanceof Sr5e1_tim) {
	      return _format((Sr5e1_tim)value, defaultname);
	    } else if (value instanceof EObject) {
	      return _format((EObject)value, defaultname);
	    } else if (value != null) {
	      return _format(value, defaultname);
	    } else {
	      throw new IllegalArgumentException("Unhandled parameter types: " + Arrays.<Object>asList(value, defaultname).toString());
	    }
	  }
	  
	  @XbaseGenerated
	  public Image formatImage(final Object value, final Image default_) {
	    // Callback and Configuration are tested before EObject so that they reach their own
	    // overloads instead of the superclass decoration.
	    if (value instanceof Sr5e1_tim) {
	      return _formatImage((Sr5e1_tim)value, default_);
	    } else if (value instanceof Callback) {
	      return _formatImage((Callback)value, default_);
	    } else if (value instanceof Configuration) {
	      return _formatImage((Configuration)value, default_);
	    } else if (value instanceof EObject) {
	      return _formatImage((EObject)value, default_);
	    } else if (value != null) {
	      return _formatImage(value, default_);
	    } else {
	      throw new IllegalArgumentException("Unhandled parameter types: " + Arrays.<Object>asList(value, default_).toString());
	    }
	 }
}
