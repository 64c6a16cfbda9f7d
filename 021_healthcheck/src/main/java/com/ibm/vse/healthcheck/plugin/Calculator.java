package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.data.CemtInqSystemData;
import com.ibm.vse.healthcheck.data.GetvisData;
import com.ibm.vse.healthcheck.data.IplProcData;
import com.ibm.vse.healthcheck.data.LDSdlData;
import com.ibm.vse.healthcheck.data.MapCommandData;
import com.ibm.vse.healthcheck.data.MapPartitionData;
import com.ibm.vse.healthcheck.data.SirData;
import com.ibm.vse.healthcheck.data.StatData;

/**
 * The Calculator class
 */
public class Calculator {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/** this class does nothing, it only holds static methods */
	public Calculator() { }

	/**
	 * Calculates the Size of free DSA
	 * @param data	cemt inq-sys data object
	 * @return	the free DSA size in KB
	 */
	public static long calcFreeDSA(CemtInqSystemData data) {
		// All four sizes are subtracted before a single division, so truncation to KB happens
		// once. The result is not clamped and is negative if the sizes exceed the limit.
		return (data.getDsalimit() -
				data.getCdsasize() -
				data.getSdsasize() -
				data.getRdsasize() -
				data.getUdsasize()) / 1024;
	}
	
	/**
	 * Calculates the Size of free GETVIS-24
	 * @param getvis_data	the getvis data object
	 * @param index	the index of the respective partition
	 * @return	the free GETVIS-24 Size in KB
	 */
	public static long calcFreeGetvis24(GetvisData getvis_data, int index) {
		return getvis_data.getFreeArea24(index) / 1024;
	}
	
	/**
	 * Calculates the Size of used GETVIS-24
	 * @param getvis_data	the getvis data object
	 * @param index	the index of the respective partition
	 * @param data	the cemt-inq system data object
	 * @return	the used GETVIS-24 Size w/o DSA in KB
	 */
	public static long calcUsedGetvis24(GetvisData getvis_data, int index, CemtInqSystemData data) {
		// Used 24-bit GETVIS less the DSA limit, truncated to KB, with 4 KB added to the result.
		return (getvis_data.getUsedArea24(index) - data.getDsalimit()) / 1024 + 4;
	}
	
	/**
	 * Calculates the Size of free EDSA
	 * @param data	cemt inq-sys data object
	 * @return	the free EDSA size in KB
	 */
	public static long calcFreeEDSA(CemtInqSystemData data) {
		return (data.getEdsalimit() -
				data.getEcdsasize() -
				data.getEsdsasize() -
				data.getErdsasize() -
				data.getEudsasize()) / 1024;
	}
	
	/**
	 * Calculates the Size of free GETVIS-31
	 * @param getvis_data	the getvis data object
	 * @param index	the index of the respective partition
	 * @return	the free GETVIS-31 in KB
	 */
	public static long calcFreeGetvis31(GetvisData getvis_data, int index) {
		// Only the 31-bit part: the whole free area less the 24-bit free area. For example,
		// 10,485,760 - 2,097,152 bytes gives 8192 KB.
		return (getvis_data.getFreeAreaAny(index) - getvis_data.getFreeArea24(index)) / 1024;
	}
	
	/**
	 * Calculates the Size of used GETVIS-31
	 * @param getvis_data	the getvis data object
	 * @param index	the index of the respective partition
	 * @param data	the cemt-inq system data object
	 * @return	the used GETVIS-31 Size w/o EDSA in KB
	 */
	public static long calcUsedGetvis31(GetvisData getvis_data, int index, CemtInqSystemData data) {
		// Both the 24-bit used part and the EDSA limit are removed from the total used area.
		return (getvis_data.getUsedAreaAny(index) - getvis_data.getUsedArea24(index) - data.getEdsalimit()) / 1024;
	}

