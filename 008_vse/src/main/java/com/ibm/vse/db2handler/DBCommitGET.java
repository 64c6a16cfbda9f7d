/*
 * Commits a JDBC connection after every N GET requests, where N is the COMMITGET value; 0 or less
 * turns it off. The constructor switches the connection to manual commit, so reads stay in one
 * open transaction until one of these methods commits.
 */
package com.ibm.vse.db2handler;

import java.sql.Connection;

public class DBCommitGET {

    private int GET_count = 0;
    private int commitGETon = 0;
    private Connection con = null;
    private EsdsKsdsHandler parent = null;

    public DBCommitGET(
            EsdsKsdsHandler parent,
            Connection connection,
            int commitOn)
            throws Throwable {

        this.con = connection;
        this.commitGETon = commitOn;
        this.GET_count = 0;
        this.parent = parent;

        if (connection != null)
            connection.setAutoCommit(false);
    }

    /**
     * Also resets the counter, so the next batch starts counting from zero.
     */
    public void commitNow()
            throws Throwable {
        if (con != null)
            if (this.commitGETon > 0) {
                this.parent.traceMsg("** DBCommitGET.commitNow: COMMIT (requested)");
                con.commit();
                GET_count = 0;
            }
    }

    /**
     * Counts one GET and returns -1 until the count reaches the threshold; then it commits, resets
     * the count and returns it. With a threshold of 3, the first two calls return -1 and the third
     * commits and returns 3.
     */
    public int commitGET()
            throws Throwable {
        int retval = -1;

        if (con != null)
            if (commitGETon > 0) {
                GET_count++;
                if (GET_count >= commitGETon) {
                    this.parent
                            .traceMsg("** DBCommitGET.commitInsert: COMMIT (after " + GET_count +
                                    " gets)");
                    retval = GET_count;
                    GET_count = 0;
                    con.commit();
                }
            }

        return retval;
    }
}
