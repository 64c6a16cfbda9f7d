/*
 * Reads field descriptions from an XML file into a NodeMap. importXml first makes sure a
 * vsammap.dtd file sits in the XML file's directory, writing one if absent, then parses the file
 * with DTD validation; any parse error is shown in a dialog and the import stops. convertXml2map
 * then walks each field element by child position, turning name, type, offset, length and the
 * optional desc into a NodeDataField with a converter chosen from the type. A field that cannot be
 * read is reported on the console and skipped while the rest continue. importXml, initParser and
 * its error handler share the errorMsg and parent fields.
 */
package com.ibm.vse.mapperconfiggui.miscimports;

import com.ibm.vse.mapperconfiggui.nodes.NodeDataField;
import com.ibm.vse.mapperconfiggui.nodes.NodeMap;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This class provides methods to import VSAM field description data from
 * an XML document containing field descriptions in the "known" XML format.<br>
 * Once the parser parses the file into a Document object, the second
 * phase of processing analyzes all field-tags and transforms the results
 * into a list of NodeDataField objects.<br>
 * The main method for the import process is importXml()  
 *
 */
public class MaptoolXmlImport {
    public static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5686-CF8 (C) Copyright Acme Systems 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

    /**
     * Set by the parser's error handler or by the catch block; a non-null value after parsing
     * means the import is abandoned.
     */
    private String errorMsg;
    /**
     * Owner of the error dialogs, set on each importXml call.
     */
    private JFrame parent;
    public MaptoolXmlImport() {
        
    }
    
    /**
     * The DTD is ensured before parsing because the parser validates. Fields are added to map only
     * when parsing produced a document.
     */
    public void importXml(File xmlFile, NodeMap map, JFrame p) {
        parent = p;
        ensureDTDfile(xmlFile);
        Document doc = initParser(xmlFile);
        
        if (doc == null) return;
        
        convertXml2map(doc, map);
    }

    /**
     * Scan document and convert all field nodes into NodeDataField objects and add them
     * to the "map" node.
     * 
     * @param doc
     * @param map
     */
    private void convertXml2map(Document doc, NodeMap map) {
        CharacterData cd = null;
        String sfname=null;
        String sfoffs=null;
        String sflen=null;
        String sfdesc=null;
        String sftype=null;        
        // All field elements, in document order.
        NodeList thefields = doc.getElementsByTagName("field");
        
        for (int x=0; x<thefields.getLength(); x++)
        {        
            try {
                Node  one_field = thefields.item(x);
                // Navigation is by position. It relies on the DTD order name, type, offset,
                // length, desc, and on the whitespace between elements being dropped during
                // validated parsing, so each next sibling is the next element.
                Node finame   = one_field.getFirstChild (); // name
                Node fitype   = finame.getNextSibling ();   // type
                Node fioffset = fitype.getNextSibling ();   // offset
                Node filength = fioffset.getNextSibling (); // length
                Node fidesc   = filength.getNextSibling (); // optional description
                
                // An empty element has no child, so getData fails; the exception is caught below
                // and the whole field is skipped.
                cd=(CharacterData) finame.getFirstChild();
                sfname = cd.getData();
                sfname=sfname.trim();
        
                cd=(CharacterData) fitype.getFirstChild();
                sftype = cd.getData();
                sftype=sftype.trim();
        
                cd=(CharacterData) fioffset.getFirstChild();
                sfoffs = cd.getData();
                sfoffs=sfoffs.trim();
            
                cd=(CharacterData) filength.getFirstChild();
                sflen = cd.getData();
                sflen=sflen.trim();

                // The description is optional: a missing desc element, or one holding only
                // whitespace, leaves sfdesc null. It is reset for every field, so no value carries
                // over from the previous one.
                if (fidesc != null && fidesc.getFirstChild() != null) {
                    cd=(CharacterData) fidesc.getFirstChild();
                    sfdesc = cd.getData();
                    sfdesc=sfdesc.trim();
                    if (sfdesc.length() == 0) sfdesc = null;
                }
                else {
                    sfdesc = null;
                }
        
                // Text was trimmed first, so ' 12 ' parses to 12. A non-numeric value throws, and
                // the field is skipped.
                int offset = Integer.parseInt(sfoffs);
                int length = Integer.parseInt(sflen);
                NodeDataField n = new NodeDataField();
                n.setName(sfname);
                if (sfdesc != null) n.setDescription(sfdesc);
                n.setOffsetInMap(new Integer(offset));
                n.setLengthInMap(new Integer(length));
                // Types compare ignoring case. Unlike the database import, PACKED and ZONED here
                // are signed, and UPACKED and UZONED select unsigned. INVALID and unknown types
                // fall back to BINARY().
                if (sftype.equalsIgnoreCase("BINARY")) {
                    n.setToTargetConverter("BINARY()");
                }
                else if (sftype.equalsIgnoreCase("INVALID")) {
                    n.setToTargetConverter("BINARY()");
                }
                else  if (sftype.equalsIgnoreCase("STRING")) {
                    n.setToTargetConverter("STRING()");
                }
                else  if (sftype.equalsIgnoreCase("SIGNED")) {
                    n.setToTargetConverter("INTEGER(SIGNED=TRUE)");
                }
                else  if (sftype.equalsIgnoreCase("UNSIGNED")) {
                    n.setToTargetConverter("INTEGER(SIGNED=FALSE)");
                }
                else  if (sftype.equalsIgnoreCase("PACKED")) {
                    n.setToTargetConverter("PACKED(SIGNED=TRUE)");
                }
                else  if (sftype.equalsIgnoreCase("UPACKED")) {
                    n.setToTargetConverter("PACKED(SIGNED=FALSE)");
                }
                else  if (sftype.equalsIgnoreCase("ZONED")) {
                    n.setToTargetConverter("ZONED(SIGNED=TRUE)");
                }
                else  if (sftype.equalsIgnoreCase("UZONED")) {
                    n.setToTargetConverter("ZONED(SIGNED=FALSE)");
                }
                else {
                    System.out.println("XmlImport: Unknown datatype (will use BINARY): "+sftype);
                    n.setToTargetConverter("BINARY()");
                }
                map.add(n);
            }
            catch (Throwable e) {
                System.out.println("*** XmlImport: Error importing a field, field is skipped:");
                e.printStackTrace();
            }
        }        
    }