	/**
	 * Calculates the Top Label String (startaddress + size)
	 * @param part_data	the map-partition data object
	 * @param index	the index of the respective partition
	 * @param map_data	the map-command data object
	 * @return	The top label as formatted string in MB
	 */
	public static String calcTopLabel(MapPartitionData part_data, int index, MapCommandData map_data) {
		// Bytes are divided by 1024 with integer truncation, then round divides by 1024 again,
		// giving MB: 3,145,728 -> 3072 -> 3. The getVAddr()/100000 quotient is added as it is.
		return "" + (round(part_data.getVirtualAllocVirtual(index) / 1024) + (map_data.getVAddr() / 100000)) + "MB";
	}

	/**
	 * divides a value by 1024 and rounds it to the nearest integer
	 * @param value the value to be converted
	 */
	private static int round(long value) {
		// For example, 1536 -> 1.5 -> 2, and 1535 -> 1.499 -> 1.
		return Math.round((float) ((double) value / 1024.0));
	}

	/**
	 * Calculates the maximum ever used GETVIS-31
	 * @param getvis_data	the getvis data object
	 * @param index	the index of the respective partition
	 * @return	the maximum ever used GETVIS-31 in KB
	 */
	public static long calcMaxEverUsed31(GetvisData getvis_data, int index) {
		return (getvis_data.getMaxEverUsedAny(index) - getvis_data.getMaxEverUsed24(index)) / 1024;
	}

	/**
	 * Calculates the number of virtual machine to begin with
	 * @param map_data	the map-command data
	 * @return	the integer of the v-machine
	 */
	public static int calcStaticPartitionsBegin(MapCommandData map_data) {
		// Long division truncates before the cast.
		return (int) (map_data.getVAddr() / 100000);
	}
	
	/**
	 * Calculates the sum (Total) of DSA Programs in the statistics data
	 * of the respective area
	 * @param stat_data	the statics data object
	 * @param key	the area
	 * @return	the total
	 */
	public static float calcTotal(StatData stat_data, String key) {
		// Sizes with a comma are scaled by 1000, while plain integers are added unscaled. The int
		// total is then divided by 1000 as a float: "1,5" plus "2,7" gives 1500 + 2700
		// = 4200, returned as 4.2. Non-numeric text throws NumberFormatException.
		int sum = 0;
		int ival;
		for (int i=0; i< stat_data.getDSAProgramCount(); i++) {
			String loc = stat_data.getDSAProgLoc(i);
			if (loc.equals(key)) {
				// two types of convert are needed here
				// depending on the different cultures of "," or "."
				String val = stat_data.getDSAProgSize(i);
				// A comma at position 0 does not count, and that value goes to parseInt.
				if (val.indexOf(",") > 0) {
					float f = Float.parseFloat(stat_data.getDSAProgSize(i).replace(',', '.'));
	    	 		ival = (int) (f * 1000);
				} else {
					ival = Integer.parseInt(stat_data.getDSAProgSize(i));
				}
				sum += ival;
			}
		}
		return sum / 1000f;
	}

	
	/**
	 * Formats the KB value to MBytes
	 */
	public static String toMB(long kb_value) {
		// Float division, then truncation (not rounding) to two decimals: 1000 KB -> 0.9765625 ->
		// "0.97", 1536 -> "1.50", 2048 -> "2.00".
		float a = ( (            kb_value        ) / (float) 1024);
		String s = "" + a;
		int before_dec_pt = s.substring(0, s.indexOf(".")).length();
		int after_dec_pt = s.length() - s.indexOf(".") - 1;
		if (after_dec_pt > 2) {
			return s.substring(0, before_dec_pt + 1 + 2);
		} else {
			if (after_dec_pt == 1) {
				return s + "0";
			} else {
				return s;
			}
		}
	}

	/**
	 * Returns the number of days out of an uptime
	 * @param uptime	the uptime in seconds
	 * @return	int days
	 */
	public static int getDays(long uptime) {
		// Example: 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second across getDays,
		// getHours, getMins and getSecs.
		return (int) (uptime / 86400);
	}
	
	/**
	 * Returns the number of hours out of an uptime
	 * @param uptime	the uptime in seconds
	 * @return	int hours
	 */
	public static int getHours(long uptime) {
		return (int) ((uptime - getDays(uptime) * 86400) / 3600);
	}
	
