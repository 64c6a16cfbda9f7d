package com.ibm.vse.system;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.GetCons;
import com.ibm.vse.system.utils.LfpActiveTask;
import com.ibm.vse.system.utils.LfpBufferMgrPool;
import com.ibm.vse.system.utils.LfpInstance;
import com.ibm.vse.system.utils.SkeletonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Queue;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * This class gives access to information about the active LFP instances.
 * 
 * @see com.ibm.vse.system.utils.LfpInstance
 */

public class LFP extends VSECommand {

	public static final String copyright_notice2 = "Licensed Materials - Property of Examplesoft "
			+ "(C) Copyright Examplesoft Corp. 2004    All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Examplesoft Corp.";

	/**
	 * containing all LFP instances
	 */
	private Vector<LfpInstance> lfpInstanceList = null; 

	/**
	 * These three values fill the JOBCLASS, LSTCLASS and PWRPWD variables of both skeleton jobs,
	 * so a change takes effect at the next refresh.
	 */
	private String mJobClass = "A",
				   mLstClass = "A",
				   mPowerPwd = "";

	/**
	 * Instntiate this class using this constructor.
	 * It uses {@link #LFP(VSESystem , int) the constructor with two parameters} with conMode 0
	 * @param vse the system that already is connected
	 * @throws ResourceException
	 * @throws IOException
	 */
	public LFP(VSESystem vse) throws ResourceException, IOException {
		this(vse, CONSMODE_VCS);
	}

	/**
	 * Instantiate this class using this constructor.
	 * Constructor sets consoleMode
	 * @param vse the system that already is connected
	 * @param consMode console mode
	 * @throws ResourceException
	 * @throws IOException
	 */
	public LFP(VSESystem vse, int consMode) throws ResourceException, IOException {
		setConsmode(consMode);
		this.system = vse;
	}
	
	/**
	 * Sets the class that the refresh job will run with.
	 * Default is "A"
	 * @param str the jobclass to use
	 */
	public void setJobClass(String str) {
		mJobClass = str;
	}
	
	/**
	 * Sets the lst class that the refresh job will run with.
	 * @param str the lst class to use
	 */
	public void setLstClass(String str) {
		mLstClass = str;
	}
	
	/**
	 * If a password is defined for this scope it is set here.
	 * @param str password to be used
	 */
	public void setPowerPassword(String str) {
		mPowerPwd = str;
	}

	/**
	 * Returns the current lfpInstance list
	 * @return vector with lfpInstances
	 * @see com.ibm.vse.system.utils.LfpInstance
	 */
	public Vector<LfpInstance> getLfpInstances() {
		// Returns null until refresh has run once. Each refresh assigns a new vector, so a vector
		// handed out earlier keeps its old content.
		return lfpInstanceList;
	}
	
	/**
	 * Refresh method.
	 * Retrieves LFP instance-specific information from LFP instances.
	 * @throws ResourceException
	 * @throws IOException
	 */
	public void refresh() throws ResourceException, IOException {
		VSEPower vsep = system.getVSEPower();
		// The new vector is assigned before any job runs, so if a job throws, the caller is left
		// with a partly filled list.
		lfpInstanceList = new Vector<LfpInstance>();
		// retrieve active instances with skeleton "lfpInstList.skl"
		List instanceList = retrieveActiveLfpInstanceIds(vsep);
		int progressiveNum = 0;
		for(Iterator iter=instanceList.iterator(); iter.hasNext(); ) {
			String instanceId = (String) iter.next();
			// actually retrieve data from single LFP instance
			LfpInstance lfpInstance = retrieveLfpInstanceData(vsep, instanceId, progressiveNum++);
			if(lfpInstance != null) {
				lfpInstanceList.add(lfpInstance);
			}
		}
	}

