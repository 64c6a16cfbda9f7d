package com.ibm.vse.navigator.webupdate;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ProgressMonitor;

/**
 * This class is used to download and install the new version of the VSE Navigator; at the end of
 * installation it runs the setup jar of the new Navigator.
 */


public class WebUpdateInstallation {

	
	private final WebUpdateUserInterface WebUpdateInterface = new WebUpdateUserInterface(); 
	/**
	 * names of the files extracted from the downloaded archive
	 */	
	Vector vec = new Vector();
	
	int index = 0;
	
	/**
	 * Downloads a file from the specified URL.
	 * 
	 * @param : String f (file name in format "xxxxx.???)
     *        : String u (URL address of the remote directory, the file name is appended)
	 * 
	 * @return : true if the download completed, false if it failed or was cancelled
	 *
	 */

        public boolean Downloadf(String f, String u) {
        	
        	OutputStream out = null;	// output stream      
        	
        // boolean value to determine if download is aborted 
          	boolean aborted = false;
            int i = 0;
            InputStream in = null;
            
        	try {
      	    	out = new BufferedOutputStream(
        			  new FileOutputStream(f));

      	    	URL url = new URL(u+f);
      	    	URLConnection conn = url.openConnection();
      	    	ProgressMonitor progressBar = new
      	    						ProgressMonitor(
      	    							null,
      	    							"Downloading...",
      	    							"", 0, conn.getContentLength());
                                                          
				in = conn.getInputStream();
		        byte[] buf = new byte[1024];
		        long noBytesRead = 0;
		        int noBytes = 0;
		       
		        while ((noBytes = in.read(buf)) != -1) {
		        	i += noBytes;
		        	progressBar.setProgress(i);
			        out.write(buf, 0, noBytes);
			        noBytesRead += noBytes;
		            if (progressBar.isCanceled()) { 
	            		   aborted = true;
	            		   break;
	            	   }		                        
		        }
		        			  
				in.close();
				out.close();
				if (aborted!=true) return true; else { Deletef(f); return false; }
			    
			// security error & I/O error
	        } catch (Exception e) {
	        
	            if (out != null) {
	            try {
					out.close();
				} catch (IOException ie1) {
					// nuthin' - we tried ...
				}
	            }
	            if (in != null) {
	            try {
					in.close();
				} catch (IOException ie2) {
					// nuthin' - we tried ...
				}
	            }
	            File file = new File(f);
	            if ( file.exists()) { 
	            file.delete();}
	        return false;
			}
	    
	    }


               
//		***********************************************************************************************
        /**
     * This method deletes target file.
     * 
     * @return boolean (always true)
     */
         public boolean Deletef(String f) {
			 File file = new File(f);
			 file.delete();
			 return true;
         }
         
         
        
        //	***********************************************************************************************       
        /**
         * This method extracts the files of the target archive into the current directory.
         * 
         * @return boolean (false if an I/O error occurred)
         */
             public boolean unpack(String f) {
				 ZipFile zip = null;
				 InputStream in = null;
				 OutputStream out = null;
				 try {

					  zip = new ZipFile(f);
					  Enumeration e = zip.entries();

					  while(e.hasMoreElements()) {
						   ZipEntry entry = (ZipEntry) e.nextElement();
						   if(entry.isDirectory()) {
								// Assume directories are stored parents first then children.
								System.err.println("Extracting directory: " +
								  entry.getName());
								extractTarget(entry.getName()).mkdir();
								continue;
						   }
						   System.err.println("Extracting file: " + entry.getName());
						   File target = extractTarget(entry.getName());
						   vec.add(entry.getName());
						   index++;

						   in = zip.getInputStream(entry);
						   out = new BufferedOutputStream(
						   new FileOutputStream(target));

						   byte[] buffer = new byte[1024];
						   int len;

						   while((len = in.read(buffer)) >= 0) {
								out.write(buffer, 0, len);
						   }

						   in.close();
						   out.close();
					  }

					  zip.close();
			
				 } catch (IOException e) {
						System.err.println("Unhandled exception:");
						e.printStackTrace();
						try { if (in != null) in.close(); } catch (IOException ie) { }
						try { if (out != null) out.close(); } catch (IOException ie) { }
						try { if (zip != null) zip.close(); } catch (IOException ie) { }
						return false;  
				 } 
					return true;
             }        

             /**
              * Resolves an archive entry name inside the current directory.
              */
             private static File extractTarget(String name) throws IOException {
				 File base = new File(".").getCanonicalFile();
				 File target = new File(base, name).getCanonicalFile();
				 String prefix = base.getPath().endsWith(File.separator)
						 ? base.getPath() : base.getPath() + File.separator;
				 if (!target.equals(base) && !target.getPath().startsWith(prefix)) {
					 throw new IOException("Archive entry outside the target directory: " + name);
				 }
				 return target;
             }



//	******************************************************************************************************
	/**
     * This method installs and starts the new version from the setup jar file.
     * 
     * Arguments: path zip file, setup jar name, URL of the remote directory
     * 
     * @return boolean (false if download or start of the setup failed)
     */
         
      public boolean Install(String nazov, String setup_name, String url) {
    	  			  
		  if (setup_name==null) { setup_name = "setup.jar"; }
  		  
		  if (Downloadf(nazov, url)!=true) { return false; }
  		  
		  if (!unpack(nazov)) { Deletef(nazov); return false; }
		  Deletef(nazov);	
		  		  		  		  
		    String java = "java";
		    String java_home = System.getProperty("java.home");

		    if (java_home != null) {
				java = java_home + File.separatorChar + "bin" + File.separatorChar + java;
		    }
		    
		    
		    Process prc = null;
		    int exitValue = 0;	    

		     try {
			    // pass the arguments separately so paths with spaces stay intact
			    ProcessBuilder pb = new ProcessBuilder(new String[] {java, "-jar", setup_name});
			    pb.redirectErrorStream(true);
			    prc = pb.start();
			    InputStream po = prc.getInputStream();
			    byte[] pbuf = new byte[1024];
			    while (po.read(pbuf) != -1) { }
			    po.close();
			    exitValue = prc.waitFor();
			    if (exitValue==0) {
				 	  WebUpdateInterface.Restart(null);
				}			
		      
			    // Deleting the files extracted from the archive...
			    
				  for(int i=0; i<index; i++) {
				       Deletef((String)vec.get(i));
				   }
			
		     } catch (IOException e1) {
				System.err.println("Unhandled exception:");
				e1.printStackTrace();
				return false;
		    } catch (InterruptedException e2) {
				System.err.println("Unhandled exception:");
				e2.printStackTrace(); 
				return false;
		    }
             	
		  return true;
      }             
}
