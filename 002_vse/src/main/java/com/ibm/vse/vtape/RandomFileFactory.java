package com.ibm.vse.vtape;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Factory class returing the appropriate RandomAccess class for
 * tape images like standard files, zip files, etc. depending on the format implied
 * by the file name.
 */
public class RandomFileFactory {
    public static final String copyright_notice =
            "Licensed Materials - Property of Example Vendor 5686-CF7 (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
    protected static RandomFileFactory defaultFactory = new RandomFileFactory();
    public RandomFileFactory() {VirtualTape.writeTrace("RandomFileFactory()");}
    
    
    public static RandomFileFactory getDefaultFactory() {
        return defaultFactory;
    }
    
    
    /**
     * A path naming an entry in a ZIP archive returns a read-only RandomZipFile. Any other path
     * opens a RandomAccessFile with the given mode.
     */
    public static RandomFile getRandomFile(File file, String access) throws IOException {
        VirtualTape.writeTrace("RandomFileFactory.getRandomFile(file="+file+",access="+access+")");
        // find a '!' (old style) or '.zip:' (java-zip-url style) separating the ZIP archive from the entry name
        String fname = file.getAbsolutePath();
        VirtualTape.writeTrace("RandomFileFactory.getRandomFile() - fname="+fname);
        // The split is at the last '!', so an entry name cannot contain '!'. For example,
        // /t/a.zip!x.ptf gives archive /t/a.zip and entry x.ptf.
        int pos = fname.lastIndexOf('!');
        // Used only when no '!' is present. Adding 4 moves pos from the '.' to the ':', so
        // /t/a.zip:x.ptf also gives /t/a.zip and x.ptf.
        if (pos < 0) {pos = fname.toLowerCase().lastIndexOf(".zip:"); if (pos > -1) pos += 4;}
        VirtualTape.writeTrace("RandomFileFactory.getRandomFile() - pos="+pos);
        // pos 0 or -1 means there is no archive part, and the path is opened as a plain file.
        if (pos > 0) {
            // we are accessing an entry stored in a ZIP archive
            File zfile      = new File(fname.substring(0,pos));
            String zentry   = fname.substring(pos+1);
            String zfname   = zfile.getAbsolutePath().toUpperCase();
            // A separator after a name not ending in .zip, in any case, is rejected rather than
            // opened as a plain file.
            if (!zfname.endsWith(".ZIP")) {
                throw new IOException("not a ZIP file");
            }
            // Archive entries can only be read.
            if (access.toUpperCase().indexOf("W") >= 0)
                throw new IOException("write mode not supported for ZIP files.");
            VirtualTape.writeTrace("RandomFileFactory.getRandomFile() - zfile="+zfile+", zentry="+zentry);
            return new RandomZipFile(zfile,zentry);
        }
        else {
            // no, it is a standard file
            return new RandomAccessFile(file,access);
        }
    }            


    public static RandomFile getRandomFile(String fname, String access) throws IOException {
        return getRandomFile(new File(fname),access);
    }            


    /**
     * Uses the same path rules as getRandomFile, but returns a sequential stream and checks that
     * the archive exists first.
     */
    public static InputStream getInputStream(File file) throws IOException {
        VirtualTape.writeTrace("RandomFileFactory.getInputStream(file="+file+")");
        // find a '!' (old style) or '.zip:' (java-zip-url style) separating the ZIP archive from the entry name
        String fname = file.getAbsolutePath();
        VirtualTape.writeTrace("RandomFileFactory.getInputStream() - fname="+fname);
        int pos = fname.lastIndexOf('!');
        if (pos < 0) {pos = fname.toLowerCase().lastIndexOf(".zip:"); if (pos > -1) pos += 4;}
        VirtualTape.writeTrace("RandomFileFactory.getInputStream() - pos="+pos);
        if (pos > 0) {
            // we are accessing an entry stored in a ZIP archive
            File zfile      = new File(fname.substring(0,pos));
            String zentry   = fname.substring(pos+1);
            String zfname   = zfile.getAbsolutePath().toUpperCase();
            if (!zfname.endsWith(".ZIP")) {
                throw new IOException("not a ZIP file");
            }
            if (!zfile.exists()) throw new FileNotFoundException("File "+zfile.getPath()+" can not be found");
            VirtualTape.writeTrace("RandomFileFactory.getInputStream() - zfile="+zfile+", zentry="+zentry);
            final ZipFile zip = new ZipFile(zfile);
            ZipEntry entry = null;
            Enumeration entries = zip.entries();
            // Entry names are compared ignoring case, and the first match in archive order wins.
            while (entries.hasMoreElements()) {
                ZipEntry next = (ZipEntry) entries.nextElement();
                if (next.getName().equalsIgnoreCase(zentry)) {
                    entry = next;
                    break;
                }
            }
            if (entry == null) {
                // The archive is closed when the entry is missing. On success the ZipFile is
                // closed when the returned stream is closed.
                zip.close();
                throw new FileNotFoundException("'"+zentry+"' was not found in ZIP file '"+zfile+"'");
            }
            return new FilterInputStream(zip.getInputStream(entry)) {
                public void close() throws IOException {
                    try { super.close(); } finally { zip.close(); }
                }
            };
        }
        else {
            // no, it is a standard file
            return new FileInputStream(file);
        }
    }


    public static InputStream getInputStream(String fname) throws IOException {
        return getInputStream(new File(fname));
    }            

}
