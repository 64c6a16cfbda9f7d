/*
 * Entry point of the map tool: it first checks that the VSE connector classes are on the
 * classpath, then runs the interactive editor loop when there are no arguments and otherwise
 * converts files in batch mode, exiting with the batch return code. Batch mode validates all
 * options and input files before any work. It then imports a MapData for each file through
 * ImportMap and writes it through ExportMap to a file named after the input, with the output type
 * as extension, continuing past failed files. Decimal-position support of the installed connector
 * is detected by reflection and cached in a static field.
 */
package com.ibm.vse.maptool;

import com.ibm.vse.connector.VSEVsamField;
import com.ibm.vse.maptool.gui.MapToolGui;
import com.ibm.vse.maptool.gui.MapToolGuiFileChooser;
import com.ibm.vse.maptool.gui.MapToolGuiImportDialog;
import com.ibm.vse.maptool.gui.MapToolGuiMapDataEditorDialog;
import com.ibm.vse.maptool.io.ExportIdcamsData;
import com.ibm.vse.maptool.io.ExportMap;
import com.ibm.vse.maptool.io.ImportMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;

/**
 *   This is the main class of the MapTool. MapTool creates/edits host map data.
 *
 * Main components:
 * - ImportMap        handles importing the input data to the map editor
 * - ExportMap        handles exporting the map editor data 
 * - MapToolGui       the main GUI for the map editor
 */

public class MapTool extends JFrame
{
public static final String copyright_notice =
   "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2007,2010  All Rights Reserved.";

   /**
    * Printed as the first console line on every start, in GUI and batch mode alike.
    */
   static final String VERSION = "MapTool v1.45";

   // Return codes
   static final int RC_OK = 0;
   static final int RC_INVALID_PARAM = 2;
   /**
    * Batch return codes, used as the process exit status; RC_PROCESSING_ERROR means at least one
    * input file failed to import or export while the others were still processed.
    */
   static final int RC_PROCESSING_ERROR = 8;

   // Main program
   public static void main(String[] args)
   {
      System.out.println(VERSION+"\n");

      // First check if VSE/Connector is found in the classpath
      try {
         // Throwable is caught, so a missing class and a linkage error both end here; the program
         // waits for one line on standard input and exits with 3, a code not among the RC_
         // constants.
         Class.forName("com.ibm.vse.connector.VSEConnectionSpec");
      }
      catch (Throwable e) {
         System.out.println("Error: Could not find the VSEConnector.jar in classpath.");
         System.out.println("Press ENTER key to exit ...");
         readFromConsole();
         System.exit(3);
      }

      MapTool im = new MapTool();

      // Without arguments start the GUI, otherwise run in batch mode
      if (args.length==0) {
         im.startGui();
      }
      else {
         // The return code of startBatch becomes the exit status; startGui returns only when its
         // loop ends.
         System.exit(im.startBatch(args));
      }
   }

   /**
    * Tri-state cache: null means not probed yet, otherwise it holds the probe result, so the
    * reflective lookup in supportsDecPos runs once rather than for every field.
    */
   protected static Boolean decPosSupported = null;

   private static boolean supportsDecPos()
   {
      // Check if the installed VSEVsamField supports decimal positions
      if (decPosSupported == null) {
         // False is stored before probing, so a failed lookup leaves false in the cache and is not
         // retried.
         decPosSupported = new Boolean(false);
         try {
            // getMethod throws NoSuchMethodException instead of returning null when the connector
            // lacks getDecPos; the catch below turns that into the cached false.
            Method m = VSEVsamField.class.getMethod("getDecPos");
            if (m != null) decPosSupported = new Boolean(true);
         }
         catch (Throwable t) {
            ;
         }
      }
      return decPosSupported;
   }

   public static boolean supportsTypeDecPos(int type)
   {
      if (!supportsDecPos()) return false;
      try {
         // Invoked with a null target, so this works only as a static method of VSEVsamField; the
         // lookup is repeated on every call, and any failure, including an exception thrown inside
         // the method, yields false.
         Method m = VSEVsamField.class.getMethod("supportsTypeDecPos",Integer.TYPE);
         return ((Boolean)m.invoke(null,new Integer(type))).booleanValue();
      }
      catch (Throwable t) {
         return false;
      }
   }

