/*
 * Loads records into a VSAM request handler through a producer and consumer pair. run opens a
 * handler chosen by class name, starts a background inserter thread, queues one sample record and
 * then waits for that thread to end. The thread takes records from a shared FIFO queue, copies
 * each record's key, sends a request followed by a finished call to the handler, and counts
 * successes, duplicate-record errors and other errors in fields of the outer object. The producer
 * can be held back by a prefetch limit and is woken by each successful insert. After the thread
 * ends, run closes the handler and prints counts, durations and speeds.
 */
package com.ibm.vse.mapper;

import com.ibm.vse.converter.ConverterFactory;
import com.ibm.vse.redirector.VSAMFileInfo;
import com.ibm.vse.redirector.VSAMFinishedInfo;
import com.ibm.vse.redirector.VSAMGetForUpdateInfo;
import com.ibm.vse.redirector.VSAMKeyInfo;
import com.ibm.vse.redirector.VSAMRequestException;
import com.ibm.vse.redirector.VSAMRequestHandler;
import com.ibm.vse.redirector.VSAMRequestInfo;
import com.ibm.vse.server.CodepageTranslator;
import com.ibm.vse.server.DefaultTranslator;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The counters are written by the inserter thread; run reads them only after join, which makes
 * those writes visible to it.
 */
