/*
 * Converts one MapCmdData row of text into typed values: it copies the name and address strings
 * and parses each size string into a byte count. A size string is a number followed by a
 * one-letter unit, and normalizeToBytes scales it by a power of 1024. Empty sizes become null;
 * fields that are never parsed keep their -1 default. The constructor does all the work, and the
 * getters only return the stored results.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.system.utils.MapCmdData;

public class MapData 
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Systems (C) Copyright Example Systems 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems.";

	String Partition = "";
	String Status = "";
	String Powerjob = "";
	/**
	 * Wrapper types allow null for empty input, while -1 marks a field the constructor never
	 * reached.
	 */
	Integer Jobnummer = new Integer(-1);
	String Jobname = "";
	String Phase = "";
	Long Space_Getvis = new Long(-1);
	String Space_Getvis_ADDR = "";
	Long Alloc_Virtual = new Long(-1);
	String Alloc_Virtual_ADDR = "";
	Long Size = new Long(-1);
	Long Exec_Size = new Long(-1);
	Long Getvis = new Long(-1);
	Long Exec_Getvis = new Long(-1);
	Long Pfix_Below_Limit = new Long(-1);
	Long Pfix_Below_Actual = new Long(-1);
	Long Pfix_Above_Limit = new Long(-1);
	Long Pfix_Above_Actual = new Long(-1);
	String Getvis_ADDR = "";
	String Exec_Getvis_ADDR = "";
	
	public MapData(MapCmdData mapcmddata) 
	{
			String[] string = new String[10];
			String[] einheit = new String[10];
			Integer[] substr = new Integer[10];

			Partition = mapcmddata.getPartition();
			Powerjob = mapcmddata.getPowerJob();

			// An empty job number becomes null; otherwise new Integer throws NumberFormatException
			// on non-numeric text, and that exception leaves the constructor.
			if (mapcmddata.getJobnumber().equals("")) {
				Jobnummer = null;
			} else {
				Jobnummer = new Integer(mapcmddata.getJobnumber());
			}

			Jobname = mapcmddata.getJobname();
			Phase = mapcmddata.getPhase();

			// The literal "(N/A)" is treated like an empty value.
			if (mapcmddata.getSpaceGetvis().equals("")
					|| mapcmddata.getSpaceGetvis().equals("(N/A)")) {
				Space_Getvis = null;
			} else {
				string[0] = mapcmddata.getSpaceGetvis();
				// The last character is taken as the unit and the rest as the number: "512K" gives
				// 512 and "K", which normalizeToBytes turns into 524288.
				substr[0] = new Integer(string[0].substring(0,
						(string[0].length() - 1)).trim());
				einheit[0] = string[0]
						.substring((string[0].length() - 1)).trim();
				Space_Getvis = normalizeToBytes(substr[0], einheit[0]);
			}

			Space_Getvis_ADDR = mapcmddata.getSpaceGetvisAddr();

			if (mapcmddata.getAllocVirtual().equals("")) {
				Alloc_Virtual = null;
			} else {
				string[1] = mapcmddata.getAllocVirtual();
				substr[1] = new Integer(string[1].substring(0,
						(string[1].length() - 1)).trim());
				einheit[1] = string[1]
						.substring((string[1].length() - 1)).trim();
				Alloc_Virtual = normalizeToBytes(substr[1], einheit[1]);
			}

			Alloc_Virtual_ADDR = mapcmddata.getAllocVirtualAddr();

			// These first size blocks are not wrapped in try, so a malformed value such as a lone
			// "K" (empty number text) aborts construction.
			if (mapcmddata.getSize().equals("")) {
				Size = null;
			} else {
				string[2] = mapcmddata.getSize();
				substr[2] = new Integer(string[2].substring(0,
						(string[2].length() - 1)).trim());
				einheit[2] = string[2]
						.substring((string[2].length() - 1)).trim();
				Size = normalizeToBytes(substr[2], einheit[2]);
			}
			
			if (mapcmddata.getExecSize().equals("")) {
				Exec_Size = null;
			} else {
				string[3] = mapcmddata.getExecSize();
				substr[3] = new Integer(string[3].substring(0,
						(string[3].length() - 1)).trim());
				einheit[3] = string[3]
						.substring((string[3].length() - 1)).trim();
				Exec_Size = normalizeToBytes(substr[3], einheit[3]);
			}

			if (mapcmddata.getGetvis().equals("")) {
				Getvis = null;
			} else {
				string[4] = mapcmddata.getGetvis();
				substr[4] = new Integer(string[4].substring(0,
						(string[4].length() - 1)).trim());
				einheit[4] = string[4]
						.substring((string[4].length() - 1)).trim();
				Getvis = normalizeToBytes(substr[4], einheit[4]);
			}

			Getvis_ADDR = mapcmddata.getGetvisAddr();

			if (mapcmddata.getExecGetvis().equals("")) {
				Exec_Getvis = null;
			} else {
				string[5] = mapcmddata.getExecGetvis();
				substr[5] = new Integer(string[5].substring(0,
						(string[5].length() - 1)).trim());
				einheit[5] = string[5]
						.substring((string[5].length() - 1)).trim();
				Exec_Getvis = normalizeToBytes(substr[5], einheit[5]);
			}

			Exec_Getvis_ADDR = mapcmddata.getExecGetvisAddr();
        
			// A missing below-limit value returns early, leaving all four pfix fields at -1,
			// including the three not checked here.
			if (mapcmddata.getPfixBelowLimit() == null) {
				return;
			} else if (mapcmddata.getPfixBelowLimit().length() == 0) {
				return;
			}
        
			// Each pfix field is parsed in its own try, so a failure (a null string, bad digits)
			// prints a trace and leaves that field at -1 while the rest still parse.
			try {
				string[6] = mapcmddata.getPfixBelowLimit();
				substr[6] = new Integer(string[6].substring(0,
						(string[6].length() - 1)).trim());
				einheit[6] = string[6].substring((string[6].length() - 1))
						.trim();
				Pfix_Below_Limit = normalizeToBytes(substr[6], einheit[6]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				string[7] = mapcmddata.getPfixBelowActual();
				substr[7] = new Integer(string[7].substring(0,
						(string[7].length() - 1)).trim());
				einheit[7] = string[7].substring((string[7].length() - 1))
						.trim();
				Pfix_Below_Actual = normalizeToBytes(substr[7], einheit[7]);
			}

			catch (Exception e) {
				e.printStackTrace();
			}

			try {
				string[8] = mapcmddata.getPfixAboveLimit();
				substr[8] = new Integer(string[8].substring(0,
						(string[8].length() - 1)).trim());
				einheit[8] = string[8].substring((string[8].length() - 1))
						.trim();
				Pfix_Above_Limit = normalizeToBytes(substr[8], einheit[8]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				string[9] = mapcmddata.getPfixAboveActual();
				substr[9] = new Integer(string[9].substring(0,
						(string[9].length() - 1)).trim());
				einheit[9] = string[9].substring((string[9].length() - 1))
						.trim();
				Pfix_Above_Actual = normalizeToBytes(substr[9], einheit[9]);
			} catch (Exception e) {
				e.printStackTrace();
			}
    }
	
	private Long normalizeToBytes(Integer value, String Einheit) 
	{
		Long temp;


		// The product is computed in long because longValue() comes first: 2 with "M" gives 2 *
		// 1024 * 1024 = 2097152.
		if (Einheit.equals("K")) {
			temp = new Long(value.longValue() * 1024);

		} else if (Einheit.equals("M")) {
			temp = new Long(value.longValue() * 1024 * 1024);

		} else if (Einheit.equals("G")) {
			temp = new Long(value.longValue() * 1024 * 1024 * 1024);

		} else if (Einheit.equals("T")) {
			temp = new Long(value.longValue() * 1024 * 1024 * 1024 * 1024);

		} else {
			// Any other unit gives null; a bare "100" splits into "10" and "0", so it ends up
			// here.
			temp = null;
		}

		return temp;
	}
	
	public String getPartition() 
	{
		return Partition;
    }
	
	public String getState()
	{
		return Status;
	}

	public String getPowerJob() 
	{
		return Powerjob;
	}

	public Integer getJobnumber() 
	{
		return Jobnummer;
	}

	public String getJobname() 
	{
		return Jobname;
	}

	public String getPhase() 
	{
		return Phase;
	}

	public Long getSpaceGetvis() 
	{
		return Space_Getvis;
	}

	public String getSpaceGetvisAddr() 
	{
		return Space_Getvis_ADDR;
	}

	public Long getAllocVirtual() 
	{
		return Alloc_Virtual;
	}

	public String getAllocVirtualAddr() 
	{
		return Alloc_Virtual_ADDR;
	}

	public Long getSize() 
	{
		return Size;
	}

	public Long getExecSize() 
	{
		return Exec_Size;
	}

	public Long getGetvis() 
	{
		return Getvis;
	}

	public String getGetvisAddr() 
	{
		return Getvis_ADDR;
	}

	public Long getExecGetvis() 
	{
		return Exec_Getvis;
	}

	public String getExecGetvisAddr() 
	{
		return Exec_Getvis_ADDR;
	}

	public Long getPfixBelowLimit() 
	{
		return Pfix_Below_Limit;
	}

	public Long getPfixBelowActual() 
	{
		return Pfix_Below_Actual;
	}

	public Long getPfixAboveLimit() 
	{
		return Pfix_Above_Limit;
	}
	public Long getPfixAboveActual() 
	{
		return Pfix_Above_Actual;
	}
}
