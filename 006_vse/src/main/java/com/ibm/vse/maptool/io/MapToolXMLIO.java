package com.ibm.vse.maptool.io;

import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.MapData;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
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
import org.w3c.dom.Text;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads an XML map and exports the map-image as an XML map.
 * If no DTD file is found, one is automatically generated.
 *
 */

public class MapToolXMLIO {

    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2005  All Rights Reserved.";


	private MapData intMap = null;
	private int xmlerror = 0;
    private Document mapdoc = null;


	/**
	 * Constructor.
	 */
	public MapToolXMLIO() {
		mapdoc = null;
		intMap = null;
	}


	/**
	 * Converts XML data to the internal format.
	 * @return
	 *    <TT>0</TT> on error,<br>
	 *    <TT>1</TT> if everything was ok,<br>
	 */
	private int convertXml2map() {
		// A missing required field part, or any exception, ends the import with 0; fields
		// converted up to then stay in intMap.
		NodeList nl = null;
		Node mnode = null;
		Node fnode = null;
		CharacterData cd = null;
		String fieldname = null;
		String typestr = null;
		String offset = null;
		String length = null;
		String decimalpos = null;
		String desc = null;
		FieldData fd = null;
	
		try {
			// get the mapname
			nl = mapdoc.getElementsByTagName("name");
			if (nl == null || nl.getLength() == 0) {
				System.out.println("No mapname found in XML file, set to 'NewMap'.");
				intMap = new MapData("NewMap");
			} else {
				mnode = nl.item(0);
				// An empty name element leaves intMap null; the import then fails, either through
				// the exception on the next intMap access or through the null check in
				// importXmlFile.
				if (mnode != null && mnode.getFirstChild() != null) {
					cd = (CharacterData)mnode.getFirstChild();
					intMap = new MapData(cd.getData());
					intMap.mapname = intMap.mapname.trim();
				}
			}
			// get the catalog (if any)
			nl = mapdoc.getElementsByTagName("catalog");
			if (nl != null && nl.getLength() != 0) {
				mnode = nl.item(0);
				if (mnode != null && mnode.getFirstChild() != null) {
					cd = (CharacterData)mnode.getFirstChild();
					intMap.catalog = cd.getData();
					intMap.catalog = intMap.catalog.trim();
				}
			}
			// get the cluster (if any)
			nl = mapdoc.getElementsByTagName("cluster");
			if (nl != null && nl.getLength() != 0) {
				mnode = nl.item(0);
				if (mnode != null && mnode.getFirstChild() != null) {
					cd = (CharacterData)mnode.getFirstChild();
					intMap.cluster = cd.getData();
					intMap.cluster = intMap.cluster.trim();
				}
			}
			// get the vsesystem (if any)
			nl = mapdoc.getElementsByTagName("vsesystem");
			if (nl != null && nl.getLength() != 0) {
				mnode = nl.item(0);
				if (mnode != null && mnode.getFirstChild() != null) {
					cd = (CharacterData)mnode.getFirstChild();
					intMap.vsesystem = cd.getData();
					intMap.vsesystem = intMap.vsesystem.trim();
				}
			}

			// *** import the fields
			nl = mapdoc.getElementsByTagName("field");
			// Fields are added in document order, which is the order exportXmlFile writes them in.
			for (int i=0; i<nl.getLength(); i++) {
				fnode = nl.item(i);
				/* .. get the field data */
				fieldname = getTextOfChildByName(fnode, "name");
				offset = getTextOfChildByName(fnode, "offset");
				length = getTextOfChildByName(fnode, "length");
				typestr = getTextOfChildByName(fnode, "type");
				decimalpos = getTextOfChildByName(fnode, "decimalpos");
				desc = getTextOfChildByName(fnode, "desc");

				/* .. and import field into map */
				if (fieldname == null) {
					System.err.println("Error in XML map: field name is missing.");
					return 0;
				}
				if (typestr == null) {
					System.err.println("Error in XML map: field type is missing.");
					return 0;
				}
				if (offset == null) {
					System.err.println("Error in XML map: field offset is missing.");
					return 0;
				}
				if (length == null) {
					System.err.println("Error in XML map: field length is missing.");
					return 0;
				}
				// the field need not obtain a description (because may be nothing to describe)
				if (desc != null) {
					// Only the description is trimmed here; name, type, offset and length are
					// passed on as read.
					desc = desc.trim(); // remove leading and trailing whitespaces
					if (desc.length() == 0) {
						desc = null;
					}
				}
				fd = new FieldData(fieldname,
								   offset,
								   length,
								   desc,
								   MapToolUtils.getTypeNrByStr(typestr),
								   decimalpos);
				intMap.fields.add(fd);
			} // for-loop
		} catch (Throwable ex) {
			System.out.println("*** Error importing a field, field was skipped:");
			ex.printStackTrace();
			return 0;
		}
		return 1;
	} // convertXml2map()




