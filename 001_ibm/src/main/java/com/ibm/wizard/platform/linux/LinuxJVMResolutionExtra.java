package com.ibm.wizard.platform.linux;

import com.installshield.product.actions.JVMResolutionExtra;

/**
 * Linux JVM resolution; only the bundled-JVM arguments and the two ids differ from the parent.
 */
public class LinuxJVMResolutionExtra extends JVMResolutionExtra {
public LinuxJVMResolutionExtra() {
	super();

   	// The default arguments to use to launch the JVM if it is installed with the product.
   	setBundledJVMArguments("-qq -o");
}
protected String getJVMKeyImpl() {
	return "linux";
}
protected String getPlatformIdImpl() {
	return "linux.platform";
}
}
