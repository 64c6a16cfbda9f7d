package com.ibm.vse.ant;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSESystem;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.Mapper;
import org.apache.tools.ant.types.Resource;
import org.apache.tools.ant.types.ResourceCollection;
import org.apache.tools.ant.util.FileNameMapper;
import org.apache.tools.ant.util.IdentityMapper;

/**
 * Uploads local files, filesets or resource collections as VSE library
 * members.<p>
 *
 * Names of files taken from filesets and mapped resource names must have
 * the format NAME.TYPE, where neither part exceeds 8 characters.
 */
public class Upload extends Task {

    private String              file            = null;
    private String              lib             = null;
    private String              sublib          = null;
    private String              name            = null;
    private String              type            = null;
    private String              vsesystem       = null;
    private String              logfile         = null;
    private boolean             binary          = false;
    //  The open mode used to open the target VSE file:
    //      1 - FIXED80
    //      2 - STRING
    //      0 - default mode
    private int                 openMode        = 0;
    private Vector<FileSet>     filesets        = new Vector<FileSet>();
    
    private String              dir             = null;
    private List<ResourceCollection> resources  = new ArrayList<ResourceCollection>();
    private Mapper              mapper          = null;

    private VSEConnectionSpec    spec;
    private VSESystem            system;
    private PrintWriter          out = null;




    /**
     * Sets the PC filename where the VSE library member contents 
     * will come from.<p>
     *
     * @param file The value for the PC file name.
     */
    public void setFile(String file) {
        this.file = file;
    }






    /**
     * Sets the name of the VSE library.<p>
     *
     * @param lib The value for the library name.
     */
    public void setLib(String lib) {
        this.lib = lib;
    }






    /**
     * Sets the name of the VSE sublibrary.
     *
     * @param sublib The value for the sublibrary name.
     */
    public void setSublib(String sublib) {
        this.sublib = sublib;
    }







    /**
     * Sets the name of the library member VSE file.<p>
     *
     * @param name The value for the member name.
     */
    public void setName(String name) {
        this.name = name;
    }






    /**
     * Sets the content type of the member.<p>
     *  
     * @param type The value for the most appropriate VSE content type.
     */
    public void setType(String type) {
        this.type = type;
    }







    /**
     * Sets the binary or text mode.  Set <b>binary</b> equal to
     * <b>true</b> if binary mode is desired.  Otherwise, text mode
     * is set as the default.
     *
     * @param binary The value where true is for <b>binary mode</b>
     * and false is for <b>text mode</b>
     */
    public void setBinary(boolean binary) {
        this.binary = binary;
    }



    /**
     * The open mode used to open the target VSE file.<p>
     *
     *     <i>FIXED80</i> - fixed 80 records,<p>
     *     <i>STRING</i> - STRING records,<p>
     *     any other value - the default mode.<p>
     *
     * @param mode <code>FIXED80</code> or <code>STRING</code>.
     */
    public void setOpenMode(String mode) {
        // Matching ignores case, and any other value, including null, falls back to 0 (the default
        // mode), so a misspelt mode is silently ignored.
        if (("STRING").equalsIgnoreCase(mode)) {
            openMode = 2;
        }
        else if (("FIXED80").equalsIgnoreCase(mode)) {
            openMode = 1;
        }
        else {
            openMode = 0;
        }
    }















    /**
     * Sets the name of the VSE System from which all uploads
     * will be performed.<p>
     *
     * @param vsesystem The value identifies the VSE system.
     */
    public void setVSESystem(String vsesystem) {
        this.vsesystem = vsesystem;
    }













    /**
     * Sets the optional logfile name.  If a logfile is defined,
     * the Upload task's logging information is also written to the
     * logfile.<p>
     *
     * @param logfile The value is the name of the logfile.
     */
    public void setLogfile(String logfile) {
        this.logfile = logfile;
    }








    /**
     * Adds a a set of files to upload.
     */
    public void addFileset(FileSet set) {
        filesets.add(set);
    }//end addFileset



    /** 
     * Adds a a set of resources to upload.
     */
    public void add(ResourceCollection rc) {
        resources.add(rc);
    }//end add Resource Collection



    /**
     * Defines the FileNameMapper to use (nested mapper element).
     */
    public Mapper createMapper() throws BuildException {
        // Only one mapper is allowed per task. add(FileNameMapper) also goes through here, so a
        // nested mapper element plus a bare mapper fails too.
        if (mapper != null) {
            throw new BuildException("Cannot define more than one mapper",getLocation());
        }//end if
        
        mapper = new Mapper(getProject());
        return mapper;
    }//end createMapper



