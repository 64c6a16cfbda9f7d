/*
 * Copies every record of a VSAM cluster on a VSE host into a request handler chosen by the
 * configuration, using one reading thread and several worker threads. run reads the config,
 * connects, opens the cluster and map, builds the handler and its VSAMFileInfo, then starts the
 * DbInserterThread workers before any record is read. During selectRecords, RecordListener pushes
 * each record's bytes onto the shared RecordQueue and throttles when too many are queued.
 * Afterwards loadRecords flags the end, wakes blocked takers and polls until every worker has
 * died. Only then does run close the handler, the cluster and the connection and print counters
 * the workers update through the synchronized increment methods.
 */
package com.ibm.vse.redirloader;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamField;
import com.ibm.vse.connector.VSEVsamFilter;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.converter.ConverterFactory;
import com.ibm.vse.redirector.ITraceable;
import com.ibm.vse.redirector.VSAMFileInfo;
import com.ibm.vse.redirector.VSAMKeyInfo;
import com.ibm.vse.redirector.VSAMRequestHandler;
import com.ibm.vse.server.CodepageTranslator;
import com.ibm.vse.server.DefaultTranslator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Methods on one instance are meant to be called in the order run uses them, because each init
 * step fills fields that later steps read without null checks.
 */
public class RedirLoader {

    public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Connection, cluster, map, handler, file info and translator stay null until connectToHost,
     * initCluster and initHandler have each succeeded.
     */
    VSESystem system = null;
    VSEVsamCluster cluster = null;
    boolean clusterCancelled = false;
    VSEVsamMap map = null;
    VSAMRequestHandler handler = null;
    VSAMFileInfo fileInfo = null;
    CodepageTranslator translator = null;
    
    /**
     * Shared counters, read and changed only through the synchronized getters and increment
     * methods below.
     */
    long insertedRecords = 0;
    long handlerErrors = 0;
    long duplicateRecordErrors = 0;
    /**
     * Both in milliseconds; loadRecords sets the duration and injectRecordToHandler adds to the
     * wait time while the queue is over its limit.
     */
    long transferDurationTime = 0;
    long transferWaitTime = 0;
    
    /**
     * Holds the workers in creation order, so index i matches the loops in run and loadRecords
     * that count up to getDbThreadCount.
     */
    Vector dbInserterThreads = new Vector();
    
    ConfigFile configFile;
    /**
     * The one queue between the listener, which appends, and every worker thread, which takes; its
     * end and cancel flags also carry the stop signal.
     */
    RecordQueue recordQueue = new RecordQueue();
    
    /**
     * Integer formatting, so durations given as doubles are printed rounded to whole seconds.
     */
    final NumberFormat numberFormat = NumberFormat.getIntegerInstance();

    /** 
     * Callback methods to receive records.
     */
    public class RecordListener implements VSEResourceListener {
        public void listStarted( VSEResourceEvent event ) { }
        
        /**
         * Called for each resource the connector delivers during selectRecords; only VSEVsamRecord
         * instances are queued, and once cancel is set further records are dropped while the
         * cluster is told to stop sending.
         */
        public void listAdded( VSEResourceEvent event ) {
            VSEResource resource = event.getData();
            if( resource instanceof VSEVsamRecord ) {
                if (!recordQueue.isCancelProcessing()){
                    injectRecordToHandler((VSEVsamRecord)resource);
                }
                else {
                    // Tell VSEConnector to discontinue transferring data records
                    cluster.setCancel(true);    
                }
            }
        }
        
        public void listEnded( VSEResourceEvent event ) { }
    }
    
