package com.ti.uia.autostart.view.ui;

import com.ti.uia.autostart.view.ASVDoNotShowAgainSetting;
import com.ti.uia.autostart.view.ASVPlugin;
import com.ti.uia.autostart.view.events.IReloadPageEventListener;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.IIntroManager;
import org.eclipse.ui.intro.IIntroPart;
import org.eclipse.ui.part.ViewPart;

/**
 * The Intro Part for viewing the IntroPage URL.
 * Provides a checkbox to keep the view from being shown again.
 */
public class SysAnalyzerIntroPart extends ViewPart implements IReloadPageEventListener, DisposeListener, SelectionListener {

	private Browser browser;
	private OpenWelcomePage openWelcomePage;
	
	/*
	 * Checkbox used to indicate if this view is not to be shown again.
	 */
	private Button chkBox_donotshowagain;
	private boolean doNotShowDisplay;
	
	/*
	 * SysAnalyzerIntroPart Constructor
	 */
	public SysAnalyzerIntroPart() {
		
		// Subscribes before any controls exist; onReloadPageEvent copes with openWelcomePage still
		// being null.
		ASVPlugin.reloadPageEvent.addListener(this);
	}

	/*
	 * Set hook for changing view tab title.
	 */
	public void setViewTabTitle(String title) {
		setPartName(title);		
	}
	
	public void clearIsDoNotShowAgainSet() {

		doNotShowDisplay = false;
		ASVDoNotShowAgainSetting.writeSavedDialogSettings(doNotShowDisplay);	
	}

	/**
	 * Reads the persisted setting, not the doNotShowDisplay field.
	 */
	public boolean isDoNotShowAgainSet() {
	
		return(ASVDoNotShowAgainSetting.readSavedDialogSettings());
	}	
	
	public void createPartControl(Composite parent) {
		
		//Set the F1 Help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ti.uia.autostart.view.UIAHELP_OVERVIEW");		
		
		// The workbench's parent also holds the view's tool bar, which the form layout can't lay
		// out, so the view's controls get a composite of their own.
		parent = new Composite(parent, SWT.NONE);

		//Create the checkbox and HTML browser stuff.
		doCreatePartControl(parent);
		
		// A non-Windows platform whose browser could not be made gets this label, 25 px down and
		// filling the rest of the parent.
		if (browser == null && !"win32".equals(Platform.getOS())) {
	        Label label = new Label(parent, SWT.NONE);
	        FormData formData_Label = new FormData();
	        formData_Label.left = new FormAttachment(0,2);
	        formData_Label.right = new FormAttachment(100,2);
	        formData_Label.bottom = new FormAttachment(100,0);
	        formData_Label.top = new FormAttachment(0,25);
	        
	        label.setLayoutData(formData_Label);
	        label.setText(" Error opening embedded web browser.");
		}
	}
	
	private void doCreatePartControl(Composite parent) {
			
		/*
		 * First create the checkbox.
		 */
	    parent.pack();
	    // FormLayout must be set before the FormData attachments below take effect.
	    parent.setLayout(new FormLayout());
	    
	    chkBox_donotshowagain = new Button(parent, SWT.CHECK);
	    FormData formData_Checkbox = new FormData();
	    formData_Checkbox.left = new FormAttachment(0,2);
	    // Spans from x=2 to 20 px past the right edge, and from y=0 to y=20.
	    formData_Checkbox.right = new FormAttachment(100,20);
	    formData_Checkbox.bottom = new FormAttachment(0,20);
	    formData_Checkbox.top = new FormAttachment(0,0);
	
	    chkBox_donotshowagain.setLayoutData(formData_Checkbox);
	    chkBox_donotshowagain.setText("Do not show this again.");
	    chkBox_donotshowagain.setToolTipText("To re-enable this view, select Window / Show View / Other... / UIA / System Analyzer Welcome");
	    
	    // Starts unchecked whatever was saved; the final widgetDefaultSelected(null) also persists
	    // false.
	    chkBox_donotshowagain.setSelection(false);
	    chkBox_donotshowagain.addSelectionListener(this);
	    
	    parent.pack();
	
	    /*
	     * Next create the HTML formatted view
	     */
		try {
			
		    FormData formData_Browser = new FormData();
		    formData_Browser.left = new FormAttachment(0,2);
		    formData_Browser.right = new FormAttachment(100,2);
		    formData_Browser.bottom = new FormAttachment(100,0);
		    // Starts 16 px down, so it overlaps the 20 px checkbox by 4 px.
		    formData_Browser.top = new FormAttachment(0,16);
		    
			browser = new Browser(parent, SWT.NONE);
			browser.setLayoutData(formData_Browser);
			
			//Handle dispose event
			browser.addDisposeListener(this);
			
			//Schedule a job to open the welcome page
			openWelcomePage = new OpenWelcomePage();
			// The file check runs in a background job; setUrl then moves back to the UI thread.
			openWelcomePage.schedule();

			
		} catch (SWTError e) {
			// could not instantiate Browser: log the error
			Status status = new Status(IStatus.ERROR, ASVPlugin.PLUGIN_ID, 0, "Error opening embedded web browser.", e);
			// Browser creation failed, so browser and openWelcomePage stay null; setFocus, dispose
			// and onReloadPageEvent check for that.
			ASVPlugin.getDefault().getLog().log(status);
		}
		
		parent.pack();
		
		// The handler ignores its argument, so null is fine; this resets the saved flag and raises
		// the event with false.
		widgetDefaultSelected(null);
	}
	
