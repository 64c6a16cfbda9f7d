/*
 * Stand-in for the message-queue client library (com.ibm.mq), which can't be had here.
 * Options of a GET: MQC.MQGMO_WAIT and the wait time in milliseconds.
 */
package com.ibm.mq;

public class MQGetMessageOptions {

    public int options = 0;
    public int waitInterval = 0;
}
