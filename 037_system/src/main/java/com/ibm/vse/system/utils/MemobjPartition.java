package com.ibm.vse.system.utils;

/**
 * The memory objects of one partition: its id, limit, used and high water mark.
 */
public class MemobjPartition {
	public String id;
	public String limit;
	public String used;
	public String hwm;

	public MemobjPartition(String _id, String _limit, String _used, String _hwm) {
		id = _id;
		limit = _limit;
		used = _used;
		hwm = _hwm;
	}
}
