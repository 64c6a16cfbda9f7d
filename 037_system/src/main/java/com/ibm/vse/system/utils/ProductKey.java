package com.ibm.vse.system.utils;

/**
 * A TCP/IP product and its key (the expiry text of the product key).
 */
public class ProductKey {
	public String prod;
	public String key;

	public ProductKey(String _prod, String _key) {
		prod = _prod;
		key = _key;
	}
}
