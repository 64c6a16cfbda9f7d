/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A condition on a field for VSAM record selection (RecordFile.accepts applies it): the field's
 * value compared with the filter value, or matched with '*' and '?' (OPERATION_WILDCARD).
 */
package com.ibm.vse.connector;

public class VSEVsamFilter extends VSEResource {

    // Callers also pass the values as numbers (0 !=, 1 ==, 2 >, 3 >=, 4 <, 5 <=, 16 like).
    public static final int OPERATION_NOTEQUAL = 0;
    public static final int OPERATION_EQUALS = 1;
    public static final int OPERATION_GREATER = 2;
    public static final int OPERATION_EQ_GREATER = 3;
    public static final int OPERATION_LESS = 4;
    public static final int OPERATION_EQ_LESS = 5;
    public static final int OPERATION_WILDCARD = 16;

    private static final String[] NAMES = { "!=", "==", ">", ">=", "<", "<=" };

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
        if (operation == OPERATION_WILDCARD) return "LIKE";
        return operation >= 0 && operation < NAMES.length ? NAMES[operation] : "?";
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