public class XTestLoader
  {

    public static final String copyright_notice = "Licensed Materials - "
        + "Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  "
        + "All Rights Reserved. US Government Users Restricted Rights - "
        + "Use, duplication or disclosure restricted by GSA ADP Schedule "
        + "Contract with IBM Corp.";

    /**
     * Only the TRACE key is read, and initDatabase treats any non-null value as a request for
     * tracing.
     */
    Hashtable config = new Hashtable();
    VSAMRequestHandler handler = null;
    VSAMFileInfo fileInfo = null;
    CodepageTranslator translator = null;
    long insertedRecords = 0;
    long handlerErrors = 0;
    long duplicateRecordErrors = 0;
    long transferDurationTime = 0;
    /**
     * Total milliseconds the producer spent blocked on the prefetch limit; run subtracts it from
     * the overall time to get the transfer time.
     */
    long transferWaitTime = 0;
    /**
     * 0 disables the stop; a value n requests the end of loading once n duplicate records have
     * been counted, for example the third duplicate when n is 3.
     */
    int stopOnDuplicateRecordError = 0;
    int stopOnOtherError = 0;
    boolean showProgress = false;
    DbInserterThread dbInserterThread = null;
    /**
     * -1 turns the prefetch limit off; 0 or more makes the producer wait until the queue holds no
     * more than this many records.
     */
    int maxPrefetchCount = -1;

    /**
     * true sends insert requests with localRecordINSERT; false sends get-for-update requests with
     * the record from XTester.
     */
    private static boolean DO_INSERT = true;

  public void run(String[] args) throws Throwable
    {
    config.put("TRACE", "on");


    try {
      // A failure here is only reported, and loading carries on.
      ConverterFactory.initializeConverters(
          "C:\\Projects\\redir_cnv\\build\\dist\\converters"    );
    } catch (Throwable t) {
      outputMsg("Error: The converters could not be initialized: " + t.toString());
    }

    // This must succeed before the thread starts, because the thread reads fileInfo for the key
    // length and uses handler and translator.
    if (!initDatabase())
      {
      outputMsg("Initialization of database failed.");
      System.exit(4);
      }

    DbInserterThread dbins = new DbInserterThread();
    setDbInserterThread(dbins);

    dbins.start();

    // Timing starts after setup, so initializing and opening the handler are not counted.
    long startTime = System.currentTimeMillis();

    try {
      if(DO_INSERT)
        injectRecordToHandler(localRecordINSERT);
      else
        injectRecordToHandler(XTester.recordINSERT_DEL);
      }
    catch (Exception ex)
      {
      outputMsg(ex.toString());
      System.exit(5);
      }

    // Requests the end only after the last record is queued; the thread still empties the queue
    // first. The handler may only be closed after the inserter has drained the queue and exited,
    // or requests still in flight would hit a closed handler.
    dbins.endThread();
    dbins.join();

    long overAllDurationTime = System.currentTimeMillis() - startTime;
    double overallDuration = overAllDurationTime / 1000.0;
    // Example: 1000 records in 2500 ms give 2.5 seconds and 400 records/second; a 0 ms run divides
    // by 0.0, and the infinite result casts to Long.MAX_VALUE.
    long overallSpeed = (long)((double)getInsertedRecords() / overallDuration);

    // Example: with 2500 ms overall and 500 ms spent waiting on the prefetch limit, the transfer
    // time is 2000 ms.
    transferDurationTime = overAllDurationTime - transferWaitTime;
    double transferDuration = transferDurationTime / 1000.0;
    long transferSpeed = (long)((double)getInsertedRecords() / transferDuration);

    handler.close();
    handler.cleanup();

    outputMsg("");
    outputMsg("---------------------------------------------------------");
    outputMsg("Load process finished.");
    outputMsg("");
    outputMsg("Inserted records:  " + getInsertedRecords());
    outputMsg("");
    outputMsg("Duplicate records: " + getDuplicateRecordErrors());
    outputMsg("Other errors:      " + getHandlerErrors());
    outputMsg("");
    outputMsg("Overall duration:  " + overallDuration + " seconds");
    outputMsg("Overall speed:     " + overallSpeed + " records/second");
    outputMsg("");
    outputMsg("Transfer duration: " + transferDuration + " seconds");
    outputMsg("Transfer speed:    " + transferSpeed + " records/second");
    outputMsg("---------------------------------------------------------");

    }

    /**
     * Producer side: queues one record, then, if a prefetch limit is set, blocks until the
     * inserter has brought the queue down to that limit.
     */
    void injectRecordToHandler(byte[] rec)
      {
      getDbInserterThread().appendRecordToQueue(rec);
      // Hold the producer back while the queue exceeds the prefetch limit
      if (getMaxPrefetchCount() > -1)
        {
        long startWaitTime = System.currentTimeMillis();
        while(getDbInserterThread().getQueueSize() > getMaxPrefetchCount())
          {
          try {
            // Waits on the outer object, which incrementInsertedRecords notifies after each
            // success, so the size check reruns as soon as a record is consumed or after 50 ms at
            // most.
            synchronized(this) { wait(50); }
            }
          catch(Exception ex) { }
          }
        transferWaitTime += System.currentTimeMillis() - startWaitTime;
        }
      }

    /**
     * Consumer thread; records are processed one at a time in queue order, and the thread ends
     * only when an end was requested and the queue is empty.
     */
    private class DbInserterThread extends Thread
      {
      /**
       * Vector methods are synchronized, so the producer can add while this thread removes from
       * the head.
       */
      private final Vector recordQueue = new Vector();
      private boolean endThreadRequested = false;

      VSAMRequestInfo requestInfo = null;
      /**
       * Allocated once in run and overwritten for each record, so it holds only the key of the
       * record being sent.
       */
      byte[] key;

      public void run()
        {
        key = new byte[fileInfo.getKeyLength()];

        for(;;)
          {
          byte[] rec = getRecordFromQueue();
          if (rec != null)
          {
            injectRecordToHandler(rec);
          }
          else
          {
            if (!isEndThreadRequested())
            {
              try {
                // Waits on this thread object; appendRecordToQueue and endThread notify it, so a
                // new record or an end request cuts the 50 ms pause short.
                synchronized(this) { wait(50); }
              } catch (InterruptedException e)
              {
                e.printStackTrace();
              }
            }
          }
          // Records still queued are sent even after an end request, including one made by the
          // error thresholds below.
          if (getQueueSize() == 0 && isEndThreadRequested())
            break;
          }

          outputMsg("*******************************");
          outputMsg("*** InserterThread finished ***");
          outputMsg("*******************************");
        }

      /**
       * Only sets the flag and wakes the loop; it neither clears the queue nor waits for the
       * thread.
       */
      public synchronized void endThread()
        {
        setEndThreadRequested(true);
        try { this.notify(); } catch(Throwable t) { }
        }

      protected byte[] getRecordFromQueue()
        {
        if (recordQueue.size() > 0)
          {
          return (byte[])recordQueue.remove(0);
          }
        else
          {
          return null;
          }
        }

      public synchronized void appendRecordToQueue(byte[] rec)
        {
        recordQueue.add(rec);
        try { this.notify(); } catch(Throwable t) { }
        }

      public int getQueueSize()
        {
        return recordQueue.size();
        }

      /**
       * Shadows the outer method of the same name, so the unqualified call in run reaches this
       * one.
       */
      private void injectRecordToHandler(byte[] fieldData)
        {
        // Throws IndexOutOfBoundsException if the record ends before key position plus key length.
        System.arraycopy(fieldData, fileInfo.getKeyPosition(), key, 0, fileInfo.getKeyLength());

        if(DO_INSERT) {
        requestInfo = new VSAMRequestInfo(
          fileInfo,
          translator,
          (byte)16,
          (byte)16,
          (byte)0,
          1,
          key,
          fieldData,
          null);
        }
        else {
          VSAMGetForUpdateInfo g4u = new VSAMGetForUpdateInfo(
            key, null, 0, (byte)16,
            (byte)0);
          requestInfo = new VSAMRequestInfo(
              fileInfo,
              translator,
              (byte)8,
              (byte)16,
              (byte)0,
              1,
              key,
              fieldData,
              g4u);
        }

        // Stays 0 on success; on failure it takes the exception's return code, which is cast to a
        // byte for the finished call.
        int handlerRc = 0;
        try {
          handler.request(requestInfo);
          incrementInsertedRecords();
          }
        catch (VSAMRequestException ex)
          {
          outputMsg("************************************************");
          outputMsg(ex.toString());
          // Return code 37 is counted as a duplicate record; every other code counts as a general
          // error.
          if (ex.getReturnCode() == 37)
            {
            outputMsg("Handler throwed a DUPLICATE RECORD error.");
            incrementDuplicateRecordErrors();
            }
          else
            {
            outputMsg("Handler throwed a general error.");
            incrementHandlerErrors();
            }

          outputMsg("Binary key of failing record:");
          outputMsg(toHexString(key));
          outputMsg("************************************************");

          // Each threshold is checked after every failure, so reaching either one requests the end
          // of loading.
          if (getStopOnDuplicateRecordError() > 0)
            {
            if (getDuplicateRecordErrors() >= getStopOnDuplicateRecordError())
              {
              outputMsg("CANCELLED loading due to DUPLICATE RECORD errors.");
              endThread();
              }
            }

          if (getStopOnOtherError() > 0)
            {
            if (getHandlerErrors() >= getStopOnOtherError())
              {
              outputMsg("CANCELLED loading due to handler errors.");
              endThread();
              }
            }

          handlerRc = ex.getReturnCode();
          }

        // finished is sent after every request, whether it succeeded or failed, with the return
        // RBA stored in requestInfo.
        try {
            handler.finished(new VSAMFinishedInfo((byte)handlerRc,
                1, requestInfo.getReturnRBA()));
          } catch(VSAMRequestException ex) { ex.printStackTrace(); }

        }

      public synchronized boolean isEndThreadRequested()
        {
        return endThreadRequested;
        }

      public synchronized void setEndThreadRequested(boolean endThreadRequested)
        {
        this.endThreadRequested = endThreadRequested;
        }

      }


  /**
   * Creates the handler by class name, initializes it with a DefaultTranslator, builds fileInfo
   * and opens the file; returns false on any Exception, and run then exits with status 4.
   */
  boolean initDatabase()
    {


    String dbhandler   = "com.ibm.vse.csvfilehandler.CSVFileHandler";
    String dboptions   = "configfile=d:/test1.csv;";







    try
      {
      // The handler class needs an accessible no-argument constructor for newInstance.
      Class c = Class.forName(dbhandler);
      handler = (VSAMRequestHandler)c.newInstance();
      if(config.get("TRACE") != null) {
          if("com.ibm.vse.csvfilehandler.CSVFileHandler".equals("com.ibm.vse.dbhandler.DBHandler")) {
              ((com.ibm.vse.dbhandler.DBHandler) handler).setTrace(true);
              outputMsg("Tracing of DbHandler is enabled.");
          }
          else {
            outputMsg("Tracing can only be enabled for DBHandler.");
          }
      }


      translator = new DefaultTranslator();
      handler.initialize(translator);

      String cluDS = "TSTCLU";
      String cluDD = "TSTCLU";
      String catDS = "TSTCAT";
      String catDD = "TSTCAT";
      byte vtype = 1;
      int flags = 131586;

      int kpos = 0;
      int klen = 5;

      int maxrlen = 80;

      VSAMKeyInfo primkey = new VSAMKeyInfo(0, 5, false, true);

      fileInfo = new VSAMFileInfo(
        cluDS,
        cluDD,
        catDS,
        catDD,
        vtype,
        (byte)-128,
        primkey,
        null,
        new ArrayList(),
        maxrlen,
        flags,
        "tmpjob",
        "tmpphase",
        null);

      // open comes after initialize, so the handler already holds the translator when the file is
      // opened.
      handler.open(fileInfo, "configfile=d:/test1.csv;");

      return true;
      }
    catch (Exception e)
      {
      outputMsg(e.toString());
      return false;
      }

  }

  public static void main(String[] args) throws Throwable
    {
    new XTestLoader().run(args);
    }


  public long getInsertedRecords()
    {
    return insertedRecords;
    }

  /**
   * Synchronized so that notify runs while the outer monitor is held; the notify wakes a producer
   * waiting on the prefetch limit.
   */
  public synchronized void incrementInsertedRecords()
    {
    insertedRecords++;
    if (isShowProgress())
      System.out.print(".");
    
    try { notify(); } catch (Exception ex) { }
    }

  public long getHandlerErrors()
    {
    return handlerErrors;
    }

  public void incrementHandlerErrors()
    {
    handlerErrors++;
    }

  public boolean isShowProgress()
    {
    return showProgress;
    }

  public void setShowProgress(boolean showProgress)
    {
    this.showProgress = showProgress;
    }

  public long getDuplicateRecordErrors()
    {
    return duplicateRecordErrors;
    }

  public void incrementDuplicateRecordErrors()
    {
    duplicateRecordErrors++;
    }

  public int getStopOnDuplicateRecordError()
    {
    return stopOnDuplicateRecordError;
    }

  public void setStopOnDuplicateRecordError(int stopOnDuplicateRecordError)
    {
    this.stopOnDuplicateRecordError = stopOnDuplicateRecordError;
    }

  public int getStopOnOtherError()
    {
    return stopOnOtherError;
    }

  public void setStopOnOtherError(int stopOnOtherError)
    {
    this.stopOnOtherError = stopOnOtherError;
    }

  /**
   * Lookup for nibble values 0 to 15.
   */
  static final char[] hex =
    { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

  /**
   * Platform line separator, used by toHexString after every 16 bytes.
   */
  static final String crlf = System.getProperty("line.separator");

  /**
   * Returns two uppercase hex digits per byte, a space after each byte and a line break instead
   * after every 16th; a 5-byte key gives five pairs, each followed by a space.
   */
  protected String toHexString(byte[] b)
    {

    StringBuffer sb = new StringBuffer();
    int p, o = 0;

    for (int x = 0; x < b.length; x++)
      {
      // Masking with 0xf0 before the shift keeps negative bytes in the range 0 to 15; for 0xA7
      // this gives 10, 'A', and the next step gives 7.
      p = (b[x] & 0xf0) >> 4;
      sb.append(hex[p]);
      p = b[x] & 0x0f;
      sb.append(hex[p]);

      o++;
      if (o == 16)
      {
        sb.append(crlf);
        o = 0;
      }
      else
      {
        sb.append(" ");
      }
      }
    return sb.toString();
    }

    private final DateFormat dateFormat = DateFormat.getDateTimeInstance();

  /**
   * Prefixes each message with the current date and time in the default locale's format and " - ".
   */
  protected void outputMsg(String msg) {
    StringBuffer sb = new StringBuffer();
    Date d = new Date();
    sb.append(dateFormat.format(d));
    sb.append(" - ");
    sb.append(msg);
    System.out.println(sb.toString());
  }

  public DbInserterThread getDbInserterThread()
    { return dbInserterThread; }

  public void setDbInserterThread(DbInserterThread dbInserterThread)
    { this.dbInserterThread = dbInserterThread; }

  public int getMaxPrefetchCount()
    { return maxPrefetchCount; }

  public void setMaxPrefetchCount(int maxPrefetchCount)
    { this.maxPrefetchCount = maxPrefetchCount; }


  /**
   * Sample record sent once by run when DO_INSERT is true; the key-length bytes at the key
   * position become its key.
   */
  public static byte[] localRecordINSERT = new byte[]
  {
    (byte)0x40, (byte)0xf1, (byte)0xf0, (byte)0xf0, (byte)0x85,
    (byte)0x86, (byte)0x87, (byte)0x88, (byte)0x89, (byte)0x91,
    (byte)0x98, (byte)0x98, (byte)0x98, (byte)0x98, (byte)0xf2,
    (byte)0xc1, (byte)0x81, (byte)0x81, (byte)0x81, (byte)0x81,
    (byte)0x81, (byte)0x82, (byte)0x82, (byte)0x82, (byte)0x82,
    (byte)0x82, (byte)0x96, (byte)0x83, (byte)0x83, (byte)0xf2,
    (byte)0x81, (byte)0x96, (byte)0x83, (byte)0x83, (byte)0xf2,
    (byte)0x82, (byte)0x96, (byte)0x83, (byte)0x83, (byte)0xf2,
    (byte)0x83, (byte)0x96, (byte)0x83, (byte)0x83, (byte)0xf2,
    (byte)0x84, (byte)0xc2, (byte)0x83, (byte)0x83, (byte)0x83,
    (byte)0x83, (byte)0x83, (byte)0x84, (byte)0x84, (byte)0x84,
    (byte)0x84, (byte)0x84, (byte)0x85, (byte)0x85, (byte)0x85,
    (byte)0x85, (byte)0x85, (byte)0x85, (byte)0x85, (byte)0x85,
    (byte)0x85, (byte)0x85, (byte)0x85, (byte)0x85, (byte)0x85,
    (byte)0x85, (byte)0x85, (byte)0x85, (byte)0x85, (byte)0x85,
    (byte)0x85, (byte)0x85, (byte)0xa8, (byte)0xa8, (byte)0xa8,
    (byte)0xa8, (byte)0xa8
  };


}