   // Start batch mode
   private int startBatch(String[] args)
   {
      // check options
      if (args.length==1 || !args[0].equalsIgnoreCase("-b")) {
         printUsage();
         return RC_INVALID_PARAM;
      }

      boolean skipCC = false;
      String inputType = null;
      String outputType = null;
      ExportIdcamsData idcinfo = new ExportIdcamsData();
      ArrayList inputFiles = new ArrayList();

      // Process the command line arguments
      for (int i=1; i<args.length; i++) {
         if (args[i].equalsIgnoreCase("-is")) {
            skipCC = true;
         }
         else if (args[i].equalsIgnoreCase("-it")) {
            // The pre-increment consumes the option's value; when the option is the last argument,
            // parsing stops with RC_INVALID_PARAM.
            if (++i >= args.length) { System.out.println("Error: No <type> specified after -it"); return RC_INVALID_PARAM; }
            inputType = args[i];
            // PLI is folded into PL1 so the import dispatch below only has to test PL1.
            if (inputType.equalsIgnoreCase("PLI")) inputType="PL1";
            if (!inputType.equalsIgnoreCase("COBOL") && !inputType.equalsIgnoreCase("PL1") && !inputType.equalsIgnoreCase("XML")) {
               System.out.println("Error: Unknown <type> for -it specified: "+inputType); return RC_INVALID_PARAM;
            }
         }
         else if (args[i].equalsIgnoreCase("-ot")) {
            if (++i >= args.length) { System.out.println("Error: No <type> specified after -ot"); return RC_INVALID_PARAM; }
            outputType = args[i];
            if (!outputType.equalsIgnoreCase("JAVA") && !outputType.equalsIgnoreCase("JOB")  && !outputType.equalsIgnoreCase("XML")) {
               System.out.println("Error: Unknown <type> for -ot specified: "+outputType); return RC_INVALID_PARAM;
            }
         }
         else if (args[i].equalsIgnoreCase("-jobcat")) {
            if (++i >= args.length) { System.out.println("Error: No <catalog> specified after -jobcat"); return RC_INVALID_PARAM; }
            idcinfo.catalog = args[i];
         }
         else if (args[i].equalsIgnoreCase("-jobclu")) {
            if (++i >= args.length) { System.out.println("Error: No <cluster> specified after -jobclu"); return RC_INVALID_PARAM; }
            idcinfo.cluster = args[i];
         }
         else if (args[i].equalsIgnoreCase("-jobmap")) {
            if (++i >= args.length) { System.out.println("Error: No <mapname> specified after -jobmap"); return RC_INVALID_PARAM; }
            idcinfo.mapname = args[i];
         }
         else if (args[i].equalsIgnoreCase("-jobdsc")) {
            if (++i >= args.length) { System.out.println("Error: No <true|false> specified after -jobdsc"); return RC_INVALID_PARAM; }
            // Boolean.valueOf yields true only for the text true in any case; any other value,
            // such as yes, gives false.
            idcinfo.exportDesc = Boolean.valueOf(args[i]);
         }
         else if (args[i].equalsIgnoreCase("-jobcls")) {
            if (++i >= args.length) { System.out.println("Error: No <class> specified after -jobcls"); return RC_INVALID_PARAM; }
            idcinfo.jobClass = args[i];
         }
         else if (args[i].equalsIgnoreCase("-jobnam")) {
            if (++i >= args.length) { System.out.println("Error: No <name> specified after -jobnam"); return RC_INVALID_PARAM; }
            idcinfo.jobName = args[i];
         }
         else {
            // Input files
            File f = new File(args[i]);
            if (!f.isFile()) {
               System.out.println("Error: Specified input file not found: "+args[i]);
               return RC_INVALID_PARAM;
            }
            inputFiles.add(f);
         }
      }

      if (inputType == null) {
         System.out.println("Error: Input type was not specified.");
         return RC_INVALID_PARAM;
      }

      if (outputType == null) {
         System.out.println("Error: Output type was not specified.");
         return RC_INVALID_PARAM;
      }

      if (inputFiles.size()==0) {
         System.out.println("Error: No input files specified.");
         return RC_INVALID_PARAM;
      }

      // Only JOB output needs the map, catalog and cluster names; job class, job name and the
      // description flag stay optional. The same idcinfo is used for every input file.
      if (outputType.equalsIgnoreCase("JOB")) {
         if (idcinfo.mapname == null) {
            System.out.println("Error: Map name not specified for type=JOB.");
            return RC_INVALID_PARAM;
         }
         if (idcinfo.catalog == null) {
            System.out.println("Error: Catalog name not specified for type=JOB.");
            return RC_INVALID_PARAM;
         }
         if (idcinfo.cluster == null) {
            System.out.println("Error: Cluster name not specified for type=JOB.");
            return RC_INVALID_PARAM;
         }
      }

      // mrc starts at RC_OK and turns to RC_PROCESSING_ERROR on the first failure, but the loop
      // goes on, so one bad file does not stop the rest.
      int mrc = RC_OK;
      int successcount=0;
      int errorcount=0;
      // One importer and one exporter are created here and serve all input files.
      ImportMap im = new ImportMap(null);
      ExportMap em = new ExportMap(null);

      Iterator it = inputFiles.iterator();
      while (it.hasNext()) {
         File f = (File)it.next();
         System.out.println("Processing file "+f.getPath());

         MapData newmapdata = null;

         if (inputType.equalsIgnoreCase("COBOL")) {
            newmapdata = im.getFromCobolFile(f, skipCC);
         }
         else if (inputType.equalsIgnoreCase("PL1")) {
            newmapdata = im.getFromPLXFile(f, skipCC);
         }
         else if (inputType.equalsIgnoreCase("XML")) {
            newmapdata = im.getFromXmlFile(f);
         }

         // A null MapData from any importer counts as a failed file, and no output is written for
         // it.
         if (newmapdata == null) {
            mrc = RC_PROCESSING_ERROR;
            errorcount++;
            System.out.println("Error.");
            continue;
         }

         int x1;
         String fname = f.getPath();
         int sep = fname.lastIndexOf(File.separatorChar);
         // The extension is cut only when the last dot lies after the last separator and is not
         // the first character of the name. With -ot XML, dir/book.cpy.cob becomes
         // dir/book.cpy.xml, dir/.cob becomes dir/.cob.xml, and a name without a dot just gains
         // .xml.
         if ((x1 = fname.lastIndexOf('.')) > sep + 1) fname = fname.substring(0, x1);
         // The type is lower-cased as given, so JOB output gets .job and JAVA output .java.
         fname += "." + outputType.toLowerCase();

         f = new File(fname);

         if (outputType.equalsIgnoreCase("JAVA")) {
            // Each exporter reports success with 0; any other value marks the file as failed, the
            // same way as a failed import.
            if (em.saveToJavaSrc(newmapdata, f) != 0) {
               mrc = RC_PROCESSING_ERROR;
               errorcount++;
               System.out.println("Error.");
               continue;
            }
         }
         else if (outputType.equalsIgnoreCase("JOB")) {
            if (em.saveToIDCAMSjob(newmapdata, idcinfo, f) != 0) {
               mrc = RC_PROCESSING_ERROR;
               errorcount++;
               System.out.println("Error.");
               continue;
            }
         }
         else if (outputType.equalsIgnoreCase("XML")) {
            if (em.saveToXmlFile(newmapdata, f) != 0) {
               mrc = RC_PROCESSING_ERROR;
               errorcount++;
               System.out.println("Error.");
               continue;
            }
         }

         // A file counts as a success only after both import and export returned normally.
         successcount++;
         System.out.println("Success.");
      }

      System.out.println("Ready.");
      // The total counts every input file named, so it equals errors plus successes.
      System.out.println("Processed "+inputFiles.size()+" input files. Errors: "+errorcount+"   Successes: "+successcount);
      System.out.println();

      return mrc;
   }