    /**
     * Any failed setup step ends the JVM with a distinct status: 1 for usage or config, 2 for
     * connect, 3 for cluster, 4 for handler, 5 for an exception from loadRecords.
     */
    public void run( String[] args ) throws Throwable {
        System.out.println("-- Redirector Loader (build 029) --"); //$NON-NLS-1$;
        System.out.println();

        if (args==null || args.length!=1){
            outputMsg("Usage: RedirLoader <config-file>"); //$NON-NLS-1$
            System.exit(1);
        }

        File cfgFile = new File(args[0]);
        outputMsg("*** Reading configuration from file " + cfgFile.getPath() + " ***"); //$NON-NLS-1$ //$NON-NLS-2$
        
        configFile = new ConfigFile();
        if (!configFile.readConfigFile(cfgFile)){
            outputMsg("Could not read the config file."); //$NON-NLS-1$
            System.exit(1);
        }
        
        if (!configFile.evalConfig()){
            outputMsg("Configuration is incomplete."); //$NON-NLS-1$
            System.exit(1);
        }
        
        outputMsg("*** Initializing ***"); //$NON-NLS-1$

        // Initialize available converter implementations.
        // If no directory was specified use default directory "converters".
        String cnvDir = configFile.getString("CONVERTERDIRECTORY"); //$NON-NLS-1$
        // A null or blank setting falls back to "converters"; a failure in initializeConverters is
        // only reported and setup goes on.
        if ((cnvDir == null) || (cnvDir.trim().length() == 0)) {
            cnvDir = "converters"; //$NON-NLS-1$
        } else {
            cnvDir = cnvDir.trim();
        }
        try {
            ConverterFactory.initializeConverters(cnvDir);
        } catch (Throwable t) {
            outputMsg("Error: The converters could not be initialized: " //$NON-NLS-1$
                + t.toString());
        }

        outputMsg("Connect to VSE host..."); //$NON-NLS-1$
        // connectToHost must run first, since initCluster builds the cluster on the system object
        // it creates.
        if (!connectToHost()){
            outputMsg("Connect to VSE host failed."); //$NON-NLS-1$
            System.exit(2);
        }
        outputMsg("... connected to VSE host."); //$NON-NLS-1$

        outputMsg("Init cluster ..."); //$NON-NLS-1$
        if (!initCluster()){
            outputMsg("Initialization of cluster failed."); //$NON-NLS-1$
            System.exit(3);
        }
        outputMsg("... cluster initialized."); //$NON-NLS-1$
        
        outputMsg("Init handler ..."); //$NON-NLS-1$
        // initHandler reads the opened cluster's name, type and key layout, so it has to follow
        // initCluster.
        if (!initHandler()){
            outputMsg("Initialization of handler failed."); //$NON-NLS-1$
            System.exit(4);
        }
        outputMsg("... handler initialized."); //$NON-NLS-1$
        
        // initialize worker DB inserter threads
        for (int i=0; i<configFile.getDbThreadCount(); i++){
            
            // use a 1 based thread id in the string representation
            int stringID = i + 1;
            
            // Every worker gets the same queue, file info, handler and translator, plus a 1-based
            // id such as 1, 2, 3 for three threads.
            DbInserterThread dbins = new DbInserterThread(stringID, this, configFile, recordQueue, fileInfo, handler, translator);            
            dbInserterThreads.add(dbins);
            
            try {
                // reduce the priority of the worker threads a little bit
                dbins.setPriority(dbins.getPriority()-1);
            }
            catch (Exception ex){
                // ignore
            }
        }
        outputMsg("Using " + configFile.getDbThreadCount() + " insert thread(s)."); //$NON-NLS-1$ //$NON-NLS-2$
        
        // start the worker threads
        for (int i=0; i<configFile.getDbThreadCount(); i++){
            // All workers are created before any is started, so a failure in the first loop leaves
            // no thread running.
            DbInserterThread dbins = (DbInserterThread) dbInserterThreads.get(i);
            dbins.start();
        }
        
        outputMsg("*** Starting load process ***"); //$NON-NLS-1$
        // configure and start display progress timer task
        Timer progressTimer = new Timer();
        if (configFile.isShowProgress()){
            // Seconds become the timer's delay and period; for example 10 gives a first report
            // after 10000 ms and one every 10000 ms after that.
            long intervalMilliSeconds = configFile.getShowProgressIntervalSeconds()*1000;
            progressTimer.schedule( new ProgressTimerTask(this, configFile.getShowProgressIntervalSeconds()), intervalMilliSeconds, intervalMilliSeconds );
        }
        
        // load all records
        long startTime = System.currentTimeMillis();
        // Only Exception is caught here, so an Error thrown out of loadRecords leaves run without
        // the summary.
        try {
            loadRecords();
        } catch (Exception ex){
            outputMsg(ex.toString());
            System.exit(5);
        }
        // Stops the timer's thread, which would otherwise keep the JVM running after run returns.
        progressTimer.cancel();
        
        // Display summary information about the loading process
        long overAllDurationTime = System.currentTimeMillis() - startTime;
        double overallDuration = (double)overAllDurationTime/1000;
        // Records per second over the whole load; for example 50,000 inserted in 25.0 seconds
        // gives 2000.
        long overallSpeed = (long)((double)getInsertedRecords()/overallDuration);

        // transfer duration time minus wait times
        transferDurationTime = transferDurationTime - transferWaitTime;
        // Throttle waits are subtracted first; a 30000 ms transfer with 5000 ms of waiting gives
        // 25.0 seconds, and 50,000 records then gives 2000 per second.
        double transferDuration = (double)transferDurationTime/1000;
        long transferSpeed = (long)((double)getInsertedRecords()/transferDuration);
        
        // cleanup redirector handler
        handler.close();
        handler.cleanup();
        
        // close the cluster if requested        
        if( configFile.isClose() ) {
            outputMsg("Closing Cluster."); //$NON-NLS-1$
            cluster.close();
        }

        // disconnect from the host
        system.disconnect();
      
        // output final statistics
        outputMsg(""); //$NON-NLS-1$
        outputMsg("---------------------------------------------------------"); //$NON-NLS-1$
        outputMsg("Load process finished."); //$NON-NLS-1$
        outputMsg(""); //$NON-NLS-1$
        outputMsg("Inserted records:  " + numberFormat.format(getInsertedRecords())); //$NON-NLS-1$
        outputMsg(""); //$NON-NLS-1$
        outputMsg("Duplicate records: " + numberFormat.format(getDuplicateRecordErrors())); //$NON-NLS-1$
        outputMsg("Other errors:      " + numberFormat.format(getHandlerErrors())); //$NON-NLS-1$
        outputMsg(""); //$NON-NLS-1$
        outputMsg("Overall duration:  " + numberFormat.format(overallDuration) + " seconds"); //$NON-NLS-1$ //$NON-NLS-2$
        outputMsg("Overall speed:     " + numberFormat.format(overallSpeed) + " records/second"); //$NON-NLS-1$ //$NON-NLS-2$
        outputMsg(""); //$NON-NLS-1$
        outputMsg("Transfer duration: " + numberFormat.format(transferDuration) + " seconds"); //$NON-NLS-1$ //$NON-NLS-2$
        outputMsg("Transfer speed:    " + numberFormat.format(transferSpeed) + " records/second"); //$NON-NLS-1$ //$NON-NLS-2$
        outputMsg("---------------------------------------------------------"); //$NON-NLS-1$
    }
    