	/**
	 * Set focus to view.
	 */
	public void setFocus() {
		if (browser != null)
			browser.setFocus();
	}
	
	/**
	 * Called when the standby state changes; nothing to do.
	 * @param okToChangeState
	 */
	public void standbyStateChanged(boolean okToChangeState) {
	}	
	
	@Override
	public void dispose() {
		if (openWelcomePage != null) {
			// Cancelling only stops a run that has not yet passed its isCanceled check.
			openWelcomePage.cancel();
		}
		ASVPlugin.reloadPageEvent.removeListener(this);
		super.dispose();
	}
	
	@Override
	public void widgetDisposed(DisposeEvent e) {
		//Close the intro view
	    IIntroManager introManager = PlatformUI.getWorkbench().getIntroManager();
	    IIntroPart intro = introManager.getIntro();
	    introManager.closeIntro(intro);
	}
	
	/**
	 * Open the URL used to for the System Analyzer's welcome page.
	 */
	class OpenWelcomePage extends Job {
	    public OpenWelcomePage() {
	        super("Open Welcome Page");
	        // A system job is kept out of the progress views.
	        setSystem(true);
	    }

	    protected IStatus run(IProgressMonitor monitor) {
	        if (!monitor.isCanceled()) {
	        	String path = ASVPlugin.getCustomHtmlFileName();
	        	File f = new File(path);
	        	// A missing file leaves the browser on its current page and the job still reports
	        	// OK.
	        	if (f.exists()) {
		        	try {
						setUrl(new URL("file://////" + path));
					} catch (MalformedURLException e) {
						//pass
					}
	        	}
	        }
	        return Status.OK_STATUS;
	    }
	}	
	
	private void setUrl(final URL url) {
		// The browser may only be touched on the display thread.
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {

			public void run() {
				try {
					// Any failure, including a browser already disposed, is swallowed and the page
					// is left as it was.
					URL fileUrl = FileLocator.toFileURL(url);
					browser.setUrl(fileUrl.toExternalForm());
				} catch (Exception e) {
					// pass
				}
			}
		});
	}	
	
	/**
	 * Handle default selection
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {

				// Default selection resets to false instead of reading the checkbox.
				doNotShowDisplay = false;
				ASVDoNotShowAgainSetting.writeSavedDialogSettings(false);	
	            
	            ASVPlugin.doNotShowAgainEvent.raise(false);
			}
		});
	}
	
	/**
	 * Handle normal selection
	 */
	public void widgetSelected(SelectionEvent e) {

		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {

				// Read inside the runnable, on the UI thread, after the click has updated the
				// selection.
				doNotShowDisplay = chkBox_donotshowagain.getSelection();
				ASVDoNotShowAgainSetting.writeSavedDialogSettings(doNotShowDisplay);	
	            
	            ASVPlugin.doNotShowAgainEvent.raise(doNotShowDisplay);
			}
		});
	}
	
	@Override
	public void onReloadPageEvent(String newPageTitleIn) {
		this.newPageTitle = newPageTitleIn;
		// A null title throws here, so callers must pass a non-null string.
		if (newPageTitleIn.length() == 0) {
			this.newPageTitle = "System Analyzer Welcome";
		}
		
		if (this.openWelcomePage != null) {
			// Reloading means rerunning the same job, which rereads the HTML file name.
			this.openWelcomePage.schedule();
		}
		
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {

				// The field is read when this runs, so a later reload event queued before it wins.
				setViewTabTitle(newPageTitle);
			}
		});
	}
	
	/*
	 * Title to set in the Welcome View tab.
	 */
	public String newPageTitle = "";
}
