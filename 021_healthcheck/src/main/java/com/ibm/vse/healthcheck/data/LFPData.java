/*
 * Holds one LFP instance's health-check figures in a wrapped LfpInstance and exposes them through
 * flat getters and setters. Instance, device, buffer-manager memory, debug and diagnosis values
 * are single fields read and written directly, while buffer-manager pool rows and active-task rows
 * are addressed by index. Indexed setters first call a private helper that grows the matching list
 * and creates the row object on demand, so rows can be filled in any order. The per-column count
 * getters report the row-list sizes, giving readers the loop bound for each column. refresh only
 * flags the data as filled; values arrive through the setters or the instance passed to the
 * constructor.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.LfpActiveTask;
import com.ibm.vse.system.utils.LfpBufferMgrPool;
import com.ibm.vse.system.utils.LfpInstance;

public class LFPData extends CommandData implements UseableCommandData
{

	/**
	 * The record that every accessor reads and writes; only the constructors assign it, so all
	 * accessors work on the same object for the life of this data object.
	 */
	private LfpInstance lfpInstance;
	
	public LFPData()
	{
		// Starts from a fresh LfpInstance; every accessor dereferences this object and its two row
		// lists directly, so this constructor depends on LfpInstance supplying them.
		lfpInstance = new LfpInstance();
	}
	
	/**
	 * Wraps the given instance without copying it, so setters here change the caller's object and
	 * the caller's later changes show through the getters; a null argument makes every field
	 * accessor throw NullPointerException.
	 */
	public LFPData(LfpInstance l)
	{
		lfpInstance = l;
	}
	
	/**
	 * Sets the inherited filled flag and ignores the VSESystem argument; nothing is fetched here,
	 * so the values must already have been loaded through the setters or the constructor.
	 */
	public void refresh(VSESystem vse) throws Throwable {
		filled = true;
	}
	
	/**
	 * Returns the fixed label LFP whatever the data holds.
	 */
	public String returnStatusText()
	{
		return "LFP";
	}
	
	/**
	 * Hands out the live wrapped object, not a copy, so changes made through it and through this
	 * class's setters are seen by both.
	 */
	public LfpInstance returnLfpInstance()
	{
		return lfpInstance;
	}
	
	
	/**
	 * Each buffer-manager column count returns the pool list size, because every pool row carries
	 * one value for every column; a caller reading a column loops ix from 0 to this count minus
	 * one.
	 */
	public int getBuffermgr_InstanceIdCount()
	{
		return lfpInstance.bufferMgr_PoolList.size();
	}
	
	public int getBuffermgr_PoolIndexCount()
	{
		return lfpInstance.bufferMgr_PoolList.size();
	}
	
	public int getBuffermgr_PacketSizeCount()
	{
		return lfpInstance.bufferMgr_PoolList.size();
	}
	
	public int getBuffermgr_InitialPoolSizeCount()
	{
		return lfpInstance.bufferMgr_PoolList.size();
	}
	
	public int getBuffermgr_CurrentPoolSizeCount()
	{
		return lfpInstance.bufferMgr_PoolList.size();
	}
	
	public int getBuffermgr_PoolCntCount()
	{
		return lfpInstance.bufferMgr_PoolList.size();
	}
	
	public int getBuffermgr_AvailablePacketCntCount()
	{
		return lfpInstance.bufferMgr_PoolList.size();
	}
	
	public int getBuffermgr_OverallPacketCntCount()
	{
		return lfpInstance.bufferMgr_PoolList.size();
	}
	
	public int getBuffermgr_MaximumPacketsUsedCount()
	{
		return lfpInstance.bufferMgr_PoolList.size();
	}

	/**
	 * The task column counts likewise all return the active-task list size, one value per task row
	 * for each column.
	 */
	public int getTasks_InstanceIdCount()
	{
		return lfpInstance.tasks_ActiveTaskList.size();
	}
	
	public int getTasks_TaskIndexCount()
	{
		return lfpInstance.tasks_ActiveTaskList.size();
	}
	
	public int getTasks_TaskIdCount()
	{
		return lfpInstance.tasks_ActiveTaskList.size();
	}
	
	public int getTasks_PartitionIdCount()
	{
		return lfpInstance.tasks_ActiveTaskList.size();
	}
	
	public int getTasks_SocketCntCount()
	{
		return lfpInstance.tasks_ActiveTaskList.size();
	}
	
	public int getTasks_L2SocketListCntCount()
	{
		return lfpInstance.tasks_ActiveTaskList.size();
	}
	
	public int getTasks_PendingRequestsCount()
	{
		return lfpInstance.tasks_ActiveTaskList.size();
	}
	
	public int getTasks_PendingSocketRequestsCount()
	{
		return lfpInstance.tasks_ActiveTaskList.size();
	}
	
	public int getTasks_RequestsWaitingForMsgLimitCount()
	{
		return lfpInstance.tasks_ActiveTaskList.size();
	}
	
	public int getTasks_TimesInWaitForMsgLimitCount()
	{
		return lfpInstance.tasks_ActiveTaskList.size();
	}
	
	public int getTasks_PacketsWaitingForIucvReceiveCount()
	{
		return lfpInstance.tasks_ActiveTaskList.size();
	}
	
	public int getTasks_TimesInWaitForPacketCount()
	{
		return lfpInstance.tasks_ActiveTaskList.size();
	}
	
	public int getTasks_FreeRequestCntCount()
	{
		return lfpInstance.tasks_ActiveTaskList.size();
	}

	/**
	 * Instance getters read scalar fields straight off the wrapped object with no conversion or
	 * defaults, so a field never set returns whatever LfpInstance initialised it to.
	 */
	public String getInstance_InstanceId()
	{
		return lfpInstance.instanceId;
	}
	
	public int getInstance_InstanceIndex()
	{
		return lfpInstance.instanceIndex;
	}
	
	public String getInstance_InstanceStatus()
	{
		return lfpInstance.instance_Status;
	}
	
	public int getInstance_InstanceWindowSize()
	{
		return lfpInstance.instance_WindowSize;
	}
	
	public int getInstance_InstanceWindowThreshold()
	{
		return lfpInstance.instance_WindowThreshold;
	}
	
	public int getInstance_InstancePacketConsThreshold()
	{
		return lfpInstance.instance_PacketConsThreshold;
	}
	
	public int getInstance_InstanceTasksWaitingForMsgLimit()
	{
		return lfpInstance.instance_TasksWaitingForMsgLimit;
	}
	
	public int getInstance_InstanceTimesInWaitForMsgLimit()
	{
		return lfpInstance.instance_TimesInWaitForMsgLimit;
	}
	
	public int getInstance_InstanceTasksWaitingForPacket()
	{
		return lfpInstance.instance_TasksWaitingForPacket;
	}
	
	public int getInstance_InstanceTimesInWaitForPacket()
	{
		return lfpInstance.instance_TimesInWaitForPacket;
	}
	
	public String getInstance_InstanceGetvisPoolId()
	{
		return lfpInstance.instance_GetvisPoolId;
	}
	
	public String getInstance_DeviceStatus()
	{
		return lfpInstance.device_Status;
	}
	
	public int getInstance_DevicePacketsWaitingForMsgComplete()
	{
		return lfpInstance.device_PacketsWaitingForMsgComplete;
	}
	
	public int getInstance_DeviceConfiguredLocalIucvMsgLimit()
	{
		return lfpInstance.device_ConfiguredLocalIucvMsgLimit;
	}
	
	public int getInstance_DeviceActualLocalIucvMsgLimit()
	{
		return lfpInstance.device_ActualLocalIucvMsgLimit;
	}
	
	public int getInstance_DeviceActualRemoteIucvMsgLimit()
	{
		return lfpInstance.device_ActualRemoteIucvMsgLimit;
	}
	
	public int getInstance_DeviceFreeNotifyBuffers()
	{
		return lfpInstance.device_FreeNotifyBuffers;
	}
	
	public int getInstance_DeviceMtuSize()
	{
		return lfpInstance.device_MtuSize;
	}
	
	public int getInstance_DevicePacketsSent()
	{
		return lfpInstance.device_PacketsSent;
	}
	
	public int getInstance_DevicePacketsReceived()
	{
		return lfpInstance.device_PacketsReceived;
	}
	
	public int getInstance_DevicePacketsDropped()
	{
		return lfpInstance.device_PacketsDropped;
	}
	
	public int getInstance_DeviceMsgLimitExceeded()
	{
		return lfpInstance.device_MsgLimitExceeded;
	}
	
	public String getInstance_DeviceIucvSourceApplName()
	{
		return lfpInstance.device_IucvSourceApplName;
	}
	
	public String getInstance_DeviceIucvDestApplName()
	{
		return lfpInstance.device_IucvDestApplName;
	}
	
	public String getInstance_DeviceIucvDestVmUserid()
	{
		return lfpInstance.device_IucvDestVmUserid;
	}
	
	/**
	 * These memory figures belong to the whole instance and are separate from the per-pool rows
	 * that are read by index further down.
	 */
	public int getInstance_BuffermgrCurrentlyUsedMemory()
	{
		return lfpInstance.bufferMgr_CurrentlyUsedMemory;
	}
	
	public int getInstance_BuffermgrInitialMemorySize()
	{
		return lfpInstance.bufferMgr_InitialMemorySize;
	}
	
	public int getInstance_BuffermgrMaximumMemorySize()
	{
		return lfpInstance.bufferMgr_MaximumMemorySize;
	}
	
	public boolean getInstance_DebugIsEnabled()
	{
		return lfpInstance.debug_IsEnabled;
	}

	public int getInstance_DebugAreaSize()
	{
		return lfpInstance.debug_AreaSize;
	}

	public int getInstance_DebugEntryCnt()
	{
		return lfpInstance.debug_EntryCnt;
	}
	
	public boolean getInstance_DiagnosisIsEnabled()
	{
		return lfpInstance.diagnosis_IsEnabled;
	}

	/**
	 * Indexed getters never grow the list: ix must lie between 0 and the count minus one or the
	 * list lookup throws, and the row at ix must already exist, since slots passed over when a
	 * setter grew the list hold no object and reading a field from one throws
	 * NullPointerException.
	 */
	public String getBuffermgr_InstanceId(int ix)
	{
		return lfpInstance.bufferMgr_PoolList.get(ix).instanceId;
	}

	public int getBuffermgr_PoolIndex(int ix)
	{
		return lfpInstance.bufferMgr_PoolList.get(ix).poolIndex;
	}
	
	public int getBuffermgr_PacketSize(int ix)
	{
		return lfpInstance.bufferMgr_PoolList.get(ix).packetSize;
	}
	
	public int getBuffermgr_InitialPoolSize(int ix)
	{
		return lfpInstance.bufferMgr_PoolList.get(ix).initialPoolSize;
	}
	
	public int getBuffermgr_CurrentPoolSize(int ix)
	{
		return lfpInstance.bufferMgr_PoolList.get(ix).currentPoolSize;
	}
	
	public int getBuffermgr_PoolCnt(int ix)
	{
		return lfpInstance.bufferMgr_PoolList.get(ix).poolCnt;
	}
	
	public int getBuffermgr_AvailablePacketCnt(int ix)
	{
		return lfpInstance.bufferMgr_PoolList.get(ix).availablePacketCnt;
	}
	
	public int getBuffermgr_OverallPacketCnt(int ix)
	{
		return lfpInstance.bufferMgr_PoolList.get(ix).overallPacketCnt;
	}
	
	public int getBuffermgr_MaximumPacketsUsed(int ix)
	{
		return lfpInstance.bufferMgr_PoolList.get(ix).maximumPacketsUsed;
	}
	
	/**
	 * Task getters follow the same rule against the active-task list: ix within the count and the
	 * row already populated by a setter.
	 */
	public String getTasks_InstanceId(int ix)
	{
		return lfpInstance.tasks_ActiveTaskList.get(ix).instanceId;
	}
	
	public int getTasks_TaskIndex(int ix)
	{
		return lfpInstance.tasks_ActiveTaskList.get(ix).taskIndex;
	}
	
	public String getTasks_TaskId(int ix)
	{
		return lfpInstance.tasks_ActiveTaskList.get(ix).taskId;
	}
	
	public String getTasks_PartitionId(int ix)
	{
		return lfpInstance.tasks_ActiveTaskList.get(ix).partitionId;
	}
	
	public int getTasks_SocketCnt(int ix)
	{
		return lfpInstance.tasks_ActiveTaskList.get(ix).socketCnt;
	}
	
	public int getTasks_L2SocketListCnt(int ix)
	{
		return lfpInstance.tasks_ActiveTaskList.get(ix).l2SocketListCnt;
	}
	
	public int getTasks_PendingRequests(int ix)
	{
		return lfpInstance.tasks_ActiveTaskList.get(ix).pendingRequests;
	}
	
	public int getTasks_PendingSocketRequests(int ix)
	{
		return lfpInstance.tasks_ActiveTaskList.get(ix).pendingSocketRequests;
	}
	
	public int getTasks_RequestsWaitingForMsgLimit(int ix)
	{
		return lfpInstance.tasks_ActiveTaskList.get(ix).requestsWaitingForMsgLimit;
	}

	public int getTasks_TimesInWaitForMsgLimit(int ix)
	{
		return lfpInstance.tasks_ActiveTaskList.get(ix).timesInWaitForMsgLimit;
	}

	public int getTasks_PacketsWaitingForIucvReceive(int ix)
	{
		return lfpInstance.tasks_ActiveTaskList.get(ix).packetsWaitingForIucvReceive;
	}

	public int getTasks_TimesInWaitForPacket(int ix)
	{
		return lfpInstance.tasks_ActiveTaskList.get(ix).timesInWaitForPacket;
	}

	public int getTasks_FreeRequestCnt(int ix)
	{
		return lfpInstance.tasks_ActiveTaskList.get(ix).freeRequestCnt;
	}

	/**
	 * Instance setters assign straight to the wrapped object with no range or null checks, and
	 * need no index helper because these values are single fields rather than rows.
	 */
	public void setInstance_InstanceId(String v)
	{
		lfpInstance.instanceId = v;
	}
	
	public void setInstance_InstanceIndex(int v)
	{
		lfpInstance.instanceIndex = v;
	}
	
	public void setInstance_InstanceStatus(String v)
	{
		lfpInstance.instance_Status = v;
	}
	
	public void setInstance_InstanceWindowSize(int v)
	{
		lfpInstance.instance_WindowSize = v;
	}
	
	public void setInstance_InstanceWindowThreshold(int v)
	{
		lfpInstance.instance_WindowThreshold = v;
	}
	
	public void setInstance_InstancePacketConsThreshold(int v)
	{
		lfpInstance.instance_PacketConsThreshold = v;
	}
	
	public void setInstance_InstanceTasksWaitingForMsgLimit(int v)
	{
		lfpInstance.instance_TasksWaitingForMsgLimit = v;
	}
	
	public void setInstance_InstanceTimesInWaitForMsgLimit(int v)
	{
		lfpInstance.instance_TimesInWaitForMsgLimit = v;
	}
	
	public void setInstance_InstanceTasksWaitingForPacket(int v)
	{
		lfpInstance.instance_TasksWaitingForPacket = v;
	}
	
	public void setInstance_InstanceTimesInWaitForPacket(int v)
	{
		lfpInstance.instance_TimesInWaitForPacket = v;
	}
	
	public void setInstance_InstanceGetvisPoolId(String v)
	{
		lfpInstance.instance_GetvisPoolId = v;
	}
	
	public void setInstance_DeviceStatus(String v)
	{
		lfpInstance.device_Status = v;
	}
	
	public void setInstance_DevicePacketsWaitingForMsgComplete(int v)
	{
		lfpInstance.device_PacketsWaitingForMsgComplete = v;
	}
	
	public void setInstance_DeviceConfiguredLocalIucvMsgLimit(int v)
	{
		lfpInstance.device_ConfiguredLocalIucvMsgLimit = v;
	}
	
	public void setInstance_DeviceActualLocalIucvMsgLimit(int v)
	{
		lfpInstance.device_ActualLocalIucvMsgLimit = v;
	}
	
	public void setInstance_DeviceActualRemoteIucvMsgLimit(int v)
	{
		lfpInstance.device_ActualRemoteIucvMsgLimit = v;
	}
	
	public void setInstance_DeviceFreeNotifyBuffers(int v)
	{
		lfpInstance.device_FreeNotifyBuffers = v;
	}
	
	public void setInstance_DeviceMtuSize(int v)
	{
		lfpInstance.device_MtuSize = v;
	}
	
	public void setInstance_DevicePacketsSent(int v)
	{
		lfpInstance.device_PacketsSent = v;
	}
	
	public void setInstance_DevicePacketsReceived(int v)
	{
		lfpInstance.device_PacketsReceived = v;
	}
	
	public void setInstance_DevicePacketsDropped(int v)
	{
		lfpInstance.device_PacketsDropped = v;
	}
	
	public void setInstance_DeviceMsgLimitExceeded(int v)
	{
		lfpInstance.device_MsgLimitExceeded = v;
	}
	
	public void setInstance_DeviceIucvSourceApplName(String v)
	{
		lfpInstance.device_IucvSourceApplName = v;
	}
	
	public void setInstance_DeviceIucvDestApplName(String v)
	{
		lfpInstance.device_IucvDestApplName = v;
	}
	
	public void setInstance_DeviceIucvDestVmUserid(String v)
	{
		lfpInstance.device_IucvDestVmUserid = v;
	}
	
	public void setInstance_BuffermgrCurrentlyUsedMemory(int v)
	{
		lfpInstance.bufferMgr_CurrentlyUsedMemory = v;
	}
	
	public void setInstance_BuffermgrInitialMemorySize(int v)
	{
		lfpInstance.bufferMgr_InitialMemorySize = v;
	}
	
	public void setInstance_BuffermgrMaximumMemorySize(int v)
	{
		lfpInstance.bufferMgr_MaximumMemorySize = v;
	}
	
	public void setInstance_DebugIsEnabled(boolean v)
	{
		lfpInstance.debug_IsEnabled = v;
	}

	public void setInstance_DebugAreaSize(int v)
	{
		lfpInstance.debug_AreaSize = v;
	}

	public void setInstance_DebugEntryCnt(int v)
	{
		lfpInstance.debug_EntryCnt = v;
	}

	public void setInstance_DiagnosisIsEnabled(boolean v)
	{
		lfpInstance.diagnosis_IsEnabled = v;
	}

	
	/**
	 * Makes sure pool row ix exists before an indexed setter writes to it, in two steps: grow the
	 * list so ix is a valid position, then create an LfpBufferMgrPool if that slot is empty. For
	 * example, with two rows and ix 4, size 2 is not above 4, so the list grows to five entries,
	 * slot 4 gets a new pool object, and slots 2 and 3 stay empty until their own setters run. A
	 * negative ix skips growth and the lookup below throws.
	 */
	private void checkLfpCombinedBufferMgrPoolListIndex(int ix)
	{
		if (lfpInstance.bufferMgr_PoolList.size() <= ix)
		{
			// Growing to ix+1 rather than appending lets rows arrive out of order; the list never
			// shrinks here, so after any run of setters the count getters report the highest index
			// set plus one.
			lfpInstance.bufferMgr_PoolList.setSize(ix+1);
		}

		// Needed even when no growth happened, because a slot left empty by an earlier growth past
		// it is still null; an existing row is kept, so repeated setters on one ix fill the same
		// object.
		if (lfpInstance.bufferMgr_PoolList.get(ix) == null)
		{
			lfpInstance.bufferMgr_PoolList.set(ix, new LfpBufferMgrPool());
		}
	}
	
	/**
	 * Each indexed pool setter runs the helper first so the lookup below always finds a row; the
	 * value is stored on that row only, and other rows are untouched.
	 */
	public void setBuffermgr_InstanceId(String v, int ix)
	{
		checkLfpCombinedBufferMgrPoolListIndex(ix);
		lfpInstance.bufferMgr_PoolList.get(ix).instanceId = v;
	}
	
	public void setBuffermgr_PoolIndex(int v, int ix)
	{
		checkLfpCombinedBufferMgrPoolListIndex(ix);
		lfpInstance.bufferMgr_PoolList.get(ix).poolIndex = v;
	}
	
	public void setBuffermgr_PacketSize(int v, int ix)
	{
		checkLfpCombinedBufferMgrPoolListIndex(ix);
		lfpInstance.bufferMgr_PoolList.get(ix).packetSize = v;
	}
	
	public void setBuffermgr_InitialPoolSize(int v, int ix)
	{
		checkLfpCombinedBufferMgrPoolListIndex(ix);
		lfpInstance.bufferMgr_PoolList.get(ix).initialPoolSize = v;
	}
	
	public void setBuffermgr_CurrentPoolSize(int v, int ix)
	{
		checkLfpCombinedBufferMgrPoolListIndex(ix);
		lfpInstance.bufferMgr_PoolList.get(ix).currentPoolSize = v;
	}
	
	public void setBuffermgr_PoolCnt(int v, int ix)
	{
		checkLfpCombinedBufferMgrPoolListIndex(ix);
		lfpInstance.bufferMgr_PoolList.get(ix).poolCnt = v;
	}
	
	public void setBuffermgr_AvailablePacketCnt(int v, int ix)
	{
		checkLfpCombinedBufferMgrPoolListIndex(ix);
		lfpInstance.bufferMgr_PoolList.get(ix).availablePacketCnt = v;
	}
	
	public void setBuffermgr_OverallPacketCnt(int v, int ix)
	{
		checkLfpCombinedBufferMgrPoolListIndex(ix);
		lfpInstance.bufferMgr_PoolList.get(ix).overallPacketCnt = v;
	}
	
	public void setBuffermgr_MaximumPacketsUsed(int v, int ix)
	{
		checkLfpCombinedBufferMgrPoolListIndex(ix);
		lfpInstance.bufferMgr_PoolList.get(ix).maximumPacketsUsed = v;
	}
	
	/**
	 * Gives the active-task list the same two-step guarantee: grow it to ix+1 entries when ix is
	 * at or beyond the size, then put a new LfpActiveTask into the slot if it is empty, so task
	 * rows can be set in any order and repeated calls reuse the same row.
	 */
	private void checkLfpCombinedActiveTaskListIndex(int ix)
	{
		if (lfpInstance.tasks_ActiveTaskList.size() <= ix)
		{
			lfpInstance.tasks_ActiveTaskList.setSize(ix+1);
		}

		if (lfpInstance.tasks_ActiveTaskList.get(ix) == null)
		{
			lfpInstance.tasks_ActiveTaskList.set(ix, new LfpActiveTask());
		}
	}
	
	/**
	 * As with the pool setters, the helper call must come first; without it a fresh index would
	 * fail the lookup or yield an empty slot whose field write throws.
	 */
	public void setTasks_InstanceId(String v, int ix)
	{
		checkLfpCombinedActiveTaskListIndex(ix);
		lfpInstance.tasks_ActiveTaskList.get(ix).instanceId = v;
	}
	
	public void setTasks_TaskIndex(int v, int ix)
	{
		checkLfpCombinedActiveTaskListIndex(ix);
		lfpInstance.tasks_ActiveTaskList.get(ix).taskIndex = v;
	}
	
	public void setTasks_TaskId(String v, int ix)
	{
		checkLfpCombinedActiveTaskListIndex(ix);
		lfpInstance.tasks_ActiveTaskList.get(ix).taskId = v;
	}
	
	public void setTasks_PartitionId(String v, int ix)
	{
		checkLfpCombinedActiveTaskListIndex(ix);
		lfpInstance.tasks_ActiveTaskList.get(ix).partitionId = v;
	}
	
	public void setTasks_SocketCnt(int v, int ix)
	{
		checkLfpCombinedActiveTaskListIndex(ix);
		lfpInstance.tasks_ActiveTaskList.get(ix).socketCnt = v;
	}
	
	public void setTasks_L2SocketListCnt(int v, int ix)
	{
		checkLfpCombinedActiveTaskListIndex(ix);
		lfpInstance.tasks_ActiveTaskList.get(ix).l2SocketListCnt = v;
	}
	
	public void setTasks_PendingRequests(int v, int ix)
	{
		checkLfpCombinedActiveTaskListIndex(ix);
		lfpInstance.tasks_ActiveTaskList.get(ix).pendingRequests = v;
	}
	
	public void setTasks_PendingSocketRequests(int v, int ix)
	{
		checkLfpCombinedActiveTaskListIndex(ix);
		lfpInstance.tasks_ActiveTaskList.get(ix).pendingSocketRequests = v;
	}
	
	public void setTasks_RequestsWaitingForMsgLimit(int v, int ix)
	{
		checkLfpCombinedActiveTaskListIndex(ix);
		lfpInstance.tasks_ActiveTaskList.get(ix).requestsWaitingForMsgLimit = v;
	}

	public void setTasks_TimesInWaitForMsgLimit(int v, int ix)
	{
		checkLfpCombinedActiveTaskListIndex(ix);
		lfpInstance.tasks_ActiveTaskList.get(ix).timesInWaitForMsgLimit = v;
	}

	public void setTasks_PacketsWaitingForIucvReceive(int v, int ix)
	{
		checkLfpCombinedActiveTaskListIndex(ix);
		lfpInstance.tasks_ActiveTaskList.get(ix).packetsWaitingForIucvReceive = v;
	}

	public void setTasks_TimesInWaitForPacket(int v, int ix)
	{
		checkLfpCombinedActiveTaskListIndex(ix);
		lfpInstance.tasks_ActiveTaskList.get(ix).timesInWaitForPacket = v;
	}

	/**
	 * Like every task setter, this one creates row ix on first use and then overwrites only the
	 * one field it names, leaving the row's other values as they were.
	 */
	public void setTasks_FreeRequestCnt(int v, int ix)
	{
		checkLfpCombinedActiveTaskListIndex(ix);
		lfpInstance.tasks_ActiveTaskList.get(ix).freeRequestCnt = v;
	}

}
