/*
 * Converts a VSAM map to and from XML. Export builds a DOM whose VSAMmap root holds name, optional
 * catalog, cluster and vsesystem, and one field element per map field. It writes the DOM with a
 * DOCTYPE pointing to vsammap.dtd and an xml-stylesheet instruction pointing to vsammap.xsl, then
 * creates those two files beside the output if they are absent. Import creates the DTD if needed
 * and parses without validation or external entity loading. It then reads each field's children by
 * position into a StoredMap. The zoned and unsigned packed type names are used only when
 * supportsZONED holds for the system.
 */
package com.ibm.vse.navigator.plugin.xmltools.io;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamField;
import com.ibm.vse.connector.VSEVsamMap;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XMLMapIO
 * 
 * Export/Import XML File 
 */
public class XMLMapIO{
	
	/**
	 * Highest level the error handler reported during the latest initParser call: 0 none, 1
	 * warning, 2 error, 3 fatal. Any nonzero value makes initParser return null.
	 */
	private int xmlerror = 0;
	/**
	 * Static, so the answer from the first class check in supportsZONED holds for every later call;
	 * the server version is checked per system on each call.
	 */
	private static Boolean isZonedSupported = null;
	
	/**
	 * Writes the lines back to back with no separators, using writeBytes, which keeps only the low
	 * byte of each char. Failures are printed, not thrown, and the stream is closed in finally.
	 */
	private void createDTDfile(String filename) {
		int i;
		// Name comes first and at least one field is required. Each field holds name, type,
		// offset, length and an optional desc in that order, the order convertXmlToMap relies on.
		String[] dtdfile = {
		"<!ELEMENT VSAMmap (name,catalog?,cluster?,vsesystem?,field+)>",
	    "<!ELEMENT field (name,type,offset,length,desc?)>",
	    "<!ELEMENT name (#PCDATA)>",
	    "<!ELEMENT offset (#PCDATA)>",
	    "<!ELEMENT length (#PCDATA)>",
	    "<!ELEMENT desc (#PCDATA)>",
	    "<!ELEMENT catalog (#PCDATA)>",
        "<!ELEMENT cluster (#PCDATA)>",
        "<!ELEMENT vsesystem (#PCDATA)>",
	    "<!ELEMENT type (#PCDATA)>"};
		
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(filename));
			for	(i=0; i < dtdfile.length; i++ ) {
				out.writeBytes(dtdfile[i]);
			}
			out.flush();
		} catch(Exception e) {
        	System.out.println("createDTDfile: "+ e);
        } finally {
        	if (out != null) {
        		try { out.close(); } catch (Exception e) { System.out.println("createDTDfile: "+ e); }
        	}
        }
	}

	/**
	 * Same write pattern as createDTDfile. The stylesheet renders the map header and a table of
	 * each field's name, type, offset and length, leaving desc out.
	 */
	private void createXSLfile(String filename) {
		int i;
		String[] xslfile = {
		"<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">" ,
		"  <xsl:template match=\"/\">",
		"    <html>",
		"      <body>",
		"      <h2>Documentation of a VSAM map in XML format</h2>",
        "        <xsl:for-each select=\"VSAMmap\">" ,
        "          <table cellpadding=\"3\">",
        "          <tr><td>Mapname:</td><td><b><xsl:value-of select=\"name\"/></b></td></tr>",
        "          <tr><td>Catalog:</td><td><b><xsl:value-of select=\"catalog\"/></b></td></tr>",
        "          <tr><td>Cluster:</td><td><b><xsl:value-of select=\"cluster\"/></b></td></tr>",
        "          <tr><td>System:</td><td><b><xsl:value-of select=\"vsesystem\"/></b></td></tr>",
        "          </table><br/>",
        "          <table cellpadding=\"4\" border=\"1\">",
		"          <tr bgcolor=\"#efefef\" align=\"left\"><th>Fieldname</th><th>Type</th><th>Offset</th><th>Length</th></tr>",
        "          <xsl:for-each select=\"field\">",
		"            <tr>",
		"             <td><b><xsl:value-of select=\"name\"/></b></td>",
		"             <td><xsl:value-of select=\"type\"/></td>",
        "             <td><xsl:value-of select=\"offset\"/></td>",
		"             <td><xsl:value-of select=\"length\"/></td>",
        "            </tr>",
		"          </xsl:for-each>",
        "          </table>",
        "        </xsl:for-each>",
		"      </body>",
		"    </html>",
		"  </xsl:template>",
        "</xsl:stylesheet>"};
		
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(filename));
			for	(i=0; i < xslfile.length; i++ ) {
				out.writeBytes(xslfile[i]);
			}
			out.flush();
		} catch(Exception e) {
        	System.out.println("createXSLfile: "+ e);
        } finally {
        	if (out != null) {
        		try { out.close(); } catch (Exception e) { System.out.println("createXSLfile: "+ e); }
        	}
        }
	}
  
	/**
	 * Puts vsammap.dtd in the XML file's directory and creates it only when missing, so an
	 * existing file is left alone. Returns 1 unless resolving the path throws; a failure inside
	 * createDTDfile is only printed and still returns 1.
	 */
	private int ensureDTDfile(String sourcefile){
		String dtdpath = null;
		try {
			File srcFile = new File(sourcefile);
			sourcefile = srcFile.getCanonicalPath();
			// Keeps everything up to and including the last separator. For example,
			// "/home/u/maps/a.xml" gives "/home/u/maps/", so the DTD path is
			// "/home/u/maps/vsammap.dtd".
			String pathprefix = sourcefile.substring(0, sourcefile.lastIndexOf(System.getProperty("file.separator","/")) + 1);
			dtdpath = pathprefix + "vsammap.dtd";
            File dtdfile = new File(dtdpath);
			if (dtdfile.exists() != true) {
				createDTDfile(dtdpath);
			}
            return 1;
		} catch (Exception e) {
			System.out.println("file-error: " + e);
		}
		return 0;
	}

	/**
	 * Same steps as ensureDTDfile, for vsammap.xsl.
	 */
	private int ensureXSLfile(String sourcefile){
		String path = null;
		try {
			File srcFile = new File(sourcefile);
			sourcefile = srcFile.getCanonicalPath();
			String pathprefix = sourcefile.substring(0, sourcefile.lastIndexOf(System.getProperty("file.separator","/")) + 1);
			path = pathprefix + "vsammap.xsl";
            File file = new File(path);
			if (file.exists() != true) {
				createXSLfile(path);
			}
            return 1;
		} catch (Exception e) {
			System.out.println("file-error: " + e);
		}
		return 0;
	}
	
	/**
	 * Check if the VSESystem connection supports ZONED format
	 * @param sys
	 * @return boolean
	 */
	public boolean supportsZONED(VSESystem sys) {
		try {
			// Checked on every call. A version of 65539 or below, or an exception while reading
			// it, returns false without touching the cached flag.
			if (sys.getServerVersion() <= 65539) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		if (isZonedSupported == null) {
			// Set to false before the checks, so if any check fails, false stays cached for all
			// later calls.
			isZonedSupported = new Boolean(false);
			try {
				// getField throws NoSuchFieldException for a missing constant, and the catch below
				// turns that into false.
				if (new VSEVsamField(sys).getClass().getField("TYPE_ZONED") == null) {	return false; }
				if (new VSEVsamField(sys).getClass().getField("TYPE_UZONED") == null) {	return false; }
				if (new VSEVsamField(sys).getClass().getField("TYPE_UPACKED") == null) { return false; }
			} catch (Throwable t) {	
				return false;
			}
			// everything found, set flag
			isZonedSupported = new Boolean(true);
		}
		return isZonedSupported.booleanValue();
	}
	
	/**
	 * Export map
	 * @param mmap
	 * @param ffile
	 * @return number of fields exported
	 */
	public int exportXmlFile(VSEVsamMap mmap, File ffile, String mpname) throws java.lang.Throwable {
			Element root=null;
		
			String mname=mmap.getName();
			String mcat=mmap.getCatalog();
			String mclust=mmap.getCluster();
			// Written as the vsesystem element; the map's own system is used only for the zoned
			// check.
			String mvsesys = mpname;
			
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

				Element rootele = doc.createElement("VSAMmap");
				doc.appendChild(rootele);
				
				//set root element (will be used for inserting other elements)
				root = rootele;
				
				//add xml stylesheet
		        ProcessingInstruction pinstr = doc.createProcessingInstruction(	"xml-stylesheet",
						     														"type='text/xsl' href='vsammap.xsl'");
				// Placed before the root so the stylesheet instruction precedes VSAMmap in the
				// output.
				doc.insertBefore(pinstr,root);
						
				//append <name></name> element & content 
				Element mapele = doc.createElementNS(null,"name");
				mapele.appendChild(doc.createTextNode(mname));
				root.appendChild(mapele);

				//append <catalog></catalog> element & content if available
				Element catele;
				if (mcat != null) {
					catele = doc.createElementNS(null,"catalog");
					catele.appendChild(doc.createTextNode(mcat));
					root.appendChild(catele);
				}
					
				//append <cluster></cluster> element & content if available
				Element clustele;
				if (mclust != null) {
					clustele = doc.createElementNS(null,"cluster");
					clustele.appendChild(doc.createTextNode(mclust));
					root.appendChild(clustele);
				}

				//append <vsesystem></vsesystem> element & content if available
				Element syst;
				if (mvsesys != null) {
					syst = doc.createElementNS(null,"vsesystem");
					syst.appendChild(doc.createTextNode(mvsesys));
					root.appendChild(syst);
				}
        
				//append all fields to the xml doctree
				for(int n=0;n<mmap.getNoOfFields();n++) {
					VSEVsamField fld = mmap.getField(n);
					Element fldele = doc.createElementNS(null,"field");
					Element fele = doc.createElementNS(null,"name");
					fele.appendChild(doc.createTextNode(fld.getName()));
					fldele.appendChild(fele);
							
					fele = doc.createElementNS(null,"type");
					// supportsZONED is evaluated once per field with the map's own system.
					fele.appendChild(doc.createTextNode(XMLMapIO.getTypeStrByNr(fld.getType(), supportsZONED(mmap.getVSESystem()))));
					fldele.appendChild(fele);
															
					fele = doc.createElementNS(null,"offset");
					fele.appendChild(doc.createTextNode(""+ fld.getOffset()));
					fldele.appendChild(fele);
			
					fele = doc.createElementNS(null,"length");
					fele.appendChild(doc.createTextNode(""+ fld.getLength()));
					fldele.appendChild(fele);

					String fdesc = fld.getDescription();
					// desc is written only when it is non-blank, matching the DTD's optional desc.
					if ((fdesc != null) && (fdesc.trim().length() > 0)){
						fele = doc.createElementNS(null,"desc");
						fele.appendChild(doc.createTextNode(fdesc));
						fldele.appendChild(fele);
					}
                             
					root.appendChild(fldele);							
				}

				//create a Transformer (converter) from the Identity
				//then populate the elements (all located under root) to a file stream
				Transformer trans = TransformerFactory.newInstance().newTransformer();
				String dtdname = "vsammap.dtd";
				// The system id is a bare file name, so it resolves against the XML file's
				// directory, which is where ensureDTDfile puts the DTD.
				trans.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dtdname);
				trans.transform(new DOMSource(doc),new StreamResult(ffile));
				
				//Make sure the DTD file is available (create if necessary)
				ensureDTDfile(ffile.getPath());
				//Make sure the XSL file is available (create if necessary)
				ensureXSLfile(ffile.getPath());

			} catch (Throwable e) {
				e.printStackTrace();
				throw e;
			}
			
			return mmap.getNoOfFields();
	}
	
	/**
	 * Examples: (6, true) gives "ZONED", (6, false) gives null, and (3, either) gives "UNSIGNED".
	 * Codes outside 0 to 8 give null.
	 */
	public static String getTypeStrByNr(int nr, boolean isZonedSupported) {
		if (nr == 1) { return "BINARY"; }
		if (nr == 0) { return "INVALID"; }
		if (nr == 2) { return "STRING"; }
		if (nr == 4) { return "SIGNED"; }
		if (nr == 5) { return "PACKED"; }
		if (isZonedSupported && nr == 7) { return "UPACKED"; }
		if (isZonedSupported && nr == 6) { return "ZONED"; }
		if (isZonedSupported && nr == 8) { return "UZONED"; }
		if (nr == 3) { return "UNSIGNED"; }
		return null;
	}
		
	/**
	 * Case-insensitive inverse of getTypeStrByNr. "zoned" with support off gives -1, as does any
	 * unknown name, and a null typ throws NullPointerException.
	 */
	public static int getTypeNrByStr(String typ, boolean isZonedSupported) {
		if (typ.equalsIgnoreCase("BINARY")) { return 1; }
		if (typ.equalsIgnoreCase("INVALID")) { return 0; }
		if (typ.equalsIgnoreCase("STRING")) { return 2; }
		if (typ.equalsIgnoreCase("SIGNED")) { return 4; }
		if (typ.equalsIgnoreCase("PACKED")) { return 5; }
		if (isZonedSupported && typ.equalsIgnoreCase("UPACKED")) { return 7; }
		if (isZonedSupported && typ.equalsIgnoreCase("ZONED")) { return 6; }
		if (isZonedSupported && typ.equalsIgnoreCase("UZONED")) { return 8; }
		if (typ.equalsIgnoreCase("UNSIGNED")) { return 3; }
		return -1; // not found
	}
	
	private static Node nextElement(Node n) {
		// Skips text, comment and other non-element siblings, and returns null when no element
		// remains.
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return n;
	}
	
	private StoredMap convertXmlToMap(Document doc, VSESystem mainClient) {
		NodeList nlist = null;
	    StoredMap my_map = null;
	    String mname = null;
		String fname = null;
		String dtype = null;
		String offsetstr = null;
		String lengthstr = null;
		String desc = null;
	    Node mpe_name;
	    Node mfe;
	    Node mtype;
	    Node moffs;
	    Node mlen;
	    Node mdesc;

	    try {
	    	 CharacterData tn;

	         // List mapping name (only one)
	         nlist = doc.getElementsByTagName("name");
	         if (nlist.getLength() != 0) {
				mpe_name = nlist.item(0);
				tn = (CharacterData) mpe_name.getFirstChild();
				mname = tn.getData().trim();	         	
	         } else {
		         // A document with no name element at all yields a map called "NewMap".
		         mname = "NewMap";
	         }
	   		 my_map = new StoredMap(mname);

	         //
	         // list map fields (which must be at least 1)
	         //
	         nlist = doc.getElementsByTagName("field");
	         
	         // With no field elements, the map is returned with an empty field list.
	         for (int i=0; i<nlist.getLength(); i++) {
				// Child elements are taken by position as name, type, offset, length, desc;
				// non-element nodes between them, such as whitespace text, are skipped.
				mfe = nextElement(nlist.item(i).getFirstChild());
				// Each step assumes the previous element exists. A field with fewer than four
				// child elements makes nextElement return null, and the next call throws into the
				// catch. mdesc may legitimately be null.
				mtype = nextElement(mfe.getNextSibling());
				moffs = nextElement(mtype.getNextSibling());
				mlen = nextElement(moffs.getNextSibling());
				mdesc = nextElement(mlen.getNextSibling());
				
	            // An empty element has no text child, so reading its data throws and the whole
	            // import yields null.
	            tn = (CharacterData) mfe.getFirstChild();
				fname = tn.getData().trim();
				tn = (CharacterData) mtype.getFirstChild();
				dtype = tn.getData().trim();
				tn = (CharacterData) moffs.getFirstChild();
				offsetstr = tn.getData().trim();
				tn = (CharacterData) mlen.getFirstChild();
				lengthstr = tn.getData().trim();
				desc = null;
				if (mdesc != null) {
					if ( mdesc.getFirstChild() != null) {
						tn = (CharacterData) mdesc.getFirstChild();
						desc = tn.getData().trim();
						if (desc != null && desc.length() == 0) {
							desc = null;
						}
					}
				}				
				// Create field entry
				StoredField vsamfld = new StoredField();
				vsamfld.setName(fname);
				// Offset and length are passed on as trimmed strings; StoredField does its own
				// conversion.
				vsamfld.setOffset(offsetstr);
				vsamfld.setLength(lengthstr);
				vsamfld.setDesc(desc);
				// An unknown type name gives -1, which is stored as is.
				int typeNr = getTypeNrByStr(dtype, supportsZONED(mainClient));
                vsamfld.setType(typeNr);
				my_map.getFields().add(vsamfld);
           }
			return my_map;
		} catch (java.lang.Throwable e) {
			e.printStackTrace();
		}
	    return null;
	}
	
	/**
	 * Import map
	 * @param ifile
	 * @param mainClient
	 * @return the imported map, or null if the file could not be read
	 */
	public StoredMap importXmlFile(File ifile, VSESystem mainClient) {
		StoredMap my_map = null;
		String filename = ifile.getPath();
		// Creates vsammap.dtd beside the imported file if it is missing, before parsing.
		ensureDTDfile(filename);
		Document doc = initParser(filename);
		// The result stays null if parsing failed, and convertXmlToMap can also return null.
		if (doc != null) { 
			my_map = convertXmlToMap(doc, mainClient);
		}
		return my_map;
	}

	/**
	 * @param xmlfile
	 * @return the parsed document, or null if parsing reported a problem
	 */
	private Document initParser(String xmlfile) {
		// Reset on each call so that a status from an earlier file does not carry over.
		xmlerror = 0;
		Document my_doc = null;
		DocumentBuilderFactory my_factory = null;
		DocumentBuilder my_docBuilder = null;
		try {
			my_factory = DocumentBuilderFactory.newInstance();
			my_factory.setValidating(false);
			// This only takes effect when validating, which is off here, so whitespace text
			// between elements is kept and convertXmlToMap skips it with nextElement.
			my_factory.setIgnoringElementContentWhitespace(true);
			my_factory.setIgnoringComments(true);
			my_factory.setNamespaceAware(false);
			my_factory.setExpandEntityReferences(false);
			// External general and parameter entities and external DTDs are neither fetched nor
			// expanded.
			my_factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			my_factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// An unsupported feature makes setFeature throw, and the catch below then returns
			// null.
			my_factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    my_docBuilder = my_factory.newDocumentBuilder();
		    // set the error handler
		    my_docBuilder.setErrorHandler(new ErrorHandler() {
						// A warning only sets the flag and lets parsing continue. Errors and fatal
						// errors also throw, ending the parse in the catch.
						public void warning(SAXParseException e) { xmlerror = 1; }
						public void error(SAXParseException e) throws SAXException { xmlerror = 2; throw e; }
						public void fatalError(SAXParseException e) throws SAXException { xmlerror = 3; throw e; }
		    } );
		    // parse the file... (but not for validation)
		    my_doc = my_docBuilder.parse(new File(xmlfile));
		} catch (java.lang.Throwable e) {
			System.out.println("Error: initParser");
			e.printStackTrace(System.out);
			return null;
		}
		// Even a warning alone discards the document, since any nonzero level counts.
		if (xmlerror > 0) {
			my_doc = null;
		}
		return my_doc;
	}

}
