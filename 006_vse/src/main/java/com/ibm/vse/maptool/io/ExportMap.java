/*
 * Exports a MapData as a map sent to a VSE host, an XML file, three generated Java source files,
 * or an IDCAMS job text file. exportTheMap asks an export dialog for the form, sorts the map's
 * fields and dispatches to a private interactive method. That method asks for a target and then
 * calls the matching public method that does the writing. The public saveToIDCAMSjob,
 * saveToJavaSrc and saveToXmlFile take all inputs as arguments and show no dialog except the XML
 * error message. A null parent frame selects silent mode, which sends error text to standard
 * output.
 */
package com.ibm.vse.maptool.io;

import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.MapData;
import com.ibm.vse.maptool.MapTool;
import com.ibm.vse.maptool.gui.ExportIDCAMSDialog;
import com.ibm.vse.maptool.gui.MapToolGuiExportDialog;
import com.ibm.vse.maptool.gui.MapToolGuiFileChooser;
import com.ibm.vse.maptool.gui.OpenDialog;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * ExportMap - class for exporting the map into different output facilities.
 * 
 * Handle the whole export workflow. Especially create output files for
 * declarative language (XML), job control (idcams), java src and
 * VSE host maps. If run command line mode, use silent mode
 * 
 */
public class ExportMap
{
    // global constants & variables
    public static final String copyright_notice = "Licensed Materials - Property of Acme Software (C) Copyright Acme Software 2005  " + "All Rights Reserved.";

    /**
     * Owner of every dialog this class opens; null means silent mode, as tested by isSilentMode
     * and used by showErrorMsg.
     */
    private final Frame parentFrame;

    // Constructor(s)
    //////////////////////////////////////////////////////

    public ExportMap(Frame parent)
    {
        this.parentFrame = parent;
    }

    public boolean isSilentMode()
    {
        // True only when the object was built with a null frame, so showErrorMsg prints instead of
        // opening a message dialog.
        return (parentFrame == null) ? true : false;
    }

    /**
     * Export the map into different output facilities.
     */
    public int exportTheMap(MapData map)
    {
        // Stays 0 if the dialog returns a positive value that matches none of the four cases, so
        // such a choice exports nothing and still reports 0.
        int returnCode = 0;

        // Which file type?
        MapToolGuiExportDialog et = new MapToolGuiExportDialog(this.parentFrame);
        int t = et.startDialog();
        
        // A result of zero or below from the export dialog ends the export before the map is
        // touched, returning -1.
        if (t <= 0)
            return -1;

        // Sort the map fields
        MapToolUtils.sortMap( map );
        
        // Dispatch
        switch (t)
        {
            // The sort above runs before every branch, so each output form lists the fields in the
            // order sortMap leaves in map.fields, and the caller's map keeps that order
            // afterwards.
            case MapToolGuiExportDialog.EXPORT_VSEMAP:
            {
                returnCode = saveToVseMap(map);
                break;
            }

            case MapToolGuiExportDialog.EXPORT_XMLFILE:
            {
                returnCode = saveToXmlFile(map);
                break;
            }

            case MapToolGuiExportDialog.EXPORT_JAVASOURCE:
            {
                returnCode = saveToJavaSrc(map);
                break;
            }

            case MapToolGuiExportDialog.EXPORT_IDCAMSJOB:
            {
                returnCode = saveToIDCAMSjob(map);
                break;
            }

        }

        return returnCode;
    }

    // ///////////////////////////////////////////////////////////////////////
    // S A V E T O ... methods
    // ///////////////////////////////////////////////////////////////////////

