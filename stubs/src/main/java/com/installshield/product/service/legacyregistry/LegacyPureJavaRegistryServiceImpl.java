package com.installshield.product.service.legacyregistry;

import com.installshield.product.LegacyGenericSoftwareObject;
import com.installshield.product.LegacySoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Stand-in for the installer toolkit's platform independent product registry (the toolkit
 * cannot be had here). The registry is the properties file named by the system property
 * <tt>is.legacy.registry</tt>, one line per installed product instance:
 * <tt>&lt;UID&gt;-&lt;major&gt;.&lt;minor&gt;.&lt;maintenance&gt;-&lt;instance&gt;=&lt;display name&gt;</tt>.
 * Without that file the registry is empty.
 */
public class LegacyPureJavaRegistryServiceImpl {

	private final Properties registry = new Properties();

	public LegacyPureJavaRegistryServiceImpl() throws ServiceException {
		String name = System.getProperty("is.legacy.registry");
		if (name != null && new File(name).isFile()) {
			try {
				InputStream in = new FileInputStream(name);
				try {
					registry.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new ServiceException(300, "Registry '" + name + "' can not be read: " + e.getMessage());
			}
		}
	}

	/** @return the instance of the key if the registry holds it, else -1 */
	public int getInstalledInstance(SoftwareObjectKey key, String lastSeenInstanceVariable) throws ServiceException {
		return registry.getProperty(key.toString()) != null ? key.getInstance() : -1;
	}

	/** @return the highest instance of the key's product and version in the registry, else -1 */
	public int getNewestInstance(SoftwareObjectKey key) throws ServiceException {
		SoftwareObjectKey first = (SoftwareObjectKey) key.clone();
		first.setInstance(0);
		String prefix = first.toString();
		prefix = prefix.substring(0, prefix.length() - 1);
		int newest = -1;
		for (Enumeration e = registry.propertyNames(); e.hasMoreElements();) {
			String entry = (String) e.nextElement();
			if (entry.startsWith(prefix)) {
				try {
					newest = Math.max(newest, Integer.parseInt(entry.substring(prefix.length())));
				} catch (NumberFormatException nfe) {
					// not an instance number
				}
			}
		}
		return newest;
	}

	/** @return the registered product, or null if the registry does not hold the key */
	public LegacySoftwareObject getSoftwareObject(SoftwareObjectKey key) throws ServiceException {
		String displayName = registry.getProperty(key.toString());
		if (displayName == null) {
			return null;
		}
		LegacyGenericSoftwareObject object = new LegacyGenericSoftwareObject();
		object.setKey(key);
		object.setDisplayName(displayName);
		object.setName(key.getUID());
		return object;
	}

	public String getName() {
		return "LegacyPureJavaRegistryServiceImpl";
	}

	/** A pure Java registry works on any system, with the lowest degree of compatibility. */
	public int getSystemCompatibility() {
		return 1;
	}
}