    /**
     * Builds a VSEVsamFilter based on the settings in the configuration
     * and returns it inside a Vector.
     * 
     * @return the filter Vector, or null if no filter parameters are specified
     */
    Vector buildFilter(){

        // No filter unless both a non-zero length and a value are configured; the caller then
        // selects every record.
        if (configFile.getFilterLength()==0 || configFile.getFilterValue()==null)
            return null;

        // create a field for the filter object
        VSEVsamField field = new VSEVsamField(cluster.getVSESystem());
        field.setName("FILTER"); //$NON-NLS-1$
        field.setLength(configFile.getFilterLength());
        field.setOffset(configFile.getFilterOffset());
        field.setType(VSEVsamField.TYPE_BINARY);        
        // create the filter object                 
        VSEVsamFilter filter = cluster.getVSEVsamFilter();
        filter.setField(field);
        filter.setOperation(configFile.getFilterOperation());

        // fill the filter value array to accomodate the specified filter length
        if (configFile.getFilterValue().length < configFile.getFilterLength()){
            // A short value is right-aligned in a zero-filled array of the filter length; with
            // length 4, bytes 12 34 become 00 00 12 34.
            byte [] b = new byte[configFile.getFilterLength()];
            Arrays.fill(b,(byte)0); // zero fill the array
            System.arraycopy(configFile.getFilterValue(), 0, 
                    b,
                    configFile.getFilterLength()-configFile.getFilterValue().length, // start filling at end (right alignment)
                    configFile.getFilterValue().length);
            configFile.setFilterValue(b);
        }
        // A long value keeps only its leading bytes; with length 4, bytes 01 02 03 04 05 06 become
        // 01 02 03 04.
        if (configFile.getFilterValue().length > configFile.getFilterLength()){
            byte [] b = new byte[configFile.getFilterLength()];
            System.arraycopy(configFile.getFilterValue(), 0, 
                    b,
                    0, // start filling at the beginning (left alignment)
                    configFile.getFilterLength());
            configFile.setFilterValue(b);
        }

        // The resized value is also stored back into the configuration, so later reads of
        // getFilterValue match the filter's field length.
        filter.setFilter(configFile.getFilterValue());
        outputMsg("Using filter:"); //$NON-NLS-1$
        outputMsg("  Offset      : " + configFile.getFilterOffset()); //$NON-NLS-1$
        outputMsg("  Length      : " + configFile.getFilterLength()); //$NON-NLS-1$
        outputMsg("  Operation   : '" + VSEVsamFilter.getOperationName(configFile.getFilterOperation())+"'"); //$NON-NLS-1$
        outputMsg("  Value       : " + toHexString(configFile.getFilterValue())); //$NON-NLS-1$
        Vector filters = new Vector();
        filters.addElement( filter );
        
        return filters;
    }
    
