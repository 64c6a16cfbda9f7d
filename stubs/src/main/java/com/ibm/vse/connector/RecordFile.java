/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A VSAM cluster on the store and its records, and the codec of the record fields.
 * Store: <host>/vsam/<CATALOG>/catalog.properties (name), <CATALOG>/<CLUSTER>/cluster.properties
 * (type=KSDS|ESDS|RRDS|... (default ESDS), keyPosition, keyLength, maxRecordLength, name, owner,
 * sharing, flags, created, expires in ms, aix.N=path name,AIX file ID,key position,key length,unique), the
 * records in <CLUSTER>/records.dat: per record its slot (RRDS relative record number, else 0) as
 * int, its length as int, its bytes; a KSDS is kept in key order, an RRDS in slot order, an ESDS
 * in the order written (the RBA of a record is the sum of the lengths before it).
 * Maps in <CLUSTER>/maps/<MAP>.properties, their views in <CLUSTER>/maps/<MAP>/<VIEW>.view.
 */
package com.ibm.vse.connector;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.resource.ResourceException;

final class RecordFile {

    private static final String[] TYPES = { "UNKNOWN", "NOTVSAM", "ESDS", "KSDS", "RRDS", "VRDS", "SAM_ESDS" };

    /** One lock for every change of records.dat in this process. */
    static final Object LOCK = new Object();

    final HostStore host;
    final File dir;
    final Properties attributes;

    private RecordFile(HostStore host, File dir) throws IOException {
        this.host = host;
        this.dir = dir;
        this.attributes = HostStore.load(new File(dir, "cluster.properties"));
    }

    static File catalogDir(HostStore host, String catalog) {
        return host.file("vsam", upper(catalog));
    }

    static File clusterDir(HostStore host, String catalog, String cluster) {
        return new File(catalogDir(host, catalog), upper(cluster));
    }

    static String upper(String name) {
        return name == null ? "" : name.trim().toUpperCase();
    }

    /** The cluster; NotFoundException when the store has none of that name. */
    static RecordFile open(HostStore host, String catalog, String cluster) throws ResourceException, IOException {
        File dir = clusterDir(host, catalog, cluster);
        HostStore.require(dir.isDirectory(), "VSAM cluster " + cluster + " in catalog " + catalog);
        return new RecordFile(host, dir);
    }

    int type() {
        String t = attributes.getProperty("type", "ESDS").trim().toUpperCase();
        int i = Arrays.asList(TYPES).indexOf(t);
        return i >= 0 ? i : HostStore.number(attributes, "type", VSEVsamCluster.TYPE_UNKNOWN);
    }

    int keyPosition() {
        return type() == VSEVsamCluster.TYPE_KSDS ? HostStore.number(attributes, "keyPosition", 0) : 0;
    }

    int keyLength() {
        return type() == VSEVsamCluster.TYPE_KSDS ? HostStore.number(attributes, "keyLength", 0) : 0;
    }

    int maximumRecordLength() {
        return HostStore.number(attributes, "maxRecordLength", 0);
    }

    /** The alternate index paths: aix.1, aix.2, ... = path name,AIX file ID,key position,key length,unique. */
    List<VSEVsamPath> paths(VSESystem system) {
        List<VSEVsamPath> paths = new ArrayList<VSEVsamPath>();
        for (int i = 1; attributes.getProperty("aix." + i) != null; i++) {
            String[] v = attributes.getProperty("aix." + i).split(",");
            VSEVsamPath p = new VSEVsamPath(system);
            p.name = v[0].trim();
            p.fileID = v.length > 1 ? v[1].trim() : p.name;
            p.keyPosition = v.length > 2 ? Integer.parseInt(v[2].trim()) : 0;
            p.keyLength = v.length > 3 ? Integer.parseInt(v[3].trim()) : 0;
            p.unique = v.length > 4 && Boolean.parseBoolean(v[4].trim());
            paths.add(p);
        }
        return paths;
    }