    /**
     * Start save IDCAMS job (interactive)
     * 
     * start a save dialog, where the Filename and directory for the export can
     * be set.
     */
    private int saveToIDCAMSjob(MapData map)
    {
        // Ask where to store the job
        File file = MapToolGuiFileChooser.getTheClass().startSaveDialog("job");
        // No file chosen gives 1, the same code the public method uses when it writes nothing.
        if (file == null)
            return 1;

        // Empty strings rather than null go into the dialog when the map has no catalog or
        // cluster, and all three prefilled values are uppercased first.
        String catalog = "";
        String cluster = "";

        if (map.catalog != null)
            catalog = map.catalog.toUpperCase();

        if (map.cluster != null)
            cluster = map.cluster.toUpperCase();

        String mapname = (map.mapname == null) ? "" : map.mapname.toUpperCase();

        // Show dialog where to enter data
        ExportIDCAMSDialog ed = new ExportIDCAMSDialog(this.parentFrame, catalog, cluster, "0", "RECMAP", mapname);
        // A result of 0 from the IDCAMS dialog returns 0 with no file written, so the caller
        // cannot tell this case from a successful export by the return code.
        if (ed.startDialog() == 0) return 0;

        // Prepare data for transfer into new method
        ExportIdcamsData data = new ExportIdcamsData();
        
        // Every field is copied from the dialog, so the defaults in ExportIdcamsData are replaced
        // here; the dialog itself was seeded with the same "0" and "RECMAP".
        data.catalog=ed.getCatalog();
        data.cluster=ed.getCluster();
        data.jobClass=ed.getJobClass();
        data.jobName=ed.getJobName();
        data.mapname=ed.getMapName();
        data.exportDesc=ed.getExportDesc();
        

        // Write the output
        return saveToIDCAMSjob(map, data, file);
    }

