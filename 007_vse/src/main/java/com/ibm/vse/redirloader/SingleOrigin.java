/*
 * Holds the settings of one VSAM target (cluster and catalog names, key layout, cluster type,
 * handler class and options) and sends single-record insert, update or erase requests for it
 * through a redirector handler. The first handleRequest calls initRedirHandler, which loads the
 * handler class named by getDbHandler, builds the translator and file info and opens the file, so
 * the setters must be called before that first request. Each request derives its key and access
 * type from the cluster type, calls request and then finished on the handler, and in cumulative
 * mode retries once with the complementary operation. outputMsg and traceMsg print timestamped
 * lines tagged with the origin.
 */
package com.ibm.vse.redirloader;

import com.ibm.vse.redirector.ITraceable;
import com.ibm.vse.redirector.VSAMFileInfo;
import com.ibm.vse.redirector.VSAMFinishedInfo;
import com.ibm.vse.redirector.VSAMGetForUpdateInfo;
import com.ibm.vse.redirector.VSAMKeyInfo;
import com.ibm.vse.redirector.VSAMRequestException;
import com.ibm.vse.redirector.VSAMRequestHandler;
import com.ibm.vse.redirector.VSAMRequestInfo;
import com.ibm.vse.server.CodepageTranslator;
import com.ibm.vse.server.DefaultTranslator;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Instances are not synchronized; handler, fileInfo and translator are set by the first
 * handleRequest and reused by every later call.
 */
public class SingleOrigin {

    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor";

    /**
     * Null until initRedirHandler succeeds, and set back to null when it fails, so the next
     * handleRequest tries the load again.
     */
    VSAMRequestHandler handler = null;

    VSAMFileInfo fileInfo = null;
    CodepageTranslator translator = null;

    /**
     * Request codes are passed to the handler as a byte in VSAMRequestInfo; inside handleRequest
     * the value 0 means nothing is left to do.
     */
    public static final int REQUEST_ERASE = 8;
    public static final int REQUEST_UPDATE = 12;
    public static final int REQUEST_INSERT = 16;

    /**
     * Access-type bits are OR-ed together: every request has DIRECT, plus ADDRESSED for ESDS or
     * KEYED for the other types, so ESDS gives 16|64 = 80 and the others give 16|128 = 144, which
     * becomes -112 once cast to byte.
     */
    private static final int ACCESS_KEYED = 128;
    private static final int ACCESS_ADDRESSED = 64;
    private static final int ACCESS_DIRECT = 16;

