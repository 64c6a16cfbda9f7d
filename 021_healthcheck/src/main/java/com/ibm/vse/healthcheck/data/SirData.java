package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.SirCommand;
import com.ibm.vse.system.utils.CPUAddr;

import java.util.Vector;

/**
 * This class is used to hold data returned from executing the SIR command against the VSE system.
 * For more information on the data collected in this class please refer to the 
 * System Command Reference manual. 
 * VSE Systems Management tool: SIR Command
 */
public class SirData extends CommandData implements UseableCommandData
{
	/**
	 * Fields start as "" or 0 rather than null, so every getter returns a usable value before
	 * refresh has run.
	 */
	public static final String copyright_notice= "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.";
	
	/**
	 * String fields stay "" until refresh or a setter assigns them; a setter given null stores
	 * null as is.
	 */
	private String 	cpuID_VM = "";
	private String	cpuID_VSE = "";
	private String 	vmSystem = "";
	private String	processor = "";		//if we are running in a LPAR what type of processor
	private String	lpar = ""; 			//lpar name
	private String	lpar_no = ""; 		//lpar number 
	private String 	userID = "";
	private String 	procMode = "";
	private String 	iplDevice = "";
	private String 	iplDateAndTime = "";
	private String 	vsesystem = "";		//VSE System level (level of current IPL)
	private String 	afLevel = "";
	private String 	powerLevel = "";
	private String 	iplProc = "";		//The IPL procedure used for this IPL
	private String 	jclProc = "";		//The command line procedure used for this IPL
	private String 	supvr = "";
	private String 	turbo = "";
	private String 	secmgr = "";		
	private String 	security = "";
	
	/**
	 * Counters start at 0, so a 0 cannot tell "not refreshed" from a real zero; check filled to
	 * tell them apart.
	 */
	private long   	pageInTotal = 0;
	private long   	pageInExp2Avg = 0;
	private long   	pageOutTotal = 0;
	private long   	pageOutUnc = 0;
	private long   	pageOutUncExp2Avg = 0;
	private long   	pageOutPre = 0;
	private long   	pageOutPreExp2Avg = 0;
	private long   	tasksAtt = 0;
	private long   	tasksAttHiMark = 0;
	private long   	tasksAttMax = 0;
	private long   	dynParts = 0;
	private long   	dynPartsHiMark = 0;
	private long   	dynPartsMax = 0;
	/**
	 * Each resource has three values: the current use, the high mark and the maximum. The setters
	 * store them as given and never check the order between them.
	 */
	private long   	copyBlks = 0;
	private long   	copyBlksHiMark = 0;
	private long   	copyBlksMax = 0;
	private long   	chanqUsed = 0;
	private long   	chanqUsedHiMark = 0;
	private long   	chanqUsedMax = 0;
	private long   	lblSegm = 0;
	private long   	lblSegmHiMark = 0;
	private long   	lblSegmMax = 0;

	/**
	 * Both flags start false, which reads the same as a refreshed system that reported false.
	 */
	private boolean	subCapPricingPossible = false;
	private boolean	subCapPricingActive = false;

	
	/**
	 * One CPUAddr per CPU index carries all six per-CPU fields. Slots created by setSize hold null
	 * until a setter fills them.
	 */
	private Vector vCPUAddrs = new Vector();

	/**
	 * Default constructor
	 */
	public SirData()
	{	
	}
	

	/**
	 * Returns int count for number of Active CPU Addresses returned from SIR
	 */
	public int getActiveCount()
	{
		// All six count methods return this same size, because one CPUAddr per index holds every
		// field. The size includes slots that setSize padded and no setter has filled yet.
		return vCPUAddrs.size();
	}

	
	/**
	 * Returns int count for number of CPU IDs returned from SIR
	 */
	public int getCpuIDCount()
	{
		// Same value as getActiveCount: the per-field counts cannot differ.
		return vCPUAddrs.size();
	}


