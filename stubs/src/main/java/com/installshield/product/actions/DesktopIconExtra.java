package com.installshield.product.actions;

import com.installshield.product.ProductException;

import java.util.Properties;

/**
 * Stand-in for the installer toolkit's platform extra for desktop icons (the toolkit cannot be
 * had here). A platform plug-in writes the launcher script an icon starts and names its extra
 * icon properties; the folder context says where the icon goes.
 */
public abstract class DesktopIconExtra {

	private String folderContext = null;

	public DesktopIconExtra() {
	}

	public String getFolderContext() {
		return folderContext;
	}

	public void setFolderContext(String folderContext) {
		this.folderContext = folderContext;
	}

	/**
	 * Writes a launcher script into the destination folder that changes to the path and runs
	 * the command with the parameters.
	 * @return the script file's path
	 */
	protected abstract String createScriptFile(String fileDestinationPath, String pathString, String command,
			String parameters) throws ProductException;

	/** Platform specific properties of the icon. */
	public abstract Properties extraProperties();

	/** The id of the platform this extra belongs to. */
	protected abstract String getPlatformIdImpl();
}