    /**
     * Sends one record. data is the full record; rbaKey must be given for ESDS, RRDS and VRDS and
     * must be null for KSDS, whose key is copied out of data. request is passed on as-is, and
     * handler failures reach the caller as IOException.
     */
    public void handleRequest(byte[] data, byte[] rbaKey, int request) 
        throws IOException {

        byte accType;
        //we create the handler if not yet
        if (handler == null) {
            traceMsg("Starting initialization of Redirector handler: " + getDbHandler(), this);
            // A failed initialization leaves handler null, so each later call retries the load.
            boolean isOk = initRedirHandler();
            if (!isOk) {
                throw new IOException("Error: Initialization of Redirector handler failed.");
            }
            traceMsg("Finished initialization of Redirector handler: " + getDbHandler(), this);
        }

        //here we set the access type from the VSAM cluster type:
        accType = (byte) ACCESS_DIRECT;
        byte[] vsamKey = null;

        // The cluster type comes from the stored settings, not from the opened file info.
        if (getVsamClusterType() == VSAMFileInfo.TYPE_ESDS) {
            //ESDS
            accType |= ACCESS_ADDRESSED;
            if (rbaKey == null) {
                throw new IOException("Error: ESDS request without a valid RBA key.");
            }
            vsamKey = rbaKey;

        } else if (getVsamClusterType() == VSAMFileInfo.TYPE_KSDS) {
            //KSDS: the key is taken from the record data
            accType |= ACCESS_KEYED;
            if (rbaKey != null) {
                throw new IOException("Error: KSDS request with a valid RBA key.");
            }
            vsamKey = new byte[getVsamPrimKey().getKeyLength()];
            // The KSDS key is the slice of the record at the primary key position; for example,
            // position 4 and length 8 copy data[4..11]. A record too short for that slice makes
            // arraycopy throw IndexOutOfBoundsException, which is outside the try below.
            System.arraycopy(data, getVsamPrimKey().getKeyPosition(), vsamKey, 0, getVsamPrimKey().getKeyLength());

        } else if ((getVsamClusterType() == VSAMFileInfo.TYPE_RRDS) ||
                    (getVsamClusterType() == VSAMFileInfo.TYPE_VRDS)) {
            //RRDS/VRDS
            accType |= ACCESS_KEYED;
            if (rbaKey == null) {
                throw new IOException("Error: RRDS/VRDS request without a valid RBA key.");
            }
            vsamKey = rbaKey;

        } else {
            throw new IOException("Error: Invalid VSAM cluster type: " + getVsamClusterType());
        }

        VSAMRequestInfo requestInfo;

        VSAMGetForUpdateInfo g4u = null;

        if ((request == REQUEST_UPDATE) || (request == REQUEST_ERASE)) {
            // Update and erase need get-for-update info carrying the same key and access type;
            // insert passes null.
            g4u = new VSAMGetForUpdateInfo(vsamKey, null, 0L, accType, (byte)0);
        }
        //we create the request object with the specified request
        requestInfo = new VSAMRequestInfo(fileInfo, translator, (byte) request, accType, (byte)0, 1, vsamKey, data, g4u);

        // requestDone records that request succeeded, so that if the success-path finished call
        // throws, finished is not reported a second time with an error code.
        boolean requestDone = false;
        try {
            handler.request(requestInfo);
            requestDone = true;
            // Each request is closed with finished for a count of 1 and the returned RBA; return
            // code 0 marks success.
            handler.finished(new VSAMFinishedInfo((byte)0, 1, requestInfo.getReturnRBA()));
        } catch (VSAMRequestException ex) {

            try {
                if (!requestDone) {
                    // finished carries the handler's return code so that the handler also sees the
                    // failed request closed.
                    handler.finished(new VSAMFinishedInfo(ex.getReturnCode(), 1, requestInfo.getReturnRBA()));
                }
            } catch (Throwable t) {
                outputMsg("Error in finished request: " + t.toString(), this);
            }

            //return code 37: duplicate record, 33: no record found
            if (!modeCumulative) {
                // Outside cumulative mode each failure ends the call, and the message names the
                // duplicate or not-found case when the code matches.
                if (ex.getReturnCode() == 37) {
                    throw new IOException("Handler throwed a DUPLICATE RECORD error: " + ex.toString());
                } else if (ex.getReturnCode() == 33) {
                    throw new IOException("Handler throwed a NO RECORD FOUND error: " + ex.toString());
                } else {
                    throw new IOException("Handler throwed a VsamRequestException: " + ex.toString());
                }
            }

            //in cumulative if we have an exception, we try the other operation
            if (request == REQUEST_INSERT) {
                // In cumulative mode the operation is switched once: an insert hitting 37 becomes
                // an update, an update hitting 33 becomes an insert, and an erase hitting 33
                // becomes 0. Every other code is rethrown.
                if (ex.getReturnCode() == 37) {
                    request = REQUEST_UPDATE;
                } else {
                    throw new IOException("Handler throwed a VsamRequestException: " + ex.toString());
                }
            } else if (request == REQUEST_UPDATE) {
                if (ex.getReturnCode() == 33) {
                    request = REQUEST_INSERT;
                } else {
                    throw new IOException("Handler throwed a VsamRequestException: " + ex.toString());
                }
            } else if (request == REQUEST_ERASE) {
                if (ex.getReturnCode() == 33) {
                    request = 0;
                } else {
                   throw new IOException("Handler throwed a VsamRequestException: " + ex.toString());
                }
            }

            // An erase of a record that does not exist returns normally without a second request.
            if (request == 0) return;

            // The get-for-update info is rebuilt because the switched request may need it (update)
            // or not (insert).
            g4u = null;
            if ((request == REQUEST_UPDATE) || (request == REQUEST_ERASE)) {
                g4u = new VSAMGetForUpdateInfo(vsamKey, null, 0L, accType, (byte)0);
            }
            //we create again the request object with the new request type
            requestInfo = new VSAMRequestInfo(fileInfo, translator, (byte) request,
                            accType, (byte)0, 1, vsamKey, data, g4u);

            //and redo the request
            requestDone = false;
            // The retry runs only once; if it fails, the failure is always thrown as IOException
            // with no further switch.
            try {
                handler.request(requestInfo);
                requestDone = true;
                handler.finished(new VSAMFinishedInfo((byte)0, 1, requestInfo.getReturnRBA()));
            } catch (VSAMRequestException ex2) {
                try {
                    if (!requestDone) {
                        handler.finished(new VSAMFinishedInfo(ex2.getReturnCode(), 1, requestInfo.getReturnRBA()));
                    }
                } catch (Throwable t) {
                    outputMsg("Error in finished request: " + t.toString(), this);
                }
                throw new IOException("Handler throwed a VsamRequestException: " + ex2.toString());
            }
        } catch (Throwable ex) {
            // Other throwables, such as runtime errors from the handler, are wrapped in
            // IOException.
            throw new IOException("Handler throwed a Throwable: " + ex.toString());
        }

    }