	/**
	 * Returns int count for number of Parallel CPU Addresses returned from SIR
	 */
	public int getParallelCount()
	{
		return vCPUAddrs.size();
	}

	
	/**
	 * Returns int count for number of Spin CPU Addresses returned from SIR
	 */
	public int getSpinCount()
	{
		return vCPUAddrs.size();
	}


	/**
	 * Returns int count for number of State CPU Addresses returned from SIR
	 */
	public int getStateCount()
	{
		return vCPUAddrs.size();
	}


	/**
	 * Returns int count for number of Wait CPU Addresses returned from SIR
	 */
	public int getWaitCount()
	{
		return vCPUAddrs.size();
	}


	/**
	 * Returns String representation of CPU Addresses returned from SIR
	 * @param int representing index
	 * @return String representing Active CPU Address
	 */
	public String getActive(int i)
	{
		// An index outside 0..size-1 throws ArrayIndexOutOfBoundsException. A padded slot that no
		// setter filled holds null, so reading it throws NullPointerException. The same holds for
		// every indexed getter below.
		return ((CPUAddr)vCPUAddrs.elementAt(i)).active;
	}


	/**
	 * Returns String representation of CPU ID's returned from SIR
	 * @param int representing index
	 * @return String representing CPU ID
	 */
	public String getCpuID(int i)
	{
		return ((CPUAddr)vCPUAddrs.elementAt(i)).cpuID;
	}


	/**
	 * Returns String representation of Parallel CPU Address's returned from SIR
	 * @param int representing index
	 * @return String representing Parallel CPU Address
	 */
	public String getParallel(int i)
	{
		return ((CPUAddr)vCPUAddrs.elementAt(i)).parallel;
	}


	/**
	 * Returns String representation of Spin CPU Address's returned from SIR
	 * @param int representing index
	 * @return String representing Spin CPU Address
	 */
	public String getSpin(int i)
	{
		return ((CPUAddr)vCPUAddrs.elementAt(i)).spin;
	}


	/**
	 * Returns the state of the CPU Address returned from SIR
	 * @param int representing index
	 * @return long representing State CPU Address
	 */
	public long getState(int i)
	{
		// The setter takes an int, which widens to the long returned here.
		return ((CPUAddr)vCPUAddrs.elementAt(i)).state;
	}


	/**
	 * Returns String representation of Wait CPU Address's returned from SIR
	 * @param int representing index
	 * @return String representing Wait CPU Address
	 */
	public String getWait(int i)
	{
		return ((CPUAddr)vCPUAddrs.elementAt(i)).wait;
	}



	/**
	 * Sets String representation of CPU Addresses to data store object
	 * @param String representing actual data
	 * @param int representing index of this data
	 */
	public void setActive(String a, int i)
	{
		// Grow the vector so index i exists. For example, size 2 and i = 4 give size 5; slots 2
		// and 3 are left null and slot 4 is then created. A negative i skips this and fails in
		// elementAt.
		if(vCPUAddrs.size() <= i)
			vCPUAddrs.setSize(i+1);
		// Update the existing record, or create one with this field set and the others blank. The
		// constructor order used here is (state, cpuID, active, wait, parallel, spin); every
		// setter must keep the same positions.
		if(vCPUAddrs.elementAt(i)!=null)
			((CPUAddr)vCPUAddrs.elementAt(i)).active = a;
		else
			vCPUAddrs.setElementAt(new CPUAddr(0, "",a,"","",""), i);
	}


	/**
	 * Sets String representation of CPU ID's to data store object
	 * @param String representing actual data
	 * @param int representing index of this data
	 */
	public void setCpuID(String s, int i)
	{
		// Same growth rule as setActive: setSize(i+1) makes index i addressable and leaves any
		// skipped slots null.
		if(vCPUAddrs.size() <= i)
			vCPUAddrs.setSize(i+1);
		// cpuID is the second constructor argument.
		if(vCPUAddrs.elementAt(i)!=null)
			((CPUAddr)vCPUAddrs.elementAt(i)).cpuID = s;
		else
			vCPUAddrs.setElementAt(new CPUAddr(0, s,"","","",""), i);
	}