    /**
     * Export IDCAMS job
     * 
     * @param MapData
     *            map - Name of the map
     * @param ExportIdcamsData
     *            data - Parameters for the export in IDCAMS job way
     * @param File
     *            file - Output file
     * @return int 0-ok saved job in file, 1-error occured, no file written 
     */
    public int saveToIDCAMSjob(MapData map, ExportIdcamsData data, File file)
    {
        // Returns 1 for a null file before reading data, so data is only dereferenced once a
        // target file exists.
        if (file == null) 
            return 1;

        String catalog = data.catalog;
        String cluster = data.cluster;
        String jobClass = data.jobClass;
        String jobName = data.jobName;
        String mapname = data.mapname;

        boolean exportDesc = data.exportDesc;
        
        if ( file.getName().split(".").length==0)
        {
        }

        StringBuffer stringBuffer = null;

        PrintWriter out = null;
        
        // Get the writer for the outputfile
        try
        {
            
        // FileWriter creates or truncates the file; if opening fails, the stack trace is printed
        // and 1 is returned with nothing written.
        out = new PrintWriter( new FileWriter( file ) );    
            
        }
        catch (Exception ioe)
        {
            ioe.printStackTrace();
            return 1;
        }
        
        
        // Used only as the text after the job name on the JOB card written below.
        String mapText = "DEFINE VSAM MAP " + mapname;

        // The job opens with these header lines, one RECMAP DEFINE for the map, and an open
        // MAPCOLUMN list; each field then adds a group, and the footer after the loop closes the
        // list and names catalog and cluster.
        out.println( "* $$ JOB JNM=" + jobName + ",CLASS=" + jobClass + ",DISP=D" );
        out.println( "// JOB " + jobName + " " + mapText );
        out.println( "// EXEC IDCAMS,SIZE=AUTO,PARM='MARGINS(1 80)'" );
        out.println( "  RECMAP - " );
        out.println( "  DEFINE ( MAP(" + mapname + ") - " );
        out.println( "    MAPCOLUMN( -  " );

        // Needed because the DECIMALPOS continuation is built inside a single string passed to one
        // println, so the break inside it has to be inserted by hand.
        String fdelim = System.getProperty( "line.separator" );

        // Number of fields in the current DEFINE statement
        int i = 0;

        String desc;
        for ( int index = 0; index < map.fields.size(); index++ )
        {
            FieldData fdata = (FieldData) map.fields.elementAt( index );
            // The description is reduced to one IDCAMS-friendly word: trimmed, punctuation and
            // whitespace turned to spaces, spaces to underscores, cut to 60 characters, then
            // uppercased.
            desc = fdata.desc;

            if ( exportDesc && desc != null && desc.length() > 0 )
            {
                // Replace special characters
                desc = desc.trim().replace( '-', ' ' );
                desc = desc.replace( '+',  ' ' );
                desc = desc.replace( '*',  ' ' );
                desc = desc.replace( '#',  ' ' );
                desc = desc.replace( '=',  ' ' );
                desc = desc.replace( '/',  ' ' );
                desc = desc.replace( '\\', ' ' );
                desc = desc.replace( '(',  ' ' );
                desc = desc.replace( ')',  ' ' );
                desc = desc.replace( '[',  ' ' );
                desc = desc.replace( ']',  ' ' );
                desc = desc.replace( '{',  ' ' );
                desc = desc.replace( '}',  ' ' );
                desc = desc.replace( ',',  ' ' );
                desc = desc.replace( ';',  ' ' );
                desc = desc.replace( ':',  ' ' );
                desc = desc.replace( '&',  ' ' );
                desc = desc.replace( '%',  ' ' );
                desc = desc.replace( '@',  ' ' );
                desc = desc.replace( '!',  ' ' );
                desc = desc.replace( '?',  ' ' );
                desc = desc.replace( '\'', ' ' );
                desc = desc.replace( '"',  ' ' );
                desc = desc.replace( '\n', ' ' );
                desc = desc.replace( '\r', ' ' );
                desc = desc.replace( '\t', ' ' );
                // This replacement runs after all the others, so every space, original or produced
                // above, ends up as an underscore.
                desc = desc.replace( ' ',  '_' );

                // Too long?
                if ( desc.length() > 60 )
                {
                    // The cut happens before uppercasing; the length check ensures substring never
                    // gets an end past the string.
                    desc = desc.substring( 0, 60 );
                }

                desc = desc.toUpperCase();
            }
            else
            {
                // A null description here, from exportDesc being false or an empty or null desc,
                // selects the one-line form of the field group below.
                desc = null;
            }

            // Append line
            out.println( "    (" + fdata.name.toUpperCase() + " -  " );
            String tmp = null;
            String stmp = null;

            // Overwrite datatype in specific cases
            String typeStr;
            // Type codes 4, 3 and 7 get fixed names in the job; every other code is looked up
            // through getTypeStrByNr.
            if ( fdata.type.intValue() == 4 )
                typeStr = "SINTEG";
            else if ( fdata.type.intValue() == 3 )
                typeStr = "UINTEG";
            else if ( fdata.type.intValue() == 7 )
                typeStr = "UPACKD";
            else
                typeStr = MapToolUtils.getTypeStrByNr( fdata.type );

            // Build the detail text
            // - Basic line
            tmp = "     FIELD(OFFSET(" + fdata.offset +
                  "), LENGTH(" + fdata.length +
                  "), TYPE(" + typeStr + ")";

            // + Add the decimals format (if not required do not append!)
            if ( fdata.decimalPos != null && fdata.decimalPos.intValue() > 0 &&
                 MapTool.supportsTypeDecPos( fdata.type ) )
            {
                // DECIMALPOS is added only for a positive decimal position on a type that
                // supportsTypeDecPos accepts; it moves to its own continuation line and the FIELD
                // parenthesis closes after it.
                tmp = tmp +", -" + fdelim;
                tmp = tmp + "           DECIMALPOS(" + fdata.decimalPos.intValue() + ")"  + ")";
            }
            else
                tmp = tmp  + ")";

            // + Write depending on descripton (same line or next)
            if ( desc == null )
            {
                // With no description the extra ")" closes the field group, so a field at offset
                // 0, length 4, type code 4 writes "     FIELD(OFFSET(0), LENGTH(4), TYPE(SINTEG)))
                // -".
                stmp = tmp + ") -";
                out.println( stmp );
            }
            else
            {
                // With a description the FIELD line ends with a comma and continuation, and the
                // DESC line closes the group with its second parenthesis.
                stmp = tmp + ", -";
                out.println( stmp );
                out.println( "           DESC(" + desc + ")) -" );
            }

            // Up the counter
            ++i;

            // Too many fields in one statement ? Break...
            if ( i >= 255 )
            {
                // After every 255 fields the current DEFINE is closed with catalog and cluster and
                // a new RECMAP DEFINE for the same map is opened; 300 fields give statements of
                // 255 and 45, and exactly 255 fields leave the last opened statement with no field
                // groups before the footer closes it.
                out.println( "  )) - " );
                out.println( "  CATALOG(" + catalog + ") - " );
                out.println( "  CLUSTER(" + cluster + ")" );

                out.println( "  RECMAP - " );
                out.println( "  DEFINE ( MAP(" + mapname + ") - " );
                out.println( "    MAPCOLUMN( -  " );

                // Reset counter
                i = 0;

            }

        } // EndFor

        // Closes whatever DEFINE is open when the loop ends, which also covers a map with no
        // fields, giving one DEFINE with an empty MAPCOLUMN list.
        out.println( "  )) - " );
        out.println( "  CATALOG(" + catalog + ") - " );
        out.println( "  CLUSTER(" + cluster + ")" );

        // End this job
        out.println( "/*" );
        out.println( "/&" );
        out.println( "* $$ EOJ" );

        
        try
        {
            // Reached only after every field line has been printed; 0 is returned once close has
            // been called.
            out.close();
            
        }
        catch (Exception ioe)
        {
            ioe.printStackTrace();
            return 1;
        }
        
        
        
        return 0;
    } // saveToIdcamsJob

