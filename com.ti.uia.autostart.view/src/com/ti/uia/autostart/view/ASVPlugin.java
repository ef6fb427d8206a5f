package com.ti.uia.autostart.view;

import com.ti.uia.autostart.view.events.DoNotShowAgainEvent;
import com.ti.uia.autostart.view.events.ReloadPageEvent;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class ASVPlugin extends AbstractUIPlugin {

	
	
	/** The plug-in ID */
	public static final String PLUGIN_ID = "com.ti.uia.autostart.view";

	/** The shared instance */
	private static ASVPlugin plugin;
	
	private static int numOpenViews = 0;
	
	/***************************************
	 * closeView() 
	 * Call this function to close the Autostart html view.
	 ***************************************/
	public static void closeView() {
		// Workbench calls must run on the UI thread, so the close is queued. Callers may be on any
		// thread, and the view is still open when this returns.
		Display.getDefault().asyncExec(
				new Runnable() {
					public void run()
					{
						IWorkbench wb = PlatformUI.getWorkbench();
						// With no active workbench window nothing is closed and nothing is logged.
						if (wb != null && wb.getActiveWorkbenchWindow() != null) {
							IWorkbenchPage page = wb.getActiveWorkbenchWindow().getActivePage();
							IViewPart viewPart = page.findView("com.ti.uia.autostart.view.ui.SysAnalyzerIntroPart");
							if (viewPart != null) {
								viewPart.getViewSite().getPage().hideView(viewPart);
								if (ASVTrace.IsTraceInfoEnabled) {
									ASVTrace.logInfo("Autostart view closed", "ASVPlugin.closeView()", null);
								}
							}
							else {
								if (ASVTrace.IsTraceInfoEnabled) {
									ASVTrace.logInfo("Autostart view was not found (page.findView(com.ti.uia.autostart.view.ui.SysAnalyzerIntroPart) returned null)", "ASVPlugin.closeView()", null);
								}
							}
						}
					}
				}
		);
	}
	
	/***************************************
	 * closeView(view) 
	 * Overload the closeView function with a variant that receives a view to be closed.
	 * @param viewToBeClosed -- the view that will be closed
	 ***************************************/
	public static void closeView(final IViewPart viewToBeClosed) {
		// The close is queued on the UI thread as above; viewToBeClosed is captured and used
		// later.
		Display.getDefault().asyncExec(
				new Runnable() {
					public void run()
					{
						IWorkbench wb = PlatformUI.getWorkbench();
						if (wb != null) {
							if (viewToBeClosed != null) {
								// The view is hidden through its own page, so no workbench window
								// needs to be active.
								viewToBeClosed.getViewSite().getPage().hideView(viewToBeClosed);
								if (ASVTrace.IsTraceInfoEnabled) {
									ASVTrace.logInfo("Autostart view closed", "ASVPlugin.closeView(view)", null);
								}
							}
							else {
								if (ASVTrace.IsTraceInfoEnabled) {
									ASVTrace.logInfo("Autostart view was not found (viewToBeClosed = null)", "ASVPlugin.closeView(view)", null);
								}
							}
						}
					}
				}
		);
	}
	
	

	/**
	 * The constructor
	 */
	public ASVPlugin() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Until start() runs, and again after stop(), plugin is null. getDefault() then returns
		// null, and the custom file name can't be set or read.
		plugin = this;
		ASVTrace.setLog(getLog());
	}

	/**
	 * Static event objects exist before the plugin starts and are shared by every caller.
	 */
	public static DoNotShowAgainEvent doNotShowAgainEvent = new DoNotShowAgainEvent();

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static ASVPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	public static String getID() {
		return(PLUGIN_ID);
	}

	/************************
	 * getHtmlFileName
	 * Call this function to get the name of the Autostart html file.
	 * @return filename Returns the default (local application) autostart html file name.
	 ************************/
	public static String getHtmlFileName() {
		Bundle bundle = Platform.getBundle(PLUGIN_ID);
	    URL fileURL;
		try {
			// FileLocator.toFileURL gives a file-system location for the bundle's html folder. An
			// IOException is rethrown unchecked.
			fileURL = FileLocator.toFileURL(bundle.getEntry("html"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	    String path = fileURL.getPath();

		String filename = "SystemAnalyzerAutoStart.html";
		// The file name is appended directly, so this relies on the folder URL path ending with a
		// slash.
		path = path.concat(filename);
		return(path);
	}
	
	/******************
	 * setCustomHtmlFileName()
	 * This function sets the name of the html file when the Autostart view is launched.
	 * @param customFileName - the name to set the customHtmlFileName private variable to.
	 ******************/
	public static void setCustomHtmlFileName(String customFileName) {
		// A null name is ignored, and so is any name set before the plugin has started.
		if (customFileName != null) {
			if (plugin != null) {
				plugin.customHtmlFileName = customFileName;
				if (ASVTrace.IsTraceInfoEnabled) {
					ASVTrace.logInfo("customHtmlFileName set to " + customFileName, "ASVPlugin.setCustomHtmlFileName", null);
				}
			}
		}
	}
	
	/********************
	 * getCustomHtmlFileName()
	 * This function returns the custom html file name if customHtmlFileName has been set, otherwise
	 * it returns the name of the default html file name.
	 * @return: Returns the custom html file name or the default html file name
	 ********************/
	public static String getCustomHtmlFileName() {
		String result = null;
		if (plugin != null) {
			result = plugin.customHtmlFileName;
		}
		// An empty string means "not set", so the default file path is returned instead. Null is
		// returned only when the plugin has not started.
		if (result != null && result.length() == 0) {
			result = getHtmlFileName();
		}
		return(result);
	}
	/**
	 * Starts empty, so getCustomHtmlFileName() returns the default file until a name is set.
	 */
	private String customHtmlFileName = "";
	
	public static ReloadPageEvent reloadPageEvent = new ReloadPageEvent();
	/**
	 * Raises the reload page event for the view.
	 * @param newPageTitle - the name of the HTML URL to reload. 
	 */
	static public void refreshView(String newPageTitle) {
		if (ASVTrace.IsTraceInfoEnabled) {
			ASVTrace.logInfo("newPageTitle set to " + newPageTitle, "ASVPlugin.refreshView", null); 
		}
		// Listeners of reloadPageEvent receive newPageTitle and reload the view.
		ASVPlugin.reloadPageEvent.raise(newPageTitle);
	}

	
}