    /**
     * Adds a configured file name mapper.
     *
     * @param fileNameMapper the configured file name mapper.
     */
    public void add(FileNameMapper fileNameMapper) {
        // A second mapper of any kind throws from createMapper.
        createMapper().add(fileNameMapper);
    }//end add name mapper



    /**
     * Drives all phases of the task.
     */
    public void execute() throws BuildException {
        // All uploads must have a mapping of local name to destination name, so
        // a mapper must be used.  If none is specified, the default is just to
        // preserve the resource name, i.e., use an identity mapping.
        if (mapper == null) {
            // use the default identity mapper
            add(new IdentityMapper());
        }//end if

        // Check to ensure all required input data exists.
        if ((file == null) && (filesets.size() == 0) && (resources.size() == 0)) {
            // Any one of the three sources is enough. A file is only checked for null here, not
            // for existence.
            throw new BuildException("No file, fileset or resource collection specified");
        }
        if (vsesystem == null) {
            throw new BuildException("No VSE System specified");
        }//end if - check for fatal user errors



        // Open access to the logging file.
        if ((logfile != null) && (logfile.length() > 0)) {
            try {
                 out = new PrintWriter(new BufferedWriter(new FileWriter(logfile)));
            }//end logfile access
            catch (Exception e) {
                e.printStackTrace(); 
            }//end try/catch
        }//end setup logfile


        int uploadTotal = 0;
        try {
        // One connection is prepared and shared by every upload in this run.
        prepareConn();



        // Handle single file upload, if a file was specified.
        if (file != null) {
            // The single file is uploaded with name and type exactly as set on the task. Unlike
            // fileset entries, they are not derived from the file name or length-checked.
            printFileInfo();
            uploadFile();
            uploadTotal++;
        }//end if




        // Handle uploads from a set of filesets
        for (int i=0; i<filesets.size(); i++) {
            FileSet fs = filesets.elementAt(i);
            DirectoryScanner ds = fs.getDirectoryScanner(getProject());
            String[] files = ds.getIncludedFiles();
            // The trailing separator lets the relative name be appended directly, e.g. "/src" +
            // "/" + "PROG.C".
            dir = ds.getBasedir().toString() + File.separatorChar;

            for (int j=0; j<files.length; j++) {
                // This overwrites file, name and type for each entry, so after the loop they hold
                // the values of the last entry.
                determineSingleFileInfo(files[j], dir);
                printFileInfo();
                uploadFile();
                uploadTotal++;
            }//end file loop
        }//end fileset loop








        // Handle upload for resources.
        Iterator rcIt = resources.iterator();
        while(rcIt.hasNext()) {
            ResourceCollection rc = (ResourceCollection)rcIt.next();
            Iterator it = rc.iterator();
            while(it.hasNext()) {
                Resource source = (Resource)it.next();
                // Only resources go through the mapper. The default identity mapper returns the
                // resource name unchanged.
                String[] targets = mapper.getImplementation().mapFileName(source.getName());
                // A resource with no target or several targets is skipped with a warning instead
                // of failing the build, and it is not counted.
                if (targets == null || targets.length == 0) {
                    log(source.getName() + " did not map to any names.", Project.MSG_WARN);
                    continue;
                } else if (targets.length > 1) {
                    log(source.getName() + " did map to more than one name.", Project.MSG_WARN);
                    continue;
                }//end target length test

                String target = targets[0];
            
                try {
                    // Member name and type come from the mapped target, not from the source name.
                    uploadResource(source.getInputStream(), source.getName(), target);
                    uploadTotal++;
                } 
                catch(IOException ex) {
                    // Only the IOException from opening the stream is wrapped here. Upload
                    // failures already arrive as BuildException.
                    throw new BuildException(ex);
                }//end try/catch
            
            }//end source loop
        }//end resource collection loop






        } finally {
            // Close the logging file.
            if (out != null) {
               out.close(); 
            }//end if
        }//end try/finally



        // Display log messages.
        if (uploadTotal == 1) {
            log("Uploaded " + uploadTotal + " part.", Project.MSG_INFO);
        }
        else {
            log("Uploaded " + uploadTotal + " parts.", Project.MSG_INFO);
        }//end upload total message routing
    }//end execute







    /**
     * Sets file, name and type from one fileset entry. The relative name must split on '.' into
     * exactly two tokens of at most 8 characters each. "PROG.C" gives name PROG and type C, while
     * "README" and "A.B.C" fail. StringTokenizer skips empty tokens, so "PROG..C" also yields PROG
     * and C.
     */
    private void determineSingleFileInfo(String file, String dir) {
        this.file = dir + file;
        
        StringTokenizer tok = new StringTokenizer(file, ".");
        if (tok.countTokens() == 2) {
            name = tok.nextToken();
            type = tok.nextToken();
        }
        else {throw new BuildException("File " + file + " has an invalid number of tokens (2 needed).");}
        
        if (name.length() > 8 || type.length() > 8) {
            throw new BuildException(file + " exceeds 8 character limit for filename/extension.");
        }//end length checks
}//end determineSingleFileInfo








