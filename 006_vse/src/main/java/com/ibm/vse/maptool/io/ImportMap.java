/*
 * Builds a MapData from one of four sources: a PLX file, a COBOL file parsed into a field tree, a
 * VSAM map downloaded from a VSE host, or an XML file. For each file source, the overload without
 * a File asks for one through the shared file chooser and hands it to the overload taking a File,
 * which returns null at once when the file is null. Failures end in a null result after
 * showErrorMsg, which prints to standard output when the parent frame is null and shows an error
 * dialog otherwise. The VSE dialog is created once and kept, so later VSE imports reuse the same
 * instance.
 */
package com.ibm.vse.maptool.io;

import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.generictypes.TypeSTRING;
import com.ibm.vse.langparser.ParserInvoker;
import com.ibm.vse.langparser.ParserUtilities;
import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.MapData;
import com.ibm.vse.maptool.gui.MapToolGuiFileChooser;
import com.ibm.vse.maptool.gui.OpenDialog;

import java.awt.Frame;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JOptionPane;

public class ImportMap {
    
    public static final String copyright_notice  = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2005  All Rights Reserved.";
 
    // parent frame
    private final Frame parentFrame;
    
    // some instances of dialogs to be used repeatetly
    private OpenDialog        mapchooser = null;
    
    /** Constructor */
    public ImportMap( Frame parentFrame ) {
    	this.parentFrame = parentFrame;
    }
    
    /**
     * A null parent frame means no dialogs: errors go to standard output, and an unsupported COBOL
     * data type ends the import instead of asking.
     */
    public boolean isSilentMode() {
    	return (parentFrame==null);
    }

    public MapData getFromPLXFile( boolean skipOnSpaces ) {
    	File filename = MapToolGuiFileChooser.getTheClass().startOpenDialog("plx");
    	if (null == filename) return null;
    	return getFromPLXFile(filename, skipOnSpaces);
    }
    
    public MapData getFromPLXFile( File file, boolean skipOnSpaces )  {
    	if (null == file) return null;

    	// read & parse the PLX file
        MapToolPlxIO io = new MapToolPlxIO(file, skipOnSpaces);
        
        // Any Throwable from the parser, errors included, is reported and turned into a null
        // result rather than passed to the caller.
        try {
        	return io.importPlx();
        } catch(Throwable t) {
            String txt = "An error occured in PL/1 import:\n" + t.getMessage();
            showErrorMsg(txt);
            return null;
        }
    }
    
    public MapData getFromCobolFile( boolean skipCC ) {
    	File filename = MapToolGuiFileChooser.getTheClass().startOpenDialog("cobol");
    	if (null == filename) return null;
    	return getFromCobolFile(filename, skipCC);
    }
    
    public MapData getFromCobolFile( File file, boolean skipCC )  {
    	if (null == file) return null;
    
        try {
            // read & parse the COBOL file
            RootGroup tree = ParserUtilities.flattenTree(
                    ParserInvoker.parseCobolFile_new(file, skipCC));
            // Sorting by offset puts the fields in storage order before they are copied into the
            // map.
            tree.sortAllChildsByOffset();
        
            // howtoprc holds the button index from showQuestionMsg; askother stays true until the
            // user picks "Yes for all", after which unsupported types are converted without
            // further questions.
            int initvalue=0, howtoprc=1;
            boolean askother=true;
        
            MapData mdat = new MapData();
            mdat.mapname = tree.getName();
            Enumeration tmpfields = tree.children();

            while (tmpfields.hasMoreElements()) {
                Object o = tmpfields.nextElement();

                // Only Field children of the flattened tree become map fields; other node types
                // are skipped.
                if (o instanceof Field) {

                    Field field = ((Field)o);
                
                    // Check for unsupported data types:
                    if (field.getDataType().toConnectorType() < 0) {
                        // A negative connector type marks a data type the connector cannot handle;
                        // in silent mode there is no one to ask, so the whole import fails.
                        if (isSilentMode()) {
                            throw new Exception("The datatype for field '"+field.getName()
                                +"' is not supported by the used Connector version: "
                                +field.getDataType().toConverterString());
                        }
                        if (askother) {
                            String q=
                                ("The datatype for field '"+field.getName()
                                +"' is not supported by the used Connector version: "
                                +field.getDataType().toConverterString()+"\n\n"
                                +"Do you want to map that field to STRING type instead?");
                            howtoprc= showQuestionMsg(q);				
                            // Index 0 is "Yes" and 1 is "Yes for all"; 2 ("Cancel import") or -1
                            // from closing the dialog fall into the last branch and abort the
                            // import. Example: answering 1 for the first such field sets askother
                            // to false, so a second one skips the question and becomes STRING too.
                            if (howtoprc == initvalue) {
                                // YES
                                askother=true;
                            } else if (howtoprc == initvalue + 1) {
                                // YES to all
                                askother=false;
                            } else {
                                // NO or CANCEL
                                throw new Exception("The datatype for field '"+field.getName()
                                +"' is not supported by the used Connector version: "
                                +field.getDataType().toConverterString());
                            }
                        }
                    
                        // At this point, we change that field's type to STRING.
                        field.setDataType(new TypeSTRING());
                    }
                
                    // The tree field was retyped in place above, so FieldData is built from the
                    // STRING type when a conversion was accepted.
                    FieldData fdat = new FieldData( field );
                    mdat.fields.add(fdat);
                }
            }
        
            return mdat;
        } catch(Throwable t) {
            String txt = null;
            // Carriage returns in the exception text, which includes its class name, are replaced
            // with spaces before it is shown.
            String what = t.toString().replace('\r',' ');
            txt = ("An error occured in COBOL import:\n"+what);
            showErrorMsg(txt);
            return null;
        }
    }

