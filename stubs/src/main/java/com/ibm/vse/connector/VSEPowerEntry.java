/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * One entry of a POWER queue (a job in RDR, a listing in LST, ...) with its attributes.
 */
package com.ibm.vse.connector;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;

import javax.resource.ResourceException;

public class VSEPowerEntry extends VSEResource {

    public static final int QUEUE_UNKNOWN = VSEPowerQueue.QUEUE_UNKNOWN;
    public static final int QUEUE_READER = VSEPowerQueue.QUEUE_READER;
    public static final int QUEUE_LIST = VSEPowerQueue.QUEUE_LIST;
    public static final int QUEUE_PUNCH = VSEPowerQueue.QUEUE_PUNCH;
    public static final int QUEUE_TRANSMIT = VSEPowerQueue.QUEUE_TRANSMIT;
    public static final int QUEUE_INCREATION = VSEPowerQueue.QUEUE_INCREATION;

    public static final int TRANSFER_DEFAULT = 0;
    public static final int TRANSFER_ASA = 1;
    public static final int TRANSFER_MCC = 2;

    public static final int RECFM_ASA = 0x01;
    public static final int RECFM_MCC = 0x02;
    public static final int RECFM_3270 = 0x04;
    public static final int RECFM_SCSPRINT = 0x08;
    public static final int RECFM_CPDS_STREAM = 0x10;
    public static final int RECFM_BSM_MAPPING = 0x20;
    public static final int RECFM_ESCAPE_MODE = 0x40;

    int queue;
    String name;
    int number;
    int suffix;
    String compactionTableName;
    Calendar completion;
    Calendar creation;
    String creator;
    char disposition = 'D';
    String distributionCode;
    Calendar duration;
    String formularID;
    int cards;
    int copies = 1;
    int pages;
    int records;
    String originNode;
    String originUser;
    String owningTask;
    char owningTaskType = ' ';
    char powerClass = 'A';
    int priority = 3;
    int queueEntryNumber;
    int recordFormat;
    Calendar startTime;
    Calendar stopTime;
    char systemID = ' ';
    String targetNode;
    int targetQueue;
    String targetUser;
    String userInfo;
    boolean transferBinary;
    int transferFormat = TRANSFER_DEFAULT;
    int transferRecordLength;
    String destinationNode;
    String userName;
    boolean queueCompletionMsgs;
    boolean queueOutputMsgs;

    public VSEPowerEntry(VSESystem system) {
        super(system);
    }

    public VSEPowerEntry(VSESystem system, int queue, String name) {
        this(system, queue, name, 0, 0);
    }

    public VSEPowerEntry(VSESystem system, int queue, String name, int number) {
        this(system, queue, name, number, 0);
    }

    public VSEPowerEntry(VSESystem system, int queue, String name, int number, int suffix) {
        super(system);
        this.queue = queue;
        this.name = name;
        this.number = number;
        this.suffix = suffix;
    }

    private void notYet() throws ResourceException {
        store();
        throw VSEPower.notYet();
    }

    public void cancel() throws ResourceException, IOException {
        notYet();
    }

    public void release() throws ResourceException, IOException {
        notYet();
    }

    public void delete() throws ResourceException, IOException {
        notYet();
    }

    public void refresh() throws ResourceException, IOException {
        notYet();
    }

    public void resetDueTime() throws ResourceException, IOException {
        notYet();
    }

    public void segment() throws ResourceException, IOException {
        notYet();
    }

    public void copy(VSELibraryMember member) throws ResourceException, IOException {
        notYet();
    }

    public void copy(VSESubLibrary subLibrary) throws ResourceException, IOException {
        notYet();
    }

    public void get(String path) throws ResourceException, IOException {
        notYet();
    }

    public void get(File file) throws ResourceException, IOException {
        notYet();
    }

    public void get(DataOutput out) throws ResourceException, IOException {
        notYet();
    }

    public void get(Writer out) throws ResourceException, IOException {
        notYet();
    }

    public void put(String path) throws ResourceException, IOException {
        notYet();
    }

    public void put(File file) throws ResourceException, IOException {
        notYet();
    }

    public void put(DataInput in) throws ResourceException, IOException {
        notYet();
    }

    public void getChildList() throws ResourceException, IOException {
        notYet();
    }

    public void getOutputList() throws ResourceException, IOException {
        notYet();
    }

    public int getLastReturnCode() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getMaximumReturnCode() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public boolean isCompleted() throws ResourceException, IOException {
        notYet();
        return false;
    }

