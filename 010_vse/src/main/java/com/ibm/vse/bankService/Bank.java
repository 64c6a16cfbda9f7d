package com.ibm.vse.bankService;

import java.util.HashMap;
import java.util.Map;

/**
 * A small bank held in memory: it starts with customer 1 and the account 1 of that customer.
 */
public class Bank implements Bank_SEI {

	private final String bankName;
	private final Map<Integer, Customer> customers = new HashMap<Integer, Customer>();
	private final Map<Integer, Account> accounts = new HashMap<Integer, Account>();

	public Bank(String name, int id) {
		bankName = name;
		customers.put(1, new Customer("John", "Smith", 1));
		accounts.put(1, new Account(1000));
	}

	public String getBankName() {
		return bankName;
	}

	/**
	 * Returns the customer with the given number, null if there is none.
	 */
	public Customer getCus(int number) {
		return customers.get(number);
	}

	/**
	 * Returns the account with the given iban, null if there is none.
	 */
	public Account getAcc(int iban) {
		return accounts.get(iban);
	}

	/**
	 * Moves the amount from account contoA to account contoB and returns account contoA, or null
	 * (and moves nothing) if one of the accounts does not exist.
	 */
	public Account transfer(int contoA, int contoB, int amount) {
		Account from = accounts.get(contoA);
		Account to = accounts.get(contoB);
		if (from == null || to == null) {
			return null;
		}
		from.setAmount(from.getAmount() - amount);
		to.setAmount(to.getAmount() + amount);
		return from;
	}
}