	/**
	 * Returns the number of minutes out of an uptime
	 * @param uptime	the uptime in seconds
	 * @return	int mins
	 */
	public static int getMins(long uptime) {
		return (int) ((uptime - getDays(uptime) * 86400 - getHours(uptime) * 3600) / 60);
	}

	/**
	 * Returns the number of seconds out of an uptime
	 * @param uptime	the uptime in seconds
	 * @return	int secs
	 */
	public static int getSecs(long uptime) {
		return (int) (uptime - getDays(uptime) * 86400 - getHours(uptime) * 3600 - getMins(uptime) * 60);
	}

	/**
	 * Returns the z/VSE version number based on the TURBO= value
	 * @param sir_data the sir data object
	 * @return	a well known String containing the VSE version
	 */
	public static String getVSEVersion(SirData sir_data) {
		// Checks run in this order and the first match wins. indexOf > 0 ignores a match at the
		// first character. A null from getTurbo throws.
		if (sir_data.getTurbo().indexOf("30") > 0) { return "VSE/ESA 2.6"; }
	    if (sir_data.getTurbo().indexOf("40") > 0) { return "VSE/ESA 2.7"; }
	    if ((sir_data.getTurbo().indexOf("44") > 0) || 
	    	(sir_data.getTurbo().indexOf("45") > 0) ||
	    	(sir_data.getTurbo().indexOf("46") > 0)) { return "z/VSE 3.1"; }
	    if ((sir_data.getTurbo().indexOf("50") > 0) || 
    		(sir_data.getTurbo().indexOf("51") > 0) ||
    		(sir_data.getTurbo().indexOf("52") > 0)) { return "z/VSE 4.1"; }
	    if ((sir_data.getTurbo().indexOf("66") > 0) || 
    		(sir_data.getTurbo().indexOf("67") > 0) ||
    		(sir_data.getTurbo().indexOf("68") > 0)) { return "z/VSE 4.2"; }

	    if ((sir_data.getTurbo().indexOf("70") > 0) || 
    		(sir_data.getTurbo().indexOf("71") > 0) ||
    		(sir_data.getTurbo().indexOf("72") > 0)) { return "z/VSE 4.3";
	    }
    	if ((sir_data.getTurbo().indexOf("80") > 0) || 
        	(sir_data.getTurbo().indexOf("81") > 0) ||
        	(sir_data.getTurbo().indexOf("82") > 0)) { return "z/VSE 5.1";
   	    }
    	return "Unknown VSE version";
	}

	/**
	 * Calculate the size of the SDL - symbolic data library
	 * @param numEntries the number of SDL entries
	 * @return long
	 */
	public static long calcSdlSize(long numEntries) {
		// estimated size per SDL entry
		double factor = 72.1762114537445;
		// The cast truncates: 1000 entries gives 72176.
		return (long) (numEntries * factor);
	}

	/**
	 * Calculate the SVA24 total space within the LDSdlData object
	 * @param sdl_data LDSdlData object
	 * @return long kilobytes
	 */
    public static long calcVLA(LDSdlData sdl_data) {
    	return sdl_data.getSVA24TotalSpace()/1024;
    }

	/**
	 * Calculate the Size of VLA (Virtual Loader Area)
	 * with help of the GETVIS 24 information only
	 * @param getvis_data GetvisData object
	 * @param map_data MapCommandData object
	 * @param sdl_data LDSdlData object
	 * @param ipl_data IplProcData object
	 * @return long kilobytes
	 */
    public static long calcVLA2(GetvisData getvis_data, MapCommandData map_data, LDSdlData sdl_data, IplProcData ipl_data) {
   		// Each byte term is truncated to KB on its own before subtracting, and the GETVIS figures
   		// always come from index 12. The result is not clamped.
   		long vla =  (((map_data.getVAddr() / 100000) * 1024) -	// virtual machine in KB
   							map_data.getSupSize() / 1024 -		// SUP size
   							calcSdlSize(sdl_data.getSDLTotalEntries()) / 1024 -	// calculate SDL size
   							getvis_data.getFreeArea24(12) / 1024 -	// GETVIS used and free
   							getvis_data.getUsedArea24(12) / 1024 -
   							108 -			// fixed system areas in KB
   							ipl_data.getVPool() / 1024 -			// virtual pooled K
 							map_data.getUnusedSVA24() / 1024);	// unused SVA 24
   		return vla;
    }
    
