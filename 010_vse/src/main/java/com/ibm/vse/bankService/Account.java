package com.ibm.vse.bankService;

/**
 * An account of the bank: the amount on it.
 */
public class Account {

	private int amount;

	public Account(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
