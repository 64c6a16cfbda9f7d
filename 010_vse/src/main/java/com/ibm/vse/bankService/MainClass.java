/*
 * Creates one bank, looks up customer 1 and account 1 on it, and prints the customer's name and
 * that account's amount.
 */
package com.ibm.vse.bankService;

public class MainClass {
	public static void main(String[] args) {
		Bank b1 = new Bank("Bank 1", 1);
		System.out.println("Creating " + b1.getBankName());
		System.out.println("---\n");

		System.out.println("Looking for customerNumber 1 -->");
		Customer c1 = b1.getCus(1);
		System.out.println("CustomerName: " + c1.getLastName() + ", " + c1.getFirstName());
		System.out.println("---\n");

		System.out.println("Lookking for customers account -->");
		// The account is requested separately by its number, not read from c1.
		Account a1 = b1.getAcc(1);
		System.out.println("Account amount: " + a1.getAmount() + " of customer: " + c1.getLastName() + ", " + c1.getFirstName());
		System.out.println("---\n");
	}
}
