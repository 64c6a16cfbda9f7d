/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A record of a VSAM cluster, its fields decoded through a map or view (see RecordFile for the
 * store and the codec). A record is addressed by its primary key (KSDS), relative record number
 * (RRDS) or RBA (ESDS). Key fields set with setKeyField locate the stored record when it is next
 * read (with setLocateGE the first record whose key is not lower); commit writes the fields set
 * into the stored record.
 */
package com.ibm.vse.connector;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.resource.ResourceException;

public class VSEVsamRecord extends VSEResource {

    String catalog;
    String cluster;
    String mapName;
    String viewName;
    VSEVsamMapping mapping;
    int relRecNo;
    boolean locateGE;
    private long rba = -1;
    private byte[] data = new byte[0];
    /** The bytes are those of a stored record. */
    private boolean stored;
    /** A key field was set: the record is looked up by its key when it is read. */
    private boolean locate;
    /** The fields set since the record was read (they go into the stored record on commit). */
    private final Set<Integer> changed = new TreeSet<Integer>();
    List<VSEVsamField> fields;
    Charset codePage;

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
        this(system, catalog, cluster, (VSEVsamMapping) map);
    }

    VSEVsamRecord(VSESystem system, String catalog, String cluster, VSEVsamMapping mapping) {
        this(system, catalog, cluster, mapping.getName(), null);
        this.mapping = mapping;
    }

    /** The record holding the stored record of the given place in the file. */
    static VSEVsamRecord stored(VSEVsamRecord r, RecordFile file, List<RecordFile.Rec> records, int index) {
        RecordFile.Rec rec = records.get(index);
        r.data = rec.data.clone();
        r.rba = rec.rba;
        r.relRecNo = file.type() == VSEVsamCluster.TYPE_RRDS ? rec.rrn : index + 1;
        r.stored = true;
        r.locate = false;
        r.changed.clear();
        return r;
    }

    private VSEVsamMapping mapping() {
        if (mapping == null) {
            mapping = viewName == null ? new VSEVsamMap(system, catalog, cluster, mapName)
                    : new VSEVsamView(system, catalog, cluster, mapName, viewName);
        }
        return mapping;
    }

    private VSEVsamField field(int index) throws ResourceException, IOException {
        if (fields == null) fields = mapping().fields();
        return fields.get(index);
    }

    private RecordFile file() throws ResourceException, IOException {
        return RecordFile.open(store(), catalog, cluster);
    }

    private Charset codePage() throws ResourceException, IOException {
        if (codePage == null) codePage = RecordFile.codePage(store());
        return codePage;
    }

    /** The place of this record in the file: by key (KSDS), slot (RRDS) or RBA; -1 when none. */
    private int find(RecordFile file, List<RecordFile.Rec> records, boolean orGreater) {
        for (int i = 0; i < records.size(); i++) {
            long c = compare(file, records.get(i));
            if (c == 0 || (orGreater && c > 0)) return i;
        }
        return -1;
    }

    /** The place of this record in the file; NotFoundException when it has none. */
    private int place(RecordFile file, List<RecordFile.Rec> records) throws NotFoundException {
        int i = find(file, records, false);
        if (i < 0) throw HostStore.notFound("VSAM record in cluster " + cluster);
        return i;
    }

    /** A stored record's order against this one: by key (KSDS), slot (RRDS) or RBA. */
    private long compare(RecordFile file, RecordFile.Rec r) {
        int type = file.type();
        return type == VSEVsamCluster.TYPE_KSDS ? RecordFile.compare(file.key(r.data), file.key(data))
                : type == VSEVsamCluster.TYPE_RRDS ? r.rrn - relRecNo : r.rba - rba;
    }

    /** The stored record under the key set, the fields set since then put into it. */
    private void locate() throws ResourceException, IOException {
        if (!locate) return;
        RecordFile file = file();
        List<RecordFile.Rec> records = file.read();
        int i = find(file, records, locateGE);
        if (i < 0) throw HostStore.notFound("VSAM record with this key in cluster " + cluster);
        byte[] set = data;
        Set<Integer> fieldsSet = new TreeSet<Integer>(changed);
        stored(this, file, records, i);
        for (int f : fieldsSet) overlay(set, field(f));
        changed.addAll(fieldsSet);
    }

    /** Copies a field's bytes from another record's bytes into this record. */
    private void overlay(byte[] from, VSEVsamField f) {
        if (data.length < f.offset + f.length) data = Arrays.copyOf(data, f.offset + f.length);
        System.arraycopy(Arrays.copyOf(from, Math.max(from.length, f.offset + f.length)), f.offset, data, f.offset, f.length);
    }

    /** Adds the record (KSDS: a record with its key exists, RRDS: its slot is taken: AlreadyExistentException). */
    public void add() throws ResourceException, IOException {
        changeStore();
        for (int i = 0; i < getNumberOfFields(); i++) {
            VSEVsamField f = field(i);
            if (data.length < f.offset + f.length) data = Arrays.copyOf(data, f.offset + f.length);
        }
        synchronized (RecordFile.LOCK) {
            RecordFile file = file();
            List<RecordFile.Rec> records = file.read();
            int type = file.type();
            RecordFile.Rec r = new RecordFile.Rec(0, data.clone());
            if (type == VSEVsamCluster.TYPE_RRDS) {
                r.rrn = relRecNo > 0 ? relRecNo : records.isEmpty() ? 1 : records.get(records.size() - 1).rrn + 1;
                relRecNo = r.rrn;
            }
            if ((type == VSEVsamCluster.TYPE_KSDS || type == VSEVsamCluster.TYPE_RRDS) && find(file, records, false) >= 0) {
                throw new AlreadyExistentException("VSAM record with this " + (type == VSEVsamCluster.TYPE_RRDS
                        ? "relative record number " + relRecNo : "key") + " exists in cluster " + cluster);
            }
            int i = file.insertionPoint(records, r);
            records.add(i, r);
            file.write(records);
            stored(this, file, file.read(), i);
        }
    }

    /** Writes the fields set into the stored record (NotFoundException when there is none). */
    public void commit() throws ResourceException, IOException {
        changeStore();
        synchronized (RecordFile.LOCK) {
            RecordFile file = file();
            List<RecordFile.Rec> records = file.read();
            int i = place(file, records);
            if (!stored || locate) {
                byte[] set = data;
                data = records.get(i).data.clone();
                for (int f : changed) overlay(set, field(f));
            }
            records.get(i).data = data.clone();
            file.write(records);
            stored(this, file, file.read(), i);
        }
    }

    public void delete() throws ResourceException, IOException {
        changeStore();
        synchronized (RecordFile.LOCK) {
            RecordFile file = file();
            List<RecordFile.Rec> records = file.read();
            int i = place(file, records);
            records.remove(i);
            file.write(records);
            stored = false;
        }
    }

    public Object getField(int index) throws ResourceException, IOException {
        locate();
        return RecordFile.decode(data, field(index), codePage());
    }

    /** An instance of the class of the field's values. */
    public Object getFieldClass(int index) throws ResourceException, IOException {
        return RecordFile.sample(field(index));
    }

    public int getFieldLength(int index) throws ResourceException, IOException {
        return field(index).getLength();
    }

    public String getFieldName(int index) throws ResourceException, IOException {
        return field(index).getName();
    }

    public int getFieldOffset(int index) throws ResourceException, IOException {
        return field(index).getOffset();
    }

    public int getFieldType(int index) throws ResourceException, IOException {
        return field(index).getType();
    }

    public Object getKeyField(int index) throws ResourceException, IOException {
        return getField(index);
    }

    public VSEVsamRecord getNext() throws ResourceException, IOException {
        return neighbour(true);
    }

    public VSEVsamRecord getPrevious() throws ResourceException, IOException {
        return neighbour(false);
    }

    /** The record after (before) this one: by key (KSDS), slot (RRDS) or RBA. */
    private VSEVsamRecord neighbour(boolean next) throws ResourceException, IOException {
        RecordFile file = file();
        List<RecordFile.Rec> records = file.read();
        int found = -1;
        for (int i = 0; i < records.size(); i++) {
            long c = compare(file, records.get(i));
            if (next && c > 0) {
                found = i;
                break;
            }
            if (!next && c < 0) found = i;
        }
        if (found < 0) throw HostStore.notFound((next ? "next" : "previous") + " VSAM record in cluster " + cluster);
        VSEVsamRecord r = new VSEVsamRecord(system, catalog, cluster, mapping());
        r.fields = fields;
        r.codePage = codePage;
        return stored(r, file, records, found);
    }

    public int getNumberOfFields() throws ResourceException, IOException {
        if (fields == null) fields = mapping().fields();
        return fields.size();
    }

    public int getRelRecNo() throws ResourceException, IOException {
        return relRecNo;
    }

    public void setRelRecNo(int relRecNo) throws ResourceException, IOException {
        this.relRecNo = relRecNo;
    }

    /** The number (from 0) of the alternate index whose key holds the field, else -1. */
    public int isFieldPartOfAlternateKey(int index) throws ResourceException, IOException {
        return mapping().alternateKey(index);
    }

    public boolean isFieldPartOfPrimaryKey(int index) throws ResourceException, IOException {
        return field(index).primaryKey;
    }

    public void setField(int index, Object value) throws ResourceException, IOException {
        data = RecordFile.encode(data, field(index), value, codePage());
        changed.add(index);
    }

    /** Sets a key field: the record is then looked up by its key. */
    public void setKeyField(int index, Object value) throws ResourceException, IOException {
        data = RecordFile.encode(data, field(index), value, codePage());
        locate = true;
    }

    public void setLocateGE(boolean locateGE) throws ResourceException, IOException {
        this.locateGE = locateGE;
    }
}
