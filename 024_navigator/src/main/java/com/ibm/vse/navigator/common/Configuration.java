package com.ibm.vse.navigator.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 *  The Configuration class has the specific purpose of managing an INI-style
 *  configuration file: a file that has sections of [SECTION] headings,
 *  and each section contains keys and values.
 *
 */
public class Configuration {
public static final String copyright_notice = "Licensed Materials - Property of Example Vendor " +
                               "(C) Copyright Example Vendor 2004 " +
                               "   All Rights Reserved. " +
                               "US Government Users Restricted Rights - " +
                               "Use, duplication or disclosure restricted " +
                               "by GSA ADP Schedule Contract with Example Vendor.";    
    //root Hashtable: keys is sections, contains Hashtable of keys of
    //each section
    protected Hashtable root;

    //contents of file: used for saving file and caching values
    protected Vector fileRep;

    //name of this configuration
    protected String fileName;

    //deleted sections from file
    protected Vector vDeletedSections;

    /**
     *  Configuration constructor
     *  @param fileName String, the name of the file
     */
    public Configuration(String fileName){
        this.fileName = fileName;

        /* Resolve the file name to an absolute path */
        File ini = new File(this.fileName);
        // saveData later writes to this absolute path.
        if( ini != null ) this.fileName = ini.getAbsolutePath();

        vDeletedSections = new Vector();
        fileRep = new Vector();
        BufferedReader is = null;
        try{
            is = new BufferedReader(new FileReader(this.fileName));
            String temp;
            while((temp = is.readLine()) != null){
                fileRep.addElement(temp);
            }
            is.close();
            buildHashtable();
        }catch(Exception e){
            //if the file cannot be read, start with an empty configuration
            //and create a nearly empty file on disk.
            System.out.println("File '" + this.fileName + "' not found. Creating new...");
            root = new Hashtable();
            try{
                // This writes to the constructor argument, not to the resolved absolute path.
                PrintWriter pw = new PrintWriter(new BufferedWriter
                        (new FileWriter(fileName)));
                pw.println(" ");
                pw.close();
            }catch(Exception x){}
        }
    }
    /**
     *  Extracts the keys from the given section
     *  @param section String: the name of the section to pull keys from
     *  @return String[]:  the keys from the given section
     */
    public String[] getKeys(String section){
        // As in getValue, the section name is uppercased here to match the stored name.
        // Returns null for an unknown section.
        Hashtable h = (Hashtable)root.get(section.toUpperCase());
        if(h != null){
            String[] s = new String[h.size()];
            Enumeration e = h.keys();
            // Keys come back in hashtable order, not file order.
            for(int i=0; i < h.size(); i++)
               s[i] = (String)e.nextElement();
            return s;
        }else
            return null;
    }

    /**
     *  Extracts the section names
     *  @return String[]:  the section names extracted
     */
    public String[] getSections(){
        String[] s = new String[root.size()];
        Enumeration e = root.keys();
        for(int i=0; i < root.size(); i++)
           s[i] = (String)e.nextElement();
        return s;
    }

    /** 
     *  Returns the value from the given key/section 
     *  @param section String: inside of which the key,value resides
     *  @param key String:  the key to use to retrieve the corresponding value
     */
    public String getValue(String section, String key){
        // Both the section and the key are uppercased here to match the stored names.
        Hashtable h = (Hashtable)root.get((section.toUpperCase()));
        
        if(h != null){
            String temp = (String)h.get(key.toUpperCase());
            if(temp == null)
                return temp;
            else{
                return temp;
            }
        }else
            return null;
    }

