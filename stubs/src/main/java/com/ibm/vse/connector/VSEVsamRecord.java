/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A record of a VSAM cluster, its fields decoded through a map or view.
 */
package com.ibm.vse.connector;

import java.io.IOException;

import javax.resource.ResourceException;

public class VSEVsamRecord extends VSEResource {

    String catalog;
    String cluster;
    String mapName;
    String viewName;
    VSEVsamMapping mapping;
    int relRecNo;
    boolean locateGE;

    public VSEVsamRecord(VSESystem system, String catalog, String cluster, String map) {
        this(system, catalog, cluster, map, null);
    }

    public VSEVsamRecord(VSESystem system, String catalog, String cluster, String map, String view) {
        super(system);
        this.catalog = catalog;
        this.cluster = cluster;
        this.mapName = map;
        this.viewName = view;
    }

    public VSEVsamRecord(VSESystem system, String catalog, String cluster, VSEVsamMap map) {
        this(system, catalog, cluster, map.getName(), null);
        this.mapping = map;
    }

    private void notYet() throws ResourceException {
        store();
        throw VSEVsam.notYet();
    }

    public void add() throws ResourceException, IOException {
        notYet();
    }

    public void commit() throws ResourceException, IOException {
        notYet();
    }

    public void delete() throws ResourceException, IOException {
        notYet();
    }

    public Object getField(int index) throws ResourceException, IOException {
        notYet();
        return null;
    }

    public Object getFieldClass(int index) throws ResourceException, IOException {
        notYet();
        return null;
    }

    public int getFieldLength(int index) throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public String getFieldName(int index) throws ResourceException, IOException {
        notYet();
        return null;
    }

    public int getFieldOffset(int index) throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getFieldType(int index) throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public Object getKeyField(int index) throws ResourceException, IOException {
        notYet();
        return null;
    }

    public VSEVsamRecord getNext() throws ResourceException, IOException {
        notYet();
        return null;
    }

    public VSEVsamRecord getPrevious() throws ResourceException, IOException {
        notYet();
        return null;
    }

    public int getNumberOfFields() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getRelRecNo() throws ResourceException, IOException {
        return relRecNo;
    }

    public void setRelRecNo(int relRecNo) throws ResourceException, IOException {
        this.relRecNo = relRecNo;
    }

    public int isFieldPartOfAlternateKey(int index) throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public boolean isFieldPartOfPrimaryKey(int index) throws ResourceException, IOException {
        notYet();
        return false;
    }

    public void setField(int index, Object value) throws ResourceException, IOException {
        notYet();
    }

    public void setKeyField(int index, Object value) throws ResourceException, IOException {
        notYet();
    }

    public void setLocateGE(boolean locateGE) throws ResourceException, IOException {
        this.locateGE = locateGE;
    }
}
