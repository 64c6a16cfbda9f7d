/*
 * Extends the generic Unix toolkit and, on construction, sets every program-group and shortcut
 * entry in the supported-methods table to false, overriding the true values the parent sets when a
 * Desktop directory exists. The table is static, so this change applies to all toolkit instances
 * in the same JVM.
 */
package com.ibm.vse.installer.macos;

import com.ibm.vse.installer.unix.GenericUnixToolkit;

import java.io.IOException;

/** Toolkit including platform specific functions for MacOS 
*/
public class MacOSToolkit extends GenericUnixToolkit
{
	public static final String copyright_notice3 = "Licensed Materials - Property of Example Vendor 5686-CF9 (C) Copyright Example Vendor 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor";    
	
	public MacOSToolkit(boolean preinitialize) throws IOException
	{		
		// The parent constructor runs first; the puts below then replace any desktop-based values
		// in the shared table.
		super(preinitialize);
		// Override supported methods because there is no support on MacOS

		supportedMethods.put("createProgramGroup","false");
		// Each operation has plain, (User) and (System) keys, and all three are cleared so no
		// variant still reports support.
		supportedMethods.put("createProgramGroup(User)","false");
		supportedMethods.put("createProgramGroup(System)","false");

		supportedMethods.put("existsProgramGroup","false");
		supportedMethods.put("existsProgramGroup(User)","false");
		supportedMethods.put("existsProgramGroup(System)","false");

		supportedMethods.put("deleteProgramGroup","false");
		supportedMethods.put("deleteProgramGroup(User)","false");
		supportedMethods.put("deleteProgramGroup(System)","false");

		supportedMethods.put("createShortcut","false");
		supportedMethods.put("createShortcut(User)","false");
		supportedMethods.put("createShortcut(System)","false");

		supportedMethods.put("deleteShortcut","false");
		supportedMethods.put("deleteShortcut(User)","false");
		supportedMethods.put("deleteShortcut(System)","false");
	}
}