    /** 
     *  Sets the value of a key in a given section
     *  @param section String: the section where the key,value resides
     *  @param key String: the key to set
     *  @param value String: the value to set 
     */
    public void setValue(String section, String key, String value){
        try{
            // findIndex gives a positive line index when the key is found, a negated insertion
            // index when only the section exists, and 0 when the section is absent.
            int index = findIndex(section, key);
            //if <section, key> not found, then add section, key, and value
            if(index == 0){
                Hashtable h = new Hashtable();
                root.put(section.toUpperCase(), h);
                h.put(key.toUpperCase(), value);
                // A new section is appended at the end of the file, after a blank line.
                fileRep.addElement("");
                fileRep.addElement("[" + section.trim() + "]");
                fileRep.addElement(key.trim() + " = " + value.trim());
            }
            //if <section> only found, then add <key, value>
            else if(index < 0){
                Hashtable h = (Hashtable)root.get((section.toUpperCase()));
                if(h != null){
                    h.put(key.toUpperCase(), value);
                    // Example: with "[A]" at 0, "x = 1" at 1, "" at 2 and "[B]" at 3,
                    // findIndex("A","y") returns -2. The new line goes in at 2, before the blank
                    // line.
                    fileRep.insertElementAt(key.trim() + " = " + value.trim(), -index);
                    // The name is uppercased and trimmed to match the form that
                    // deleteValue stored.
                    removeSectionFromDeletedSections(section);
                }
                else{
                    Hashtable h1 = new Hashtable();
                    root.put(section.toUpperCase(), h1);
                    h1.put(key.toUpperCase(), value);
                    fileRep.addElement("");
                    fileRep.addElement("[" + section.trim() + "]");
                    fileRep.addElement(key.trim() + " = " + value.trim());
                    fileRep.insertElementAt(key.trim() + " = " + value.trim(), -index);
                    removeSectionFromDeletedSections(section);
                }
            }
            //if <section, key> found, then add <key, value> to root table,
            //and update the fileRep entry.
            else{
                Hashtable h = (Hashtable)root.get(section.toUpperCase());
                if(h != null)
                    h.put(key.toUpperCase(), value);
                // Rewrite the existing line in place, keeping the part up to
                // the equal sign and any trailing comment.

                String line = (String)fileRep.elementAt(index);

                // extract comment if found

                String comment = "";

                // A found key always has '=' before any ';' or '#', so a marker found here lies
                // after the '='.
                int firstEqual = line.indexOf("=");
                int firstSemi = line.indexOf(";");
                int firstHash = line.indexOf("#");

                // The earlier of ';' and '#' starts the comment. Any ';' or '#' inside the value
                // is treated as a comment too.
                if ( ( firstSemi != -1 ) || ( firstHash != -1 ) )
                {
                    if ( ( firstSemi != -1 ) && ( firstHash != -1 ) )
                    {
                        if ( firstHash < firstSemi )
                            firstSemi = firstHash;
                    }
                    else
                        if ( firstSemi == -1 )
                            firstSemi = firstHash;
                    comment = line.substring( firstSemi );
                    // Cutting at firstSemi keeps everything before the marker. For
                    // "K = old ;n", line becomes "K = old " and comment becomes ";n".
                    line = line.substring( 0, firstSemi);
                }


                if ( firstEqual != -1 )
                {
                    // This keeps the key exactly as written in the file and gives "K = new ;n".
                    // The value is not trimmed here, and a trailing space remains when there is no
                    // comment.
                    line = line.substring(0, firstEqual+1) + " " + value + " " + comment;
                    fileRep.setElementAt(line, index);
                }
            }
            // Every successful change rewrites the whole file.
            saveData();
        }catch(Exception e){
           // Failures are printed and not rethrown. The table and fileRep may already be partly
           // updated.
           System.out.println("Exception in Configuration.setValue()");
           System.out.println("Params: section = " + section);
           System.out.println("        key     = " + key);
           System.out.println("        value   = " + value);
           e.printStackTrace();
        }
     }