    /**
     * Loads the handler class through its no-argument constructor, turns on tracing when asked for
     * and supported, and initializes the handler with a new DefaultTranslator. It then builds the
     * file info from the settings and opens the file with dbOptions. If any step fails, it prints
     * the exception and returns false.
     */
    protected boolean initRedirHandler() {

        //we add the handler from the class and configure it
        try {
            Class c = Class.forName(getDbHandler());
            handler = (VSAMRequestHandler) c.newInstance();

            if (isTrace()) {
                if (handler instanceof ITraceable) {
                    ((ITraceable)handler).setTrace(true);
                    outputMsg("Tracing of handler is enabled.", this);
                } else {
                    outputMsg("Warning: Tracing can be enabled for handler that support ITraceable only.", this);
                }
            }

            translator = new DefaultTranslator();
            // initialize runs before open; this translator is the one reused in every
            // VSAMRequestInfo.
            handler.initialize(translator);

            String cluDS = getVsamClusterDS();
            String catDS = getVsamCatalogDS();
            String catDD = getVsamCatalogDD();
            // The origin name is used as the cluster DD name; the vsamClusterDD setting is not
            // read here.
            String cluDD = getOrigin();
            byte vtype = (byte) getVsamClusterType();
            // The flag set is fixed and does not depend on any setting.
            int flags = VSAMFileInfo.FLAG_WRITE | VSAMFileInfo.FLAG_OWNER_VSAM | VSAMFileInfo.FLAG_PUT_REQ_ONLY;
            int maxrlen = getVsamMaxRecLen();

            //we create default file info
            fileInfo = new VSAMFileInfo(cluDS, cluDD, catDS, catDD, vtype,
                                  (byte) VSAMFileInfo.FLAG_SHAREOPT_CROSS_PARTITION_1, getVsamPrimKey(),
                                  null, getAIXKeys(), maxrlen, flags,
                                  "tmpjob", "tmpphase", null);

            //we open the file
            handler.open(fileInfo, getDbOptions());
            return true;

        } catch (Exception e) {
            // Clearing handler keeps handleRequest from using a half-initialized handler;
            // translator and fileInfo may still hold values from this attempt.
            handler = null;
            outputMsg(e.toString(), this);
        }
        return false;
    }

