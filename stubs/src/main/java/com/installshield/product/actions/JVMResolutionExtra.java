package com.installshield.product.actions;

/**
 * Stand-in for the installer toolkit's platform extra that resolves the JVM a product's
 * launchers use (the toolkit cannot be had here). A platform plug-in names its JVM key and
 * platform id and the arguments for a JVM installed with the product.
 */
public abstract class JVMResolutionExtra {

	private String bundledJVMArguments = "";

	public JVMResolutionExtra() {
	}

	public String getBundledJVMArguments() {
		return bundledJVMArguments;
	}

	public void setBundledJVMArguments(String arguments) {
		bundledJVMArguments = arguments;
	}

	/** The key of the JVM resolution entry for this platform. */
	protected abstract String getJVMKeyImpl();

	/** The id of the platform this extra belongs to. */
	protected abstract String getPlatformIdImpl();
}
