package com.ibm.vse.databasecli;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * Properties whose keys are listed in sorted order, so that a file written
 * with store() has its entries sorted by key. keys() returns a sorted copy,
 * so the properties may be changed while it is enumerated.
 */
public class SortedProperties extends Properties {

	private static final long serialVersionUID = 1L;

	@Override
	public synchronized Enumeration<Object> keys() {
		return Collections.enumeration(new TreeSet<Object>(super.keySet()));
	}

	@Override
	public Set<Map.Entry<Object, Object>> entrySet() {
		List<Map.Entry<Object, Object>> entries = new ArrayList<Map.Entry<Object, Object>>(super.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<Object, Object>>() {
			public int compare(Map.Entry<Object, Object> a, Map.Entry<Object, Object> b) {
				return a.getKey().toString().compareTo(b.getKey().toString());
			}
		});
		return new LinkedHashSet<Map.Entry<Object, Object>>(entries);
	}
}