    /**
     * We generate java source code that can be used together with the vsvconnector.
     */
    private int saveToJavaSrc(MapData map)
    {
        // Where to generate the source
        File file = MapToolGuiFileChooser.getTheClass().startSaveDialog("java");
        // No file chosen returns 1, as with the other interactive exports.
        if (file == null)
            return 1;

        return saveToJavaSrc(map, file);
    }
    
    /**
     * Writes three files: myVsamData.java and myRecListener.java beside the chosen file, and the
     * main class in the chosen file itself; the main class names its fields through the other two,
     * so all three use the same filtered field list.
     */
    public int saveToJavaSrc(MapData map, File file)
    {

        int returnCode = 0;
        String tmp;
        // Filled in map order with one fieldholder per field whose Java type is known; later loops
        // over it decide which fields appear in every generated file.
        Vector fields = new Vector();

        // sanity check
        if (file == null)
            return 1;

        // detect path
        String classString = file.getPath();
        // The path is kept in classString for the directory, while the base name becomes the
        // generated class name.
        String fileName = file.getName();
        // Everything before the first dot names the generated main class, so "Reader.java" gives
        // class Reader. A name with no dot is used whole. The public class name must match
        // the file name for javac to accept it.
        if (fileName.indexOf('.') >= 0)
            fileName = fileName.substring(0, fileName.indexOf('.'));

        // takes only the path
        classString = classString.substring(0, classString.lastIndexOf(File.separatorChar) + 1);

        // loop over map
        for (int i = 0; i < map.fields.size(); i++)
        {

            FieldData fdata = (FieldData) map.fields.elementAt(i);

            // Starts as a copy of the same length as fdata.name, so index j in the original
            // matches the position replaced in varname.
            String varname = new String(fdata.name);

            // A first character that cannot start a Java identifier, or any later one that cannot
            // be part of one, becomes '_': "CUST-NO" gives CUST_NO and "1ST" gives _ST.
            for (int j = 0; j < fdata.name.length(); j++)
            { // check if variables name is valid Java
                // identifier, else substitute
                if (j == 0)
                {
                    if (!Character.isJavaIdentifierStart(fdata.name.charAt(j)))
                    {
                        StringBuffer tmp1 = new StringBuffer(varname);
                        tmp1.setCharAt(j, '_');
                        varname = tmp1.toString();
                    }
                }
                else
                {
                    if (!Character.isJavaIdentifierPart(fdata.name.charAt(j)))
                    {
                        StringBuffer tmp1 = new StringBuffer(varname);
                        tmp1.setCharAt(j, '_');
                        varname = tmp1.toString();
                    }
                }

            }

            // The original name is kept for the getIndex lookup and printed labels in generated
            // code, while javaname is used for the generated field names.
            fieldholder th = new fieldholder();
            th.javaname = varname;
            th.name = fdata.name;
            th.datatyp = MapToolUtils.getDataTypeStrByNr(fdata.type);
            // Fields for which getDataTypeStrByNr returns null are left out of all three generated
            // files.
            if (th.datatyp != null)
                fields.addElement(th);
        }

        // create myVsamData.java
        try
        {
            // The helper files get fixed names in the directory part of the chosen path; with no
            // separator in the path that part is empty and they go to the working directory, and
            // FileOutputStream replaces any existing file of that name.
            PrintWriter out = new PrintWriter(new FileOutputStream(classString + "myVsamData.java"));
            out.println("/*");
            out.println(" * This class defines datatypes for all fields.");
            out.println(" * The listener will create a Vector of instances of this class");
            out.println(" * filled with the record data.");
            out.println(" */");
            out.println();
            out.println("public class myVsamData");
            out.println("{");
            for (int i = 0; i < fields.size(); i++)
            {
                fieldholder th = (fieldholder) fields.elementAt(i);
                // Each field is declared with "= null", so the type string from getDataTypeStrByNr
                // must name a reference type for the generated class to compile.
                out.println("    " + th.datatyp + "  " + th.javaname + " = null;");
            }
            out.println("};");
            out.close();
        }
        catch (Exception exc)
        {
            // A failure in any of the three files is printed and sets the result to 1, but the
            // next file is still attempted.
            System.out.println("createFile: " + exc);
            returnCode = 1;
        }

        // create myRecListener.java
        try
        {
            // The generated listener collects one myVsamData per VSEVsamRecord event into a Vector
            // that the main program reads after selectRecords returns.
            PrintWriter out = new PrintWriter(new FileOutputStream(classString + "myRecListener.java"));
            out.println("import java.lang.*;");
            out.println("import java.util.*;");
            out.println("import com.ibm.vse.connector.*;");
            out.println("/*");
            out.println(" * This class implements the RecordListener.");
            out.println(" * The listener will create a Vector of instances of the data class");
            out.println(" * filled with the record data.");
            out.println(" */");
            out.println();

            out.println("public class myRecListener implements VSEResourceListener");
            out.println("{");
            out.println("   Vector vRecs = null;");
            out.println("   VSEVsamMap theMap = null;");
            out.println();

            out.println("   public myRecListener(VSEVsamMap map)");
            out.println("   {");
            out.println("      this.vRecs = new Vector();");
            out.println("      this.theMap = map;");
            out.println("   }");
            out.println();

            out.println("   public void listStarted(VSEResourceEvent event) {}");
            out.println();

            out.println("   public void listEnded(VSEResourceEvent event)  {}");
            out.println();

            out.println("   public Vector getRecords()");
            out.println("   {");
            out.println("      return this.vRecs;");
            out.println("   }");
            out.println();

            out.println("   public void listAdded(VSEResourceEvent event)");
            out.println("   {");
            out.println("      VSEResource resource = (VSEResource)(event.getData());");
            out.println();

            out.println("      if (resource instanceof VSEVsamRecord)");
            out.println("      {");
            out.println("         VSEVsamRecord rec = (VSEVsamRecord)resource;");
            out.println("         myVsamData myData = new myVsamData();");
            out.println();

            out.println("         try {");
            for (int i = 0; i < fields.size(); i++)
            {
                fieldholder th = (fieldholder) fields.elementAt(i);

                // Note this code fails if there is no valid field number for the record as
                // map field!
                tmp = "         myData." + th.javaname + " = " + "(" + th.datatyp + ")rec.getField( theMap.getIndex( \"" + th.name + "\" ) );";
                // Each line casts the record field found by its original map name to the field's
                // Java type and stores it under the sanitized name.
                out.println(tmp);
            }
            out.println("         this.vRecs.addElement(myData);");
            // In the generated code, an exception on any field drops that whole record, since
            // addElement comes after all field assignments inside the same try.
            out.println("         } catch(Exception ex) { System.out.println(\"IO Error:\"+ex); }");
            out.println("      }");
            out.println("   }");
            out.println();

            out.println("}");

            out.close();
        }
        catch (Exception exc)
        {
            System.out.println("createFile: " + exc);
            returnCode = 1;
        }

        // create the main program file
        int i;
        String str;
        try
        {
            // The chosen file gets the main class, named by the part of the file name before the
            // first dot, so it matches the file as javac requires for a public class.
            PrintWriter out = new PrintWriter(new FileOutputStream(file));
            out.println("/*");
            out.println(" * This class implements the main program.");
            out.println(" * It will connect to VSE, get a map from a cluster and reads");
            out.println(" * all data from this cluster into a Vector.");
            out.println(" * Then it outputs the records to the console.");
            out.println(" */");
            out.println();
            out.println("import java.lang.*;");
            out.println("import java.net.*;");
            out.println("import java.io.*;");
            out.println("import java.util.*;");
            out.println("import javax.resource.*;");
            out.println("import com.ibm.vse.connector.*;");
            out.println();

            out.println("public class " + fileName + "");
            out.println("{");

            out.println("   public static void main(String argv[]) throws IOException, ResourceException");
            out.println("   {");
            out.println("      VSEConnectionSpec spec = null;");
            out.println("      VSESystem system = null;");
            out.println("      VSEVsam vsam = null;");
            out.println("      VSEVsamCatalog catalog = null;");
            out.println("      VSEVsamCluster cluster = null;");
            out.println("      VSEVsamMap map = null;");
            out.println("      myRecListener rl = null;");
            out.println("      Vector vRecords = null;");
            out.println();

            // Missing host, catalog and cluster values in the map are replaced by fixed default
            // strings so the generated literals always compile-check as strings.
            out.println("      String ipAddr = \"" + (map.vsesystem == null ? "VSEsystem" : map.vsesystem) + "\";");
            out.println("      String userID = \"VSEuser\";");
            out.println("      String password = \"VSEpassword\";");
            out.println("      String catName  = \"" + (map.catalog == null ? "VSEcatalog" : map.catalog) + "\";");
            out.println("      String fileName = \"" + (map.cluster == null ? "VSEcluster" : map.cluster) + "\";");

            // Backslashes and double quotes in the map name become '_' so the name can sit inside
            // the generated string literal; a null name falls back to "VSEmapname".
            tmp = map.mapname;
            if (tmp != null)
            {
                for (int j = 0; j < tmp.length(); j++)
                {
                    if (tmp.charAt(j) == '\\' || tmp.charAt(j) == '"')
                    {
                        StringBuffer tmp1 = new StringBuffer(tmp);
                        tmp1.setCharAt(j, '_');
                        tmp = tmp1.toString();
                    }
                }
            }
            out.println("      String mapName  = \"" + (tmp == null ? "VSEmapname" : tmp) + "\";");
            out.println();

            String labelStep1 = "Creating connection and VSE system ...";
            out.println("      System.out.println(\"" + labelStep1 + "\");");
            out.println("      try {");
            out.println("          spec = new VSEConnectionSpec(InetAddress.getByName(ipAddr), 2893,userID,password);");
            out.println("      }");
            out.println("      catch (UnknownHostException e)");
            out.println("      {   System.out.println(\"Unknown host : \" + e); return;");
            out.println("      }");
            out.println();
            out.println("      /* Stay logon with this user for lifetime of this connection */");
            out.println("      spec.setLogonMode(true);");
            out.println();
            out.println("      /* Create VSE system instance with this connection */");
            out.println("      system = new VSESystem(spec);");
            out.println();
            out.println("      /* Get file system from host */");

            String labelStep2 = "Getting records from ";
            out.println("      System.out.println(\"" + labelStep2 + "\" + fileName);");
            out.println("      vsam = system.getVSEVsam();");
            out.println();
            out.println("      /* Step 2: Get VSAM records from host using the given map */");
            out.println("      map = new VSEVsamMap(system, catName, fileName, mapName);");
            out.println("      cluster = new VSEVsamCluster(system, catName, fileName);");
            out.println();
            // The generated program registers the listener only around selectRecords, so records
            // are collected only during that call and read afterwards through getRecords.
            out.println("      rl = new myRecListener(map);");
            out.println("      cluster.addVSEResourceListener(rl);");
            out.println("      cluster.selectRecords(map);");
            out.println("      cluster.removeVSEResourceListener(rl);");
            out.println();
            out.println("      /* Get vector containing all records from listener */");
            out.println("      vRecords = rl.getRecords();");
            out.println();
            out.println("      /* Step 3: Display records ... */");
            out.println("      for (int k=0; k<vRecords.size(); k++)");
            out.println("      {");
            out.println("         System.out.println(\"Record \" + k + \":\");");

            out.println("         myVsamData myData = (myVsamData)(vRecords.elementAt(k));");
            out.println();

            for (i = 0; i < fields.size(); i++)
            {
                fieldholder th = (fieldholder) fields.elementAt(i);
                // Each kept field prints as "name = value" using its original map name as the
                // label and the sanitized field as the value.
                str = "         System.out.println(\"" + th.name + " = \" + myData." + th.javaname + ".toString() );";
                out.println(str);
            }

            out.println("         System.out.println(\"------------------------------\");");
            out.println("      }");
            out.println("   }");
            out.println("}");
            out.close();
        }
        catch (Exception exc)
        {
            System.out.println("createFile: " + exc);
            returnCode = 1;
        }

        // 0 only if all three files were written without an exception; otherwise 1.
        return returnCode;
    }

