package com.ibm.vse.bankService;

/**
 * A customer of the bank.
 */
public class Customer {

	private final String firstName;
	private final String lastName;
	private final int customerNumber;

	public Customer(String firstName, String lastName, int customerNumber) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.customerNumber = customerNumber;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public int getCustomerNumber() {
		return customerNumber;
	}
}
