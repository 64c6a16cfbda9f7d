package com.ibm.vse.system.utils;

/**
 * The Volume class represents the relation of volsers 
 * to the devices of the system.
 *
 */
public class Volume {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** Device cuu */
	public String cuu;
	/** Device type code */
	public String code;
	/** Device type / model */
	public String devtype;
	/** Volser */
	public String volid;
	/** Volser usage */
	public String usage;
	/** Volser sharing status */
	public String shared;
	/** Volser status */
	public String status;
	/** Volser capacity */
	public String capacity;
	/** Volser duplicated ? */
	public boolean used_dupl_volid;
	/** Volser not used but duplicated ? */
	public boolean unused_dupl_volid;
	
	/**
	 * The _size argument is stored in capacity and kept as text. The two duplicate flags are
	 * independent, and nothing prevents both from being true. No value is checked for null.
	 */
	public Volume(String _cuu, 
			String _code,
			String _devtype,
			String _volid,
			String _usage,
			String _shared,
			String _status,
			String _size,
			boolean _used_dupl_volid,
			boolean _unused_dupl_volid) {
		cuu = _cuu;
		code = _code;
		devtype = _devtype;
		volid = _volid;
		usage = _usage;
		shared = _shared;
		status = _status;	
		capacity = _size;	
		used_dupl_volid = _used_dupl_volid;
		unused_dupl_volid = _unused_dupl_volid;
	}
}