    /**
     * Loads all records from VSAM cluster.
     * 
     * @throws Throwable
     */
    void loadRecords() throws Throwable {
        // read records from the cluster and insert them into the database
        try {
            // The listener is registered before selectRecords, which delivers records to it
            // synchronously, and removed once the call returns.
            Vector filters = buildFilter();
            RecordListener rl = new RecordListener();
            cluster.addVSEResourceListener( rl );
            long startTime = System.currentTimeMillis();
            if( filters != null ) {
                cluster.selectRecords( map, filters );
            }
            else {
                cluster.selectRecords( map );
            }
            // Measured around selectRecords alone, so it includes the time the listener spent
            // throttled; run subtracts that later.
            transferDurationTime = System.currentTimeMillis() - startTime;
            cluster.removeVSEResourceListener( rl );
            outputMsg("**************************************"); //$NON-NLS-1$
            outputMsg("*** VSEConnector transfer finished ***"); //$NON-NLS-1$
            outputMsg("**************************************"); //$NON-NLS-1$

        } catch( ResourceException e ) {
            // A connector failure sets the cancel flag on the queue and the cluster rather than
            // ending the JVM, so the workers still get to stop and the summary still prints.
            outputMsg("ResourceException during Cluster.selectRecords(): " + e.toString()); //$NON-NLS-1$
            e.printStackTrace();
            // cancel all further processing
            cancelProcessing();
            outputMsg("Processing cancelled..."); //$NON-NLS-1$
        } catch( IOException e ) {
            outputMsg("IOException during Cluster.selectRecords(): " + e.toString()); //$NON-NLS-1$
            e.printStackTrace();
            // cancel all further processing
            cancelProcessing();
            outputMsg("Processing cancelled..."); //$NON-NLS-1$
        }
       
        // indicate that we are finished
        recordQueue.setEndRequested(true);
        
        // unblock all waiting threads
        recordQueue.notifyWaitingThreads();
        
        // End has been flagged and takers woken, so a worker in getRecordFromQueue still receives
        // the records left in the queue and gets null once it is empty.
        outputMsg("Waiting for threads to finish..."); //$NON-NLS-1$
        while (true){
            // check whether all the threads are finished
            boolean allFinished = true;            
            // A thread counts as finished once isAlive is false; the outer loop only exits when no
            // thread in the list is alive.
            for (int i=0; i<configFile.getDbThreadCount(); i++){
                DbInserterThread dbins = (DbInserterThread) dbInserterThreads.elementAt(i);
                if (dbins.isAlive()){
                    allFinished = false;
                    break;
                }
            }
            if (allFinished){
                break;
            }
            
            try {
                // Polls every 200 ms; an interruption of the sleep is ignored and the check simply
                // repeats.
                Thread.sleep(200);
            }
            catch (Exception ex){
                // ignore
            }
        }
        outputMsg("All threads finished."); //$NON-NLS-1$
    }
    