	/**
	 * Sets String representation of Parallel CPU Address's to data store object
	 * @param String representing actual data
	 * @param int representing index of this data
	 */
	public void setParallel(String p, int i)
	{
		// Same growth rule as setActive.
		if(vCPUAddrs.size() <= i)
			vCPUAddrs.setSize(i+1);
		// parallel is the fifth constructor argument.
		if(vCPUAddrs.elementAt(i)!=null)
			((CPUAddr)vCPUAddrs.elementAt(i)).parallel = p;
		else
			vCPUAddrs.setElementAt(new CPUAddr(0, "","","",p,""), i);
	}


	/**
	 * Sets String representation of Spin CPU Address's to data store object
	 * @param String representing actual data
	 * @param int representing index of this data
	 */
	public void setSpin(String s, int i)
	{
		// Same growth rule as setActive.
		if(vCPUAddrs.size() <= i)
		{
			vCPUAddrs.setSize(i+1);
		}
		// Creates an all-blank record first and then assigns spin. The result matches the other
		// setters, which put the value straight into the constructor.
		if(vCPUAddrs.elementAt(i)==null)
			vCPUAddrs.setElementAt(new CPUAddr(0, "","","","",""), i);
		((CPUAddr)vCPUAddrs.elementAt(i)).spin = s;
	}


	/**
	 * Sets the state of the CPU Address to data store object
	 * @param int representing actual data
	 * @param int representing index of this data
	 */
	public void setState(int s, int i)
	{
		// Same growth rule as setActive.
		if(vCPUAddrs.size() <= i)
			vCPUAddrs.setSize(i+1);
		// state is the first constructor argument, so a new record gets s in place of the 0 the
		// other setters use.
		if(vCPUAddrs.elementAt(i)!=null)
			((CPUAddr)vCPUAddrs.elementAt(i)).state = s;
		else
			vCPUAddrs.setElementAt(new CPUAddr(s, "","","","",""), i);
	}


	/**
	 * Sets String representation of Wait CPU Address's to data store object
	 * @param String representing actual data
	 * @param int representing index of this data
	 */
	public void setWait(String w, int i)
	{
		// Same growth rule as setActive.
		if(vCPUAddrs.size() <= i)
			vCPUAddrs.setSize(i+1);
		// wait is the fourth constructor argument.
		if(vCPUAddrs.elementAt(i)!=null)
			((CPUAddr)vCPUAddrs.elementAt(i)).wait = w;
		else
			vCPUAddrs.setElementAt(new CPUAddr(0, "","",w,"",""), i);
	}



	/**
	 * Returns String representation of current AF Level 
	 */
	public String getAfLevel()
	{
		return afLevel;
	}



	/**
	 * Returns the number of channel program queue entries being used by the operating system 
	 */
	public long getChanqUsed()
	{
		return chanqUsed;
	}



	/**
	 * Returns the largest number of channel program queue entries used since 
	 * the most recent prime/warm start, or since the last Syncpoint 
	 */
	public long getChanqUsedHiMark()
	{
		return chanqUsedHiMark;
	}



	/**
	 * Returns the largest number of channel program queue entries used since
	 * the most recent prime/warm start,This value indicates the maximum load your main storage requirements have put on the operating system 
	 */
	public long getChanqUsedMax()
	{
		return chanqUsedMax;
	}



	/**
	 * Returns how many COPY code blocks are being used by the operating system 
	 */
	public long getCopyBlks()
	{
		return copyBlks;
	}



	/**
	 * Returns the largest number of copy code blocks used 
	 * since the most recent prime/war start, or since the last Syncpoint 
	 */
	public long getCopyBlksHiMark()
	{
		return copyBlksHiMark;
	}



	/**
	 * Returns the largest number of copy code blocks used 
	 * since the most recent prime/war start 
	 */
	public long getCopyBlksMax()
	{
		return copyBlksMax;
	}
	


	/**
	 * Returns the System/370 Virtual Machine CPU ID if a 
	 * CPU Identification Card can be found. If the CPU Identification Card cannot be found, 
	 * this field will be blank
	 */
	public String getCpuID_VM()
	{
		return cpuID_VM;
	}



