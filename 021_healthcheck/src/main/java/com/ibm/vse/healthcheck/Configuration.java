package com.ibm.vse.healthcheck;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class handles all configuration file operations. A configuration file
 * is read and all its key/value pairs are stored in a hash map. Every time the
 * data gets changed, the config file is also changed accordingly.
 * <br>
 * A line is either a section entry like <code>[section]</code> or a key/value
 * pair like <code>key=value</code>. The characters ';' and '#' start a comment.
 * Section and key names are stored in upper case.
 */
public class Configuration
    {

    public static final String copyright_notice =
                "Licensed Materials - Property of Sample Corp (C) Copyright Sample Corp. 2004    All Rights Reserved. US Government Users Restricted Rights " +
        "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Corp.";

	// contains the path to the config file
    private String fileName;  		// File name

    // Nested hash map
    // HashMap<section, HashMap<key, value>>
    private HashMap root;
    // contains the entire config file
    private ArrayList fileContent;

    /**
     * Constructor needs the path to the config file. If the config file cannot
     * be read, the configuration starts empty. The entire file is read and is
     * stored in a hash map.
     * @param fileName String contains file name including path
     */
    public Configuration (String fileName)
        {
        this.fileName = fileName;

        // The path is made absolute once, against the working directory at construction time, so
        // every later save writes to that same file.
        File file = new File (this.fileName);
        if (file != null)
            this.fileName = file.getAbsolutePath ();

        fileContent = new ArrayList ();

        // Any read failure, including a missing file, leaves the content empty. The file itself is
        // first created by the next setValue or deleteValue.
        try {
            BufferedReader in = new BufferedReader (new FileReader (this.fileName));
            String s;

            while ((s = in.readLine ()) != null) {
                // Lines are trimmed here, so the parsing helpers can test startsWith and endsWith
                // without skipping indentation.
                s = s.trim ();
                fileContent.add (s);
                }
            in.close ();
            }
        catch (Exception e) {
            System.out.println ("Configuration file not found, creating new...");
            }

        buildHashMap ();
        }

    /**
     * Main operation is to build the hash map out of the filecontent of the
     * config file.
     */
    private void buildHashMap () {
        // Stays null until the first section header, so key lines above any section are dropped.
        HashMap tempMap = null;
        root = new HashMap ();

        for (int i = 0; i < fileContent.size (); i++) {
            String s = (String) fileContent.get (i);

            // The section test comes first, so a line like [a=b] counts as a section, not a key.
            if (isSection (s)) {
                tempMap = new HashMap ();
                // A repeated section header replaces the earlier map with a fresh one. Only keys
                // after the last header of that name survive.
                root.put (makeSection (s), tempMap);
                }
            else if (isKey (s)) {
                // Within a section, a repeated key keeps the last value read.
                if (tempMap != null)
                    tempMap.put (makeKey (s), makeValue (s));
                }
            }
        }

    /**
     * Helper method for purpose of debugging only. Prints out on console the
     * config file.
     */
    private void showConfiguration () {
        Iterator rootIterator = root.keySet ().iterator ();
        while (rootIterator.hasNext ()) {
            Iterator sectionIterator;
            String section = (String) rootIterator.next ();
            // Uses the same layout saveData writes.
            System.out.println ();
            System.out.println ("[" + section + "]");

            HashMap tempMap = (HashMap) root.get (section);
            sectionIterator = tempMap.keySet ().iterator ();
            while (sectionIterator.hasNext ()) {
                String key = (String) sectionIterator.next ();
                String value = getValue (section, key);
                System.out.println (key + " = " + value + ";");
                }
            }
        }

    /**
     * Write the entire hash table into the config file.
     */
    private void saveData () {
        // The file is rebuilt from the map, not from fileContent. Comments, blank lines and the
        // original order are lost, and sections and keys come out in HashMap order.
        Iterator rootIterator = root.keySet ().iterator ();

        try {
            PrintWriter out = new PrintWriter (new BufferedWriter (new FileWriter (fileName)));
            while (rootIterator.hasNext ()) {
                Iterator sectionIterator;
                String section = (String) rootIterator.next ();
                out.println ();
                out.println ("[" + section + "]");

                HashMap tempMap = (HashMap) root.get (section);
                sectionIterator = tempMap.keySet ().iterator ();
                while (sectionIterator.hasNext ()) {
                    String key = (String) sectionIterator.next ();
                    String value = getValue (section, key);
                    // The trailing ';' starts a comment when the file is read back, so the line
                    // 'PORT = 2893;' reloads as key PORT with value 2893.
                    out.println (key + " = " + value + ";");
                    }
                }
            out.close ();
            }
        catch (Exception e) {
            // A write failure is only printed. The in-memory change stays.
            System.out.println ("Error while saving the configuration file to location \"" + fileName + "\"!");
            }
        }

    /**
     * Obtain all the keys for a given section.
     * @param section Name of section to get keys for.
     * @return Array of Strings containing all keys in that section
     */
    public String [] getKeys (String section) {
        // Returns null for an unknown section, and a null argument throws NullPointerException at
        // trim. Keys come back upper case and in HashMap order.
        String tempArray [];
        section = section.trim ().toUpperCase ();
        HashMap tempMap = (HashMap) root.get (section);
        if (tempMap != null) {
            tempArray = new String [tempMap.size ()];
            Iterator sectionIterator = tempMap.keySet ().iterator ();
            if (sectionIterator != null) {
                int i = 0;
                while (sectionIterator.hasNext ()) {
                    tempArray [i] = (String) sectionIterator.next ();
                    i++;
                    }
                }
            else
                return (null);
            }
        else
            return (null);
        return (tempArray);
        }

    /**
     * Get the value for a given section and key.
     * @param section Name of section to get value for.
     * @param key Name of key to get value for.
     * @return value String containing the value for the key, null if not found
     */
    public String getValue (String section, String key) {
        // Both names match ignoring case and surrounding blanks. Null is returned when either the
        // section or the key is missing.
        section = section.trim ().toUpperCase ();
        key = key.trim ().toUpperCase ();

        String s;

        HashMap tempMap = (HashMap) root.get (section);
        if (tempMap != null) {
            s = (String) tempMap.get (key);
            }
        else
            return (null);

        return (s);
        }

    /**
     * Write/change a key/value pair for a given section to the config file.
     * If the section does not exist, the section is created. If the key does
     * not exist, the key as well as the value are added. After a change to the
     * hash map, all config file entries are rewritten by an automatic call
     * to saveData().
     * @param section Section where key/value pair is stored.
     * @param key Key
     * @param value Value for the key
     */
    public void setValue (String section, String key, String value) {
        section = section.trim ().toUpperCase ();
        key = key.trim ().toUpperCase ();
        // The value keeps its case. A value containing ';' or '#' is cut at that character when
        // the file is read back.
        value = value.trim ();

        HashMap sectionMap = (HashMap) root.get (section);
        if (sectionMap == null) {
            // new section required
            sectionMap = new HashMap ();
            root.put (section, sectionMap);
            }

        sectionMap.put (key, value);
        // Every call rewrites the whole file.
        saveData ();
        }

    /**
     * Delete a value for a given section and key.
     * Thereby, a config file entry is removed. If it was the last value of a
     * section, the entire section is removed. The call to saveData() again
     * causes a rewrite of the config file.
     * @param section String containing the name of section to get value for.
     * @param key String containing the name of key to get value for.
     */
    public void deleteValue (String section, String key) {
        section = section.toUpperCase ().trim ();
        key = key.toUpperCase ().trim ();

        HashMap sectionMap = (HashMap) root.get (section);
        if (sectionMap != null) {
            sectionMap.remove (key);
            // A section emptied here is dropped, so no bare header is written. Sections that were
            // already empty in the file are kept.
            if (sectionMap.size () == 0) {
                root.remove (section);
                }
            }
        // Saves even when nothing was removed.
        saveData ();
        }

    /**
     * Helper method for separating sections from comments and key-value pairs.
     * @param s Line from config file
     * @return true if whole line seems to be a section entry
     */
    private boolean isSection (String s) {
        // so many different characters for comments
        int i1 = s.indexOf (";");
        int i2 = s.indexOf ("#");

        // i1 ends up as the earliest of ';' and '#', or -1 when neither occurs.
        if ((i1 != -1) && (i2 != -1))
            i1 = i2 < i1 ? i2 : i1;
        if ((i1 == -1) && (i2 != -1))
            i1 = i2;

        if (i1 != -1) {
            s = s.substring (0, i1);
            s = s.trim ();
            }

        // Only text before the comment counts: '[main] ; note' is a section, '; [main]' is not.
        return (s.startsWith ("[") && s.endsWith ("]"));
        }

    /**
     * Helper method for separating sections from comments and key-value pairs.
     * @param s Line from config file
     * @return true if whole line seems to be a key entry
     */
    private boolean isKey (String s) {
        // comments can start anywhere in the line so check if there is a ";" before "="
        int i = s.indexOf (";");
        int j = s.indexOf ("#");
        int k = s.indexOf ("=");

        // A comment character before '=' means the '=' lies inside the comment. With no '=', k is
        // -1, these tests are false, and the return yields false.
        if ((i != -1) && (i < k))
            return (false);
        if ((j != -1) && (j < k))
            return (false);

        return (k != -1);
        }

    /**
     * Helper method for retrieving the section from a given line in config file.
     * @param s Line from config file
     * @return section String containing name of the section
     */
    private String makeSection (String s) {

        // remove comments
        int i1 = s.indexOf (";");
        int i2 = s.indexOf ("#");

        if ((i1 != -1) && (i2 != -1))
            i1 = i2 < i1 ? i2 : i1;
        if ((i1 == -1) && (i2 != -1))
            i1 = i2;

        if (i1 != -1) {
            s = s.substring (0, i1);
            s = s.trim ();
            }

        // return pure sections
        if (s.startsWith ("[") && s.endsWith ("]")) {
            // Text inside the brackets is trimmed and upper-cased, so '[ main ]' is stored as
            // 'MAIN'.
            s = s.substring (1, s.length () - 1).trim ().toUpperCase ();
            return (s);
            }
        else
            return ("");
        }

    /**
     * Helper method for retrieving the key from a given line in config file.
     * @param s Line from config file
     * @return key String containing the name of the key
     */
    private String makeKey (String s) {

        // look for the location of =
        int i = s.indexOf ("=");
        if (i != -1) {
            // remove whitespace before and behind key
            s = s.substring (0, i).trim ().toUpperCase ();
            return (s);
            }
        else
            return ("");
        }

    /**
     * Helper method for retrieving the value from a given line in config file.
     * @param s Line from config file
     * @return section String containing the value in the key-value pair.
     */
    private String makeValue (String s) {

        // remove comments
        int i1 = s.indexOf (";");
        int i2 = s.indexOf ("#");
        int i3 = s.indexOf ("=");

        if ((i1 != -1) && (i2 != -1))
            i1 = i2 < i1 ? i2 : i1;
        if ((i1 == -1) && (i2 != -1))
            i1 = i2;
        if (i1 != -1)
            s = s.substring (0, i1);

        // cut away the key
        if (i3 != -1) {
            // The comment is cut first, then the text after the first '=' is taken. 'Port = 2893 ;
            // main' yields '2893', and 'KEY=' yields an empty string.
            s = s.substring (i3 + 1).trim ();
            return (s);
            }
        else
            return ("");
        }

    }
