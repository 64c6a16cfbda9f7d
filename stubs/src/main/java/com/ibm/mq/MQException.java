/*
 * Stand-in for the message-queue client library (com.ibm.mq), which can't be had here.
 * A failed queue manager or queue call; reason 2033 means no message was available.
 */
package com.ibm.mq;

public class MQException extends Exception {

    public static final int MQCC_FAILED = 2;

    public int completionCode;
    public int reasonCode;

    public MQException(int completionCode, int reasonCode, String text) {
        super(text + " (completion code " + completionCode + ", reason " + reasonCode + ")");
        this.completionCode = completionCode;
        this.reasonCode = reasonCode;
    }
}