	/**
	 * Returns the CPU Identification string, which is specific 
	 * to the dynamic partition of real storage that is VSE system 
	 */
	public String getCpuID_VSE()
	{
		return cpuID_VSE;
	}



	/**
	 * Returns the number of 2K blocks controlled by the operating system 
	 */
	public long getDynParts()
	{
		return dynParts;
	}



	/**
	 * Returns the largest number of 2K blocks used by the operating system 
	 * since the most recent prime/war start, or since the last Syncpoint
	 */
	public long getDynPartsHiMark()
	{
		return dynPartsHiMark;
	}



	/**
	 * Returns the largest number of 2K blocks used by the operating system 
	 * since the most recent prime/war start 
	 */
	public long getDynPartsMax()
	{
		return dynPartsMax;
	}



	/**
	 * Returns the date and time the operating system was initialized. 
	 * The format is the date in either mm/dd/yy or dd.mm.yy format, 
	 * followed by a backslash, followed by a 24-hour clock expressed as hh.mm.ss
	 */
	public String getIplDateAndTime()
	{
		return iplDateAndTime;
	}



	/**
	 * Returns the device address and generic device type from which this IPL occurred
	 */
	public String getIplDevice()
	{
		return iplDevice;
	}



	/**
	 * Returns the name of the procedure used at IPL
	 */
	public String getIplProc()
	{
		return iplProc;
	}



	/**
	 * Returns the name of the command line procedure used at IPL 
	 */
	public String getJclProc()
	{
		return jclProc;
	}



	/**
	 * Returns the number of 128-byte label segments in use by the system
	 */
	public long getLblSegm()
	{
		return lblSegm;
	}



	/**
	 * Returns the largest number of 128-byte label segments used 
	 * since the most recent prime/warm start, or since the last Syncpoint  
	 */
	public long getLblSegmHiMark()
	{
		return lblSegmHiMark;
	}



	/**
	 * Returns the largest number of 128-byte segments used 
	 * since the most recent prime/warm start 
	 */
	public long getLblSegmMax()
	{
		return lblSegmMax;
	}



	/**
	 * Returns the average number of system paging operations per second for the last 
	 * completed 5-minute interval 
	 */
	public long getPageInExp2Avg()
	{
		return pageInExp2Avg;
	}



	/**
	 * Returns the cumulative number of pages read in from the paging 
	 * file since the most recent prime/war start 
	 */
	public long getPageInTotal()
	{
		return pageInTotal;
	}



	/**
	 * Returns the cumulative number of pages pre-written to the paging 
	 * file since the most recent prime/war start 
	 */
	public long getPageOutPre()
	{
		return pageOutPre;
	}



	/**
	 * Returns the average number of system paging operations per 
	 * second for the last completed 5-minute interval 
	 */
	public long getPageOutPreExp2Avg()
	{
		return pageOutPreExp2Avg;
	}



	/**
	 * Returns the cumulative number of pages written to the paging 
	 * device since the most recent prime/war start 
	 */
	public long getPageOutTotal()
	{
		return pageOutTotal;
	}



	/**
	 * Returns the cumulative number of pages uncommitted out to the 
	 * paging file since the most recent prime/war start
	 */
	public long getPageOutUnc()
	{
		return pageOutUnc;
	}



	/**
	 * Returns the average number of system paging operations per second for the 
	 * last completed 5-minute interval 
	 */
	public long getPageOutUncExp2Avg()
	{
		return pageOutUncExp2Avg;
	}



	/**
	 * Returns the current power profile name 
	 */
	public String getPowerLevel()
	{
		return powerLevel;
	}



	/**
	 * Returns the class of processor on which the system is running.
	 * Possible values are: 
	 * 	4381, 
	 * 	4361, 
	 * 	4361K, 
	 * 	4361J, 
	 * 	3090, 
	 * 	308x, 
	 * 	3081, 
	 * 	3083, 
	 * 	3084, 
	 * 	Amdahl, 
	 * 	4341, 
	 * 	9371, 
	 * 	9221, 
	 * 	6150, 
	 * 	6330, 
	 * 	3380, 
	 * 	3390 (Model 1, 3, or 9), 
	 * 	3090LAP, and 
	 * 	PU Emulator
	 *  LPAR - LPAR 510 MX
	 */
	public String getProcessor()
	{
		return processor;
	}

