/*
 * Commits a JDBC connection after inserts according to the COMMITPUT value: 1 commits after each
 * insert, a value N above 1 after every N inserts, and 0 or less never. The constructor turns
 * auto-commit off, so only these calls decide when inserted rows are committed.
 */
package com.ibm.vse.db2handler;

import java.sql.Connection;

public class DBCommitPUT {

    private int INSERT_count = 0;
    private int commitPUTon = 0;
    private Connection con = null;
    private EsdsKsdsHandler parent = null;

    public DBCommitPUT(
            EsdsKsdsHandler parent,
            Connection connection,
            int commitOn)
            throws Throwable {

        this.con = connection;
        this.commitPUTon = commitOn;
        this.INSERT_count = 0;
        this.parent = parent;

        if (connection != null)
            connection.setAutoCommit(false);
    }

    /**
     * Commits at once when batching is on. Unlike DBCommitGET, it leaves INSERT_count unchanged,
     * so inserts made before this call still count toward the next batch commit.
     */
    public void commitNow()
            throws Throwable {
        if (con != null)
            if (this.commitPUTon > 0) {
                this.parent.traceMsg("** DBCommitPUT.commitNow: COMMIT (requested)");
                con.commit();
            }
    }

    public int commitINSERT()
            throws Throwable {
        int retval = -1;

        if (con != null)
            if (commitPUTon > 0)
                if (commitPUTon <= 1) {
                    this.parent.traceMsg("** DBCommitPUT.commitInsert: COMMIT (auto-mode)");
                    con.commit();
                } else {
                    INSERT_count++;
                    if (INSERT_count >= commitPUTon) {
                        this.parent
                                .traceMsg("** DBCommitPUT.commitInsert: COMMIT (after " +
                                        INSERT_count + " inserts)");
                        retval = INSERT_count;
                        INSERT_count = 0;
                        con.commit();
                    }
                }

        return retval;
    }
}