    /**
     * Injects a record from the VSAM cluster to handler.
     * 
     * @param rec
     */
    void injectRecordToHandler(VSEVsamRecord rec){
        byte[] fieldData;
        try {
            // Field 0 is the one map field from initCluster that spans the whole record, so its
            // value is the raw record bytes.
            fieldData = (byte[])rec.getField(0);
        }
        catch (Exception e){
            // should not happen as there is always a field object defined.
            outputMsg(e.toString());
            return;
        }
        recordQueue.appendRecordToQueue(fieldData);
        // A limit of -1 turns throttling off; with a limit of 1000, appending record 1001 holds
        // the connector's callback thread in 100 ms sleeps until the workers bring the queue back
        // to 1000 or fewer.
        if (configFile.getMaxPrefetchCount() > -1 && recordQueue.getQueueSize() > configFile.getMaxPrefetchCount()){
            long startWaitTime = System.currentTimeMillis();
            while (recordQueue.getQueueSize() > configFile.getMaxPrefetchCount()){
                try {
                    Thread.sleep(100);
                }
                catch (InterruptedException ex){
                    // ignore
                }
            }
            // Time spent here stalls the transfer itself, which is why run removes it from the
            // transfer duration.
            transferWaitTime += System.currentTimeMillis() - startWaitTime;
        }
    } /* injectRecordToHandler() */
    
