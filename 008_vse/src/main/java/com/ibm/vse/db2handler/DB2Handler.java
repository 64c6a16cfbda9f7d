/*
 * Redirects VSAM cluster requests to a database table by passing each request to an
 * EsdsKsdsHandler chosen by the request's string id. open parses the option string, or the INI
 * file it names, into Properties, checks them and creates the handler for string 1. Handlers for
 * other ids are created on first use and share those Properties. request releases and takes record
 * locks when the cluster is not VSAM-owned, and turns the record number a handler returns into a
 * byte RBA. finished commits or rolls back a string's handler for VSAM-owned clusters, and close
 * cleans up every handler.
 */
package com.ibm.vse.db2handler;

import com.ibm.vse.redirector.ITraceable;
import com.ibm.vse.redirector.Utilities;
import com.ibm.vse.redirector.VSAMFileInfo;
import com.ibm.vse.redirector.VSAMFinishedInfo;
import com.ibm.vse.redirector.VSAMRedirectorServer;
import com.ibm.vse.redirector.VSAMRequestException;
import com.ibm.vse.redirector.VSAMRequestHandler;
import com.ibm.vse.redirector.VSAMRequestInfo;
import com.ibm.vse.server.CodepageTranslator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Request handler that redirects VSAM KSDS and ESDS requests to a
 * database table, using one EsdsKsdsHandler per VSAM string.
 */
