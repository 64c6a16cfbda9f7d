/*
 * Stand-in for the message-queue client library (com.ibm.mq), which can't be had here.
 * Options of a PUT (none are used by the callers).
 */
package com.ibm.mq;

public class MQPutMessageOptions {

    public int options = 0;
}
