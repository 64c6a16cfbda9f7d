package com.ibm.wizard.platform.linux;

import com.ibm.vse.installer.wizardactions.EnvironmentVariableSetter;
import com.ibm.wizard.platform.legacylinux.LegacyLinuxRegistryServiceImpl;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardServices;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/**
 * Example that plays the installer toolkit's runtime (the toolkit cannot be had here) for the
 * wizard plug-ins of part 001: it creates each plug-in and calls it as the runtime would.
 * <pre>
 * WizardRuntimeExample &lt;destination dir&gt; [&lt;package UID&gt; &lt;major&gt; &lt;minor&gt; &lt;maintenance&gt;]
 * </pre>
 * The registry lookup reads the registry file named by <tt>-Dis.legacy.registry</tt> and then
 * asks the system's rpm; <tt>-Dis.debug.linux.registry</tt> shows the plug-in's debug output.
 */
public class WizardRuntimeExample {

	public static void main(String[] args) throws Exception {
		String destination = new File(args.length > 0 ? args[0] : ".").getAbsolutePath();

		// the destination variable and the product service, as the runtime hands them to the action
		System.out.println("== EnvironmentVariableSetter, IS_DESTINATION=" + destination);
		WizardServices services = new WizardServices();
		services.getISDatabase().setVariableValue("IS_DESTINATION", destination);
		services.setService("productService", new ProductService() {
			public void setProductBeanProperty(String productFile, String beanId, String property, Object value) {
				System.out.println("setProductBeanProperty(" + productFile + ", " + beanId + ", " + property + ", " + value + ")");
			}
		});
		EnvironmentVariableSetter setter = new EnvironmentVariableSetter();
		setter.setBeanIDofPath("installPath");
		setter.setBeanIDofDrive("installDrive");
		setter.setServices(services);
		setter.execute(new WizardBeanEvent(setter));

		System.out.println("== LinuxDesktopIconExtra");
		LinuxDesktopIconExtra icon = new LinuxDesktopIconExtra();
		System.out.println("folder context: " + icon.getFolderContext());
		String script = icon.createScriptFile(destination + File.separator + "launchers", destination,
				destination + File.separator + "start.sh", "-v");
		System.out.println("launcher " + script + ":");
		System.out.print(new String(Files.readAllBytes(new File(script).toPath())));
		for (Map.Entry e : icon.extraProperties().entrySet()) {
			Object value = e.getValue() instanceof Object[] ? Arrays.asList((Object[]) e.getValue()) : e.getValue();
			System.out.println(e.getKey() + " = " + value);
		}

		System.out.println("== LinuxJVMResolutionExtra");
		LinuxJVMResolutionExtra jvm = new LinuxJVMResolutionExtra();
		System.out.println("bundled JVM arguments: " + jvm.getBundledJVMArguments());
		System.out.println("JVM key: " + jvm.getJVMKeyImpl() + ", platform id: " + jvm.getPlatformIdImpl());

		SoftwareObjectKey key = args.length >= 5
			? new SoftwareObjectKey(args[1], new SoftwareVersion(args[2], args[3], args[4]), 1)
			: new SoftwareObjectKey("vsetools", new SoftwareVersion("1", "0", "0"), 1);
		System.out.println("== LegacyLinuxRegistryServiceImpl, key " + key);
		LegacyLinuxRegistryServiceImpl registry = new LegacyLinuxRegistryServiceImpl();
		System.out.println("name: " + registry.getName());
		System.out.println("system compatibility: " + registry.getSystemCompatibility());
		System.out.println("installed instance: " + registry.getInstalledInstance(key, ""));
		System.out.println("newest instance: " + registry.getNewestInstance(key));
		System.out.println("software object: " + registry.getSoftwareObject(key));
	}
}
