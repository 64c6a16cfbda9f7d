package com.installshield.wizard;

import com.installshield.wizard.service.ServiceException;

import java.util.Properties;

/**
 * Stand-in for the installer toolkit's variable database (the toolkit cannot be had here):
 * the installer variables, such as IS_DESTINATION, by name.
 */
public class ISDatabase {

	private final Properties variables = new Properties();

	/** @throws ServiceException if the variable is not defined */
	public String getVariableValue(String name) throws ServiceException {
		String value = variables.getProperty(name);
		if (value == null) {
			throw new ServiceException(100, "Variable not defined: " + name);
		}
		return value;
	}

	/** Set by the runtime, e.g. IS_DESTINATION when the user has chosen the destination. */
	public void setVariableValue(String name, String value) {
		variables.setProperty(name, value);
	}
}
