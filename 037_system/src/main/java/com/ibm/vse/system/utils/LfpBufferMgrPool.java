/*
 * Plain data holder for one buffer pool of an instance: packet size, pool sizes and packet counts.
 * poolIndex is -1 until set.
 */
package com.ibm.vse.system.utils;

/**
* Class Informations about the currently used Instances BufferPools. 
 */
public class LfpBufferMgrPool 
{
    public String instanceId = null;
    public int poolIndex = -1;
    public int packetSize = 0;
    public int initialPoolSize = 0;
    public int currentPoolSize = 0;
    public int poolCnt = 0;
    public int availablePacketCnt = 0;
    public int overallPacketCnt = 0;
    public int maximumPacketsUsed = 0;

    
    public LfpBufferMgrPool()
    {
        
    }
    
    public LfpBufferMgrPool(String instanceId, int poolIndex)
    {
        this.instanceId = instanceId;
        this.poolIndex = poolIndex;
    }
}