	/**
	 * Runs the list job. From each line that holds "INSTANCE", "HAS", "ACTIVE" and "TASK" it keeps
	 * the text between "INSTANCE" and "HAS". Returns an empty list when no line matches.
	 */
	private List<String> retrieveActiveLfpInstanceIds(VSEPower vsep) throws IOException, ResourceException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(baos);
		SkeletonParser sp = new SkeletonParser(getSkeleton("lfpInstList.skl"));
		Properties props = new Properties();
		props.setProperty("JOBCLASS", mJobClass);
		props.setProperty("LSTCLASS", mLstClass);
		props.setProperty("PWRPWD", mPowerPwd);
		sp.setVariables(props);
		sp.process(pw);
		pw.close();
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(baos.toByteArray()));
		GetCons gc = new GetCons();
		vsep.executeJob(dis, gc);
		
		List temp = gc.getAllLines();
		List<String> instanceIdList = new ArrayList<String>();
		
		for(Iterator iter=temp.iterator(); iter.hasNext(); ) {
			String str = (String) iter.next();
			if(str.contains("INSTANCE") && str.contains("HAS") && 
					str.contains("ACTIVE") && str.contains("TASK")) {
				// For example, "INSTANCE 01 HAS 2 ACTIVE TASKS" yields "01". The first occurrence
				// of each word is used.
				int posBegin= str.indexOf("INSTANCE") + "INSTANCE".length();
				int posEnd  = str.indexOf("HAS");
				instanceIdList.add(str.substring(posBegin, posEnd).trim());
			}
		}
		return instanceIdList;
	}

	/**
	 * Runs the info job for one instance and reads its report as a fixed sequence of keyed lines.
	 * A missing section marker, an unexpected key or an unparsable number ends in null rather than
	 * an exception. Only errors from building or running the job propagate.
	 */
	private LfpInstance retrieveLfpInstanceData(VSEPower vsep, String instanceId, int progressiveNum) throws IOException, ResourceException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(baos);
		SkeletonParser sp = new SkeletonParser(getSkeleton("lfpInstInfo.skl"));
		Properties props   = new Properties();
		props.setProperty("JOBCLASS", mJobClass);
		props.setProperty("LSTCLASS", mLstClass);
		props.setProperty("PWRPWD", mPowerPwd);
		props.setProperty("INSTID", instanceId);
		sp.setVariables(props);
		sp.process(pw);
		pw.close();

		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(baos.toByteArray()));
		GetCons gc = new GetCons();
		vsep.executeJob(dis, gc);
		
		Vector vLines = gc.getAllLines();

		// process lines of LFP INSTANCE job
		Queue<String> queue = new LinkedList<String>();
		// remove() throws on an empty queue, and peek() returns null, which makes the following
		// contains call throw. Both are caught below and become a null result.
		queue.addAll(vLines);
		LfpInstance lfpInstance = new LfpInstance(instanceId, progressiveNum);
		// skip initial lines until the first line containing "*** INSTANCE ***"
		while(!queue.isEmpty()) {
			String line = queue.remove();
			// A null line returns null at once. If the marker never appears, the loop just drains
			// the queue, and the first remove below then fails into the catch.
			if(line == null) {
				System.err.println("ERROR: LFP INFO job output doesn't contain '*** INSTANCE ***'.");
				return null;
			}
			if(line.contains("*** INSTANCE ***")) {
				break;
			}
		}
		try {
			// INSTANCE INFORMATION
			lfpInstance.instance_Status = getStringValue(queue.remove(), "STATUS ....");
			lfpInstance.instance_WindowSize = getIntValue(queue.remove(), "WINDOW SIZE ...");
			String tmp2 = getStringValue(queue.remove(), "WINDOW THRESHOLD ...");
			// The value carries a percent sign, so "75%" gives 75. Without a '%' the substring
			// call throws.
			lfpInstance.instance_WindowThreshold = Integer.parseInt(tmp2.substring(0, tmp2.indexOf('%')));
			// This line is optional in the report, and -1 marks it as absent.
			if(queue.peek().contains("PACKET CONSOLIDATION THRESHOLD .")) {
				lfpInstance.instance_PacketConsThreshold = getIntValue(queue.remove(), "PACKET CONSOLIDATION THRESHOLD .");
			} else {
				lfpInstance.instance_PacketConsThreshold = -1; // unknown
			}
			lfpInstance.instance_TasksWaitingForMsgLimit = getIntValue(queue.remove(), "TASKS WAITING FOR MSGLIMIT ...");
			lfpInstance.instance_TimesInWaitForMsgLimit = getIntValue(queue.remove(), "TIMES IN WAIT FOR MSGLIMIT ...");
			lfpInstance.instance_TasksWaitingForPacket = getIntValue(queue.remove(), "TASKS WAITING FOR PACKET ...");
			lfpInstance.instance_TimesInWaitForPacket = getIntValue(queue.remove(), "TIMES IN WAIT FOR PACKET ...");
			lfpInstance.instance_GetvisPoolId = getStringValue(queue.remove(), "GETVIS POOL ID ...");
			
			// DEVICE-SPECIFIC INFORMATION
			// skip line containing "*** DEVICE ***"
			if(!queue.remove().contains("*** DEVICE ***")) {
				throw new Exception("ERROR: LFP INFO job output doesn't contain '*** DEVICE ***'.");
			}
			lfpInstance.device_Status = getStringValue(queue.remove(), "DEVICE STATUS ...");
			lfpInstance.device_PacketsWaitingForMsgComplete = getIntValue(queue.remove(), "PACKETS WAITING FOR MSG COMPLETE");
			lfpInstance.device_ConfiguredLocalIucvMsgLimit = getIntValue(queue.remove(), "CONFIGURED LOCAL IUCV MSGLIMIT .");
			lfpInstance.device_ActualLocalIucvMsgLimit = getIntValue(queue.remove(), "ACTUAL LOCAL IUCV MSGLIMIT ...");
			lfpInstance.device_ActualRemoteIucvMsgLimit = getIntValue(queue.remove(), "ACTUAL REMOTE IUCV MSGLIMIT ...");
			lfpInstance.device_FreeNotifyBuffers = getIntValue(queue.remove(), "FREE NOTIFY BUFFERS ...");
			lfpInstance.device_MtuSize = getIntValue(queue.remove(), "MTU SIZE");
			lfpInstance.device_PacketsSent = getIntValue(queue.remove(), "PACKETS SENT ...");
			lfpInstance.device_PacketsReceived = getIntValue(queue.remove(), "PACKETS RECEIVED ...");
			lfpInstance.device_PacketsDropped = getIntValue(queue.remove(), "PACKETS DROPPED ...");
			lfpInstance.device_MsgLimitExceeded = getIntValue(queue.remove(), "IUCV MSGLIMIT EXCEEDED ...");
			lfpInstance.device_IucvSourceApplName = getStringValue(queue.remove(), "IUCV SOURCE APPL. NAME ...");
			lfpInstance.device_IucvDestApplName = getStringValue(queue.remove(), "IUCV DEST. APPL. NAME ...");
			lfpInstance.device_IucvDestVmUserid = getStringValue(queue.remove(), "IUCV DEST. VM USERID ...");
			
			// BUFFER MANAGER INFORMATION
			// skip line containing "*** BUFFER MANAGER ***"
			if(!queue.remove().contains("*** BUFFER MANAGER ***")) {
				throw new Exception("ERROR: LFP INFO job output doesn't contain '*** BUFFER MANAGER ***'.");
			}
			lfpInstance.bufferMgr_CurrentlyUsedMemory = getIntValue(queue.remove(), "CURRENTLY USED MEMORY ...");
			lfpInstance.bufferMgr_InitialMemorySize = getIntValue(queue.remove(), "INITIAL MEMORY SIZE ...");
			lfpInstance.bufferMgr_MaximumMemorySize = getIntValue(queue.remove(), "MAXIMUM MEMORY SIZE ...");
			int poolProgNum = 0;
			// Each pool block is a "-- POOL #" line followed by exactly seven keyed lines in this
			// order. Pools are numbered from 0 within each instance.
			while(queue.peek().contains("-- POOL #")) {
				queue.remove(); // skip to next line
				LfpBufferMgrPool pool = new LfpBufferMgrPool(instanceId, poolProgNum++);
				pool.packetSize = getIntValue(queue.remove(), "PACKET SIZE ...");
				pool.initialPoolSize = getIntValue(queue.remove(), "INITIAL POOL SIZE ...");
				pool.currentPoolSize = getIntValue(queue.remove(), "CURRENT POOL SIZE ...");
				pool.poolCnt = getIntValue(queue.remove(), "POOL COUNT ...");
				pool.availablePacketCnt = getIntValue(queue.remove(), "AVAILABLE PACKET COUNT ...");
				pool.overallPacketCnt = getIntValue(queue.remove(), "OVERALL PACKET COUNT ...");
				pool.maximumPacketsUsed = getIntValue(queue.remove(), "MAXIMUM PACKETS USED ...");
				lfpInstance.bufferMgr_PoolList.add(pool);
			}
			
			// DEBUG INFORMATION
			// skip line containing "*** DEBUG ***"
			if(!queue.remove().contains("*** DEBUG ***")) {
				throw new Exception("ERROR: LFP INFO job output doesn't contain '*** DEBUG ***'.");
			}
			// Exactly one status line follows. Two more keyed lines follow only when debug is
			// enabled.
			String tmpStr3 = queue.remove();
			// case 1: DEBUG is disabled
			if(tmpStr3.contains("DEBUG IS DISABLED")) {
				lfpInstance.debug_IsEnabled = false;
			// case 2: DEBUG is enabled
			} else if(tmpStr3.contains("DEBUG IS ENABLED")) {
				lfpInstance.debug_IsEnabled = true;
				lfpInstance.debug_AreaSize = getIntValue(queue.remove(), "DEBUG AREA SIZE ...");
				lfpInstance.debug_EntryCnt = getIntValue(queue.remove(), "DEBUG ENTRY COUNT ...");
			// unknown entry
			} else {
				throw new Exception("ERROR: LFP INFO job contains unexpected line: "+tmpStr3);
			}
	
			// "*** DIAGNOSIS ***"
			// skip line containing "*** DIAGNOSIS ***"
			if(!queue.remove().contains("*** DIAGNOSIS ***")) {
				throw new Exception("ERROR: LFP INFO job output doesn't contain '*** DIAGNOSIS ***'.");
			}
			String tmp4 = queue.remove();
			// case 1: DIAGNOSIS is disabled
			if(tmp4.contains("DIAGNOSIS IS DISABLED")) {
				lfpInstance.diagnosis_IsEnabled = false;
			// case 2: DIAGNOSIS is enabled
			} else if(tmp4.contains("DIAGNOSIS IS ENABLED")) {
				lfpInstance.diagnosis_IsEnabled = true;
			// unknown entry
			} else {
				throw new Exception("ERROR: LFP INFO job contains unexpected line: "+tmp4);
			}
	
			// "*** TASKS ***"
			// skip line containing "*** TASKS ***"
			if(!queue.remove().contains("*** TASKS ***")) {
				throw new Exception("ERROR: LFP INFO job output doesn't contain '*** TASKS ***'.");
			}
			// The count itself is not stored; the length of the task list gives it.
			if(!queue.remove().contains("ACTIVE TASK COUNT ...")) {
				throw new Exception("Expected key not in line, key='ACTIVE TASK COUNT ...'");
			}
			int taskProgNum = 0;
			// Each task block is a "-- TASK #" line plus ten keyed lines, and the loop ends at the
			// first line without that marker or at the end of the report.
			while(queue.peek() != null && queue.peek().contains("-- TASK #")) {
				queue.remove(); // skip to next line
				LfpActiveTask activeTask = new LfpActiveTask(instanceId, taskProgNum++);
				// special case for combined TASK ID / PARTITION ID entry
				String tmpStr2 = getStringValue(queue.remove(), "TASK ID (PARTITION ID)");
				// For example, the value "T5 (P2)" gives taskId "T5" and partitionId "P2". A value
				// without a space or without parentheses throws.
				activeTask.taskId = tmpStr2.substring(0, tmpStr2.indexOf(" "));
				activeTask.partitionId = tmpStr2.substring(tmpStr2.indexOf("(")+1, tmpStr2.indexOf(")"));
				activeTask.socketCnt = getIntValue(queue.remove(), "SOCKET COUNT ...");
				activeTask.l2SocketListCnt = getIntValue(queue.remove(), "L2 SOCKET LIST COUNT ...");
				activeTask.pendingRequests = getIntValue(queue.remove(), "PENDING REQUESTS ...");
				activeTask.pendingSocketRequests = getIntValue(queue.remove(), "PENDING SOCKET REQUESTS ...");
				activeTask.requestsWaitingForMsgLimit = getIntValue(queue.remove(), "REQUESTS WAITING FOR MSGLIMIT ..");
				activeTask.timesInWaitForMsgLimit = getIntValue(queue.remove(), "TIMES IN WAIT FOR MSGLIMIT ...");
				activeTask.packetsWaitingForIucvReceive = getIntValue(queue.remove(), "PACKETS WAITING FOR IUCV RECEIVE");
				activeTask.timesInWaitForPacket = getIntValue(queue.remove(), "TIMES IN WAIT FOR PACKET ...");
				activeTask.freeRequestCnt = getIntValue(queue.remove(), "FREE REQUEST COUNT ...");
				lfpInstance.tasks_ActiveTaskList.add(activeTask);
			}
			return lfpInstance;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Commas are dropped before parsing, so "1,024" gives 1024. Any other non-digit text, or a
	 * value beyond int range, throws NumberFormatException.
	 */
	public int getIntValue(String line, String key) throws Exception {
		String result = getStringValue(line, key);
		// remove thousands separators
		result = result.replaceAll(",", "");
		return Integer.parseInt(result);
	}

	/**
	 * The value is everything after the first colon, trimmed, so "MTU SIZE ....: 1500" gives
	 * "1500". The key only has to occur somewhere in the line; its position relative to the colon
	 * is not checked.
	 */
	public String getStringValue(String line, String key) throws Exception {
		if(line == null) {
			throw new Exception("Unexpected end of data");
		}
		if(!line.contains(key)) {
			throw new Exception("Expected key not in line, key='"+key+"', line='"+line+"'");
		}
		int pos = line.indexOf(':');
		if(pos < 0) {
			throw new Exception("No colon in line, key='"+key+"', line='"+line+"'");
		}
		return line.substring(pos + 1).trim();
	}

}