	/**
	 * Returns the name of the LPAR as defined to HMC 
	 */
	public String getLPAR()
	{
		return lpar;
	}

	/**
	 * Returns the numeric id of the LPAR as defined to HMC 
	 */
	public String getLPAR_NO()
	{
		return lpar_no;
	}


	/**
	 * Returns the mode (virtual or real) in which this system is running
	 */
	public String getProcMode()
	{
		return procMode;
	}



	/**
	 * Returns the name of the DTSSecurityManager vendor exit 
	 * that was active at IPL 
	 */
	public String getSecmgr()
	{
		return secmgr;
	}



	/**
	 * Returns the status of the system as ATLEVEL1, ATLEVEL2, ATLEVEL3, or BATCH. 
	 */
	public String getSecurity()
	{
		return security;
	}



	/**
	 * Returns true if the security status of the system contains BATCH. 
	 */
	public boolean getBatchSecurity()
	{
		// Case-sensitive substring match anywhere in the text, so for example "ATLEVEL1 BATCH"
		// gives true and "" gives false. A null stored through setSecurity makes this throw
		// NullPointerException.
		if(security.indexOf("BATCH")>=0)
			return true;
		else
			return false;
	}



	/**
	 * Return whether you are running in VSE/VP or real mode 
	 * VSE/VP = Virtual Machine 
	 */
	public String getSupvr()
	{
		return supvr;
	}



	/**
	 * Returns the total number of tasks associated with this VSE system
	 */
	public long getTasksAtt()
	{
		return tasksAtt;
	}



	/**
	 * Returns the largest number of tasks attached at any one time since the most
	 * recent prime/war start, or since the last Syncpoint
	 */
	public long getTasksAttHiMark()
	{
		return tasksAttHiMark;
	}



	/**
	 * Returns the largest number of tasks attached at any one time since the most
	 * recent prime/war start
	 */
	public long getTasksAttMax()
	{
		return tasksAttMax;
	}



	/**
	 * Returns a String that indicates whether or not Turboskedder is active. 
	 * Turboskedder is an optional function on VSE/VP systems that controls dispatching
	 */
	public String getTurbo()
	{
		return turbo;
	}



	/**
	 * Returns the BTAM userid (applicable only when this system is 
	 * running in a VSE/VM virtual machine)
	 */
	public String getUserID()
	{
		return userID;
	}



	/**
	 * Returns the operating system under which this VSE system is running
	 */
	public String getVmSystem()
	{
		return vmSystem;
	}



	/**
	 * Returns the actual system level of this VSE system
	 */
	public String getVsesystem()
	{
		return vsesystem;
	}



	/**
	 * Returns the boolean representing sub capacity pricing status 
	 */
	public boolean getSubCapPricingActive()
	{
		return subCapPricingActive;
	}



	/**
	 * Returns the boolean representing sub capacity pricing possibility  
	 */
	public boolean getSubCapPricingPossible()
	{
		return subCapPricingPossible;
	}



	/**
	 * This method is used to set the AfLevel attribute
	 * @param l
	 */
	public void setAfLevel(String l)
	{
		afLevel = l;
	}
	


	/**
	 * This method is used to set the ChanqUsed attribute
	 * @param long representing channel number used.
	 */
	public void setChanqUsed(long c)
	{
		chanqUsed=c;
	}



	/**
	 * This method is used to set the ChanqUsedHiMark attribute
	 * @param long representing channel high mark.
	 */
	public void setChanqUsedHiMark(long c)
	{
		chanqUsedHiMark=c;
	}



	/**
	 * This method is used to set the ChanqUsedMax attribute
	 * @param long representing channel Max.
	 */
	public void setChanqUsedMax(long c)
	{
		chanqUsedMax=c;
	}