public class DB2Handler
    implements VSAMRequestHandler, ITraceable {

    /**
     * Set by the constructor from the server trace level. Only this flag controls traceMsg output.
     * qrytrace is just stored and exposed here.
     */
    private boolean trace = false;
    private boolean qrytrace = false;
    protected CodepageTranslator translator = null;
    protected VSAMFileInfo fileInfo = null;
    protected Properties dbProperties = null;
    /**
     * Handlers indexed by string id. A slot stays null until open or the first request on that id
     * fills it, and close empties it again.
     */
    private EsdsKsdsHandler[] eksds = null;
    /**
     * Set as a side effect of parsing IGNORESTRINGS, not stored in the Properties. When true,
     * every request and finished call uses the handler of string 1.
     */
    private boolean ignoreStrings = false;

    /**
     * Maps the server trace level: 1 turns on only qrytrace, 2 only trace, and 3 or more both. At
     * 0 or below both stay off.
     */
    public DB2Handler() {
        if (VSAMRedirectorServer.getTraceLevel() == 1)
            setQrytrace(true);
        if (VSAMRedirectorServer.getTraceLevel() == 2)
            setTrace(true);
        if (VSAMRedirectorServer.getTraceLevel() > 2) {
            setTrace(true);
            setQrytrace(true);
        }

        // One slot per string id. Ids index the array directly, so they must be between 0 and 255.
        eksds = new EsdsKsdsHandler[256];
        Arrays.fill(eksds, null);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.vse.redirector.VSAMRequestHandler#initialize(com.ibm.vse.server.CodepageTranslator)
     */
    public void initialize(CodepageTranslator translator) {
        this.traceMsg(".oO  DefaultRequestHandler.initialize()");
        this.setTranslator(translator);

    }

    /*
     * (non-Javadoc)
     * @see com.ibm.vse.redirector.VSAMRequestHandler#cleanup()
     */
    public void cleanup() {
        this.traceMsg(".oO  DefaultRequestHandler.cleanup()");
        this.setTranslator(null);
    }

    /**
     * Returns Properties under keys such as "db.url", "db.user" and "db.commitput". An option
     * without '=' gets an empty value, and a value may itself contain '=' because the split stops
     * after the first one. Unknown fields are only reported.
     */
    protected Properties parseOptionString(String options,
            VSAMFileInfo fInfo) {
        options = options.trim();
        // Make sure the options end in a ';'
        if (options.lastIndexOf(";") != options.length() - 1)
            options += ";";
        Properties props = new Properties();
        StringTokenizer stok1;
        stok1 = new StringTokenizer(options, ";");
        while (stok1.hasMoreTokens()) {
            String token = stok1.nextToken();
            String[] parts = token.split("=", 2);
            String field;
            String value;

            if (parts.length == 1) {
                field = parts[0].trim();
                value = "";
            } else if (parts.length == 2) {
                field = parts[0].trim();
                value = parts[1].trim();
            } else {
                continue;
            }

            if (field.equalsIgnoreCase("DBURL")) {
                // SQL Server URLs contain ';' themselves, so rejoin the
                // following tokens up to the databaseName property
                if ((value.startsWith("jdbc:microsoft:sqlserver:")
                        || value.startsWith("jdbc:sqlserver:"))
                        && stok1.hasMoreTokens()) {
                    String tok;
                    do {
                        if (!stok1.hasMoreTokens()) {
                            break;
                        }
                        tok = stok1.nextToken();
                        value += ";" + tok;
                    } while (!tok.toLowerCase().startsWith("databasename"));
                }

                if ((value.startsWith("jdbc:microsoft:sqlserver:")
                        || value.startsWith("jdbc:sqlserver:"))) {
                    // Appended for both prefixes, even when no further tokens were joined.
                    value += ";SelectMethod=cursor";
                }

                props.put("db.url", value);
            } else if (field.equalsIgnoreCase("DBUSER")) {
                props.put("db.user", value);
            } else if (field.equalsIgnoreCase("DBPASSWORD")) {
                // DBPASSWORD and ENCDBPASSWORD both write "db.password", so whichever comes later
                // in the options wins.
                props.put("db.password", value);
            } else if (field.equalsIgnoreCase("ENCDBPASSWORD")) {
                // An empty encoded value is stored as it is, without decoding.
                if (value.length() > 0) {
                    value = Utilities.decodePassword(value);
                }
                props.put("db.password", value);
            } else if (field.equalsIgnoreCase("DBTABLE")) {
                props.put("db.table", value);
            } else if (field.equalsIgnoreCase("DBSYSTEM")) {
                props.put("db.system", value);
            } else if (field.equalsIgnoreCase("MAPTABLE")) {
                props.put("db.maptable", value);
            } else if (field.equalsIgnoreCase("MAP")) {
                props.put("db.map", value);
            } else if (field.equalsIgnoreCase("INIFILE")) {
                props.put("inifile", value);
            } else if (field.equalsIgnoreCase("COMMITPUT")) {
                // A missing or non-numeric COMMITPUT value becomes 1, while COMMITGET below falls
                // back to 0. Both are stored as Integer objects.
                int i = 1; // implicitly 1
                try {
                    i = Integer.parseInt(value);
                } catch (Throwable t) {
                    i = 1;
                }

                props.put("db.commitput", new Integer(i));
            } else if (field.equalsIgnoreCase("COMMITGET")) {
                int i = 0; // implicitly 0
                try {
                    i = Integer.parseInt(value);
                } catch (Throwable t) {
                    i = 0;
                }
                props.put("db.commitget", new Integer(i));
            } else if (field.equalsIgnoreCase("ALLOWREUSE")) {
                // ALLOWREUSE is recorded only for the value YES; any other value leaves the key
                // absent.
                if (value.equalsIgnoreCase("YES")) {
                    props.put("allowreuse", value);
                    System.out.println("Note: REUSE is allowed!");
                }
            } else if (field.equalsIgnoreCase("IGNORESTRINGS")) {
                if (value.equalsIgnoreCase("YES")) {
                    // YES stays in force only when the cluster is VSAM-owned and PUTREQONLY is
                    // off, and any other value turns it off. Because it is a field, its last value
                    // survives a second parse of an INI file that does not mention the option.
                    ignoreStrings = true;
                    if (!fInfo.isOwnerVsam()) {
                        ignoreStrings = false;
                        System.out.println(
                                "Warning: IGNORESTRINGS=YES is not allowed for OWNER=VSAM, ignored.");
                    } else if (fInfo.isPutRequestOnly()) {
                        ignoreStrings = false;
                        System.out.println(
                                "Warning: IGNORESTRINGS=YES is not allowed for PUTREQONLY=YES, ignored.");
                    } else
                        System.out.println(
                                "Note: VSAM strings are ignored, will always use string id=1!");
                } else
                    ignoreStrings = false;
            } else if (field.equalsIgnoreCase("RBAROW")) {
                props.put("db.uniquerow", value);
            } else {
                System.out.println("Unknown option found, skipping: " + field + " = " + value);
            }
        }
        return props;
    }

    /**
     * Returns true when at least one problem was found, printing each one so a single open reports
     * them all. It reads this.fileInfo, so that field must be set first.
     */
    protected boolean evalConfiguration(Properties props) {
        boolean errorsFound = false;
        if (props.get("db.url") == null) {
            System.out.println("Error: The 'dburl' option was not found.");
            errorsFound = true;
        }
        if (props.get("db.user") == null) {
            System.out.println("Error: The 'dbuser' option was not found.");
            errorsFound = true;
        }
        if (props.get("db.password") == null) {
            System.out.println("Error: The 'dbpassword' option was not found.");
            errorsFound = true;
        }
        if (props.get("db.table") == null) {
            System.out.println("Error: The 'dbtable' option was not found.");
            errorsFound = true;
        }
        // MAPTABLE and MAP must be given together or not at all.
        if ((props.get("db.maptable") == null && props.get("db.map") != null)
                || (props.get("db.maptable") != null && props.get("db.map") == null)) {
            System.out.println(
                    "Error: You specified one of the options 'maptable' or 'map', but not both of them as needed.");
            errorsFound = true;
        }
        if (fileInfo.isOwnerVsam() && !fileInfo.isPutRequestOnly()) {
            System.out.println("Error: This handler can't work with OWNER=VSAM and PUTREQONLY=NO.");
            errorsFound = true;
        }
        return errorsFound;
    }

    /**
     * If the options name an INI file, the file's lines are joined without separators and parsed
     * instead. The Properties from the option string are then discarded, so options given beside
     * INIFILE are lost, apart from the ignoreStrings side effect. A read failure throws 64, and
     * the finally block still closes the reader.
     */
    protected Properties readConfiguration(String _optionString, VSAMFileInfo _fileInfo)
            throws VSAMRequestException {
        Properties props = parseOptionString(_optionString, _fileInfo);
        if (props.get("inifile") != null) {
            String inifile = (String) props.get("inifile");
            System.out.println("*** Reading options from INI file '" + inifile + "'");
            StringBuffer sbuf = new StringBuffer();
            BufferedReader in = null;
            try {
                in = new BufferedReader(new FileReader(inifile));
                String stmp;
                while ((stmp = in.readLine()) != null) {
                    sbuf.append(stmp);
                }
            } catch (Throwable t) {
                System.out.println("Error reading the inifile: " + t.getMessage());
                throw new VSAMRequestException(64, "Error reading the inifile: " + t.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // nothing more to do
                    }
                }
            }
            props = parseOptionString(sbuf.toString(), _fileInfo);
        }
        return props;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.vse.redirector.VSAMRequestHandler#open(com.ibm.vse.redirector.
     * VSAMFileInfo, java.lang.String)
     */
    public void open(VSAMFileInfo fInfo, String options)
            throws VSAMRequestException {
        this.traceMsg(".oO  DefaultRequestHandler.open()");

        // Must come before readConfiguration and evalConfiguration: evalConfiguration reads the
        // cluster definition through this field.
        this.fileInfo = fInfo;
        Properties props = readConfiguration(options, fInfo);
        boolean errorsInConfig = evalConfiguration(props);
        if (errorsInConfig)
            throw new VSAMRequestException(64, "Errors in configuration");
        this.dbProperties = props;
        // A path or AIX with non-unique keys fails with 28 before any handler is built. KSDS and
        // ESDS clusters get their string 1 handler now, and RRDS or VRDS fail with 64. Any other
        // type opens with no handler and gets one on its first request.
        if (fileInfo.isPathOrAIX() && !fileInfo.getAixKeyInfo().isKeyUnique()) {
            System.out.println("Path/AIX is defined NON-UNIQUE, not supported by DB2Handler.");
            throw new VSAMRequestException(28);
        } else if (fileInfo.isKSDS() || fileInfo.isESDS()) {
            eksds[1] = new EsdsKsdsHandler(this, props, fileInfo, 1);
        } else if (fileInfo.isRRDS() || fileInfo.isVRDS()) {
            System.out.println("Error: RRDS or VRDS clusters are NOT supported.");
            throw new VSAMRequestException(64, "Error: RRDS or VRDS clusters are NOT supported.");
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.vse.redirector.VSAMRequestHandler#close()
     */
    public void close() throws VSAMRequestException {
        this.traceMsg(".oO  DefaultRequestHandler.close()");
        // Each live handler is cleaned up and its slot cleared, so a later request would create a
        // new handler.
        if (eksds != null) {
            for (int x = 0; x < eksds.length; x++)
                if (eksds[x] != null) {
                    eksds[x].cleanup();
                    eksds[x] = null;
                }
        }
        System.gc();
        this.traceMsg(
                "------------------------------------------------------------------");
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.vse.redirector.VSAMRequestHandler#request(com.ibm.vse.redirector
     * .VSAMRequestInfo)
     */
    public void request(VSAMRequestInfo requestInfo)
            throws VSAMRequestException {
        int stringID = requestInfo.getSTRID();
        this.traceMsg(".oO  DefaultRequestHandler.request(), STRID=" + stringID);

        // For clusters that are not VSAM-owned, this string's record lock, taken by an earlier GET
        // for update, is released before the next request. The original string id is used here,
        // before ignoreStrings can change it.
        if (!fileInfo.isOwnerVsam()) {
            fileInfo.unlockRecord(stringID);
        }

        if (this.ignoreStrings) {
            this.traceMsg("     (ignoreStrings is enabled -> redirecting to string 1");
            stringID = 1;
        }

        // A plain ESDS rejects UPDATE with 72 without calling any handler. Updates through a path
        // or AIX are passed on.
        if (fileInfo.isESDS() && requestInfo.isUPDATE() && !fileInfo.isPathOrAIX()) {
            this.traceMsg("SEVERE ERROR: Non-AIX UPDATE request for ESDS cluster received, but not supported!");
            throw new VSAMRequestException(72);
        } else {
            callRequestHandler(requestInfo, stringID);
        }

        if (!fileInfo.isOwnerVsam()) {
            // After a successful GET for update, the record's primary key is locked for this
            // string. If the lock cannot be taken, 44 is thrown.
            if (requestInfo.isGET() && requestInfo.isUPD()) {
                byte[] primaryKey = requestInfo.getPrimaryKeyFromRecord();
                boolean lockSuccessful = fileInfo.lockRecord(primaryKey, stringID);
                if (!lockSuccessful)
                    throw new VSAMRequestException(44);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.vse.redirector.VSAMRequestHandler#finished(com.ibm.vse.redirector
     * .VSAMFinishedInfo)
     */
    public void finished(VSAMFinishedInfo fininfo)
            throws VSAMRequestException {
        this.traceMsg(
                ".oO  DefaultRequestHandler.finished(), STRID=" + fininfo.getSTRID());
        int stringID = fininfo.getSTRID();

        if (this.ignoreStrings) {
            this.traceMsg("     (ignoreStrings is enabled -> redirecting to string 1");
            stringID = 1;
        }

        // Commit and rollback happen here only for VSAM-owned clusters. A return code of 0 commits
        // and any other code rolls back. A failed commit is reported as 72, and strings with no
        // handler are skipped.
        if (fileInfo.isOwnerVsam()) {
            if (eksds[stringID] != null) {
                if (fininfo.getReturnCode() == 0) {
                    this.traceMsg(".oO     finished(): COMMIT");
                    if (!eksds[stringID].commit()) {
                        throw new VSAMRequestException(72);
                    }
                } else {
                    this.traceMsg(".oO     finished(): ROLLBACK");
                    eksds[stringID].rollback();
                }
            }
        }
    }

    /**
     * Creates the string's handler on first use, with the Properties from open. Handlers report a
     * record number in the return RBA, and it is multiplied by the maximum record length: record 3
     * with a maximum length of 80 becomes RBA 240.
     */
    private void callRequestHandler(VSAMRequestInfo requestInfo, int stringID)
            throws VSAMRequestException {

        try {
            if (eksds[stringID] != null) {
                eksds[stringID].handleRequests(requestInfo);
            } else {
                eksds[stringID] = new EsdsKsdsHandler(this, dbProperties, fileInfo, stringID);
                eksds[stringID].handleRequests(requestInfo);
            }
        } catch (VSAMRequestException ex) {
            // An exception with code 0xFF still carries a record number, so it is scaled the same
            // way before being rethrown. Other exceptions pass through unchanged.
            if (ex.getReturnCode() == 0xFF) {
                // Convert the record number into a byte RBA
                requestInfo
                        .setReturnRBA(requestInfo.getReturnRBA() * fileInfo.getMaxRecordLength());
                this.traceMsg("DUPLICATE RECORD FOUND (GET).");
            }

            throw ex;
        }

        // A negative return value is treated as a handler error: RBA 0 is returned and 64 is
        // thrown.
        if (requestInfo.getReturnRBA() < 0) {
            requestInfo.setReturnRBA(0);
            System.out.println("Error occured in handler, throwing a VSAM DATA_READ_ERROR.");
            throw new VSAMRequestException(64);
        }

        // Convert the record number into a byte RBA
        requestInfo.setReturnRBA(requestInfo.getReturnRBA() * fileInfo.getMaxRecordLength());
        this.traceMsg("returning RBA: " + requestInfo.getReturnRBA());
    }

    /**
     * Prints only when trace is on; qrytrace has no effect here.
     */
    private void traceMsg(String msg) {

        if (trace) {
            System.out.println(msg);
        }
    }

    /**
     * @return Returns the trace.
     */
    public boolean isTrace() {
        return trace;
    }

    /**
     * @param trace
     *            The trace to set.
     */
    public void setTrace(boolean trace) {
        this.trace = trace;
    }

    public boolean isQrytrace() {
        return qrytrace;
    }

    public void setQrytrace(boolean qrytrace) {
        this.qrytrace = qrytrace;
    }

    public CodepageTranslator getTranslator() {
        return translator;
    }

    /**
     * @param translator
     *            The translator to set.
     */
    public void setTranslator(CodepageTranslator translator) {
        this.translator = translator;
    }
}