	/**
	 * Creates the DTD file for the XML-document.
	 */
	private void createDTDfile(String filename) {
		// The DTD requires name, type, offset and length for each field, the same four that
		// convertXml2map rejects when missing.
		String fcontent[] = {
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
			"<!ELEMENT VSAMmap (name,catalog?,cluster?,vsesystem?,field+)>",
			"<!ELEMENT field (name,type,offset,length,desc?,decimalpos?)>",
			"<!ELEMENT name (#PCDATA)>",
			"<!ELEMENT offset (#PCDATA)>",
			"<!ELEMENT length (#PCDATA)>",
			"<!ELEMENT type (#PCDATA)>",
			"<!ELEMENT decimalpos (#PCDATA)>",
			"<!ELEMENT desc (#PCDATA)>",
			"<!ELEMENT catalog (#PCDATA)>",
			"<!ELEMENT cluster (#PCDATA)>",
			"<!ELEMENT vsesystem (#PCDATA)>"
		};

		try {
			// writeBytes keeps only the low byte of each char, which is enough for the ASCII text
			// in fcontent.
			DataOutputStream ps = new DataOutputStream(new FileOutputStream(filename));
			for (int i = 0; i < fcontent.length; i++) {
				ps.writeBytes(fcontent[i]);
			}
			ps.flush();
			ps.close();
		} catch (Exception ex) {
			System.out.println("createDTDfile: " + ex);
		}
	} // createDTDfile()


	/**
	 * Creates the XSL stylesheet file for the XML-document.
	 */
	private void createXSLfile(String filename) {
		String fcontent[] = {
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
			"<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">",
			"  <xsl:template match=\"/\">",
			"    <html>",
			"      <body>",
            "      <h2>Documentation of a VSAM map in XML format</h2>",
			"        <xsl:for-each select=\"VSAMmap\">",
			"          <table cellpadding=\"3\">",
			"          <tr><td>Mapname:</td><td><b><xsl:value-of select=\"name\"/></b></td></tr>",
			"          <tr><td>Catalog:</td><td><b><xsl:value-of select=\"catalog\"/></b></td></tr>",
			"          <tr><td>Cluster:</td><td><b><xsl:value-of select=\"cluster\"/></b></td></tr>",
			"          <tr><td>System:</td><td><b><xsl:value-of select=\"vsesystem\"/></b></td></tr>",
			"          </table><br/>",
			"          <table cellpadding=\"4\" border=\"1\">",
			"          <tr bgcolor=\"#efefef\" align=\"left\"><th>Fieldname</th><th>Type</th><th>Offset</th><th>Length</th><th>Decimal position</th><th>Description</th></tr>",
			"          <xsl:for-each select=\"field\">",
			"            <tr>",
			"             <td><b><xsl:value-of select=\"name\"/></b></td>",
			"             <td><xsl:value-of select=\"type\"/></td>",
			"             <td><xsl:value-of select=\"offset\"/></td>",
			"             <td><xsl:value-of select=\"length\"/></td>",
			"             <td><xsl:value-of select=\"decimalpos\"/>&#160;</td>",
            "             <td><xsl:value-of select=\"desc\"/>&#160;</td>",
			"            </tr>",
			"          </xsl:for-each>",
			"          </table>",
			"        </xsl:for-each>",
			"      </body>",
			"    </html>",
			"  </xsl:template>",
			"</xsl:stylesheet>"
		};

		try {
			DataOutputStream ps = new DataOutputStream(new FileOutputStream(filename));
			for (int i = 0; i < fcontent.length; i++) {
				ps.writeBytes(fcontent[i]);
			}
			ps.flush();
			ps.close();
		} catch (Exception ex) {
			System.out.println("createXSLfile: " + ex);
		}
	} // createXSLfile()





	
	/**
	 * Checks if there is already a DTD-file in the directory of the map file.
	 * If not, this function creates the file. If the file already exists,
	 * we do nothing.
	 * If we fail, an error-message is printed.
	 * @return 1 if ok, 0 on error
	 */
	private int ensureDTDfile(String mapfile) {
		try {
			File f1 = new File(mapfile);
			// The canonical path gives a directory even for a relative name; cutting after the
			// last separator keeps that directory, so "/maps/a.xml" yields "/maps/vsammap.dtd".
			String suspect = f1.getCanonicalPath();
			suspect = suspect.substring(
				0,
				suspect.lastIndexOf(System.getProperty("file.separator","/"))+1);
			suspect += "vsammap.dtd";
			f1 = new File(suspect);
			// An existing DTD is never overwritten, so changes made to it are kept.
			if (!f1.exists()) {
				createDTDfile(suspect);
			}
			return 1;
		} catch (Exception ex) {
			System.out.println("file-error: " + ex);
			return 0;
		}
	} // ensureDTDfile()





