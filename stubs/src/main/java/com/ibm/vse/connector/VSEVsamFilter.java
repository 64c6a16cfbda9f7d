/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A condition on a field for VSAM record selection.
 */
package com.ibm.vse.connector;

public class VSEVsamFilter extends VSEResource {

    public static final int OPERATION_EQUALS = 1;
    public static final int OPERATION_NOTEQUAL = 2;
    public static final int OPERATION_LESS = 3;
    public static final int OPERATION_EQ_LESS = 4;
    public static final int OPERATION_GREATER = 5;
    public static final int OPERATION_EQ_GREATER = 6;
    public static final int OPERATION_WILDCARD = 7;

    private static final String[] NAMES = { "", "=", "!=", "<", "<=", ">", ">=", "LIKE" };

    VSEVsamField field;
    Object filter;
    int operation = OPERATION_EQUALS;

    public VSEVsamFilter(VSESystem system) {
        super(system);
    }

    public VSEVsamFilter(VSESystem system, VSEVsamField field, Object filter, int operation) {
        super(system);
        this.field = field;
        this.filter = filter;
        this.operation = operation;
    }

    public static String getOperationName(int operation) {
        return operation > 0 && operation < NAMES.length ? NAMES[operation] : "?";
    }

    public void setField(VSEVsamField field) {
        this.field = field;
    }

    public void setFilter(Object filter) {
        this.filter = filter;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }
}
