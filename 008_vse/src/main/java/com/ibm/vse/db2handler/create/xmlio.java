package com.ibm.vse.db2handler.create;

import com.ibm.vse.db2handler.FieldData;
import com.ibm.vse.db2handler.MapData;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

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
 * xml IO class.
 * reads xml maps using DOM and converts them to the internal structure 
 */
public class xmlio
{
  /**
   * Stays null until a successful conversion. A failed parse does not reset it, so getTheMap can
   * still return the previous map.
   */
  private MapData intMap;
  private Document mapdoc = null;
  private int xmlerror = 0;
  //------------------------------------------
  public xmlio()
  {
    mapdoc = null;
    intMap = null;
  }
  //------------------------------------------
  private int convertXml2map()
  {
    CharacterData cd = null;
    FieldData fdata = null;

    Element docroot = mapdoc.getDocumentElement();

    // The root's first element child must be the map-name element, and that element's first child
    // must be character data; otherwise the cast fails or getData hits null.
    Node mapnamenode = docroot.getFirstChild();
    while (mapnamenode != null && mapnamenode.getNodeType() != Node.ELEMENT_NODE)
      mapnamenode = mapnamenode.getNextSibling();

    cd = (CharacterData) mapnamenode.getFirstChild();
    intMap = new MapData(cd.getData());

    Node myNod;
    // Catalog, cluster and vsesystem are optional. Only the first such element anywhere in the
    // document is used, and an empty one leaves the value unset.
    NodeList optNod = mapdoc.getElementsByTagName("catalog");
    if (optNod.getLength() != 0)
    {
      myNod = optNod.item(0);

      cd = (CharacterData) myNod.getFirstChild();
      if (cd != null)
      intMap.setCatalog(cd.getData());
    }

    optNod = mapdoc.getElementsByTagName("cluster");
    if (optNod.getLength() != 0)
    {
      myNod = optNod.item(0);
      cd = (CharacterData) myNod.getFirstChild();
      if (cd != null)
        intMap.setCluster(cd.getData());
    }

    optNod = mapdoc.getElementsByTagName("vsesystem");
    if (optNod.getLength() != 0)
    {
      myNod = optNod.item(0);
      cd = (CharacterData) myNod.getFirstChild();
      if (cd != null)
        intMap.setVsesystem(cd.getData());
    }

    // Fields are added in document order, so the field list follows the file.
    NodeList thefields = mapdoc.getElementsByTagName("field");

    for (int x=0; x<thefields.getLength(); x++)
    {
      Node one_field = thefields.item(x); // this is a field
      // A missing or empty child yields null. A null offset or length makes the parse below throw,
      // and a null name makes replace throw.
      String sfname = getTextOfChildByName(one_field, "name");
      String sfoffs = getTextOfChildByName(one_field, "offset");
      String sflen  = getTextOfChildByName(one_field, "length");
      String sftype = getTextOfChildByName(one_field, "type");
      String sfdesc = getTextOfChildByName(one_field, "desc");

      // If there is an empty description, return null instead:
      if (sfdesc != null)
      {
        sfdesc = sfdesc.trim();
        if (sfdesc.length() == 0)
          sfdesc = null;
      }

      int offset = Integer.parseInt(sfoffs.trim());
      int length = Integer.parseInt(sflen.trim());
      // "CUST-NO" becomes "CUST_NO".
      sfname = sfname.replace('-', '_');
      fdata = new CreateFieldData(sfname, offset, length, sfdesc, sftype);
      intMap.getFields().add(fdata);
    }
    // Always 1; every failure here surfaces as an unchecked exception, which importXmlFile does
    // not catch.
    return 1;
  }

  //------------------------------------------
  private int initParser(String fname)
  {
    // Reset so a warning from an earlier parse cannot fail this one.
    xmlerror = 0;
    try
    {
      DocumentBuilderFactory factory =
        DocumentBuilderFactory.newInstance();

      factory.setValidating(false); // ------------- validate of the XML file agains the DTD file ?
      factory.setIgnoringElementContentWhitespace(true);
      factory.setIgnoringComments(true);
      factory.setNamespaceAware(false);
      factory.setExpandEntityReferences(false);
      // do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setXIncludeAware(false);

      DocumentBuilder builder = factory.newDocumentBuilder();

      builder.setErrorHandler(new ErrorHandler() { // anonymous sub-class

          // A warning does not stop parsing, but it still makes initParser return 0. Errors are
          // rethrown and end up in the catch below.
          public void warning(SAXParseException ex) { xmlerror = 1; }
          public void error(SAXParseException ex) throws SAXException { xmlerror = 2; throw ex; }
          public void fatalError(SAXParseException ex) throws SAXException { xmlerror = 3; throw ex; }
        } );

      Document doc = builder.parse(new File(fname));
      mapdoc = doc;
    }
    catch (Exception e)
    {
      System.out.println("Error: initParser");
      e.printStackTrace(System.out);
      mapdoc = null;
      return 0;
    }
    if (xmlerror > 0)
    {
      mapdoc = null;
      return 0;
    }
    return 1;
  }
  //------------------------------------------
  public MapData getTheMap()
  {
    return intMap;
  }
  //------------------------------------------
  /**
   * The method reads a xml map
   * @param fname name of the file to be read
   * @return 0 - OK, > 0  ERROR
   */
   public int importXmlFile(String fname)
   {
     // Returns 0 on success and 3 on any parse or conversion failure.
     int retval = -1;

     if (initParser(fname) > 0)
     {
       // All will be done here
       retval = convertXml2map();

     if ( (intMap == null) || (retval != 1) )
         return 3;
     }
    else
      return 3;

    return 0;
  }
  //------------------------------------------
  private String getTextOfChildByName(Node parentNode, String name)
  {
    NodeList children = parentNode.getChildNodes();

    for (int x=0; x<children.getLength(); x++)
    {
      Node child = children.item(x); // this is probably a 'field' or 'name'
      if (child.getNodeType() == Node.ELEMENT_NODE)
      {
        Element ele = (Element) child;

        // Elements whose first child is not text, such as empty ones, are skipped and the search
        // continues to the next sibling.
        if (ele.getTagName().equals(name) &&
            (ele.getFirstChild() instanceof Text))
        {
          Text txt = (Text) ele.getFirstChild();
          return txt.getData(); // and finally, normal text
        }
      }
    }
    return null;
  }
}
