/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * Common part of VSAM maps and views: a named list of fields on a cluster.
 */
package com.ibm.vse.connector;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

public abstract class VSEVsamMapping extends VSEResource {

    private static final String[] TYPE_NAMES = { "INVALID", "BINARY", "STRING", "UNSIGNED", "SIGNED", "PACKED",
            "ZONED", "UPACKED", "UZONED" };

    /** The fields (VSEVsamField), read by MapWrapper. */
    Vector vFields = new Vector();
    String catalog;
    String cluster;
    String name;

    VSEVsamMapping(VSESystem system, String catalog, String cluster, String name) {
        super(system);
        this.catalog = catalog;
        this.cluster = cluster;
        this.name = name;
    }

    void notYet() throws ResourceException {
        store();
        throw VSEVsam.notYet();
    }

    public VSEVsamField getField(int index) throws ResourceException, IOException {
        return (VSEVsamField) vFields.elementAt(index);
    }

    public VSEVsamField getField(String fieldName) throws ResourceException, IOException {
        int i = getIndex(fieldName);
        return i < 0 ? null : getField(i);
    }

    public int getIndex(String fieldName) throws ResourceException, IOException {
        for (int i = 0; i < vFields.size(); i++) {
            if (((VSEVsamField) vFields.elementAt(i)).getName().equalsIgnoreCase(fieldName)) return i;
        }
        return -1;
    }

    public int getNoOfFields() throws ResourceException, IOException {
        return vFields.size();
    }

    public String getFieldName(int index) throws ResourceException, IOException {
        return getField(index).getName();
    }

    public String getFieldDescription(int index) throws ResourceException, IOException {
        return getField(index).getDescription();
    }

    public int getFieldOffset(int index) throws ResourceException, IOException {
        return getField(index).getOffset();
    }

    public int getFieldLength(int index) throws ResourceException, IOException {
        return getField(index).getLength();
    }

    public int getFieldType(int index) throws ResourceException, IOException {
        return getField(index).getType();
    }

    public int getFieldDecPos(int index) throws ResourceException, IOException {
        return getField(index).getDecPos();
    }

    public String getFieldTypeName(int index) throws ResourceException, IOException {
        int type = getFieldType(index);
        return type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : TYPE_NAMES[0];
    }

    public int[] getPrimaryKeyFields() throws ResourceException, IOException {
        int n = 0;
        for (int i = 0; i < vFields.size(); i++) if (isFieldPartOfPrimaryKey(i)) n++;
        int[] keys = new int[n];
        n = 0;
        for (int i = 0; i < vFields.size(); i++) if (isFieldPartOfPrimaryKey(i)) keys[n++] = i;
        return keys;
    }

    public boolean isFieldPartOfPrimaryKey(int index) throws ResourceException, IOException {
        return getField(index).primaryKey;
    }

    public boolean isFieldPartOfAlternateKey(int index) throws ResourceException, IOException {
        return false;
    }

    public void setFieldDescription(int index, String description) throws ResourceException, IOException {
        getField(index).setDescription(description);
    }

    public void setFieldIndex(int index, int newIndex) throws ResourceException, IOException {
        Object f = vFields.remove(index);
        vFields.insertElementAt(f, newIndex);
    }

    public void setFieldName(int index, String fieldName) throws ResourceException, IOException {
        getField(index).setName(fieldName);
    }

    public String getName() {
        return name;
    }

    public String getCatalog() throws ResourceException, IOException {
        return catalog;
    }

    public String getCluster() throws ResourceException, IOException {
        return cluster;
    }

    public boolean isExistent() throws ResourceException, IOException {
        notYet();
        return false;
    }

    public void refresh() throws ResourceException, IOException {
        notYet();
    }

    public void create() throws ResourceException, IOException {
        notYet();
    }

    public void delete() throws ResourceException, IOException {
        notYet();
    }

    public void rename(String newName) throws ResourceException, IOException {
        notYet();
    }

    public void deleteField(String fieldName) throws ResourceException, IOException {
        int i = getIndex(fieldName);
        if (i < 0) throw HostStore.notFound("field " + fieldName);
        vFields.removeElementAt(i);
    }
}
