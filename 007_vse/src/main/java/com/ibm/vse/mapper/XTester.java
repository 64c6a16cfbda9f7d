package com.ibm.vse.mapper;

/**
 * Sample records for the developer loader (XTestLoader).
 */
public class XTester
{
	/** The record to delete: the record that XTestLoader inserts, in the same layout. */
	public static byte[] recordINSERT_DEL = XTestLoader.localRecordINSERT.clone();
}
