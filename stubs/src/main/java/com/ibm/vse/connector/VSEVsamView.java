/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A view of a VSAM map: a selection of its fields, each under a name of its own and referring to
 * a map field by name (type, length, offset and decimal positions are the map field's). Stored in
 * <CLUSTER>/maps/<MAP>/<VIEW>.view, field.N=name,referenced map field.
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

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

    private VSEVsamMap map() {
        return new VSEVsamMap(system, catalog, cluster, mapName);
    }

    File file(HostStore host) {
        return new File(map().viewsDir(host), RecordFile.upper(name) + ".view");
    }

    void requireOwner(HostStore host) throws ResourceException {
        HostStore.require(map().file(host).isFile(), "VSAM map " + mapName + " of cluster " + cluster);
    }

    List<VSEVsamField> read(Properties p) throws ResourceException, IOException {
        VSEVsamMap map = map();
        List<VSEVsamField> fields = new ArrayList<VSEVsamField>();
        for (int i = 1; p.getProperty("field." + i) != null; i++) {
            String[] v = p.getProperty("field." + i).split(",", 2);
            fields.add(resolve(map, v[0].trim(), v.length > 1 ? v[1].trim() : v[0].trim()));
        }
        return fields;
    }

    /** The view's field: the referenced map field's attributes under the view's name. */
    private VSEVsamField resolve(VSEVsamMap map, String fieldName, String reference) throws ResourceException, IOException {
        VSEVsamField f;
        if (map.isExistent() && map.getIndex(reference) >= 0) {
            f = map.getField(map.getIndex(reference)).copy(fieldName);
        } else {
            f = new VSEVsamField(system);
            f.setName(fieldName);
        }
        f.setReference(reference);
        return f;
    }

    String line(VSEVsamField f) {
        return f.name + "," + (f.reference == null ? f.name : f.reference);
    }

    public void addField(String fieldName, String reference) throws ResourceException, IOException {
        addField(fieldName, reference, getNoOfFields());
    }

    public void addField(String fieldName, String reference, int index) throws ResourceException, IOException {
        insert(index, resolve(map(), fieldName, reference));
    }

    public String getMapName() throws ResourceException, IOException {
        return mapName;
    }

    public void setFieldReference(int index, String reference) throws ResourceException, IOException {
        ensureLoaded();
        vFields.setElementAt(resolve(map(), getFieldName(index), reference), index);
        save();
    }

    /** Copies the view's fields to the target view (created when not stored, else the fields it lacks added). */
    public void copy(VSEVsamView target) throws ResourceException, IOException {
        copyFields(target);
    }
}