    public MapData getFromVseMap() {
        // ask user, about the VSAM parms
        OpenDialog dlg = getMapChooser();
        if (!dlg.startDialog()) return null;
        
        // download the map
        MapToolVSEIO io = new MapToolVSEIO( dlg, parentFrame );
        int ret = 0;
        try {
	        // MapToolVSEIO returns 2 when the connect fails, 1 when the map is missing, 3 on a
	        // receive error, and 0 with the map ready on success; exceptions it throws are
	        // reported here.
	        ret = io.receiveVSEMap(dlg.getCatalog(), dlg.getCluster(), dlg.getMap());
        } catch(Throwable t) {
            String txt = "An error occured while importing a VSAM map from the VSE host:\n" + t.getMessage();
            showErrorMsg(txt);
            return null;
        }
        
        // the import failed?!?
        if (ret>0) {
            String txt = null;
            // Only codes 1 and 2 get a message; any other positive code still returns null.
            if (ret==1) {
                txt = "An error occured while importing a VSAM map from the VSE host.\n"
                		+"The map '" + dlg.getMap() + "' could not be found.";
                showErrorMsg(txt);            
            }
            if (ret==2) {
               txt = "An error occured while trying to connect to the VSE host.\n"
                     +"Please try again.";
                showErrorMsg(txt);            
            }
            return null;
        }
        
        // everything fine.
        return io.getTheMap();
    }
    
    public MapData getFromXmlFile() {
    	File filename = MapToolGuiFileChooser.getTheClass().startOpenDialog("xml");
    	if (null == filename) return null;
    	return getFromXmlFile(filename);
    }
    
    public MapData getFromXmlFile( File file ) {
    	if (null == file) return null;

    	// read the XML file
        MapToolXMLIO rxml = new MapToolXMLIO();
        // importXmlFile signals a malformed file with 3; only that code is reported here, and any
        // other result goes on to getTheMap.
        int ret = rxml.importXmlFile(file);
        
        // the import failed?!?
        if (ret==3) {
            String txt = "An error occured while importing a XML file.\n"
  	                  +"Please provide a well-formed XML file.";
            showErrorMsg(txt);
            return null;
        }

        // everything fine.
        return rxml.getTheMap();
    }

    /**
     * Creates the dialog on first use and returns that same instance for every later call.
     */
    private OpenDialog getMapChooser() {
        if (null == mapchooser) {
            String txt = "Import a map from VSE host";
            mapchooser = new OpenDialog(
            		parentFrame,
                    txt );
        }
        return mapchooser;
    }
    

    private void showErrorMsg(String txt) {
    	if (isSilentMode()) {
    		System.out.println("Error: "+txt);
    	} else {
			JOptionPane.showMessageDialog(parentFrame, 
	        		txt, "Error", JOptionPane.ERROR_MESSAGE );
    	}
    }
    
    /**
     * Returns the index of the chosen option (0 Yes, 1 Yes for all, 2 Cancel import), or
     * JOptionPane.CLOSED_OPTION, which is -1, when the dialog is closed without a choice.
     */
    private int showQuestionMsg(String q) {
        Object[] options = {"Yes", "Yes for all", "Cancel import"};
        return JOptionPane.showOptionDialog(parentFrame,
                q,
                "Question",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]);    	
    }
    
}
