/*
 * Checks, inside a running workbench, that the plug-in's shared instance exists and is active,
 * that its ID equals the bundle's symbolic name, and that a bundled file resolves to an image
 * descriptor.
 */
package com.ti.uia.autostart.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

class ASVPluginTest {

	@Test
	void workbenchStartsThePlugIn() {
		ASVPlugin plugin = ASVPlugin.getDefault();
		assertNotNull(plugin);
		assertEquals(Bundle.ACTIVE, plugin.getBundle().getState());
		assertEquals(plugin.getBundle().getSymbolicName(), ASVPlugin.getID());
		assertNotNull(ASVPlugin.getImageDescriptor("html/SystemAnalyzerAutoStart.html"));
	}
}
