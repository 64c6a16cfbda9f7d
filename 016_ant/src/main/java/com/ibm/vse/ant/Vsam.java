package com.ibm.vse.ant;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.connector.VSEVsamView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.resource.ResourceException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Downloads the records of a VSAM (Virtual Storage Access Method) cluster,
 * selected through a map and an optional view, to a local file.<p>
 * The content can be written as an <code>HTML</code> table, a
 * <code>TEXT</code> file, or in <code>SPREADSHEET</code> format
 * (comma delimited, quoted values).<p>
 */
public class Vsam extends Task implements VSEResourceListener {

	private String              file                = null;
	private String              filetype            = "HTML";
        private String              catalog             = null;
	private String              cluster             = null;
	private String              map                 = null;
	private String              view                = null;
	private String              vsesystem           = null;

	private VSEConnectionSpec     spec = null;
	private VSEVsamCluster        clu = null;
	private VSEVsamView           vview = null;
	private VSEVsamMap            vmap = null;
	private VSESystem             system = null;
	/**
	 * The listener callbacks fill this list during selectRecords. It is null until listStarted
	 * runs.
	 */
	private Vector                vRecs = null;

	/**
	 * This is the column count for headers, taken from the view or the map. Record rows use each
	 * record's own field count.
	 */
	private int                   numFields = 0;
	

  
  
   /**
    * Sets the output filename where the VSE VSAM file contents are written.<p>
    *
    * @param file The value for the output filename.
    */
   public void setFile(String file){
      this.file = file;
   }//end


/**
 * Sets the type of the file.
 *
 * @param filetype Allowed values are HTML, TEXT, and SPREADSHEET.
 */
   public void setFiletype(String filetype){
      this.filetype = filetype;
   }//end


/**
 * Sets the VSAM catalog name.
 *
 * @param catalog The value for the VSAM catalog name.
 */
   public void setCatalog(String catalog){
      this.catalog = catalog;
   }//end


/**
 * Sets the name of the VSE cluster file that contains the map and view.<p>
 *
 * @param cluster The value for the cluster file name.
 */
   public void setCluster(String cluster){
      this.cluster = cluster;
   }//end

/**
 * Sets the name of the map file that describes the structure of
 * the target cluster file.<p>
 *
 * @param map The value is the map filename.
 */
   public void setMap(String map){
      this.map = map;
   }//end


/**
 * Sets the name of the view file that defines the data set within a VSAM file.<p>
 *
 * @param view The value is the view filename.
 */
   public void setView(String view){
      this.view = view;
   }//end



/**
 * Sets the name of the VSE System.<p>
 *
 * @param vsesystem The value is the vse system identifier.
 */
   public void setVSESystem(String vsesystem){
      this.vsesystem = vsesystem;
   }//end