    /**
     * Prints only when tracing is enabled on o.
     */
    public static void traceMsg(String msg, SingleOrigin o) {
        if (o.isTrace()) {
            outputMsg(msg, o);
        }
    }

    private static DateFormat dateFormat = DateFormat.getDateTimeInstance();
    /**
     * Writes one line to standard output made of the timestamp, " - ", the origin, a space and
     * then the message.
     */
    public static void outputMsg(String msg, SingleOrigin o) {
        StringBuffer sb = new StringBuffer();
        Date d = new Date();
        sb.append(dateFormat.format(d));
        sb.append(" - ");
        sb.append(o.getOrigin());
        sb.append(" ");
        sb.append(msg);
        System.out.println(sb.toString());
    }

    VSAMKeyInfo primKey = null;
    /**
     * Starts as an empty list so addIXKey works without setAIXKeys; setAIXKeys replaces the list,
     * and addIXKey then appends to the list that was passed in.
     */
    List aixkeys = new ArrayList();
    String origin;

    int vsamMaxRecLen, vsamClusterType;
    String vsamClusterDS, vsamClusterDD;
    String vsamCatalogDS, vsamCatalogDD;
    boolean showProgress = false;
    boolean isTrace = false;
    /**
     * When true, handleRequest retries a failed insert, update or erase with the complementary
     * operation instead of failing.
     */
    boolean modeCumulative = false;

    String dbOptions;
    /**
     * Fully qualified class name loaded by initRedirHandler; the class must implement
     * VSAMRequestHandler.
     */
    String dbHandler;

    public SingleOrigin(String origin) {
        this.origin = origin;
    }

    public boolean isModeCumulative() {
        return modeCumulative;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public String getDbHandler() {
        return dbHandler;
    }

    public String getDbOptions() {
        return dbOptions;
    }

    protected void setTrace(boolean isTrace) {
        this.isTrace = isTrace;
    }

    public boolean isTrace() {
        return isTrace;
    }

    protected void setModeCumulative(boolean mode) {
        this.modeCumulative = mode;
    }

    protected void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public VSAMKeyInfo getVsamPrimKey() {
        return primKey;
    }

    protected void setVsamPrimKey(VSAMKeyInfo key) {
        this.primKey = key;
    }

    public List getAIXKeys() {
        return aixkeys;
    }

    protected void setAIXKeys(List keys) {
        this.aixkeys = keys;
    }

    protected void addIXKey(VSAMKeyInfo key) {
        this.aixkeys.add(key);
    }

    public int getVsamMaxRecLen() {
        return vsamMaxRecLen;
    }

    protected void setVsamMaxRecLen(int vsamMaxRecLen) {
        this.vsamMaxRecLen = vsamMaxRecLen;
    }

    public int getVsamClusterType() {
        return vsamClusterType;
    }

    protected void setVsamClusterType(int vsamClusterType) {
        this.vsamClusterType = vsamClusterType;
    }

    public String getVsamCatalogDD() {
        return vsamCatalogDD;
    }

    protected void setVsamCatalogDD(String vsamCatalogDD) {
        this.vsamCatalogDD = vsamCatalogDD;
    }

    public String getVsamCatalogDS() {
        return vsamCatalogDS;
    }

    protected void setVsamCatalogDS(String vsamCatalogDS) {
        this.vsamCatalogDS = vsamCatalogDS;
    }

    public String getVsamClusterDD() {
        return vsamClusterDD;
    }

    protected void setVsamClusterDD(String vsamClusterDD) {
        this.vsamClusterDD = vsamClusterDD;
    }

    public String getVsamClusterDS() {
        return vsamClusterDS;
    }

    protected void setVsamClusterDS(String vsamClusterDS) {
        this.vsamClusterDS = vsamClusterDS;
    }

    public String getOrigin() {
        return origin;
    }

    protected void setDbHandler(String dbHandler) {
        this.dbHandler = dbHandler;
    }

    protected void setDbOptions(String dbOptions) {
        this.dbOptions = dbOptions;
    }

}