    /** 
     *  Deletes a <section,key or value>
     *  @param section String: the section of the ini file 
     *  where the given key,value to be deleted resides 
     *  @param key String: the key to delete
     */
    public void deleteValue(String section, String key){
        String s = section.toUpperCase().trim();
        String k = key.toUpperCase().trim();
        Hashtable h = (Hashtable)root.get(s);
        if(h != null){
            // k is uppercased and trimmed, which is the form stored by makeKey.
            h.remove(k);
            //if the section has no keys left, it no longer exists
            if(h.size() == 0)
                vDeletedSections.addElement(s);
        }

        int index = findIndex(s, k);
        // Only a positive index is a line holding the key. 0 or a negative value means the key is
        // not in the file.
        if(index > 0)
            fileRep.removeElementAt(index);

        saveData();
    }

    /** 
     *  Shows the contents of the file, as it exists in memory 
     */
    public void show(){
        for(int i=0; i < fileRep.size(); i++){
            System.out.println((String)fileRep.elementAt(i));
        }
    }

    /** 
     *  Reads a file a constructs hashtables for sections and keys retrieved from file
     */
    protected void buildHashtable(){
       Hashtable htSection = null;
       root = new Hashtable();
       for(int i=0; i < fileRep.size(); i++){
           String temp = ((String)fileRep.elementAt(i)).trim();
           // Key lines before the first header are ignored. A repeated header replaces the earlier
           // table in root.
           if(isSection(temp)){
              htSection = new Hashtable();
              root.put( makeSection(temp), htSection);
           }else if(isKey(temp)){
              if(htSection != null)
                 htSection.put(makeKey(temp), makeValue(temp));
           }
        }
    }

    /** 
     *  Finds the index in the vector of the given key and the given section
     *  Note that this works in raw memory: what index in the buffer the
     *  section/key exist 
     *   
     *  @param section String: section corresponding to the index
     *  @param key String: key corresponding to the index
     *  @return int: the line index of the key if found; the negated index
     *  at which a new key can be inserted if only the section is found;
     *  0 if the section is not found.
     */
    protected int findIndex(String section, String key){
        String sCurrentSection = "";
        int iCurrentSectionLinesIndex = 0;
        String sTable = section.toUpperCase();
        String sKey = key.toUpperCase();
        for(int i = 0; i < fileRep.size(); i++){
            String temp = (String)fileRep.elementAt(i);
            if(isSection(temp)){
                // Returning at the next header means the first section with this name wins.
                if (sCurrentSection.equals(sTable))
                    return 0 - iCurrentSectionLinesIndex;
                sCurrentSection = makeSection(temp).toUpperCase();
                iCurrentSectionLinesIndex = i + 1;
            }
            else
            {
                // Blank and comment lines also move the insertion point, so new keys go after
                // them.
                iCurrentSectionLinesIndex = i;
                if(isKey(temp))
                {
                    if ((sCurrentSection.equals(sTable)) && 
                        makeKey(temp).toUpperCase().equals(sKey)){
                        return i;
                    }
                }
            }
        }
        // Reaching the end of the file inside the target section returns the negated index of the
        // last line.
        return sCurrentSection.equals(sTable) ? 0 - iCurrentSectionLinesIndex : 0;
    }

    /** 
     *  Returns true if temp is a valid key line item. 
     *  ex. [section] ; this is not a key 
     *  ex. some key; hello 
     *  Further: if in the string there exists a semi colon or a hash and there 
     *  also exists an =, which one comes first?
     *  @param temp String: line from an ini file
     *  @return boolean: whether or not it is a key
     */
    protected boolean isKey(String temp){
       int firstSemi = temp.indexOf(";");
       int firstHash = temp.indexOf("#");
       int firstEqual = temp.indexOf("=");
       // A key needs '=' before any ';' or '#'. For example, "a ; b = c" is not a key, but "a = b
       // ; c" is.
       if ((firstSemi != -1) && 
           (firstSemi < firstEqual))
          return false;
       if ((firstHash != -1) && 
           (firstHash < firstEqual))
          return false;
       return firstEqual != -1;         
   }
    /** 
     *  Returns true if temp is a valid section line item. 
     *  Any comment starting with a semi colon or a hash is ignored.
     *
     *  @param temp String: line from an ini file
     *  @return boolean: whether or not it is a section
     */
    protected boolean isSection(String temp){
        int firstSemi = temp.indexOf(";");
        int firstHash = temp.indexOf("#");
        if ((firstSemi != -1) && (firstHash != -1))
           firstSemi = (firstHash < firstSemi) ? firstHash : firstSemi;
        if ((firstSemi == -1) && (firstHash != -1))
           firstSemi = firstHash;
        if (firstSemi != -1)
           temp = temp.substring(0, firstSemi);
        temp = temp.trim();
        // Only the text before a comment counts, so "[X] ; note" is a section.
        return (temp.startsWith("[") && temp.endsWith("]"));
    }