    /**
     * Save the contents of the map to the VSE host
     */
    private int saveToVseMap(MapData map)
    {
        // Which VSE system?
        OpenDialog od = new OpenDialog(this.parentFrame, "Export a map to VSE host");

        // The host dialog is prefilled only with the map values that are not null.
        if (map.catalog != null) od.setCatalog(map.catalog);

        if (map.cluster != null) od.setCluster(map.cluster);

        if (map.vsesystem != null) od.setHost(map.vsesystem);

        if (map.mapname != null) od.setMap(map.mapname);

        int mapToolcode = 0;

        // Closing the host dialog without accepting returns -1, here and again inside the retry
        // loop.
        if (od.startDialog() == false) return -1; // GUI

        // Send Map from class variabled
        MapToolVSEIO mioTmp = new MapToolVSEIO(od, this.parentFrame);

        // Save using call parameters
        map.mapname = od.getMap();
        // The dialog's values are written back into the caller's map before sending, so the map
        // keeps the last target tried even when the export fails.
        map.cluster = od.getCluster();
        map.catalog = od.getCatalog();
        // Result 1 from sendVSEMap with false is taken as "a map of this name already exists"; 0
        // is success, and 2 and 3 are reported as connection and field export errors below.
        int ok = mioTmp.sendVSEMap(map, false);

        // Exists ?
        while (ok == 1)
        {
            // Ask if we can replace it
            int j = JOptionPane.showConfirmDialog(this.parentFrame,
                    "A map with this name already exists in this cluster!\n" + "Do you want to replace these map, if not you can enter a new name.",
                    "Map already exists !", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

            // Yes resends the same map with true to replace the existing one; No reopens the
            // dialog so a new name or target can be entered and retried without replacing.
            if (j == JOptionPane.YES_OPTION)
            {
                // Write the map
                ok = mioTmp.sendVSEMap(map, true);
            }
            else
            { // start again with the same dialog
                if (od.startDialog() == false) return -1; // GUI

                // Send Map from class variabled
                mioTmp = new MapToolVSEIO(od, this.parentFrame);

                // Try write
                map.mapname = od.getMap();
                map.cluster = od.getCluster();
                map.catalog = od.getCatalog();
                
                ok = mioTmp.sendVSEMap(map, false);
            }
        }

        // The loop ends only when the result is not 1, so 2 and 3 get their message and code,
        // while any other nonzero result returns 0 without a message.
        if (ok != 0)
        {
            if (ok == 1) mapToolcode = 1;
            if (ok == 2)
            { // IO Error
                mapToolcode = 2;
                showErrorMsg("An error occured while trying to connect to the VSE host." + "\nPlease try again.");
            }
            else if (ok == 3)
            { // IO Error
                mapToolcode = 3;
                showErrorMsg("An error occured while exporting the map fields to the VSE host." + "\nPlease try again.");
            }
            return mapToolcode;
        }
        return 0;
    }
    
    
    /**
     * Export as XML file
     * 
     */
    private int saveToXmlFile(MapData map)
    {
        File file = null;
        // Use a file requestor to select an existing file
        { // acquire a file
            // No file chosen returns 1 before any XML is written.
            file = MapToolGuiFileChooser.getTheClass().startSaveDialog("xml");
            if (file == null) 
                return 1;
        }
        
       return saveToXmlFile(map, file);
    }

    /**
     * Save as XML file into specified XML file
     * 
     * 
     * @param MapData map - Map to export
     * @param File file - Output file
     * @return int 0-ok, 1-no XML file written
     */
    public int saveToXmlFile(MapData map, File file)
    {
        // Acquire a output file
        if (file == null) 
            return 1;
        
        // And write the map 
        
        if (new MapToolXMLIO().exportXmlFile(map, file) == 0)
        {
            // A return of 0 from exportXmlFile is treated as failure: the error is shown or
            // printed and 1 is returned; any other value counts as success.
            showErrorMsg("An error occured while exporting to XML." + "\nThe file is not exported.");
            return 1;
        }
        
        // Done
        return 0;
    }

    /**
     * Show error message and specific string
     * 
     * 
     */
    private void showErrorMsg(String msg)
    {
        // Silent or standalone mode ?
        if ( isSilentMode() )  {
            // In silent mode the message goes to standard output with an "Error: " prefix instead
            // of a modal dialog.
            System.out.println( "Error: "+msg );
        }
        else { 
            // Window mode
            JOptionPane.showMessageDialog(this.parentFrame, msg, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * class to save one element of a field
     */
    private class fieldholder
    {
        /**
         * Original map field name, written into generated string literals for getIndex and the
         * printed labels.
         */
        String name = null;
        /**
         * Name with every invalid identifier character replaced by '_', used for generated field
         * declarations and accesses.
         */
        String javaname = null;
        /**
         * Java type name from getDataTypeStrByNr, used both as the declared field type and as the
         * cast in the listener.
         */
        String datatyp = null;
    }
}
