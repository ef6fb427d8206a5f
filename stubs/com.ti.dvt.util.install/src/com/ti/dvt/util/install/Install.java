/*
 * Stand-in for the DVT install locations of another product, which can't be had here. It answers
 * only the one location that this plug-in asks for.
 */
package com.ti.dvt.util.install;

import java.io.File;

import org.eclipse.core.runtime.Platform;

public class Install {

	/**
	 * @return the DVT folder inside the running Eclipse workspace (the instance location), ending
	 *         with a separator. The folder is not created here.
	 */
	public static String getWorkspaceDVTDirectory() {
		File workspace = new File(Platform.getInstanceLocation().getURL().getFile());
		return new File(workspace, "DVT").getPath() + File.separator;
	}
}