    /** 
     * Extracts the key name from the given string
     * @param temp the original string obtained from the file
     * @return String: the key
     */
    protected String makeKey(String temp){
       int firstEqual = temp.indexOf("=");
       return ((firstEqual != -1) ? 
           temp.substring(0, firstEqual).toUpperCase().trim() :
           "");
    }

    /** 
     * Extracts the section name from the given string
     * @param s String: the original string obtained from the file
     * @return String: the section name as uppercase
     */
    protected String makeSection(String s){
        int firstSemi = s.indexOf(";");
        int firstHash = s.indexOf("#");
        if ((firstSemi != -1) && (firstHash != -1))
           firstSemi = (firstHash < firstSemi) ? firstHash : firstSemi;
        if ((firstSemi == -1) && (firstHash != -1))
           firstSemi = firstHash;
           
        if (firstSemi != -1)
           s = s.substring(0, firstSemi);
        s = s.trim();
        // Drops the first and last characters, which are the brackets. This is only valid after
        // isSection returned true.
        s = s.substring(1,s.length()-1);
        s = s.toUpperCase();
        return s; 
    }

    /** 
     * Extracts the value from the given string
     * @param temp the the original string obtained from the file
     * remember that for different key/value pairs and sections,
     * the value is stored in a hastable 
     * @return String: the value
     */
    protected String makeValue(String temp){
        int firstSemi = temp.indexOf(";");
        int firstHash = temp.indexOf("#");
        int firstEqual = temp.indexOf("=");
        
        // The earlier of ';' and '#' starts the comment. For example, "k = a#b;c" yields
        // "a".
        if ((firstSemi != -1) && ((firstHash == -1) || (firstSemi < firstHash)))
           temp = temp.substring(0, firstSemi);
        else if (firstHash != -1)
           temp = temp.substring(0, firstHash);
         
        return ((firstEqual != -1) ?
                temp.substring(firstEqual+1).trim() :
                "");
    }

    /** 
     * Saves the memory fileRep to the corresponding file on disk 
     */
    protected void saveData(){
        try{
           PrintWriter p = new PrintWriter(new BufferedWriter
                   (new FileWriter(fileName)));
           for(int i=0; i < fileRep.size(); i++){
               // Only the header line of a deleted section is skipped. Its key lines were already
               // removed by deleteValue.
               if(isDeletedSection((String)fileRep.elementAt(i)));
               else{
                   p.println(fileRep.elementAt(i));
               }
           }
           p.close();
        }catch(Exception e){}
   }

    /** 
     * Checks whether the given line is the header of a deleted section
     * NOTE: is it possible for 1 section that was once deleted
     * to be added later on and then deleted again?
     * Can that section still be in the vDeletedSections list 
     * if it was added again?
     * @param section String: a line from the file
     * @return boolean: Whether it is a deleted section
     */
    protected boolean isDeletedSection(String section){
        for(int i=0; i < vDeletedSections.size(); i++){
            // Exact match only: "[NAME]" in uppercase with no spaces or comment.
            if(section.equals("[" + (String)vDeletedSections.elementAt(i) + "]"))
                return true;
        }
        return false;
    }

    /**
     * Removes the section from the list of deleted sections
     * @param section String: the section name to remove
     * @return void
    */
    protected void removeSectionFromDeletedSections(String section){
        vDeletedSections.removeElement(section.toUpperCase().trim());
    }

}
