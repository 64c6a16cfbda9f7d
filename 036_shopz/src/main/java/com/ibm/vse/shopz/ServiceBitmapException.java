/*
 * Checked exception whose two constructors each print a "VSE:" line to standard output, adding the
 * message when one is given.
 */
package com.ibm.vse.shopz;

class ServiceBitmapException extends Exception {
	public static final String copyright_notice = "Licensed Materials - Property of Example Vendor. All Rights Reserved.";

	public ServiceBitmapException() {
		super();
		// The line prints when the exception is created, even if it is never thrown.
		System.out.println("VSE: ServiceBitmapException ");
	}

	public ServiceBitmapException(String message) {
		super(message);
		System.out.println("VSE: ServiceBitmapException = " + message);
	}
}