	/**
	 * Checks if there is already a XSL-file in the directory of the map file.
	 * If not, this function creates the file. If the file already exists,
	 * we do nothing.
	 * @return 1 if ok, 0 on error
	 */
	private int ensureXSLfile(String mapfile) {
		try {
			File f1 = new File(mapfile);
			String suspect = f1.getCanonicalPath();
			suspect = suspect.substring(
				0,
				suspect.lastIndexOf(System.getProperty("file.separator", "/")) + 1);
			suspect += "vsammap.xsl";
			f1 = new File(suspect);
			// Same rule as ensureDTDfile: the stylesheet is written once per directory and then
			// reused.
			if (!f1.exists()) {
				createXSLfile(suspect);
			}
			return 1;
		} catch (Exception ex) {
			System.out.println("file-error: " + ex);
			return 0;
		}
	} // ensureXSLfile()





	/**
	 * This method exports an XML file.
	 * @param map the map object to export
	 * @param mapfile the file-object to save the map to
	 * @return 1:ok    0:error
	 */
	public int exportXmlFile(MapData map, File mapfile) {
		FieldData fd = null;
		Element root = null;   // the XML root-element
		Element node = null;   // the XML document node
		Element textelem = null;   // a subnode with text inside
    
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();
			
			// *** build XML-document
			root = doc.createElement("VSAMmap");
			doc.appendChild(root);
			node = root;
	
			// add a reference of the XSL stylesheet
			Node newChild = doc.createProcessingInstruction(
				"xml-stylesheet",
				"type='text/xsl' href='vsammap.xsl'");
			// Inserting the processing instruction before the root puts it in the prolog, ahead of
			// the VSAMmap element.
			doc.insertBefore(newChild, node);
	
			// *** add the mapname node
			textelem = doc.createElementNS(null, "name");
			// A blank map name is written as "myMapName" so the required name element always has
			// text.
			if (map.mapname == null || map.mapname.trim().length() == 0) {
				textelem.appendChild(doc.createTextNode("myMapName"));
			} else {
				textelem.appendChild(doc.createTextNode(map.mapname.trim()));
			}
			node.appendChild(textelem);
			// .. add the catalog node
			if (map.catalog != null && map.catalog.trim().length() > 0) {
				textelem = doc.createElementNS(null, "catalog");
				textelem.appendChild(doc.createTextNode(map.catalog.trim()));
				node.appendChild(textelem);
			}
			// .. add the cluster node
			if (map.cluster != null && map.cluster.trim().length() > 0) {
				textelem = doc.createElementNS(null, "cluster");
				textelem.appendChild(doc.createTextNode(map.cluster.trim()));
				node.appendChild(textelem);
			}
			// .. add the VSE system node
			if (map.vsesystem != null && map.vsesystem.trim().length() > 0) {
				textelem = doc.createElementNS(null, "vsesystem");
				textelem.appendChild(doc.createTextNode(map.vsesystem.trim()));
				node.appendChild(textelem);
			}
	    
			// *** add nodes for each field
			for (Enumeration e1 = map.fields.elements(); e1.hasMoreElements(); ) {
				fd = (FieldData)e1.nextElement();
				textelem = doc.createElementNS(null, "field");   // create a new node
				Element tn1 = null;
				// .. add the fieldname
				tn1 = doc.createElementNS(null, "name");
				tn1.appendChild(doc.createTextNode(fd.name));
				textelem.appendChild(tn1);
				// .. add the type
				tn1 = doc.createElementNS(null, "type");
				tn1.appendChild(doc.createTextNode(MapToolUtils.getTypeStrByNr(fd.type)));
				textelem.appendChild(tn1);
				// .. add the offset
				tn1 = doc.createElementNS(null, "offset");
				tn1.appendChild(doc.createTextNode(fd.offset.toString()));
				textelem.appendChild(tn1);
				// .. add the length
				tn1 = doc.createElementNS(null, "length");
				tn1.appendChild(doc.createTextNode(fd.length.toString()));
				textelem.appendChild(tn1);
				// .. add the description (if any)
				if (fd.desc != null && fd.desc.trim().length() > 0) {
					tn1 = doc.createElementNS(null, "desc");
					tn1.appendChild(doc.createTextNode(fd.desc));
					textelem.appendChild(tn1);
				}
				// .. add the decimal position (if any)
				if (fd.decimalPos != null && fd.decimalPos.intValue() != 0) {
					tn1 = doc.createElementNS(null, "decimalpos");
					tn1.appendChild(doc.createTextNode("" + fd.decimalPos.intValue()));
					textelem.appendChild(tn1);
				}
				// .. add the field-node to the root-node
				node.appendChild(textelem);
			}

			// *** add entry with DTD-file reference
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
	
			// *** save the file
			// the following property must correspond to the DOCTYPE file:
			transformer.setOutputProperty(
				OutputKeys.DOCTYPE_SYSTEM,
				"vsammap.dtd");
			// The DOCTYPE names vsammap.dtd without a path, so it refers to the file beside
			// mapfile, where ensureDTDfile places it.
			FileOutputStream out = new FileOutputStream(mapfile);    // throws FileNotFoundException
			OutputStream buffout = new BufferedOutputStream(out);
			try {
				transformer.transform(new DOMSource(doc), new StreamResult(buffout));
			} finally {
				// Closing in finally releases the file even when transform throws; that exception
				// still ends the export with 0.
				buffout.close();   // don't forget to close
			}
			// check if DOCTYPE-file exists and if not, create it
			ensureDTDfile(mapfile.getPath());
			// ensure existence of the XSL-file
			ensureXSLfile(mapfile.getPath());
			return 1;
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	} // exportXmlFile()


