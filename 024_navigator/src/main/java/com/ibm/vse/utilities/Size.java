package com.ibm.vse.utilities;

/**
 * class to define usefull Units for bytes
 *
 */
public class Size extends Number implements Comparable<Size>{
	protected long value = 0;
	
	protected final long kilo = 1024;
	protected final long mega = kilo * kilo;
	protected final long giga = mega * kilo;
 
 	public Size (long val){
 		value = val;
 	}
 	/**
 	 * Accepts only a plain long. A unit suffix such as "10KB" throws NumberFormatException.
 	 */
 	public Size (String val){
 		//TODO get the unit from string
 		value = Long.parseLong(val);
 	}
 	/**
 	 * Values outside the int range wrap when cast.
 	 */
 	public int intValue(){ return (int)value; }
 	public long longValue(){ return value; }
 	public float floatValue(){ return (float)value; }
 	public double doubleValue(){ return (double)value; }
 	/**
 	 * Uses powers of 1024 and truncates to whole units, so 1536 gives "1 KB" and 2097151 gives "1
 	 * MB". Negative values fall into "Bytes".
 	 */
 	public String toString(){
 		if (value < kilo){
 			return Long.toString(value) + " Bytes";
 		}else if (value < mega){
 			return Long.toString(value / kilo) + " KB";
 		}else if (value < giga){
 			return Long.toString(value / mega) + " MB";
 		}else{
 			return Long.toString(value / giga) + " GB";
 		}
 	}
	/** 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Size spc) {
		// Compares explicitly rather than subtracting, which could overflow the int result. A null
		// argument throws NullPointerException.
		if (value == spc.longValue())
			return 0;
		else if (value < spc.longValue())
			return -1;
		else
			return 1;
	}
	/**
	 * reconstruct Object from long
	 * @param spc
	 * @return
	 */
	public static Size valueOf(long spc){
		return new Size(spc);
	}
	
	/**
	 * reconstruct Object from string
	 * @param spc
	 * @return
	 */
	public static Size valueOf(String spc){
		return new Size(spc);
	}
}
