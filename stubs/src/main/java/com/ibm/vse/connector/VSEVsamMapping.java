/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * Common part of VSAM maps and views: a named list of fields on a cluster, kept in a file of the
 * cluster's folder (field.1, field.2, ... in field order; see VSEVsamMap and VSEVsamView). The
 * fields are read at first use; a stored mapping's field changes are written at once. A mapping
 * made only for the program (VSEVsamMap(..., true)) lives in memory and touches no file.
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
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
    boolean temporary;
    private boolean loaded;
    private RecordFile clusterFile;

    VSEVsamMapping(VSESystem system, String catalog, String cluster, String name) {
        super(system);
        this.catalog = catalog;
        this.cluster = cluster;
        this.name = name;
    }

    /** The file of this mapping in the host folder. */
    abstract File file(HostStore host);

    /** The fields of a stored mapping file. */
    abstract List<VSEVsamField> read(Properties p) throws ResourceException, IOException;

    /** The stored form of a field (the value of its field.N line). */
    abstract String line(VSEVsamField f);

    /** NotFoundException unless what the mapping belongs to (cluster, map) is stored. */
    abstract void requireOwner(HostStore host) throws ResourceException;

    File mapsDir(HostStore host) {
        return new File(RecordFile.clusterDir(host, catalog, cluster), "maps");
    }

    /** Reads the fields of a stored mapping at first use. */
    void ensureLoaded() throws ResourceException, IOException {
        if (loaded || temporary) return;
        File f = file(store());
        if (f.isFile()) readFields(f);
        loaded = true;
    }

    private void readFields(File f) throws ResourceException, IOException {
        List<VSEVsamField> fields = read(HostStore.load(f));
        vFields.removeAllElements();
        vFields.addAll(fields);
    }

    /** Writes the fields when the mapping is stored. */
    void save() throws ResourceException, IOException {
        if (temporary) return;
        File f = file(store());
        if (f.isFile()) {
            changeStore();
            write(f);
        }
    }

    private void write(File f) throws IOException {
        Properties p = new Properties();
        for (int i = 0; i < vFields.size(); i++) p.setProperty("field." + (i + 1), line((VSEVsamField) vFields.elementAt(i)));
        HostStore.save(p, f);
    }

    private File existing() throws ResourceException {
        File f = file(store());
        HostStore.require(f.isFile(), "VSAM map or view " + name + " of cluster " + cluster);
        return f;
    }

    /** The cluster's attributes (keys, paths); null where the store has no such cluster. */
    private RecordFile cluster() throws ResourceException, IOException {
        if (clusterFile == null && RecordFile.clusterDir(store(), catalog, cluster).isDirectory()) {
            clusterFile = RecordFile.open(store(), catalog, cluster);
        }
        return clusterFile;
    }

    private static boolean within(VSEVsamField f, int position, int length) {
        return length > 0 && f.offset >= position && f.offset + f.length <= position + length;
    }

    /** The fields, their primary key flags set, as records decode them. */
    List<VSEVsamField> fields() throws ResourceException, IOException {
        List<VSEVsamField> fields = new ArrayList<VSEVsamField>();
        for (int i = 0; i < getNoOfFields(); i++) fields.add(getField(i));
        return fields;
    }

    /** The number (from 0) of the first alternate index whose key holds the field, else -1. */
    int alternateKey(int index) throws ResourceException, IOException {
        VSEVsamField f = getField(index);
        RecordFile c = cluster();
        if (c == null) return -1;
        List<VSEVsamPath> paths = c.paths(system);
        for (int i = 0; i < paths.size(); i++) {
            if (within(f, paths.get(i).keyPosition, paths.get(i).keyLength)) return i;
        }
        return -1;
    }

    public VSEVsamField getField(int index) throws ResourceException, IOException {
        ensureLoaded();
        VSEVsamField f = (VSEVsamField) vFields.elementAt(index);
        RecordFile c = cluster();
        f.primaryKey = c != null && within(f, c.keyPosition(), c.keyLength());
        return f;
    }

    public VSEVsamField getField(String fieldName) throws ResourceException, IOException {
        int i = getIndex(fieldName);
        return i < 0 ? null : getField(i);
    }

    public int getIndex(String fieldName) throws ResourceException, IOException {
        ensureLoaded();
        for (int i = 0; i < vFields.size(); i++) {
            if (((VSEVsamField) vFields.elementAt(i)).getName().equalsIgnoreCase(fieldName)) return i;
        }
        return -1;
    }

    public int getNoOfFields() throws ResourceException, IOException {
        ensureLoaded();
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
        for (int i = 0; i < getNoOfFields(); i++) if (isFieldPartOfPrimaryKey(i)) n++;
        int[] keys = new int[n];
        n = 0;
        for (int i = 0; i < getNoOfFields(); i++) if (isFieldPartOfPrimaryKey(i)) keys[n++] = i;
        return keys;
    }

    public boolean isFieldPartOfPrimaryKey(int index) throws ResourceException, IOException {
        return getField(index).primaryKey;
    }

    public boolean isFieldPartOfAlternateKey(int index) throws ResourceException, IOException {
        return alternateKey(index) >= 0;
    }

    public void setFieldDescription(int index, String description) throws ResourceException, IOException {
        getField(index).setDescription(description);
        save();
    }

    public void setFieldIndex(int index, int newIndex) throws ResourceException, IOException {
        ensureLoaded();
        Object f = vFields.remove(index);
        vFields.insertElementAt(f, newIndex);
        save();
    }

    public void setFieldName(int index, String fieldName) throws ResourceException, IOException {
        getField(index).setName(fieldName);
        save();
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
        return file(store()).isFile();
    }

    /** Reads the stored fields again (NotFoundException when the mapping is not stored). */
    public void refresh() throws ResourceException, IOException {
        if (temporary) return;
        clusterFile = null;
        readFields(existing());
        loaded = true;
    }

    /** Stores the mapping with the fields it has (AlreadyExistentException when stored already). */
    public void create() throws ResourceException, IOException {
        File f = file(changeStore());
        requireOwner(store());
        if (f.isFile()) throw new AlreadyExistentException("VSAM map or view " + name + " exists");
        ensureLoaded();
        write(f);
        temporary = false;
        loaded = true;
    }

    /** Removes the stored mapping (a map with its views); a program's own map just goes. */
    public void delete() throws ResourceException, IOException {
        File f = file(changeStore());
        if (temporary && !f.isFile()) return;
        HostStore.require(f.isFile(), "VSAM map or view " + name + " of cluster " + cluster);
        removeWithViews(f);
    }

    /** Deletes the mapping file; a map's views go with it (VSEVsamMap). */
    void removeWithViews(File f) throws ResourceException, IOException {
        if (!f.delete()) throw new IOException("cannot delete " + f);
    }

    public void rename(String newName) throws ResourceException, IOException {
        File f = existing();
        changeStore();
        String old = name;
        name = newName;
        File target = file(store());
        if (target.exists()) {
            name = old;
            throw new AlreadyExistentException("VSAM map or view " + newName + " exists");
        }
        moveTo(f, target);
    }

    /** Renames the mapping file (a map also its folder of views). */
    void moveTo(File from, File to) throws IOException {
        if (!from.renameTo(to)) throw new IOException("cannot rename " + from);
    }

    /** Copies the fields to another mapping: stores it when it is not stored, else adds the fields it lacks. */
    void copyFields(VSEVsamMapping target) throws ResourceException, IOException {
        ensureLoaded();
        boolean stored = target.isExistent();
        target.ensureLoaded();
        for (int i = 0; i < vFields.size(); i++) {
            VSEVsamField f = (VSEVsamField) vFields.elementAt(i);
            if (target.getIndex(f.getName()) >= 0) continue;
            VSEVsamField copy = f.copy(f.getName());
            copy.reference = f.reference;
            target.vFields.addElement(copy);
        }
        if (stored) target.save();
        else target.create();
    }

    public void deleteField(String fieldName) throws ResourceException, IOException {
        int i = getIndex(fieldName);
        if (i < 0) throw HostStore.notFound("field " + fieldName);
        vFields.removeElementAt(i);
        save();
    }

    /** Adds a field at a place; a field of the same name: AlreadyExistentException. */
    void insert(int index, VSEVsamField field) throws ResourceException, IOException {
        if (getIndex(field.getName()) >= 0) throw new AlreadyExistentException("field " + field.getName() + " exists");
        vFields.insertElementAt(field, Math.min(Math.max(index, 0), vFields.size()));
        save();
    }
}