    boolean initHandler(){
        
        String dbhandler = configFile.getString("HANDLER"); //$NON-NLS-1$
        String dboptions = configFile.getString("OPTIONS"); //$NON-NLS-1$
        
        try {
            // The class named by HANDLER is loaded and built through its no-argument constructor;
            // a missing class or a type other than VSAMRequestHandler ends in the catch and makes
            // this return false.
            Class c = Class.forName(dbhandler);
            handler = (VSAMRequestHandler)c.newInstance();
            // turn on tracing if requested
            if (configFile.isTrace()) {
                if (handler instanceof ITraceable) {
                    ((ITraceable)handler).setTrace(true);
                    outputMsg("Tracing of handler is enabled.");                    
                } else {
                    outputMsg("Warning: Tracing can be enabled for handler "
                        + "that support ITraceable only.");
                }
            }
            
            translator = new DefaultTranslator();
            
            // The same DefaultTranslator is later handed to every worker thread.
            handler.initialize(translator);
            
            // Names come from the opened cluster, while both catalog values are read from the same
            // VSAMCATALOG setting.
            String cluDS = cluster.getName(); // fully qualified dataset name
            String cluDD = cluster.getFileID(); // ddname on VSE
            String catDS = configFile.getString("VSAMCATALOG"); //$NON-NLS-1$  // fully qualified dataset name
            String catDD = configFile.getString("VSAMCATALOG"); //$NON-NLS-1$ // ddname on VSE
            
            // translate vsam type
            int i;
            // Only the four listed cluster types map to VSAMFileInfo types; any other makes this
            // return false before the handler is opened.
            if (cluster.getVSAMType() == VSEVsamCluster.TYPE_KSDS) i = VSAMFileInfo.TYPE_KSDS;
            else if (cluster.getVSAMType() == VSEVsamCluster.TYPE_ESDS) i = VSAMFileInfo.TYPE_ESDS;
            else if (cluster.getVSAMType() == VSEVsamCluster.TYPE_RRDS) i = VSAMFileInfo.TYPE_RRDS;
            else if (cluster.getVSAMType() == VSEVsamCluster.TYPE_VRDS) i = VSAMFileInfo.TYPE_VRDS;
            else {
                outputMsg("VSAM cluster type is unknown: " + cluster.getVSAMType()); //$NON-NLS-1$
                return false;
            }
            
            // Write is always set; the owner and put-only flags are added only when the redirector
            // is not configured as owner, and reuse only when requested.
            int flags = VSAMFileInfo.FLAG_WRITE;
            if (!configFile.isOwnerRedirector()) flags |= VSAMFileInfo.FLAG_OWNER_VSAM | VSAMFileInfo.FLAG_PUT_REQ_ONLY;
            if (configFile.isReuse()) flags |= VSAMFileInfo.FLAG_REUSE;
            
            // prim key
            int kpos = cluster.getKeyPosition();
            int klen = cluster.getKeyLength();
            int maxrlen = cluster.getMaximumRecordLength();
            
            // The primary key takes the cluster's key position and length, passes false where
            // getAIXKeys passes true for each alternate key, and is marked unique.
            VSAMKeyInfo primkey = new VSAMKeyInfo(kpos, klen, false, true);
            
            List aixlist = getAIXKeys(cluster);
            fileInfo = new VSAMFileInfo(cluDS, cluDD, catDS, catDD, (byte)i, 
                    (byte)VSAMFileInfo.FLAG_SHAREOPT_CROSS_PARTITION_1, 
                    primkey, 
                    null, 
                    aixlist, 
                    maxrlen, 
                    flags, 
                    "tmpjob", //$NON-NLS-1$
                    "tmpphase", //$NON-NLS-1$ 
                    null);
            // The handler is opened with the finished file info and the raw OPTIONS string; any
            // exception from open yields false.
            handler.open(fileInfo, dboptions);
            
            return true;
        }
        catch (Exception e){
            outputMsg(e.toString());
            return false;
        }
    }
    
