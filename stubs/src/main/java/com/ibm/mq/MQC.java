/*
 * Stand-in for the message-queue client library (com.ibm.mq), which can't be had here.
 * The option flags and empty identifiers its callers use.
 */
package com.ibm.mq;

public interface MQC {

    /** Open the queue to get messages. */
    int MQOO_INPUT_AS_Q_DEF = 0x0001;
    /** Open the queue to put messages. */
    int MQOO_OUTPUT = 0x0010;
    /** Accepted and not used: the stand-in has no quiescing queue manager. */
    int MQOO_FAIL_IF_QUIESCING = 0x2000;

    /** A GET waits up to MQGetMessageOptions.waitInterval milliseconds for a message. */
    int MQGMO_WAIT = 0x0001;

    /** No correlation id. */
    byte[] MQCI_NONE = new byte[24];
    /** No message id. */
    byte[] MQMI_NONE = new byte[24];
}
