/*
 * Stand-in for the message-queue client library (com.ibm.mq), which can't be had here.
 * A queue manager is a folder under the folder named by the system property mq.standin.root
 * (a blank name is that folder itself); each of its queues is a sub-folder holding one file per
 * message (see MQQueue).
 */
package com.ibm.mq;

import java.io.File;

public class MQQueueManager {

    static final int MQRC_Q_MGR_NAME_ERROR = 2058;
    static final int MQRC_Q_MGR_NOT_AVAILABLE = 2059;
    static final int MQRC_UNKNOWN_OBJECT_NAME = 2085;

    private final File dir;

    public MQQueueManager(String name) throws MQException {
        String root = System.getProperty("mq.standin.root");
        if (root == null) {
            throw new MQException(MQException.MQCC_FAILED, MQRC_Q_MGR_NOT_AVAILABLE,
                    "The system property mq.standin.root is not set");
        }
        dir = (name == null || name.trim().length() == 0) ? new File(root) : new File(root, name.trim());
        if (!dir.isDirectory()) {
            throw new MQException(MQException.MQCC_FAILED, MQRC_Q_MGR_NAME_ERROR,
                    "No queue manager folder " + dir);
        }
    }

    public MQQueue accessQueue(String queueName, int openOptions, String queueManagerName,
            String dynamicQueueName, String alternateUserId) throws MQException {
        File q = new File(dir, queueName.trim());
        if (!q.isDirectory()) {
            throw new MQException(MQException.MQCC_FAILED, MQRC_UNKNOWN_OBJECT_NAME,
                    "No queue folder " + q);
        }
        return new MQQueue(q);
    }

    /** Nothing is held open between calls, so there is nothing to release. */
    public void disconnect() throws MQException {
    }
}
