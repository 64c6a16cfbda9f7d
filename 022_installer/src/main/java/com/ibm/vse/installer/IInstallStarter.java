package com.ibm.vse.installer;

import java.io.IOException;
import java.util.Properties;

/**
 * By implementing this interface an object can provide methods to start an
 * installation.
 */
public interface IInstallStarter
{
	/**
	 * starts the installation process.
	 * 
	 * @param prop    install properties
	 * @param listener the IInstallListener implementation which receives the
	 *                 installation progress
	 * @throws IOException if the installation started, but fatally failed.
	 */
	public void startInstallationProcess(Properties prop, IInstallListener listener)
		throws IOException;
}