	/**
	 * This method is used to set the CopyBlks attribute
	 * @param long representing number of copy code blocks
	 */
	public void setCopyBlks(long c)
	{
		copyBlks=c;
	}



	/**
	 * This method is used to set the CopyBlksHiMark attribute
	 * @param long representing number of copy code blocks high mark
	 */
	public void setCopyBlksHiMark(long c)
	{
		copyBlksHiMark=c;
	}



	/**
	 * This method is used to set the CopyBlksMax attribute
	 * @param long representing number of copy code blocks Max
	 */
	public void setCopyBlksMax(long c)
	{
		copyBlksMax=c;
	}



	/**
	 * This method is used to set the CpuID_VM attribute
	 * @param String representing CPU ID of virtual machine
	 */
	public void setCpuID_VM(String s)
	{
		cpuID_VM=s;
	}



	/**
	 * This method is used to set the CpuID_VSE attribute
	 * @param String representing CPU ID of VSE
	 */
	public void setCpuID_VSE(String s)
	{
		cpuID_VSE=s;
	}



	/**
	 * This method is used to set the DynParts attribute
	 * @param long representing number of dynamic partitions
	 */
	public void setDynParts(long l)
	{
		dynParts=l;
	}



	/**
	 * This method is used to set the DynPartsHiMark attribute
	 * @param long representing number of dynamic partitions high mark
	 */
	public void setDynPartsHiMark(long l)
	{
		dynPartsHiMark=l;
	}



	/**
	 * This method is used to set the DynPartsMax attribute
	 * @param long representing number of dynamic partitions Max
	 */
	public void setDynPartsMax(long l)
	{
		dynPartsMax=l;
	}



	/**
	 * This method is used to set the IplDateAndTime attribute
	 * @param String representing last time of IPL date and time
	 */
	public void setIplDateAndTime(String d)
	{
		iplDateAndTime=d;
	}



	/**
	 * This method is used to set the IplDevice attribute
	 * @param String representing device of Ipl
	 */
	public void setIplDevice(String s)
	{
		iplDevice=s;
	}



	/**
	 * This method is used to set the IplProc attribute
	 * @param String representing IPL procedure
	 */
	public void setIplProc(String s)
	{
		iplProc=s;
	}



	/**
	 * This method is used to set the JclProc attribute
	 * @param String representing procedure
	 */
	public void setJclProc(String s)
	{
		jclProc=s;
	}



	/**
	 * This method is used to set the LblSegm attribute
	 * @param long representing number of label segments
	 */
	public void setLblSegm(long l)
	{
		lblSegm=l;
	}



	/**
	 * This method is used to set the LblSegmHiMark attribute
	 * @param long representing number of label segments high mark
	 */
	public void setLblSegmHiMark(long l)
	{
		lblSegmHiMark=l;
	}



	/**
	 * This method is used to set the LblSegmMax attribute
	 * @param long representing number of label segments Max
	 */
	public void setLblSegmMax(long l)
	{
		lblSegmMax=l;
	}



	/**
	 * This method is used to set the PageInExp2Avg attribute
	 * @param long representing page in average for last 5 min interval
	 */
	public void setPageInExp2Avg(long l)
	{
		pageInExp2Avg=l;
	}



	/**
	 * This method is used to set the PageInTotal attribute
	 * @param long representing total number of pages read in from paging file
	 */
	public void setPageInTotal(long i)
	{
		pageInTotal=i;
	}



	/**
	 * This method is used to set the PageOutPre attribute
	 * @param long representing cumulative number of pages pre-written to the paging file since the most recent
	 * prime/warm start
	 */
	public void setPageOutPre(long l)
	{
		pageOutPre=l;
	}



	/**
	 * This method is used to set the PageOutPreExp2Avg attribute
	 * @param long representing system paging operations per second for last five minute interval
	 */
	public void setPageOutPreExp2Avg(long l)
	{
		pageOutPreExp2Avg=l;
	}



	/**
	 * This method is used to set the PageOutTotal attribute
	 * @param long representing number of pages paged out since last prime warm
	 */
	public void setPageOutTotal(long l)
	{
		pageOutTotal=l;
	}



