package com.ti.uia.autostart.view;

import com.ti.dvt.util.install.Install;

import java.io.File;
import java.util.regex.Matcher;

import org.eclipse.jface.dialogs.DialogSettings;

/**
 * Stores the autostart view's "do not show again" choice as its inverse, the key viewEnabled, in
 * uiaSettings.txt in the workspace DVT directory.
 */
public class ASVDoNotShowAgainSetting {

	public static boolean readSavedDialogSettings() {
		/**
		 * Read saved doNotShowAgain state.  If the view is enabled, then doNotShowAgain is false
		 * @return doNotShowAgain value read from the view settings file or true if not found
		 */
		boolean result = true;
        String foldername = "";
        String filename = "uiaSettings.txt";
		DialogSettings settings = new DialogSettings("SystemAnalyzerAutostart");
		
		try {
			// File separators become forward slashes. The folder is joined to the file name with
			// no separator added, so the folder string must already end with one.
			foldername = Install.getWorkspaceDVTDirectory().replaceAll(Matcher.quoteReplacement(File.separator), "/");
			filename = foldername.concat("uiaSettings.txt");
			File settingsFile = new File(filename);
			if (settingsFile.exists()) {
				settings.load(filename);
				try {
					// getBoolean answers false for a missing key, and load() leaves a garbled file
					// empty, so a key that can't be read is found here.
					if (settings.get("viewEnabled") == null) {
						throw new IllegalStateException("viewEnabled not found");
					}
					// The file stores viewEnabled, so it is negated. A stored true returns false,
					// meaning the view is shown.
					result = !settings.getBoolean("viewEnabled");
					if (ASVTrace.IsTraceInfoEnabled) {
						ASVTrace.logInfo("read doNotShowAgain=" + Boolean.toString(result) + " from settings file " + filename, "ASVDoNotShowAgainSetting.readSavedDialogSettings", null);
					}
				}
				catch (Exception ex) {
					ASVTrace.logException("Exception reading settings file " + filename + ".  Deleting obsolete file.", "SysAnalyzerIntroPart.readSavedDialogSettings", ex, null);
					// A file whose key can't be read is deleted, so the next call writes a fresh
					// one.
					settingsFile.delete();
				}
			}
			else {
				if (filename != null) {
				if (ASVTrace.IsTraceInfoEnabled) {
						ASVTrace.logInfo("settingsFile not found (filename = " + filename + ").  Creating new one.", "ASVDoNotShowAgainSetting.readSavedDialogSettings", null);
						}
					// On first run a file with viewEnabled=false is created, and result stays
					// true.
					writeSavedDialogSettings(true);
				}
				else {
					if (ASVTrace.IsTraceInfoEnabled) {
						ASVTrace.logInfo("settingsFile not found (filename = null).", "ASVDoNotShowAgainSetting.readSavedDialogSettings", null);
					}
				}
			}
		}
		catch (Exception ex) {
			// On any failure result keeps its default of true, so the view is not shown.
			ASVTrace.logException("Exception reading settings file " + filename, "SysAnalyzerIntroPart.readSavedDialogSettings", ex, null);
		}
		return result;
	}
	
	public static void writeSavedDialogSettings(boolean doNotShowAgain) {
		/**
		 * This function saves the state of the "doNotShowAgain" checkbox.  
		 * It is saved so that future invocations should display the Autostart html view only if
		 * the checkbox is unchecked.
		 * The settings are saved in the file "uiaSettings.txt" in the workspace DVT directory.
		 */
		String foldername = Install.getWorkspaceDVTDirectory().replaceAll(Matcher.quoteReplacement(File.separator), "/");
		String filename = foldername.concat("uiaSettings.txt");
		if (ASVTrace.IsTraceInfoEnabled) {
			ASVTrace.logInfo("Setting filename = " + filename, "ASVDoNotShowAgainSetting.writeSavedDialogSettings", null);
		}
		DialogSettings settings = new DialogSettings("SystemAnalyzerAutostart");
		try {
			settings.put("viewEnabled", !doNotShowAgain);
			File settingsFolder = new File(foldername);
			if (!settingsFolder.exists() ) {
				// The folder must exist before saving, or the save fails and is only logged.
				settingsFolder.mkdirs();
			}
			settings.save(filename);
			if (ASVTrace.IsTraceInfoEnabled) {
				ASVTrace.logInfo("saved doNotShowAgain=" + Boolean.toString(doNotShowAgain) + " to settings file",
						"ASVDoNotShowAgainSetting.writeSavedDialogSettings", null);
			}
		}
		catch (Exception ex) {
			ASVTrace.logException("Exception writing settings file " + filename, "SysAnalyzerIntroPart.writeSavedDialogSettings",
					ex, null);
		}
	}
}
