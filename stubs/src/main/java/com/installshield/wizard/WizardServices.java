package com.installshield.wizard;

import com.installshield.wizard.service.ServiceException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the services the installer toolkit's runtime hands to its wizard beans
 * (the toolkit cannot be had here): the variable database and the named services.
 */
public class WizardServices {

	private final ISDatabase database = new ISDatabase();
	private final Map services = new HashMap();

	public ISDatabase getISDatabase() {
		return database;
	}

	/** @throws ServiceException if no service is registered under the name */
	public Object getService(String name) throws ServiceException {
		Object service = services.get(name);
		if (service == null) {
			throw new ServiceException(101, "Service not available: " + name);
		}
		return service;
	}

	/** Registers a service, as the runtime does before it runs the beans. */
	public void setService(String name, Object service) {
		services.put(name, service);
	}
}