    public boolean isLastSegment() throws ResourceException, IOException {
        return true;
    }

    public boolean isASAFormat() throws ResourceException, IOException {
        return (recordFormat & RECFM_ASA) != 0;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getQueue() {
        return queue;
    }

    public int getSuffix() {
        return suffix;
    }

    public String getCompactionTableName() throws ResourceException, IOException {
        return compactionTableName;
    }

    public Calendar getCompletion() throws ResourceException, IOException {
        return completion;
    }

    public Calendar getCreation() throws ResourceException, IOException {
        return creation;
    }

    public String getCreator() throws ResourceException, IOException {
        return creator;
    }

    public char getDisposition() throws ResourceException, IOException {
        return disposition;
    }

    public String getDistributionCode() throws ResourceException, IOException {
        return distributionCode;
    }

    public Calendar getDuration() throws ResourceException, IOException {
        return duration;
    }

    public String getFormularID() throws ResourceException, IOException {
        return formularID;
    }

    public int getNumberOfCardsSpooled() throws ResourceException, IOException {
        return cards;
    }

    public int getNumberOfCopies() throws ResourceException, IOException {
        return copies;
    }

    public int getNumberOfPagesSpooled() throws ResourceException, IOException {
        return pages;
    }

    public int getNumberOfRecordsSpooled() throws ResourceException, IOException {
        return records;
    }

    public String getOriginNode() throws ResourceException, IOException {
        return originNode;
    }

    public String getOriginUser() throws ResourceException, IOException {
        return originUser;
    }

    public String getOwningTask() throws ResourceException, IOException {
        return owningTask;
    }

    public char getOwningTaskType() throws ResourceException, IOException {
        return owningTaskType;
    }

    public char getPowerClass() throws ResourceException, IOException {
        return powerClass;
    }

    public int getPriority() throws ResourceException, IOException {
        return priority;
    }

    public int getQueueEntryNumber() throws ResourceException, IOException {
        return queueEntryNumber;
    }

    public int getRecordFormat() throws ResourceException, IOException {
        return recordFormat;
    }

    public Calendar getStartTime() throws ResourceException, IOException {
        return startTime;
    }

    public Calendar getStopTime() throws ResourceException, IOException {
        return stopTime;
    }

    public char getSystemID() throws ResourceException, IOException {
        return systemID;
    }

    public String getTargetNode() throws ResourceException, IOException {
        return targetNode;
    }

    public int getTargetQueue() throws ResourceException, IOException {
        return targetQueue;
    }

    public String getTargetUser() throws ResourceException, IOException {
        return targetUser;
    }

    public String getUserInfo() throws ResourceException, IOException {
        return userInfo;
    }

    public void setCompactionTableName(String value) throws ResourceException, IOException {
        compactionTableName = value;
    }

    public void setDestinationNode(String value) throws ResourceException, IOException {
        destinationNode = value;
    }

    public void setDisposition(char value) throws ResourceException, IOException {
        disposition = value;
    }

    public void setDistributionCode(String value) throws ResourceException, IOException {
        distributionCode = value;
    }

    public void setFormularID(String value) throws ResourceException, IOException {
        formularID = value;
    }

    public void setNumberOfCopies(int value) throws ResourceException, IOException {
        copies = value;
    }

    public void setPowerClass(char value) throws ResourceException, IOException {
        powerClass = value;
    }

    public void setPriority(int value) throws ResourceException, IOException {
        priority = value;
    }

    public void setQueueCompletionMsgs(boolean value) throws ResourceException, IOException {
        queueCompletionMsgs = value;
    }

    public void setQueueEntryNumber(int value) {
        queueEntryNumber = value;
    }

    public void setQueueOutputMsgs(boolean value) throws ResourceException, IOException {
        queueOutputMsgs = value;
    }

    public void setSystemID(char value) throws ResourceException, IOException {
        systemID = value;
    }

    public void setTargetQueue(int value) {
        targetQueue = value;
    }

    public void setTransferBinary(boolean value) throws ResourceException, IOException {
        transferBinary = value;
    }

    public void setTransferFormat(int value) throws ResourceException, IOException {
        transferFormat = value;
    }

    public void setTransferRecordLength(int value) throws ResourceException, IOException {
        transferRecordLength = value;
    }

    public void setUserName(String value) throws ResourceException, IOException {
        userName = value;
    }
}
