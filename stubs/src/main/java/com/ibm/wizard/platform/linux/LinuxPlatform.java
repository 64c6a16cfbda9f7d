package com.ibm.wizard.platform.linux;

/**
 * Stand-in for the installer toolkit's Linux platform description (the toolkit cannot be had
 * here): whether the running system is Linux of at least a given version (the kernel version
 * from <tt>os.version</tt>).
 */
public class LinuxPlatform {

	public static boolean isCompatibleWith(int major, int minor) {
		String name = System.getProperty("os.name", "");
		if (!name.toLowerCase().startsWith("linux")) {
			return false;
		}
		int[] version = new int[2];
		String[] parts = System.getProperty("os.version", "").split("[^0-9]+");
		for (int i = 0; i < 2 && i < parts.length; i++) {
			if (parts[i].length() > 0) {
				version[i] = Integer.parseInt(parts[i]);
			}
		}
		return version[0] > major || (version[0] == major && version[1] >= minor);
	}
}