   /**
    * Drives all phases of the task.
    *
    */
   public void execute() throws BuildException{


      // Ensure all required input data was specified.
      if (file == null){
         throw new BuildException("No output file specified");
      }//end if

      if (vsesystem == null) {
         throw new BuildException("No VSE System specified");
      }//end if 






      // Echos all of the user input parameters. 
      System.out.println("file      = " + file);
      System.out.println("filetype  = " + filetype);
      System.out.println("catalog   = " + catalog);
      System.out.println("cluster   = " + cluster);
      System.out.println("map       = " + map);
      System.out.println("view      = " + view);
      System.out.println("vsesystem = " + vsesystem);





      // Process the VSAM data.
      try {
         // Get the naming context.
         NamingContextFactory ncf = new NamingContextFactory();

         // Create connection spec and set the logon mode.
         spec = new VSEConnectionSpec(ncf.getInitialContext(null), vsesystem);
         spec.setLogonMode(true);

         // Create a new VSESystem object.
         system = new VSESystem(spec); 

         // The cluster is refreshed before its map is fetched and refreshed.
         clu = system.getVSEVsam().getVSEVsamCluster(catalog, cluster);
         // Initialize the values
         clu.refresh();

         vmap = clu.getVSEVsamMap(map);
         vmap.refresh();
         vmap.getPrimaryKeyFields();

         // The listener is registered before selection and removed after, so vRecs receives
         // exactly the records of this selection.
         clu.addVSEResourceListener(this);
      
        // select through the view if one is given, otherwise through the map
	if (view != null){
		vview = vmap.getVSEVsamView(view);
		vview.refresh();
                vview.getPrimaryKeyFields();
  
	    // When a view is given, it replaces the map for both selection and header field names.
	    clu.selectRecords(vview);    
            numFields = vview.getNoOfFields();
	}//end if
        else{
   	    clu.selectRecords(vmap);  
            numFields = vmap.getNoOfFields();
	}//end if - get view data
      
         clu.removeVSEResourceListener(this);

         // writeFile reads the vRecs collected by the listener during selection.
         writeFile();

         System.out.println("VSAM data downloaded to file " + file);
         return;

      }//end try
      catch (Exception e){
         e.printStackTrace();
         // Connection, selection and write failures all surface as BuildException. The stack trace
         // is also printed.
         throw new BuildException(e);
      }//end catch
   }//end execute








   private void writeFile()
      throws ResourceException, IOException {

      // Open the output file.
      File toFile = new File(file);
      // FileWriter creates the file or truncates an existing one before any format check.
      PrintWriter out = new PrintWriter(new BufferedWriter( new FileWriter(toFile)));
      try {


	// The filetype is compared ignoring case. An unrecognised value leaves an empty file.
	if (filetype.toUpperCase().equals("HTML")) {

		writeHtmlHeader(out);
		for (int i=0; i<vRecs.size(); i++) {
			VSEVsamRecord vRec = (VSEVsamRecord) vRecs.elementAt(i);
			writeHtmlLine(vRec, out);
		}//end for
		writeHtmlFooter(out);
	}//end HTML
	else if (filetype.toUpperCase().equals("TEXT")) {
		writeTextHeader(out);
		for (int i=0; i<vRecs.size(); i++) {
			VSEVsamRecord vRec = (VSEVsamRecord) vRecs.elementAt(i);
			writeTextLine(vRec, out);
		}//end for
		writeTextFooter(out);
	}//end TEXT
	else if (filetype.toUpperCase().equals("SPREADSHEET")) {
		writeSpreadsheetHeader(out);
		for (int i=0; i<vRecs.size(); i++) {
			VSEVsamRecord vRec = (VSEVsamRecord) vRecs.elementAt(i);
			writeSpreadsheetLine(vRec, out);
		}//end for
		writeSpreadsheetFooter(out);
	}//end spreadsheet if

      } finally {
	out.close();
      }

	return;
}//end 








/**
 * Writes the HTML text standard header.
 */
   private void writeHtmlHeader(PrintWriter out)
      throws ResourceException, IOException {

      out.println("<html>");
      out.println("<body bgcolor=\"#FFFFFF\">");
	out.println("<h2>VSAM Data from " + cluster + "</h2>");

	out.println("<pre>");
	out.println("System  : " + vsesystem);
	out.println("Catalog : " + catalog);
	out.println("Cluster : " + cluster);
	out.println("Map     : " + map);
	out.println("View    : " + view);
	out.println("</pre>");

	out.println("<table border=0 width=100%>");
	out.println("<tr>");

	 // Field names come from the view when one is set, otherwise from the map, matching the
	 // selection in execute.
	 for(int f=0; f<numFields; ++f){
		out.println("<td bgcolor=\"#DDDDDD\">");
		if (view != null){
			out.println(vview.getFieldName(f));
		}//end if
		else{
			out.println(vmap.getFieldName(f));
		}//end else
		out.println("</td>");
	}// end for
	out.println("</tr>");

   return;
}//end writeHtmlHeader








/**
 * Writes the text standard header.
 */
   private void writeTextHeader(PrintWriter out)
      throws ResourceException, IOException {

	out.println("VSAM Data from " + cluster);
      out.println(" ");

	out.println("System  : " + vsesystem);
	out.println("Catalog : " + catalog);
	out.println("Cluster : " + cluster);
	out.println("Map     : " + map);
	out.println("View    : " + view);
      out.println("");

	 for(int f=0; f<numFields; ++f){
		if (view != null){
			out.print(vview.getFieldName(f) + "  ");
		}//end if
		else{
			out.print(vmap.getFieldName(f) + "  ");
		}//end else
	}// end for
	out.println("");

   return;
}//end writeTextHeader








/**
 * Writes the spreadsheet standard header.
 */
   private void writeSpreadsheetHeader(PrintWriter out)
      throws ResourceException, IOException {

	 for(int f=0; f<numFields; ++f){
		if (f > 0){
			out.print(",");
		}//end if
		if (view != null){
			out.print("\"" + vview.getFieldName(f) + "\"");
		}//end if
		else{
			out.print("\"" + vmap.getFieldName(f) + "\"");
		}//end else
	}// end for
	out.println("");

   return;
}//end writeSpreadsheetHeader