	/**
	 * Calculates the amount of virtual allocated storage of the given partition
	 * that exceeds the storage between the start of the dynamic partitions and 16MB
	 * @param mapcmd_data	- MapCommandData object
	 * @param map_data		- MapPartitionData object
	 * @param index			- index of the dynamic partition
	 * @return				- PowerStorageAbove in kilobytes (= KB)
	 */
	public static int calcPowerStorageAbove(MapCommandData mapcmd_data,
											MapPartitionData map_data,
											int index) {
		// 16384 KB is 16 MB. Example: a quotient of 10 gives p_size 16384 - 10240 = 6144 KB, and
		// an a_virt of 8192 KB then returns 2048.
		int p_size = (int) (16384 - ((mapcmd_data.getVAddr() / 100000) * 1024)); // just dynamic partition size
		int a_virt = (int) (map_data.getVirtualAllocVirtual(index) / 1024);

		// Never negative; returns 0 when the partition fits.
		if (a_virt > p_size) {
			return (a_virt - p_size);
		} else {
			return 0;
		}
	}

	
	/**
	 * Calculates the virtual allocated storage of the given partition.
	 * @param map_data		- MapPartitionData object
	 * @param index			- index of the partition
	 * @return				- virtual allocated storage in KB (int)
	 */
	public static int calcVirtAlloc(MapPartitionData map_data, int index) {
		// Truncates to whole KB, then narrows to int.
		return (int) (map_data.getVirtualAllocVirtual(index) / 1024);
	}

	
	/**
	 * Calculates the virtual unallocated storage of the given partition.
	 * @param map_data			- MapCommandData object
	 * @param m_index			- index for map command
	 * @param part_data			- MapPartitionData object
	 * @param p_index			- index for partition
	 * @param getvis_data		- GetvisData object
	 * @param g_index			- index for getvis
	 * @param dynamic			- boolean value for calculation with dynamic or static partitions
	 * @return					- virtual unallocated storage in KB (long), never negative
	 */
	public static long calcUnallocated(MapCommandData map_data, int m_index,
									   MapPartitionData part_data, int p_index,
									   GetvisData getvis_data, int g_index, boolean dynamic) {
		long vaddr = (map_data.getVAddr() / 100000);
		long vsize;
		
		// In both modes an active partition (exec size > 0) uses its exec size. Otherwise dynamic
		// falls back to the allocated size and static to the map-command VSize.
		if (dynamic) {
			// dynamic partitions
			if (part_data.getVirtualAllocExecSize(p_index) > 0) {
				// partition is active -> use allocated size
				vsize = part_data.getVirtualAllocExecSize(p_index) / 1024;
			} else {
				// use virtual allocated storage
				vsize = part_data.getVirtualAllocSize(p_index) / 1024;
			}
		} else {
			// static partitions
			if (part_data.getVirtualAllocExecSize(p_index) > 0) {
				// partition is active -> use allocated size
				vsize = part_data.getVirtualAllocExecSize(p_index) / 1024;
			} else {
				vsize = map_data.getVSize(m_index) / 1024;
			}
		}

		long getvis = getvis_data.getFreeArea24(g_index) / 1024 + getvis_data.getUsedArea24(g_index) / 1024;
		// All terms are KB. Example: quotient 10, vsize 2048 and getvis 1024 give 16384 - 10240 -
		// 2048 - 1024 = 3072.
		long unalloc = 16384 - (vaddr * 1024) - vsize - getvis;

		// Clamped, so an overcommitted layout reports 0 rather than a negative size.
		return Math.max(0, unalloc);
	}

}