	/**
	 * Returns the map read from a file.
	 * @return null, if something went wrong, otherwise the map-image
	 */
	public MapData getTheMap() {
		return intMap;
	}


	/**
	 * This method imports the XML file.
	 * @return error-code - one of:<br>
	 *	  0 if everything is fine<br>
	 *	  3 if a parsing or import error occured<br>
	 */
	public int importXmlFile(File orgfile)
	{
		String filename = orgfile.getPath();
		int ret = -1;
		
		// check if XML resource exists and if not, create one
		ensureDTDfile(filename);
		// parse the XML file
		if (initParser(filename) > 0) {
			ret = convertXml2map();
			// intMap stays null when the name element is empty and nothing after it touches
			// intMap, so a result of 1 alone does not prove a map was read.
			if (intMap == null || ret != 1) {
				return 3;
			}
			return 0;
		}
		return 3;
	}


	/**
	 * give a name of an XML file, and this function will parse the specified document
	 *
	 * @param docfile the file to parse
	 * @return 0:parsing failed or issued warnings   1:successfully parsed
	 */

	private int initParser(String docfile)
	{
		xmlerror=0;
		try {
			//Create a factory
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// With validation off the DTD is not enforced; required elements are checked in
			// convertXml2map instead.
			dbf.setValidating(false);
			dbf.setIgnoringElementContentWhitespace(true);
			dbf.setIgnoringComments(true);
			dbf.setNamespaceAware(false);
			dbf.setExpandEntityReferences(false);
			// don't resolve external entities or load external DTDs
			try {
				// If one feature is rejected, the ones after it are not set; parsing continues
				// either way.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException pce) {
				// the parser doesn't support these features
			}
		    
			// Use the factory to create a document builder
			DocumentBuilder db = dbf.newDocumentBuilder();
		    
			// we don't want default behaviour
			db.setErrorHandler( new ErrorHandler() {
				public void warning(SAXParseException exception) {
					// Warnings do not throw, so parsing finishes, but the xmlerror check after
					// parsing still rejects the document.
					xmlerror = 1;
				}
				public void error(SAXParseException exception)
					throws SAXException {
						xmlerror = 2;
						// Rethrowing aborts the parse; the exception is caught below and
						// initParser returns 0.
						throw exception;
					}
				public void fatalError(SAXParseException exception)
					throws SAXException {
						xmlerror = 3;
						throw exception;
					}
			});
			
			mapdoc = db.parse(new File(docfile));
		} catch(Exception e) {
			System.out.println("Error: initParser");
			e.printStackTrace(System.out);
			mapdoc = null;
			return 0;
		}
		if (xmlerror > 0) {
			mapdoc = null;
			return 0;
		}
		return 1;
	}


	/**
	 * returns the text of a subnode, if the name of the subnode matches
	 * @param node the node to search
	 * @param subNodename the name of the subnode
	 * @return one of:<br>
	 * <ul>
	 * <li>the string</li>
	 * <li>null if nothing is found</li>
	 * </ul>
	 */
	private String getTextOfChildByName(Node node, String subNodename) {
		NodeList children = node.getChildNodes();
		// Only direct children are searched, so a field's own elements are found and never ones
		// nested deeper.
		for (int i=0 ; i<children.getLength() ; i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Element elem = (Element)child;
				// ok... the elementfound?
				if (elem.getTagName().equals(subNodename)) {            
					// An element counts only if its first child is text; an empty one is skipped
					// and the search goes on, so null means absent or empty. The text is returned
					// untrimmed.
					if (elem.getFirstChild() instanceof Text) {
						return ((Text)elem.getFirstChild()).getData(); // return string-data
					}
				}
			}
		}
		return null;   // nothing found
	}
}
