/*
 * Checks the saved "do not show again" choice kept in uiaSettings.txt under the workspace DVT
 * folder. Reading with no file returns true and creates the file, and a written value reads back.
 * A file whose content cannot be read as a setting is deleted, and the read still returns true.
 */
package com.ti.uia.autostart.view;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.dvt.util.install.Install;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ASVDoNotShowAgainSettingTest {

	/**
	 * Both tests use this same real file, so each one deletes or overwrites it first and does not
	 * depend on test order.
	 */
	private final File settingsFile = new File(Install.getWorkspaceDVTDirectory(), "uiaSettings.txt");

	@Test
	void savedChoiceIsReadBack() {
		settingsFile.delete();
		assertTrue(ASVDoNotShowAgainSetting.readSavedDialogSettings());
		assertTrue(settingsFile.exists());
		ASVDoNotShowAgainSetting.writeSavedDialogSettings(false);
		assertFalse(ASVDoNotShowAgainSetting.readSavedDialogSettings());
		ASVDoNotShowAgainSetting.writeSavedDialogSettings(true);
		assertTrue(ASVDoNotShowAgainSetting.readSavedDialogSettings());
	}

	@Test
	void fileWhoseKeyCannotBeReadIsDeleted() throws IOException {
		// The DVT folder may not exist yet if this test runs first, and writeString fails on a
		// missing parent folder.
		settingsFile.getParentFile().mkdirs();
		Files.writeString(settingsFile.toPath(), "not a settings file");
		assertTrue(ASVDoNotShowAgainSetting.readSavedDialogSettings());
		assertFalse(settingsFile.exists());
	}
}