	/**
	 * This method is used to set the PageOutUnc attribute
	 * @param long representing cumulative number of pages uncommitted out to paging file since the most recent
	 * prime/warm start
	 */
	public void setPageOutUnc(long l)
	{
		pageOutUnc=l;
	}



	/**
	 * This method is used to set the PageOutUncExp2Avg attribute
	 * @param long representing average number of system paging operations per second for the last completed 5 minute interval
	 */
	public void setPageOutUncExp2Avg(long l)
	{
		pageOutUncExp2Avg=l;
	}



	/**
	 * This method is used to set the PowerLevel attribute
	 * @param String representing power profile name
	 */
	public void setPowerLevel(String s)
	{
		powerLevel=s;
	}


	/**
	 * This method is used to set the Processor attribute
	 * @param String representing the processor that VSE is running on....
	 */
	public void setProcessor(String s)
	{
		processor=s;
	}

	/**
	 * This method is used to set the LPAR attribute
	 * @param String representing the LPAR name that VSE is running on....
	 */
	public void setLPAR(String s)
	{
		lpar = s;
	}

	/**
	 * This method is used to set the LPAR_NO attribute
	 * @param String representing the LPAR id that VSE is running on....
	 */
	public void setLPAR_NO(String s)
	{
		lpar_no = s;
	}


	/**
	 * This method is used to set the ProcMode attribute
	 * @param String to define what mode we are in virtual or standard
	 */
	public void setProcMode(String m)
	{
		procMode=m;
	}



	/**
	 * This method is used to set the Secmgr attribute
	 * @param String representing security manager
	 */
	public void setSecmgr(String s)
	{
		secmgr=s;
	}



	/**
	 * This method is used to set the Security attribute
	 * @param String representing security data
	 */
	public void setSecurity(String s)
	{
		security=s;
	}



	/**
	 * This method is used to set the Supvr attribute
	 * @param String representing supvr data
	 */
	public void setSupvr(String m)
	{
		supvr=m;
	}



	/**
	 * This method is used to set the TasksAtt attribute
	 * @param long representing total number of tasks attached
	 */
	public void setTasksAtt(long l)
	{
		tasksAtt=l;
	}



	/**
	 * This method is used to set the TasksAttHiMark attribute
	 * @param long representing largest number of tasks attached at any one time since most recent prime/warm start
	 */
	public void setTasksAttHiMark(long l)
	{
		tasksAttHiMark=l;
	}



	/**
	 * This method is used to set the TasksAttMax attribute
	 * @param long representing largest number of tasks attached at any one time since most recent prime/warm start
	 */
	public void setTasksAttMax(long l)
	{
		tasksAttMax=l;
	}



	/**
	 * This method is used to set the Turbo attribute
	 * @param String representing turbo string
	 */
	public void setTurbo(String s)
	{
		turbo=s;
	}



	/**
	 * This method is used to set the UserID attribute
	 * @param String representing userID data
	 */
	public void setUserID(String u)
	{
		userID=u;
	}



	/**
	 * This method is used to set the VmSystem attribute
	 * @param String representing VM procedure
	 */
	public void setVmSystem(String s)
	{
		vmSystem=s;
	}



	/**
	 * This method is used to set the Vsesystem attribute
	 * @param String representing VSE procedure
	 */
	public void setVsesystem(String s)
	{
		vsesystem=s;
	}



	/**
	 * This method is used to set the SubCapPricingActive attribute
	 * @param bool to define if Sub Capacity Pricing is active
	 */
	public void setSubCapPricingActive(boolean b)
	{
		subCapPricingActive = b;
	}



	/**
	 * This method is used to set the SubCapPricingPossible attribute
	 * @param bool to define if Sub Capacity Pricing is possible
	 */
	public void setSubCapPricingPossible(boolean b)
	{
		subCapPricingPossible = b;
	}