    /**
     * Just the parsing of the XML file
     * 
     * @param xmlFile
     * @return the parsed document, or null if parsing failed
     */
    private Document initParser(File xmlFile) {
        Document doc = null;
        errorMsg = null;
        try {
          DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
          // Validation against the DTD is what makes element-content whitespace ignorable, which
          // the positional walk in convertXml2map needs.
          factory.setValidating(true);
          factory.setIgnoringElementContentWhitespace(true);
          factory.setIgnoringComments(true);
          factory.setNamespaceAware(false);
          // Entity references are kept unexpanded, and external general entities are not loaded.
          factory.setExpandEntityReferences(false);
          factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          DocumentBuilder builder = factory.newDocumentBuilder();
          // Warnings are only printed. Errors and fatal errors record their message and rethrow,
          // which ends the parse and lands in the catch below.
          builder.setErrorHandler(new ErrorHandler() {
            public void warning(SAXParseException ex) {
            	System.out.println("XML WARNING: " + ex.toString());
            }
            public void error(SAXParseException ex) throws SAXException {
            	errorMsg = ex.toString();
                throw ex;
            }
            public void fatalError(SAXParseException ex) throws SAXException {
            	errorMsg = ex.toString();
                throw ex;
            }
          });	
          doc = builder.parse(xmlFile);
        }
        catch (Exception e) {
            System.out.println("initParser - Error:");
            e.printStackTrace();
            // Overwrites the handler's message with the caught exception's text; this also covers
            // I/O and parser configuration failures.
            errorMsg = e.toString();
        }
        if (errorMsg != null) {
          String msg = "<html>An error occured while parsing the XML document:<br>"+errorMsg;
          JOptionPane.showMessageDialog(parent, msg, "XML import error", JOptionPane.ERROR_MESSAGE);
          return null;          
        }
        else if (doc == null) {
          String msg = "The XML document could not be parsed.";
          JOptionPane.showMessageDialog(parent, msg, "XML import error", JOptionPane.ERROR_MESSAGE);
          return null;          
        }
        else {
        	return doc;
        }
    }
    
    // checks for presence of the required DTD file.
    // It can be created if necessary
    private int ensureDTDfile(java.io.File xmlFile)
    {
        try {
          // Example: a file at /data/maps/a.xml gives the directory /data/maps/ with its trailing
          // separator, so the DTD path is /data/maps/vsammap.dtd. The canonical path resolves
          // relative names first.
          String mypath = xmlFile.getCanonicalPath();
          mypath = mypath.substring(0,mypath.lastIndexOf(File.separator)+1);
          String dtdfname=mypath+"vsammap.dtd";
          File dtdf = new File(dtdfname);
          // An existing DTD file is left untouched.
          if (! dtdf.exists())  createDTDfile(dtdfname);
        }
        catch (Exception ex)
        {
          System.out.println("ensureDTDfile - Error: "+ex);
          // Returns 0 on failure and 1 otherwise. importXml does not check the result, so parsing
          // proceeds either way.
          return 0;
        }
        return 1;
    }
    
    // createDTDfile creates the required file
    private void createDTDfile(String fname)
    {
      // The field content model (name,type,offset,length,desc?) is the order that convertXml2map
      // walks.
      String [] dtdArray= new String [10];
        dtdArray[0] = "<!ELEMENT VSAMmap (name,catalog?,cluster?,vsesystem?,field+)>";
        dtdArray[1] = "<!ELEMENT field (name,type,offset,length,desc?)>";
        dtdArray[2] = "<!ELEMENT name (#PCDATA)>";
        dtdArray[3] = "<!ELEMENT offset (#PCDATA)>";
        dtdArray[4] = "<!ELEMENT length (#PCDATA)>";
        dtdArray[5] = "<!ELEMENT desc (#PCDATA)>";
        dtdArray[6] = "<!ELEMENT catalog (#PCDATA)>";
        dtdArray[7] = "<!ELEMENT cluster (#PCDATA)>";
        dtdArray[8] = "<!ELEMENT vsesystem (#PCDATA)>";
        dtdArray[9] = "<!ELEMENT type (#PCDATA)>";
      try {
        DataOutputStream outf = new DataOutputStream (new FileOutputStream (fname));
        for (int x=0;x<dtdArray.length;x++) {
          // writeBytes writes only the low byte of each character and adds no line breaks, so all
          // ten declarations end up on one line.
          outf.writeBytes(dtdArray[x]);
        }
        outf.flush();
        outf.close();
      }
      catch (Exception ex)
      {
      	// A failed write is only printed to the console.
      	System.out.println("createDTDfile - Error: "+ex);
      }
    }
}
