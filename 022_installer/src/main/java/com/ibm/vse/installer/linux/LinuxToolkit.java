package com.ibm.vse.installer.linux;

import com.ibm.vse.installer.unix.GenericUnixToolkit;

import java.io.IOException;

/** Toolkit including platform specific functions for Linux.
 * Linux uses the generic Unix functions: profile scripts, chmod and desktop links.
 */
public class LinuxToolkit extends GenericUnixToolkit
{
	public LinuxToolkit(boolean preinitialize) throws IOException
	{
		super(preinitialize);
	}
}
