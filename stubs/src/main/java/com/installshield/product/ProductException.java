package com.installshield.product;

/**
 * Stand-in for the installer toolkit's product exception (the toolkit cannot be had here):
 * a failure of a product action; the message starts with its error code.
 */
public class ProductException extends Exception {

	public ProductException(int code, String message) {
		super(code + ": " + message);
	}
}
