package com.installshield.wizard.service;

/**
 * Stand-in for the installer toolkit's service exception (the toolkit cannot be had here):
 * a failure of a wizard service; the message starts with its error code.
 */
public class ServiceException extends Exception {

	public ServiceException(int code, String message) {
		super(code + ": " + message);
	}
}
