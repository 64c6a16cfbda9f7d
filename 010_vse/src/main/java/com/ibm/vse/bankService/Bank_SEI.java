/*
 * Remote interface for transferring between accounts and looking up customers and accounts by
 * number.
 */
package com.ibm.vse.bankService;

import java.rmi.Remote;

public interface Bank_SEI extends Remote {
	public Account transfer(int contoA, int contoB, int iban);
	public Customer getCus(int number);
	public Account getAcc(int iban);
}
