/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A view of a VSAM map: a selection of its fields.
 */
package com.ibm.vse.connector;

import java.io.IOException;

import javax.resource.ResourceException;

public class VSEVsamView extends VSEVsamMapping {

    String mapName;

    public VSEVsamView(VSESystem system, String catalog, String cluster, String map, String name) {
        super(system, catalog, cluster, name);
        this.mapName = map;
    }

    public static void checkName(String name) throws ResourceException, IOException {
        VSEVsamMap.checkName(name);
    }

    public void addField(String fieldName, String reference) throws ResourceException, IOException {
        addField(fieldName, reference, vFields.size());
    }

    public void addField(String fieldName, String reference, int index) throws ResourceException, IOException {
        if (getIndex(fieldName) >= 0) throw new AlreadyExistentException("field " + fieldName + " exists");
        VSEVsamField f = new VSEVsamField(system);
        f.setName(fieldName);
        f.setReference(reference);
        vFields.insertElementAt(f, index);
    }

    public String getMapName() throws ResourceException, IOException {
        return mapName;
    }

    public void setFieldReference(int index, String reference) throws ResourceException, IOException {
        getField(index).setReference(reference);
    }

    public void copy(VSEVsamView target) throws ResourceException, IOException {
        notYet();
    }
}