    /**
     * Get the alternate index keys of the VSAM cluster.
     * @param clu
     * @return the list of AIX key infos, empty if none are available
     */
    List getAIXKeys( VSEVsamCluster clu ) throws ResourceException, IOException {
        // The result is never null: with no path support, or when any reflective step throws, an
        // empty list is returned.
        ArrayList aixlist = null;
        if( supportsVSAMPath() ) {
            try {
	            aixlist = new ArrayList(clu.getNumberOfAIX());
	            // The path accessors are found by reflection so that this also loads against
	            // connector classes that lack them.
	            Method m = cluster.getClass().getMethod("getVSEVSAMPathes", null); //$NON-NLS-1$
	            if( m != null ) {
		            Iterator it = (Iterator) m.invoke(cluster, null);
		            while( it.hasNext() ) {
		                VSEResource path = (VSEResource) it.next();
		                Method m1 = path.getClass().getMethod("getFileID", null); //$NON-NLS-1$
		                Method m2 = path.getClass().getMethod("getKeyPosition", null); //$NON-NLS-1$
		                Method m3 = path.getClass().getMethod("getKeyLength", null); //$NON-NLS-1$
		                Method m4 = path.getClass().getMethod("isUnique", null); //$NON-NLS-1$
		                Method m5 = path.getClass().getMethod("getName", null); //$NON-NLS-1$
		                if( m1 == null || m2 == null || m3 == null || 
		                			m4 == null || m5 == null ) break;
		                // One key info per path, built from the path's key position, key length
		                // and unique flag, with true marking it as an alternate key.
		                VSAMKeyInfo aixkey = new VSAMKeyInfo(
		                                ((Integer)m2.invoke(path, null)).intValue(), /* keyPosition */
		                                ((Integer)m3.invoke(path, null)).intValue(), /* keyLength */
		                                true,
		                                ((Boolean)m4.invoke(path, null)).booleanValue() /* unique */
		                                );
		                aixlist.add(aixkey);
		            }
	            }
	            else aixlist = new ArrayList(0);
            } catch( Throwable t ) {
                aixlist = new ArrayList(0);
            }
        }
        else {
            aixlist = new ArrayList(0);
        }
        return aixlist;
    }
    /**
     * Cached answer; null means not yet checked.
     */
    private Boolean isVSAMPathSupported = null;
    public boolean supportsVSAMPath() {
    	// False is stored before the checks, so the early returns leave false cached and the
    	// server is asked at most once per loader.
    	if( isVSAMPathSupported == null ) {
    		isVSAMPathSupported = new Boolean(false);
    		try {
	            // A server version at or below 65539 is treated as lacking path support without
	            // any reflection.
	            if( system.getServerVersion() <= 65539 )
	            	return false;
	            Method m = new VSEVsamCluster(system).getClass().getMethod("getVSEVSAMPathes", null); //$NON-NLS-1$
	            if( m == null ) 
	                return false;
    		}
    		catch( Throwable t ) {
    			return false;
    		}
    		// Reached only when the version check passed and getMethod found the accessor.
    		isVSAMPathSupported = new Boolean(true);
    	}
        return isVSAMPathSupported.booleanValue();
    }
    
    
    /**
     * Initializes the VSAM cluster object and the map.
     * @return true if the initialization succeeded
     */
    boolean initCluster(){
        try {
            String cat = configFile.getString("VSAMCATALOG"); //$NON-NLS-1$
            String clu = configFile.getString("VSAMCLUSTER"); //$NON-NLS-1$
            // Opening the cluster here also provides the maximum record length, key layout and
            // type that later steps read.
            cluster = new VSEVsamCluster(system, cat, clu);
            cluster.open();
            
            int maxreclen = cluster.getMaximumRecordLength();
            // The map gets a single binary field sized to the maximum record length, so each
            // selected record arrives as one byte array in field 0.
            map = new VSEVsamMap(system, cat, clu, "tmpmap", true); //$NON-NLS-1$
            map.addField("binfield", 1, maxreclen, 0); //$NON-NLS-1$
        }
        catch (Exception ex){
            outputMsg(ex.toString());
            return false;
        }
        return true;
    }
    
    /**
     * Connect to the VSE host.
     * @return true if the connection was established
     */
    boolean connectToHost(){
        VSEConnectionSpec spec = null;
        try {
            // Host, user and password come from the configuration and the port is always the
            // connector default; a host name that cannot be resolved returns false.
            spec = new VSEConnectionSpec( InetAddress.getByName(configFile.getString("VSEHOST")),VSEConnectionSpec.DEFAULT_PORT,configFile.getString("VSEUSER"),configFile.getString("VSEPASSWORD") ); //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
        } catch (UnknownHostException e) {
            outputMsg("Unknown host : " + e ); //$NON-NLS-1$
            return false;
        }
        spec.setLogonMode(true);
        system = new VSESystem(spec);
        system.setConnectionMode(true);
        try {
            // Any Throwable from connect is reported and turned into false, which makes run exit
            // with status 2.
            system.connect();
        }
        catch (Throwable ex){
            outputMsg(ex.toString());
            return false;
        };
        return true;
    }
    
