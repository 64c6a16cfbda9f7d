/*
 * Holds the results of the MAP command: eight system-wide storage values and three per-partition
 * arrays sized for twelve partitions. refresh() copies every value from a MapCommand query on a
 * VSESystem, bracketed by the inherited filled flag. The indexed accessors guard the range 0..11:
 * reads outside it return 0 or an empty string, and writes outside it are ignored.
 * returnPartitionIndex turns a partition name into the index those accessors take.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.MapCommand;

public class MapCommandData extends CommandData implements UseableCommandData
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Systems (C) Copyright Example Systems 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems.";
	private long availSpace;
	private long DSpace;
	private long dynPacSpace;
	private long supSize;
	private long systemSpace;
	private long totalSpace;
	private long unusedSVA24;
	private long VAddr;
	/**
	 * Per-partition arrays indexed by the partition's position in part.
	 */
	private long vSize[];
	private long getvis[];
	private String powerJob[];
	/**
	 * The order sets the index mapping: BG is 0, F1 to F9 are 1 to 9, FA is 10 and FB is 11.
	 */
	private String part[] = { "BG", "F1", "F2", "F3", "F4", "F5", "F6", "F7",
			"F8", "F9", "FA", "FB" };
	
	
	
	public MapCommandData()
	{
		super();
		vSize = new long[12];
		getvis = new long[12];
		powerJob = new String[12];
	}

	/**
	 * @return Returns the availSpace.
	 */
	public long getAvailSpace()
	{
		return availSpace;
	}

	/**
	 * @return Returns the DSpace.
	 */
	public long getDSpace()
	{
		return DSpace;
	}

	/**
	 * @return Returns the dynPacSpace.
	 */
	public long getDynPacSpace()
	{
		return dynPacSpace;
	}

	/**
	 * @return Returns the supSize.
	 */
	public long getSupSize()
	{
		return supSize;
	}

	/**
	 * @return Returns the systemSpace.
	 */
	public long getSystemSpace()
	{
		return systemSpace;
	}

	/**
	 * @return Returns the totalSpace.
	 */
	public long getTotalSpace()
	{
		return totalSpace;
	}

	/**
	 * @return Returns the unusedSVA24.
	 */
	public long getUnusedSVA24()
	{
		return unusedSVA24;
	}

	/**
	 * @return Returns the VAddr.
	 */
	public long getVAddr()
	{
		return VAddr;
	}

	/**
	 * @return Returns the vSize.
	 */
	public long getVSize(int i)
	{
		if (i >= 0 && i < 12)
		{
			return vSize[i];
		}
		else
		{
			return 0;
		}
	}

	public long getGetvis(int i)
	{
		if (i >= 0 && i < 12)
		{
			return getvis[i];
		}
		else
		{
			return 0;
		}
	}

	public String getPowerJob(int i)
	{
		if (i >= 0 && i < 12)
		{
			return powerJob[i];
		}
		else
		{
			return "";
		}
	}

	/**
	 * Fixed at 12, matching part, whatever the arrays hold after a refresh.
	 */
	public int getVSizeCount()
	{
		return 12;
	}

	public int getGetvisCount()
	{
		return 12;
	}

	public int getPowerJobCount()
	{
		return 12;
	}

	public void setAvailSpace(long l)
	{
		availSpace = l;
	}

	public void setDSpace(long l)
	{
		DSpace = l;
	}

	public void setDynPacSpace(long l)
	{
		dynPacSpace = l;
	}

	public void setSupSize(long l)
	{
		supSize = l;
	}

	public void setSystemSpace(long l)
	{
		systemSpace = l;
	}

	public void setTotalSpace(long l)
	{
		totalSpace = l;
	}

	public void setUnusedSVA24(long l)
	{
		unusedSVA24 = l;
	}

	public void setVAddr(long l)
	{
		VAddr = l;
	}

	public void setVSize(long l, int i)
	{
		if (i >= 0 && i < 12)
		{
			vSize[i] = l;
		}
	}

	public void setGetvis(long l, int i)
	{
		if (i >= 0 && i < 12)
		{
			getvis[i] = l;
		}
	}

	public void setPowerJob(String string, int i)
	{
		if (i >= 0 && i < 12)
		{
			powerJob[i] = string;
		}
	}

	/**
	 * @return index of the partition name, or -1 if unknown
	 */
	public int returnPartitionIndex(String p)
	{

		// Linear search, so "FA" returns 10; p must not be null, because p.equals would throw.
		for (int i = 0; i < part.length; i++)
		{
			if (p.equals(part[i]))
			{
				return i;
			}
		}
		return -1;
	}
	
	public void refresh(VSESystem system) throws Throwable
	{
		// Left false if MapCommand throws, so callers can tell that the data is incomplete.
		filled = false;
		
		//get data
		MapCommand cmd = new MapCommand(system);
		cmd.refresh();
		
		availSpace = cmd.getAvailSpace();
		DSpace = cmd.getDSpace();
		dynPacSpace = cmd.getDynPaSpace();
		supSize = cmd.getSupSize();
		systemSpace = cmd.getSystemSpace();
		totalSpace = cmd.getTotalSpace();
		unusedSVA24 = cmd.getUnusedSVA24();
		VAddr = cmd.getVAddr();
		// The three arrays are replaced by the ones MapCommand returns rather than copied into the
		// twelve-slot arrays from the constructor.
		vSize = cmd.getVSizes();
		getvis = cmd.getGetvises();
		powerJob = cmd.getPowerJobs();
		
		filled = true;
	}
	
	public String returnStatusText()
	{
		return "MAP";
	}
}
