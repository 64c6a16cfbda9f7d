/*
 * Plain data holder for one instance. Its public fields are grouped by prefix: instance_, device_,
 * bufferMgr_, debug_, diagnosis_ and tasks_. Numbers start at zero, strings at null and flags at
 * false. The two lists hold pool and task entries that belong to this instance. instanceIndex is
 * -1 unless the two-argument constructor sets it.
 */
package com.ibm.vse.system.utils;

import java.util.Vector;

/**
* Class Informations about one currently used Instance. 
 */
public class LfpInstance 
{
    public String instanceId = null;
    public int instanceIndex = -1;
    public String instance_Status = null;
    public int instance_WindowSize = 0;
    public int instance_WindowThreshold = 0;
    public int instance_PacketConsThreshold = 0;
    public int instance_TasksWaitingForMsgLimit = 0;
    public int instance_TimesInWaitForMsgLimit = 0;
    public int instance_TasksWaitingForPacket = 0;
    public int instance_TimesInWaitForPacket = 0;
    public String instance_GetvisPoolId = null;

    public String device_Status = null;
    public int device_PacketsWaitingForMsgComplete = 0;
    public int device_ConfiguredLocalIucvMsgLimit = 0;
    public int device_ActualLocalIucvMsgLimit = 0;
    public int device_ActualRemoteIucvMsgLimit = 0;
    public int device_FreeNotifyBuffers = 0;
    public int device_MtuSize = 0;
    public int device_PacketsSent = 0;
    public int device_PacketsReceived = 0;
    public int device_PacketsDropped = 0;
    public int device_MsgLimitExceeded = 0;
    public String device_IucvSourceApplName = null;
    public String device_IucvDestApplName = null;
    public String device_IucvDestVmUserid = null;

    public int bufferMgr_CurrentlyUsedMemory = 0;
    public int bufferMgr_InitialMemorySize = 0;
    public int bufferMgr_MaximumMemorySize = 0;
    /**
     * Created with the object, so callers can add pools at once without a null check.
     */
    public Vector<LfpBufferMgrPool> bufferMgr_PoolList = new Vector<LfpBufferMgrPool>();
    
    public boolean debug_IsEnabled = false;
    public int debug_AreaSize = 0;
    public int debug_EntryCnt = 0;

    public boolean diagnosis_IsEnabled = false;
    
    /**
     * Created eagerly like the pool list, so it is never null on a new object.
     */
    public Vector<LfpActiveTask> tasks_ActiveTaskList = new Vector<LfpActiveTask>();

    
    public LfpInstance()
    {
        
    }
    
    public LfpInstance(String instanceId, int instanceIndex)
    {
        this.instanceId = instanceId;
        this.instanceIndex = instanceIndex;
    }
}
