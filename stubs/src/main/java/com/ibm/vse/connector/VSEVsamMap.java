/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A map of a VSAM cluster: the fields of its records. Stored in <CLUSTER>/maps/<MAP>.properties,
 * field.N=name,type,offset,length,decimal positions,description; its views in <CLUSTER>/maps/<MAP>/.
 * A map made with VSEVsamMap(..., true) is the program's own: it lives in memory only.
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.resource.ResourceException;

public class VSEVsamMap extends VSEVsamMapping {

    public VSEVsamMap(VSESystem system, String catalog, String cluster, String name) {
        super(system, catalog, cluster, name);
    }

    public VSEVsamMap(VSESystem system, String catalog, String cluster, String name, boolean temporary) {
        super(system, catalog, cluster, name);
        this.temporary = temporary;
    }

    public static void checkName(String name) throws ResourceException, IOException {
        if (name == null || name.length() == 0 || name.length() > 8) {
            throw new javax.resource.spi.IllegalStateException("invalid map name " + name);
        }
    }

    File file(HostStore host) {
        return new File(mapsDir(host), RecordFile.upper(name) + ".properties");
    }

    /** The folder of the map's views. */
    File viewsDir(HostStore host) {
        return new File(mapsDir(host), RecordFile.upper(name));
    }

    void requireOwner(HostStore host) throws ResourceException {
        HostStore.require(RecordFile.clusterDir(host, catalog, cluster).isDirectory(), "VSAM cluster " + cluster);
    }

    List<VSEVsamField> read(Properties p) {
        List<VSEVsamField> fields = new ArrayList<VSEVsamField>();
        for (int i = 1; p.getProperty("field." + i) != null; i++) {
            String[] v = p.getProperty("field." + i).split(",", 6);
            VSEVsamField f = new VSEVsamField(system, v[0].trim(), Integer.parseInt(v[1].trim()),
                    Integer.parseInt(v[3].trim()), Integer.parseInt(v[2].trim()), v.length > 5 ? v[5] : null);
            f.decPos = v.length > 4 ? Integer.parseInt(v[4].trim()) : 0;
            fields.add(f);
        }
        return fields;
    }

    String line(VSEVsamField f) {
        return f.name + "," + f.type + "," + f.offset + "," + f.length + "," + f.decPos
                + (f.description == null ? "" : "," + f.description);
    }

    void removeWithViews(File f) throws ResourceException, IOException {
        super.removeWithViews(f);
        File views = viewsDir(store());
        for (File v : HostStore.files(views)) v.delete();
        views.delete();
    }

    void moveTo(File from, File to) throws IOException {
        File views = new File(from.getParentFile(), from.getName().replaceFirst("\\.properties$", ""));
        super.moveTo(from, to);
        if (views.isDirectory()) super.moveTo(views, new File(to.getParentFile(), to.getName().replaceFirst("\\.properties$", "")));
    }

    public void addField(VSEVsamField field) throws ResourceException, IOException {
        addField(getNoOfFields(), field);
    }

    public void addField(int index, VSEVsamField field) throws ResourceException, IOException {
        insert(index, field);
    }

    public void addField(String fieldName, int type, int length, int offset) throws ResourceException, IOException {
        addField(new VSEVsamField(system, fieldName, type, length, offset));
    }

    public void addField(String fieldName, int type, int length, int offset, String description) throws ResourceException, IOException {
        addField(new VSEVsamField(system, fieldName, type, length, offset, description));
    }

    public void addField(int index, String fieldName, int type, Integer decPos, int length, int offset, String description)
            throws ResourceException, IOException {
        VSEVsamField f = new VSEVsamField(system, fieldName, type, length, offset, description);
        if (decPos != null) f.setDecPos(decPos.intValue());
        addField(index, f);
    }

    /** Copies the map's fields to the target map (created when not stored, else the fields it lacks added). */
    public void copy(VSEVsamMap target) throws ResourceException, IOException {
        copyFields(target);
    }

    public VSEVsamView getVSEVsamView(String view) {
        return new VSEVsamView(system, catalog, cluster, name, view);
    }

    public void getViewList() throws ResourceException, IOException {
        getViewList(null);
    }

    public void getViewList(String mask) throws ResourceException, IOException {
        HostStore host = store();
        HostStore.require(file(host).isFile(), "VSAM map " + name + " of cluster " + cluster);
        List<VSEVsamView> items = new ArrayList<VSEVsamView>();
        for (File f : HostStore.list(viewsDir(host), v -> v.isFile() && v.getName().endsWith(".view"))) {
            String view = f.getName().substring(0, f.getName().length() - ".view".length());
            if (HostStore.matches(mask, view)) items.add(getVSEVsamView(view));
        }
        list(items);
    }

    public void setFieldLength(int index, int length) throws ResourceException, IOException {
        getField(index).setLength(length);
        save();
    }

    public void setFieldOffset(int index, int offset) throws ResourceException, IOException {
        getField(index).setOffset(offset);
        save();
    }

    public void setFieldType(int index, int type) throws ResourceException, IOException {
        getField(index).setType(type);
        save();
    }
}