   private void printUsage()
   {
      System.out.println("Usage:");
      System.out.println("  MapTool [<command>] [<parameters>...] [<inputfiles>...]");
      System.out.println("  (Invokation without a parameter starts the graphical mode)");
      System.out.println();
      System.out.println("Commands:");
      System.out.println("  -h           print this help");
      System.out.println("  -b           batch mode");

      System.out.println();
      System.out.println("Batch mode parameters:");
      System.out.println("  -is          skip control characters");
      System.out.println("  -it <type>   input file type");
      System.out.println("       type = COBOL  COBOL copybook");
      System.out.println("       type = PL1    PL/1 copybook");
      System.out.println("       type = XML    XML format");
      System.out.println();
      System.out.println("  -ot <type>   output file type");
      System.out.println("       type = JAVA    Java source code");
      System.out.println("       type = JOB     IDCAMS job");
      System.out.println("       type = XML     XML format");
      System.out.println();
      System.out.println("     Parameters for type = JOB:");
      System.out.println("       -jobcat <catalog>     Target VSAM catalog name");
      System.out.println("       -jobclu <cluster>     Target VSAM cluster name");
      System.out.println("       -jobmap <mapname>     Target map name");
      System.out.println("       -jobdsc <true|false>  Export field description? (optional)");
      System.out.println("       -jobcls <jobclass>    IDCAMS POWER job class    (optional)");
      System.out.println("       -jobnam <jobname>     IDCAMS POWER job name     (optional)");
      System.out.println("       (Note: When you specify multiple input files at once, each job");
      System.out.println("        will contain the same catalog/cluster/mapname and needs to be");
      System.out.println("        changed before it can be submitted to the host.)");

      System.out.println();
      System.out.println("The output file names are created from the input file name and");
      System.out.println("the file name extension of the output type.");
      System.out.println("NOTE: Existing output files are overwritten without confirmation!");
      System.out.println("If an error occurs, MapTool returns an error code other than zero.");

      System.out.println();
      System.out.println("Example (enter in one line):");
      System.out.println("  MapTool -it COBOL -is -ot XML copybook1.cob copybook2.cob");
      System.out.println("  (Creates the output files copybook1.xml and copybook2.xml)");
      System.out.println();
      System.out.println("  MapTool -it COBOL -ot XML c:\\copybooks\\*.cob");
      System.out.println();
   }


