/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A map of a VSAM cluster: the fields of its records.
 */
package com.ibm.vse.connector;

import java.io.IOException;

import javax.resource.ResourceException;

public class VSEVsamMap extends VSEVsamMapping {

    public VSEVsamMap(VSESystem system, String catalog, String cluster, String name) {
        super(system, catalog, cluster, name);
    }

    public VSEVsamMap(VSESystem system, String catalog, String cluster, String name, boolean read) {
        super(system, catalog, cluster, name);
    }

    public static void checkName(String name) throws ResourceException, IOException {
        if (name == null || name.length() == 0 || name.length() > 8) {
            throw new javax.resource.spi.IllegalStateException("invalid map name " + name);
        }
    }

    public void addField(VSEVsamField field) throws ResourceException, IOException {
        addField(vFields.size(), field);
    }

    public void addField(int index, VSEVsamField field) throws ResourceException, IOException {
        if (getIndex(field.getName()) >= 0) throw new AlreadyExistentException("field " + field.getName() + " exists");
        vFields.insertElementAt(field, index);
    }

    public void addField(String fieldName, int type, int offset, int length) throws ResourceException, IOException {
        addField(new VSEVsamField(system, fieldName, type, offset, length));
    }

    public void addField(String fieldName, int type, int offset, int length, String description) throws ResourceException, IOException {
        addField(new VSEVsamField(system, fieldName, type, offset, length, description));
    }

    public void addField(int index, String fieldName, int type, Integer decPos, int offset, int length, String description)
            throws ResourceException, IOException {
        VSEVsamField f = new VSEVsamField(system, fieldName, type, offset, length, description);
        if (decPos != null) f.setDecPos(decPos.intValue());
        addField(index, f);
    }

    public void copy(VSEVsamMap target) throws ResourceException, IOException {
        notYet();
    }

    public VSEVsamView getVSEVsamView(String view) {
        return new VSEVsamView(system, catalog, cluster, name, view);
    }

    public void getViewList() throws ResourceException, IOException {
        getViewList(null);
    }

    public void getViewList(String mask) throws ResourceException, IOException {
        notYet();
    }

    public void setFieldLength(int index, int length) throws ResourceException, IOException {
        getField(index).setLength(length);
    }

    public void setFieldOffset(int index, int offset) throws ResourceException, IOException {
        getField(index).setOffset(offset);
    }

    public void setFieldType(int index, int type) throws ResourceException, IOException {
        getField(index).setType(type);
    }
}