	/**
	 * This method runs the SIR command and retrieves all of the necessary data
	 * @param vses
	 * @throws Throwable
	 */
	public void refresh(VSESystem vses) throws Throwable
	{	
		// Cleared first, so if the command throws, filled stays false. Fields copied before the
		// failure keep their new values, and the rest keep their old ones.
		filled = false;
		SirCommand sir = new SirCommand(vses);
		// Runs the command against the system. All values below are read from sir after this call.
		sir.refresh();
	
	
		// index 0 = current value, 1 = high mark, 2 = maximum
		this.setAfLevel(sir.getAFLevel());
		this.setChanqUsed(sir.getChanQUsed(SirCommand.DEFAULT));
		this.setChanqUsedHiMark(sir.getChanQUsed(SirCommand.HI_MARK));
		this.setChanqUsedMax(sir.getChanQUsed(SirCommand.MAX));
		this.setCopyBlks(sir.getCopyBlks(SirCommand.DEFAULT));
		this.setCopyBlksHiMark(sir.getCopyBlks(SirCommand.HI_MARK));
		this.setCopyBlksMax(sir.getCopyBlks(SirCommand.MAX));
		this.setCpuID_VM(sir.getCpuID_VM());
		this.setCpuID_VSE(sir.getCpuID_VSE());
		this.setDynParts(sir.getDynParts(SirCommand.DEFAULT));
		this.setDynPartsHiMark(sir.getDynParts(SirCommand.HI_MARK));
		this.setDynPartsMax(sir.getDynParts(SirCommand.MAX));
		this.setIplDateAndTime(sir.getIplDateAndTime());
		this.setIplDevice(sir.getIplDevice());
		this.setIplProc(sir.getIplProc());
		this.setJclProc(sir.getJclProc());
		this.setLblSegm(sir.getLblSegm(SirCommand.DEFAULT));
		this.setLblSegmHiMark(sir.getLblSegm(SirCommand.HI_MARK));
		this.setLblSegmMax(sir.getLblSegm(SirCommand.MAX));
		this.setPageInExp2Avg(sir.getPageInExp2Avg());
		this.setPageInTotal(sir.getPageInTotal());
		this.setPageOutPre(sir.getPageOutPre());
		this.setPageOutPreExp2Avg(sir.getPageOutPreExp2Avg());
		this.setPageOutTotal(sir.getPageOutTotal());
		this.setPageOutUnc(sir.getPageOutUnc());
		this.setPageOutUncExp2Avg(sir.getPageOutUncExp2Avg());
		this.setPowerLevel(sir.getPowerLevel());	
		this.setProcMode(sir.getProcMode());
		this.setSecmgr(sir.getSecMgr());
		this.setSecurity(sir.getSecurity());
		this.setSupvr(sir.getSupervisorPhase());
		// Tasks use the same three-index layout as the other resource counters.
		this.setTasksAtt(sir.getTasksAtt(SirCommand.DEFAULT));
		this.setTasksAttHiMark(sir.getTasksAtt(SirCommand.HI_MARK));
		this.setTasksAttMax(sir.getTasksAtt(SirCommand.MAX));
		this.setTurbo(sir.getTDStatus());
		this.setUserID(sir.getUserID());
		this.setVmSystem(sir.getVMSystem());
		this.setVsesystem(sir.getSystemLevel());
		this.setProcessor(sir.getProcessor());
		this.setLPAR(sir.getLPAR());
		this.setLPAR_NO(sir.getLPAR_NO());
		// These two flags come straight from the command, with no rule here linking "active" to
		// "possible".
		this.setSubCapPricingActive(sir.getSubCapPricingActive());
		this.setSubCapPricingPossible(sir.getSubCapPricingPossible());

		// Replaces the whole CPU list rather than merging it, so any entries built earlier through
		// the indexed setters are dropped.
		vCPUAddrs = sir.getCPUAddrs();
	
		// Set only after every field and the CPU list have been copied.
		filled = true;
	}



	/**
	 * This method is used to get Status of this Class
	 */
	public String returnStatusText()
	{
		// Fixed label identifying this data set; it does not change with the outcome of refresh.
		return "SIR";
	}
}