   /**
    * Prints file information as debugging and logging information.
    */
   private void printFileInfo(){
      // Parameters go to debug level. The logfile, when set, always gets the same block.
      log("file        = " + file, Project.MSG_DEBUG);
      log("lib         = " + lib, Project.MSG_DEBUG);
      log("sublib      = " + sublib, Project.MSG_DEBUG);
      log("name        = " + name, Project.MSG_DEBUG);
      log("type        = " + type, Project.MSG_DEBUG);
      log("binary      = " + binary, Project.MSG_DEBUG);
      log("vsesystem   = " + vsesystem, Project.MSG_DEBUG);
      log("logfile     = " + logfile, Project.MSG_DEBUG);
      
      if (out != null) {
         out.println("Upload");
         out.println("  file        = " + file);
         out.println("  lib         = " + lib);
         out.println("  sublib      = " + sublib);
         out.println("  name        = " + name);
         out.println("  type        = " + type);
         out.println("  binary      = " + binary);
         out.println("  vsesystem   = " + vsesystem);
         out.println("  logfile     = " + logfile);
      }//end if
   }//end printFileInfo








   /**
    * Upload the file
    */
   private void uploadFile(){
   
      // Any failure is logged, written to the logfile and rethrown, so one failed file stops all
      // remaining uploads.
      try{
      
        VSELibraryMember vlm = new VSELibraryMember(system, lib, sublib, name, type);
        vlm.setBinary(binary);
        // Mode 0 keeps the member's default open mode. Binary and open mode must be set before
        // upload to take effect.
        vlm.setOpenMode(openMode);  
        vlm.upload(file);

        String entry = "File " + file + " uploaded to " + lib + "." + sublib + "(" + name + "." + type + ")";
        log(entry, Project.MSG_VERBOSE);
        if (out != null) {
           out.println(entry);
        }//end if        
        
      }
      catch(Exception e){
        String entry = "ERROR: " + file +
                           " could not be uploaded to " + lib +
                           "." + sublib + "(" + name + "." + type + ")";
        log(entry, e, Project.MSG_ERR);
        if (out != null) {
           out.println(entry);
        }//end if        
      
        throw new BuildException(e);
      }//end try/catch 

   }//end uploadFile









    /**
     * Uploads one stream under a NAME.TYPE target, each part at most 8 characters. "PROG.C"
     * passes, while "A.B.C" and "PROG" are rejected before any connection is used.
     */
    private void uploadResource(InputStream is, String file, String to) throws IOException {
        
        String[] tokens = to.split("\\.");  // split on name and type components
        if (tokens.length != 2) {
            throw new BuildException("Target name " + to + " must have the format NAME.TYPE");
        }//end if
        if (tokens[0].length() > 8 || tokens[1].length() > 8) {
            throw new BuildException(to + " exceeds 8 character limit for filename/extension.");
        }//end length checks
      
        
        try{
            VSELibraryMember vlm = new VSELibraryMember(system, lib, sublib, tokens[0], tokens[1]);
            vlm.setBinary(binary);
            vlm.setOpenMode(openMode);  
            // The stream is passed in wrapped; this method does not close it.
            vlm.upload(new DataInputStream(is));

            String entry = "Resource " + file + " uploaded to " + lib + "." + sublib + "(" + tokens[0] + "." + tokens[1] + ")";
            log(entry, Project.MSG_VERBOSE);
            if (out != null) {
               out.println(entry);
            }//end if        
        }
        catch(Exception e){
            String entry = "ERROR: Resource " + file + " could not be uploaded to " + lib +
                    "." + sublib + "(" + tokens[0] + "." + tokens[1] + ")";
            log(entry, e, Project.MSG_ERR);
            if (out != null) {
                out.println(entry);
            }//end if        
      
            // As in uploadFile, any failure ends the whole task.
            throw new BuildException(e);
        }//end try/catch 

   }//end uploadResource








   /**
    * Prepare the connection.
    */
   private void prepareConn(){
        //Get the naming context.
        NamingContextFactory ncf = new NamingContextFactory();

        // Create connection spec and set the logon mode.
        spec = new VSEConnectionSpec(ncf.getInitialContext(null), vsesystem);
        // Logon mode must be set before the VSESystem is built from this spec.
        spec.setLogonMode(true);

        // Create a new VSESystem object.
        system = new VSESystem(spec);

   }//prepareConn

}
