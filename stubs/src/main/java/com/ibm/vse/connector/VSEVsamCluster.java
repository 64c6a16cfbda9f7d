/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A VSAM cluster (ESDS, KSDS, RRDS): the folder <host>/vsam/<CATALOG>/<CLUSTER>/ with its
 * attributes, records and maps (see RecordFile). Defining or deleting clusters is a job on the
 * host (IDCAMS), which this stand-in does not run: a cluster is there when the store holds it.
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.resource.ResourceException;

public class VSEVsamCluster extends VSEResource {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_NOTVSAM = 1;
    public static final int TYPE_ESDS = 2;
    public static final int TYPE_KSDS = 3;
    public static final int TYPE_RRDS = 4;
    public static final int TYPE_VRDS = 5;
    public static final int TYPE_SAM_ESDS = 6;

    public static final int SHARE_READ_OR_1WRITE = 1;
    public static final int SHARE_READ_AND_1WRITE = 2;
    public static final int SHARE_FULLY_SHARED = 3;
    public static final int SHARE_FULLY_WITH_VSAM = 4;

    public static final int FLAG_ERASEUPONDEL = 0x01;

    String catalog;
    String fileID;

    public VSEVsamCluster(VSESystem system) {
        super(system);
    }

    public VSEVsamCluster(VSESystem system, String catalog, String fileID) {
        super(system);
        this.catalog = catalog;
        this.fileID = fileID;
    }

    private RecordFile file() throws ResourceException, IOException {
        return RecordFile.open(store(), catalog, fileID);
    }

    public void open() throws ResourceException, IOException {
        file();
    }

    public void open(boolean update) throws ResourceException, IOException {
        // The update flag is ignored in this stub, which only checks that the cluster is stored,
        // unlike the host library, which opens the cluster on the host for update when the flag is
        // true.
        file();
    }

    /**
     * This stub holds no open cluster to release, since its other methods read the stored cluster
     * again on each call, unlike the host library, where close ends the cluster's open state on
     * the host.
     */
    public void close() throws ResourceException, IOException {
    }

    public void refresh() throws ResourceException, IOException {
        file();
    }

    public boolean isExistent() throws ResourceException, IOException {
        return RecordFile.clusterDir(store(), catalog, fileID).isDirectory();
    }

    /** Hands each record to the output: its RRN (RRDS) or RBA first, then its bytes. */
    public void download(VSERecordOutput out) throws ResourceException, IOException {
        RecordFile file = file();
        for (RecordFile.Rec r : file.read()) {
            if (file.type() == TYPE_RRDS) out.setVsamRRN(r.rrn);
            else out.setVsamRBA(r.rba);
            out.writeRecord(new DynamicByteArray(r.data));
        }
    }

    public String getCatalog() {
        return catalog;
    }

    public String getFileID() {
        return fileID;
    }

    public String getName() {
        try {
            return file().attributes.getProperty("name", fileID).trim();
        } catch (ResourceException | IOException e) {
            return fileID;
        }
    }

    public Calendar getCreation() throws ResourceException, IOException {
        RecordFile file = file();
        return HostStore.calendar(file.attributes, "created", file.dir.lastModified());
    }

    public Calendar getExpiration() throws ResourceException, IOException {
        RecordFile file = file();
        return HostStore.calendar(file.attributes, "expires", file.dir.lastModified());
    }

    public int getFlags() throws ResourceException, IOException {
        return HostStore.number(file().attributes, "flags", 0);
    }

    public int getKeyLength() throws ResourceException, IOException {
        return file().keyLength();
    }

    public int getKeyPosition() throws ResourceException, IOException {
        return file().keyPosition();
    }

    public int getMaximumRecordLength() throws ResourceException, IOException {
        return file().maximumRecordLength();
    }

    public int getNumberOfAIX() throws ResourceException, IOException {
        return file().paths(system).size();
    }

    public String getOwner() throws ResourceException, IOException {
        return file().attributes.getProperty("owner", "").trim();
    }

    public int getSharing() throws ResourceException, IOException {
        return HostStore.number(file().attributes, "sharing", SHARE_READ_OR_1WRITE);
    }

    public int getVSAMType() throws ResourceException, IOException {
        return file().type();
    }

    public VSEVsamFilter getVSEVsamFilter() {
        return new VSEVsamFilter(system);
    }

    /** The last record (for an RRDS the one with the highest relative record number). */
    public VSEVsamRecord getLastRecord(VSEVsamMapping mapping) throws ResourceException, IOException {
        RecordFile file = file();
        List<RecordFile.Rec> records = file.read();
        if (records.isEmpty()) throw HostStore.notFound("record in VSAM cluster " + fileID);
        return VSEVsamRecord.stored(getVSEVsamRecord(mapping), file, records, records.size() - 1);
    }

    public void getMapList() throws ResourceException, IOException {
        getMapList(null);
    }

    public void getMapList(String mask) throws ResourceException, IOException {
        File maps = new File(file().dir, "maps");
        List<VSEVsamMap> items = new ArrayList<VSEVsamMap>();
        for (File f : HostStore.list(maps, m -> m.isFile() && m.getName().endsWith(".properties"))) {
            String map = f.getName().substring(0, f.getName().length() - ".properties".length());
            if (HostStore.matches(mask, map)) items.add(getVSEVsamMap(map));
        }
        list(items);
    }

    public VSEVsamMap getVSEVsamMap(String map) {
        return new VSEVsamMap(system, catalog, fileID, map);
    }

    /** An empty record to fill (add) or to locate by its key fields. */
    public VSEVsamRecord getVSEVsamRecord(VSEVsamMapping mapping) throws ResourceException, IOException {
        return new VSEVsamRecord(system, catalog, fileID, mapping);
    }

    public void selectRecords(VSEVsamMapping mapping) throws ResourceException, IOException {
        selectRecords(mapping, null);
    }

    /** Lists the records that meet all the filters (VSEVsamFilter), their fields through the map or view. */
    public void selectRecords(VSEVsamMapping mapping, Vector filters) throws ResourceException, IOException {
        RecordFile file = file();
        Charset cs = RecordFile.codePage(file.host);
        List<RecordFile.Rec> records = file.read();
        List<VSEVsamField> fields = mapping.fields();
        List<VSEVsamRecord> items = new ArrayList<VSEVsamRecord>();
        for (int i = 0; i < records.size(); i++) {
            boolean accepted = true;
            for (int f = 0; filters != null && f < filters.size() && accepted; f++) {
                accepted = RecordFile.accepts(records.get(i).data, (VSEVsamFilter) filters.elementAt(f), cs);
            }
            if (!accepted) continue;
            VSEVsamRecord r = getVSEVsamRecord(mapping);
            r.fields = fields;
            r.codePage = cs;
            items.add(VSEVsamRecord.stored(r, file, records, i));
        }
        list(items);
    }

    /** The alternate index paths (VSEVsamPath items). */
    public Iterator getVSEVSAMPathes() {
        try {
            return file().paths(system).iterator();
        } catch (ResourceException | IOException e) {
            return new ArrayList().iterator();
        }
    }
}
