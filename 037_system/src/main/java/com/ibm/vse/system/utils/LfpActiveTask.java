/*
 * Plain data holder for the statistics of one active task in an instance. taskIndex is -1 and the
 * ids are null until set, and all counters start at zero.
 */
package com.ibm.vse.system.utils;

/**
* Class Informations about the currently used Instances LfpTasks. 
 */
public class LfpActiveTask
{
    public String instanceId = null;
    public int taskIndex  = -1;
    public String taskId = null;
    public String partitionId = null;
    public int socketCnt  = 0;
    public int l2SocketListCnt = 0;
    public int pendingRequests = 0;
    public int pendingSocketRequests = 0;
    public int requestsWaitingForMsgLimit = 0;
    public int timesInWaitForMsgLimit = 0;
    public int packetsWaitingForIucvReceive = 0;
    public int timesInWaitForPacket = 0;
    public int freeRequestCnt = 0;
    
    
    public LfpActiveTask()
    {
        
    }
    
    public LfpActiveTask(String instanceId, int taskIndex)
    {
        this.instanceId = instanceId;
        this.taskIndex  = taskIndex;
    }
}