   private void writeHtmlLine(VSEVsamRecord vRec, PrintWriter out)
      throws ResourceException, IOException {
                        
      out.println("<tr>");
      
      for(int i=0; i<vRec.getNumberOfFields(); ++i){
         out.println("<td bgcolor=\"#EEEEEE\">");
         out.println(vRec.getField(i).toString());
         out.println("</td>");
      }//end for

      out.println("</tr>");
   }//end writeHtmlLine








   private void writeTextLine(VSEVsamRecord vRec, PrintWriter out)
      throws ResourceException, IOException {
                        
      for(int i=0; i<vRec.getNumberOfFields(); ++i){
		// The separator goes only between fields, e.g. "A  |  B  |  C".
		if (i == (vRec.getNumberOfFields()-1)) {
	         out.print(vRec.getField(i).toString());
		}//end if
		else{
	         out.print(vRec.getField(i).toString() + "  |  ");
		}//end else
      }//end for
	out.println("");

   }//end writeTextLine








   private void writeSpreadsheetLine(VSEVsamRecord vRec, PrintWriter out)
      throws ResourceException, IOException {
                        
      for(int i=0; i<vRec.getNumberOfFields(); ++i){
		if (i == (vRec.getNumberOfFields()-1)) {
	         // The last field gets no trailing comma, e.g. "A","B","C".
	         out.print(quoteValue(vRec.getField(i).toString()));
		}//end if
		else{
	         out.print(quoteValue(vRec.getField(i).toString()) + ",");
		}//end else
      }//end for
	out.println("");

   }//end











   private static String quoteValue(String s){
      return "\"" + s.replace("\"", "\"\"") + "\"";
   }//end

   private void writeHtmlFooter(PrintWriter out){
      out.println("</table>");
      out.println("<p>");
      out.println("</html>");
   }//end












   private void writeTextFooter(PrintWriter out){
      out.println("");
   }//end












   private void writeSpreadsheetFooter(PrintWriter out){
   }//end








   /**
    * Implementing interface methods for the VSEResourceListener.
    */
   public void listStarted(VSEResourceEvent event){
      // Each selection starts a new list, replacing records from any earlier list.
      vRecs = new Vector();
   }//end listStarted

   public void listAdded(VSEResourceEvent event){
      VSEResource obj = event.getData();
      // Resources that are not VSAM records are ignored.
      if (obj instanceof VSEVsamRecord) {
         VSEVsamRecord lr = (VSEVsamRecord) obj;
         vRecs.addElement(lr);
      }//end if
   }//end listAdded
   
   /**
    * Nothing to finish here. vRecs already holds every record added.
    */
   public void listEnded(VSEResourceEvent event){
   } //end listEnded

}//end Vsam class