    /** The code page of STRING fields: codepage in system.properties, else Cp1047. */
    static Charset codePage(HostStore host) throws IOException {
        String cp = host.properties("system.properties").getProperty("codepage");
        return cp == null ? HostStore.EBCDIC : Charset.forName(cp.trim());
    }

    /** A stored record: its slot (RRDS), RBA (place in the file's data) and bytes. */
    static final class Rec {
        int rrn;
        long rba;
        byte[] data;

        Rec(int rrn, byte[] data) {
            this.rrn = rrn;
            this.data = data;
        }
    }

    List<Rec> read() throws IOException {
        List<Rec> records = new ArrayList<Rec>();
        File f = new File(dir, "records.dat");
        if (!f.isFile()) return records;
        synchronized (LOCK) {
            readInto(f, records);
        }
        return records;
    }

    private static void readInto(File f, List<Rec> records) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)))) {
            long rba = 0;
            while (true) {
                int rrn;
                try {
                    rrn = in.readInt();
                } catch (EOFException e) {
                    break;
                }
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                Rec r = new Rec(rrn, data);
                r.rba = rba;
                rba += data.length;
                records.add(r);
            }
        }
    }

    void write(List<Rec> records) throws IOException {
        File f = new File(dir, "records.dat");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)))) {
            for (Rec r : records) {
                out.writeInt(r.rrn);
                out.writeInt(r.data.length);
                out.write(r.data);
            }
        }
    }

    /** The primary key of a KSDS record (zeros where the record is shorter). */
    byte[] key(byte[] data) {
        byte[] key = new byte[keyLength()];
        int pos = keyPosition();
        if (pos < data.length) System.arraycopy(data, pos, key, 0, Math.min(key.length, data.length - pos));
        return key;
    }

    static int compare(byte[] a, byte[] b) {
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            int c = (a[i] & 0xFF) - (b[i] & 0xFF);
            if (c != 0) return c;
        }
        return a.length - b.length;
    }

    /** Where a record belongs in the file: after the records of lower key (KSDS) or slot (RRDS). */
    int insertionPoint(List<Rec> records, Rec r) {
        int type = type();
        for (int i = 0; i < records.size(); i++) {
            Rec o = records.get(i);
            if (type == VSEVsamCluster.TYPE_KSDS && compare(key(o.data), key(r.data)) > 0) return i;
            if (type == VSEVsamCluster.TYPE_RRDS && o.rrn > r.rrn) return i;
        }
        return records.size();
    }

    // ---- field codec ----------------------------------------------------------------------

    /** The bytes of a field in a record (up to the record's end). */
    static byte[] bytes(byte[] data, VSEVsamField f) {
        int from = Math.min(Math.max(f.offset, 0), data.length);
        return Arrays.copyOfRange(data, from, Math.min(data.length, from + Math.max(f.length, 0)));
    }

    /**
     * The value of a field: STRING a String in the code page, BINARY a byte[], SIGNED/UNSIGNED
     * a Byte/Short/Integer/Long by length, PACKED/ZONED/UPACKED/UZONED a BigDecimal with the
     * field's decimal positions (null when the digits are not valid).
     */
    static Object decode(byte[] data, VSEVsamField f, Charset cs) {
        byte[] b = bytes(data, f);
        switch (f.type) {
        case VSEVsamField.TYPE_STRING:
            return new String(b, cs);
        case VSEVsamField.TYPE_SIGNED:
        case VSEVsamField.TYPE_UNSIGNED:
            long v = b.length > 0 && f.type == VSEVsamField.TYPE_SIGNED && b[0] < 0 ? -1 : 0;
            for (byte x : b) v = (v << 8) | (x & 0xFF);
            return integer(v, f.length);
        case VSEVsamField.TYPE_PACKED:
        case VSEVsamField.TYPE_UPACKED:
        case VSEVsamField.TYPE_ZONED:
        case VSEVsamField.TYPE_UZONED:
            return decimal(b, f);
        default:
            return b;
        }
    }

    private static Object integer(long v, int length) {
        if (length <= 1) return Byte.valueOf((byte) v);
        if (length == 2) return Short.valueOf((short) v);
        if (length <= 4) return Integer.valueOf((int) v);
        return Long.valueOf(v);
    }

    private static BigDecimal decimal(byte[] b, VSEVsamField f) {
        boolean packed = f.type == VSEVsamField.TYPE_PACKED || f.type == VSEVsamField.TYPE_UPACKED;
        boolean signed = f.type == VSEVsamField.TYPE_PACKED || f.type == VSEVsamField.TYPE_ZONED;
        StringBuilder digits = new StringBuilder();
        int sign = 0x0F;
        for (int i = 0; i < b.length; i++) {
            int hi = (b[i] >> 4) & 0x0F;
            int lo = b[i] & 0x0F;
            boolean last = i == b.length - 1;
            if (packed) {
                digits.append((char) ('0' + hi));
                if (last && signed) sign = lo;
                else digits.append((char) ('0' + lo));
                if (hi > 9 || (lo > 9 && !(last && signed))) return null;
            } else {
                if (lo > 9 || (!(last && signed) && hi != 0x0F)) return null;
                if (last && signed) sign = hi;
                digits.append((char) ('0' + lo));
            }
        }
        if (digits.length() == 0 || sign < 0x0A) return null;
        BigDecimal d = new BigDecimal(new BigInteger(digits.toString()), f.decPos);
        return sign == 0x0B || sign == 0x0D ? d.negate() : d;
    }

    /** An instance of the class a field's values have (callers read its type from it, a decimal's scale as its decimal positions). */
    static Object sample(VSEVsamField f) {
        boolean decimal = f.type >= VSEVsamField.TYPE_PACKED && f.type <= VSEVsamField.TYPE_UZONED;
        return decimal ? BigDecimal.ZERO.setScale(Math.max(f.decPos, 0)) : decode(new byte[Math.max(f.length, 0)], f, HostStore.EBCDIC);
    }

    /** Writes a value into a field of the record; returns the record, grown where the field ends beyond it. */
    static byte[] encode(byte[] data, VSEVsamField f, Object value, Charset cs) {
        if (data.length < f.offset + f.length) data = Arrays.copyOf(data, f.offset + f.length);
        byte[] b = new byte[f.length];
        switch (f.type) {
        case VSEVsamField.TYPE_STRING:
            Arrays.fill(b, " ".getBytes(cs)[0]);
            byte[] s = String.valueOf(value).getBytes(cs);
            System.arraycopy(s, 0, b, 0, Math.min(s.length, b.length));
            break;
        case VSEVsamField.TYPE_SIGNED:
        case VSEVsamField.TYPE_UNSIGNED:
            long v = number(value).longValue();
            for (int i = b.length - 1; i >= 0; i--, v >>= 8) b[i] = (byte) v;
            break;
        case VSEVsamField.TYPE_PACKED:
        case VSEVsamField.TYPE_UPACKED:
        case VSEVsamField.TYPE_ZONED:
        case VSEVsamField.TYPE_UZONED:
            b = decimalBytes(number(value), f);
            break;
        default:
            byte[] raw = value instanceof byte[] ? (byte[]) value : String.valueOf(value).getBytes(cs);
            System.arraycopy(raw, 0, b, 0, Math.min(raw.length, b.length));
        }
        System.arraycopy(b, 0, data, f.offset, b.length);
        return data;
    }

    private static BigDecimal number(Object value) {
        if (value instanceof BigDecimal) return (BigDecimal) value;
        if (value instanceof Number) return new BigDecimal(value.toString());
        return new BigDecimal(String.valueOf(value).trim());
    }

    private static byte[] decimalBytes(BigDecimal value, VSEVsamField f) {
        boolean packed = f.type == VSEVsamField.TYPE_PACKED || f.type == VSEVsamField.TYPE_UPACKED;
        boolean signed = f.type == VSEVsamField.TYPE_PACKED || f.type == VSEVsamField.TYPE_ZONED;
        BigInteger unscaled = value.movePointRight(f.decPos).toBigInteger();
        boolean negative = unscaled.signum() < 0;
        String digits = unscaled.abs().toString();
        int count = packed ? f.length * 2 - (signed ? 1 : 0) : f.length;
        if (digits.length() > count) digits = digits.substring(digits.length() - count);
        StringBuilder all = new StringBuilder();
        for (int i = digits.length(); i < count; i++) all.append('0');
        all.append(digits);
        int sign = signed ? (negative ? 0x0D : 0x0C) : 0x0F;
        byte[] b = new byte[f.length];
        for (int i = 0; i < f.length; i++) {
            if (packed) {
                int hi = all.charAt(2 * i) - '0';
                int lo = 2 * i + 1 < count ? all.charAt(2 * i + 1) - '0' : sign;
                b[i] = (byte) ((hi << 4) | lo);
            } else {
                int zone = signed && i == f.length - 1 ? sign : 0x0F;
                b[i] = (byte) ((zone << 4) | (all.charAt(i) - '0'));
            }
        }
        return b;
    }

    // ---- filters --------------------------------------------------------------------------

    /** Whether a record meets a filter: the six comparisons, and '*'/'?' wildcards on text. */
    static boolean accepts(byte[] data, VSEVsamFilter filter, Charset cs) {
        if (filter.field == null) return true;
        Object value = decode(data, filter.field, cs);
        Object wanted = filter.filter;
        int c;
        if (value instanceof byte[]) {
            byte[] w = wanted instanceof byte[] ? (byte[]) wanted : String.valueOf(wanted).getBytes(cs);
            if (filter.operation == VSEVsamFilter.OPERATION_WILDCARD) {
                return wildcard(new String(w, cs), new String((byte[]) value, cs));
            }
            c = compare((byte[]) value, Arrays.copyOf(w, ((byte[]) value).length));
        } else if (value instanceof String) {
            String v = stripTrailing((String) value);
            String w = stripTrailing(String.valueOf(wanted));
            if (filter.operation == VSEVsamFilter.OPERATION_WILDCARD) return wildcard(w, v);
            c = v.compareTo(w);
        } else if (value == null) {
            return false;
        } else {
            if (filter.operation == VSEVsamFilter.OPERATION_WILDCARD) {
                return wildcard(String.valueOf(wanted), value.toString());
            }
            c = number(value).compareTo(number(wanted));
        }
        switch (filter.operation) {
        case VSEVsamFilter.OPERATION_NOTEQUAL:
            return c != 0;
        case VSEVsamFilter.OPERATION_GREATER:
            return c > 0;
        case VSEVsamFilter.OPERATION_EQ_GREATER:
            return c >= 0;
        case VSEVsamFilter.OPERATION_LESS:
            return c < 0;
        case VSEVsamFilter.OPERATION_EQ_LESS:
            return c <= 0;
        default:
            return c == 0;
        }
    }

    private static String stripTrailing(String s) {
        int end = s.length();
        while (end > 0 && (s.charAt(end - 1) == ' ' || s.charAt(end - 1) == 0)) end--;
        return s.substring(0, end);
    }

    /** '*' any characters, '?' one character, case as given. */
    private static boolean wildcard(String mask, String value) {
        StringBuilder regex = new StringBuilder();
        for (char ch : stripTrailing(mask).toCharArray()) {
            if (ch == '*') regex.append(".*");
            else if (ch == '?') regex.append('.');
            else regex.append(Pattern.quote(String.valueOf(ch)));
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(stripTrailing(value)).matches();
    }
}