    public static void main(String[] args) throws Throwable {      
        RedirLoader loader = new RedirLoader();
        loader.run(args);
    }
    
    /**
     * Sets both stop signals: the queue flag wakes nothing by itself but makes waiting takers and
     * the listener give up, and the cluster flag asks the connector to stop sending.
     */
    public synchronized void cancelProcessing(){
        recordQueue.setCancelProcessing(true);
        cluster.setCancel(true);
    }

    /**
     * All counter methods lock the loader, so increments from several threads are not lost and the
     * progress timer reads a current value.
     */
    public synchronized long getInsertedRecords() {
        return insertedRecords;
    }
    public synchronized void incrementInsertedRecords() {
        this.insertedRecords++;
    }
    
    public synchronized long getHandlerErrors() {
        return handlerErrors;
    }
    public synchronized void incrementHandlerErrors() {
        this.handlerErrors++;
    }
    
    public synchronized long getDuplicateRecordErrors() {
        return duplicateRecordErrors;
    }
    public synchronized void incrementDuplicateRecordErrors() {
        this.duplicateRecordErrors++;
    }

    
    static final char[] hex = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    static final String crlf = System.getProperty("line.separator"); //$NON-NLS-1$
    
    /**
     * Each byte becomes two uppercase hex digits, high nibble first; 0xAB gives index 10 then 11,
     * so "AB".
     */
    protected String toHexString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        int p;
        int o = 0;
        for( int x = 0; x < b.length; x++ ) {
            p = (b[x] & 0xf0) >> 4;
            sb.append(hex[p]);
            p = b[x] & 0x0f;
            sb.append(hex[p]);
            // Sixteen bytes per line: a line separator follows every 16th byte and a space follows
            // every other one, so the result ends with a trailing space or separator.
            if( ++o == 16 ) {
                sb.append(crlf);
                o = 0;
            }
            else {
                sb.append(" "); //$NON-NLS-1$
            }
        }
        return sb.toString();
    }

    /**
     * Shared by all threads, which outputMsg serializes because DateFormat instances are not
     * synchronized.
     */
    private static DateFormat dateFormat = DateFormat.getDateTimeInstance();
    
    /**
     * Static and synchronized, so each timestamped line is formatted and printed whole even when
     * workers, the timer and the main thread log at the same time.
     */
    public static synchronized void outputMsg(String msg){
        StringBuffer sb = new StringBuffer();
        Date d = new Date();
        sb.append(dateFormat.format(d)).append(" - [RedirLoader] ").append(msg); //$NON-NLS-1$
        System.out.println(sb.toString());
    }
    
    private static class ProgressTimerTask extends TimerTask {
        
        final int intervalSeconds;
        long oldInsertedRecordsValue;
        private final RedirLoader loader;
        
        public ProgressTimerTask(RedirLoader loader, int intervalSeconds){
            this.loader = loader;
            this.oldInsertedRecordsValue = 0;
            this.intervalSeconds = intervalSeconds;
        }

        /**
         * Runs on the timer thread; the delta is measured against the count saved at the previous
         * tick, starting from 0.
         */
        public void run() {
            long lInsertedRecords = loader.getInsertedRecords();
            long deltaInsertedRecords = lInsertedRecords - oldInsertedRecordsValue;
            oldInsertedRecordsValue = lInsertedRecords;
            
            StringBuffer sb = new StringBuffer();
            sb.append("Inserted so far: "); //$NON-NLS-1$
            sb.append(loader.numberFormat.format(lInsertedRecords));
            sb.append("  (~"); //$NON-NLS-1$
            // Integer division by the interval; 12,345 records inserted since the last tick with a
            // 10 second interval reports 1,234 rec/sec.
            sb.append(loader.numberFormat.format(deltaInsertedRecords/intervalSeconds));
            sb.append(" rec/sec)"); //$NON-NLS-1$
            
            outputMsg(sb.toString());
        }
    }

} // end public class RedirLoader