   /*****************************************************************************
       public static String readFromConsole()

      Description:
       Lets the user input some text in the command-line interface
    ****************************************************************************/
   public static String readFromConsole(){

      // A new reader over System.in is built on each call; the result is null at end of input, or
      // after an IOException, whose stack trace is printed.
      InputStreamReader converter = new InputStreamReader(System.in);
      BufferedReader in = new BufferedReader(converter);
      String line=null;
      try {
         line = in.readLine();
      } catch (IOException e) {
         e.printStackTrace();
      }
      return line;
   }


   /*****************************************************************/
   /* private function processTheGui */
   /*
    * Purpose:
    *    Runs the map editor GUI for the given map data.
    */
   /*****************************************************************/
   private int processTheGui(MapData map)
   {
      int rc;

      MapToolGui mapToolGui = new MapToolGui(map);
      rc = mapToolGui.startDialog();
      // Editor code 2 is reported as 0, so callers treat it like normal completion; every other
      // code, including -1, passes through unchanged.
      if (rc == 2) return 0;
      return rc;
   }

   /*****************************************************************/
   /* private function start the GUI */
   /*
    *   The main part of the Gui, the real process
    *   works in a loop, and ends when
    *   a negative return code is reached.
    */
   /*****************************************************************/
   private void startGui()
   {
      int mrc = 0;
      MapData data = null;

      MapToolGuiImportDialog mg = new MapToolGuiImportDialog(this);
      MapToolGuiFileChooser.createTheClass(this);

      ImportMap im = new ImportMap(this);

      // The import dialog is shown again after each pass. The loop ends only when mrc turns
      // negative, either straight from the dialog or as -1 from startWithNewMap or
      // startWithExistingMap.
      while (mrc >= 0) {

         mrc = mg.startDialog();
         // The skip flag is read on every pass but used only by the COBOL and PL/1 imports.
         boolean skipControlCharacters = mg.getSkipCC();
         data = null;

         // Dialog codes not listed here, such as 2, and imports that return null leave mrc at its
         // positive dialog code, so the dialog simply opens again.
         switch(mrc) {
         case -1:  //Exit
            // Exits the JVM at once, so the break after it is never reached.
            System.exit(0);
            break;

         case 1: //Create a new map.
            // If startCreateMapData gives no map, or the editor returns -1, -1 comes back here and
            // ends the loop.
            mrc = startWithNewMap();
            break;

         case 3: //Import the data from Vse.
            data = im.getFromVseMap();
            if (data != null)
               mrc = startWithExistingMap(data);
            data = null;
            break;

         case 4: //Import an Xml file.
            data = im.getFromXmlFile();
            if (data != null)
               mrc = startWithExistingMap(data);
            data = null;
            break;

         case 5: //Import an Cobol file.
            data = im.getFromCobolFile(skipControlCharacters);
            if (data != null)
               mrc = startWithExistingMap(data);
            data = null;
            break;

         case 6: //Import an PLX file.
            data = im.getFromPLXFile(skipControlCharacters);
            if (data != null)
               mrc = startWithExistingMap(data);
            data = null;
            break;
         }
      }

   } //end of startGui method

   /*****************************************************************/
   /* private function startWithExistingMap */
   /*****************************************************************/
   private int startWithExistingMap(MapData map)
   {
      // startGui passes only non-null maps here; every editor result other than -1 is collapsed to
      // 0, so the caller's loop keeps running.
      if (map == null)
         return -1;
      if (processTheGui(map) == -1)
         return -1;
      return 0;
   } //end of startWithExistingMap method

   /*****************************************************************/
   /* private function startWithNewMap */
   /*****************************************************************/
   private int startWithNewMap()
   {
      MapData map;
      MapToolGuiMapDataEditorDialog me = new MapToolGuiMapDataEditorDialog(this);

      map = me.startCreateMapData();
      // A null map is reported as -1, which stops the startGui loop rather than reopening the
      // import dialog.
      if (map == null)
        return -1;
     if (processTheGui(map) == -1)
        return -1;
     return 0;
    } //end of startWithNewMap method


}
