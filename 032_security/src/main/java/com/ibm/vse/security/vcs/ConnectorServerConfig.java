package com.ibm.vse.security.vcs;

import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSESystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.resource.ResourceException;

/**
 * ConnectorServerConfig object provides the data for a VCS servers specific configuration
 * file / stem member.
 * <p>
 * 
 * 
 */


public class ConnectorServerConfig
{
	VSESystem system;
	
	VSELibraryMember myMember;
	
	private ArrayList connectorServerConfigList;
	
	private ConnectorServerConfigDetails myConnectorServerConfigDetails;
	
	/**
	 * Creates a new ConnectorServerConfig object.
	 * @param aSystem VSESystem object providing communication services
	 * @param fLibrary string with the library name of the server config file / stem
	 * @param fMember string with the member name of the server config file / stem
	 * @param fMemberType string with the member type
	 * @param src string passed on to the library member
	 */
	public ConnectorServerConfig(VSESystem aSystem, String fLibrary, String fMember, String fMemberType, String src)
	throws ResourceException, IOException
	{
		system = aSystem;

		myMember = new VSELibraryMember(aSystem, fLibrary, fMember, fMemberType, src);
		
		connectorServerConfigList = new ArrayList();
		
		// The details object must exist before loading, because parsing writes its fields
		// directly.
		myConnectorServerConfigDetails = new ConnectorServerConfigDetails();
		
		getConnectorServerConfigData();
	}

  private void getConnectorServerConfigData() throws ResourceException, IOException
  {
    
    File localfile = new File(myMember.getName()+"."+myMember.getType());

    /* set this to Non Binary so we get back plain text */
    myMember.setBinary(false);
    
    myMember.download(localfile);
    
    FileInputStream fis = new FileInputStream(localfile);
			
    BufferedReader br = new BufferedReader(new InputStreamReader(fis));
    
    String line = null;
    
    while ((line = br.readLine()) != null)
    {
      if (!line.equals("")) /*Remove un-wanted blank lines*/
      {
        /*Remove comments*/
        String firstChar = line.substring(0,1);
        // In this file comment lines start with ';', unlike the '*' used by the librarian and
        // users config files.
        if (!firstChar.equals(";"))
        {
          connectorServerConfigList.add(line);                   
        }
      }
    }
 
    br.close();
    
    localfile.delete();
        
		// Parsing runs only after the temporary copy has been read completely and deleted.
		parseServerConfig(connectorServerConfigList);		
  }
	
  private void parseServerConfig(ArrayList myConnectorServerConfigList)
  {
    	
    // Keys are trimmed and case-sensitive. When a key appears on several lines, the last one wins.
    HashMap tmpHash = new HashMap(); 
    
    for(int i=0;i<myConnectorServerConfigList.size(); i++)
    {
      String[] result;
      String tmpString;
     
      tmpString = (String) myConnectorServerConfigList.get(i);
        
      if (tmpString != null)
      {
        
        // The value is the text between the first and second '='. "DESCRIPTION=A=B" yields "A".
        result = tmpString.split("=", -1);
        
        if (tmpString.indexOf("=") !=-1)
        {
          tmpHash.put(result[0].trim(), result[1].trim());
        }
        else
        { 
          // A line without '=' is stored under its whole trimmed text with this marker. A line
          // reading just "TRACEON" therefore makes TRACEON equal "Error in config file".
          tmpHash.put(result[0].trim(), "Error in config file");
        }
          
      }
		
    }

    //Set security settings at server level
    myConnectorServerConfigDetails.SECURITY = (String) tmpHash.get("SECURITY");
    //Set connector server tracing level 
    myConnectorServerConfigDetails.TRACEON = (String) tmpHash.get("TRACEON");
    //Set where connector server should output trace records
    myConnectorServerConfigDetails.TRACEFILE = (String) tmpHash.get("TRACEFILE");
    //Set maximum number of VCS Clients allowed to be connected at one time
    myConnectorServerConfigDetails.MAXCLIENTS = (String) tmpHash.get("MAXCLIENTS");
    //Set ASCII code page in use by the server
    myConnectorServerConfigDetails.ASCII_CP = (String) tmpHash.get("ASCII_CP");
    //Set if SSL requests are enabled
    myConnectorServerConfigDetails.SSLENABLE = (String) tmpHash.get("SSLENABLE");
    //Set autoclose setting
    myConnectorServerConfigDetails.AUTOCLOSE = (String) tmpHash.get("AUTOCLOSE");
    //Set connector servers default job class
    myConnectorServerConfigDetails.DEFAULTCLASS = (String) tmpHash.get("DEFAULTCLASS");
    //Set EBCDIC code page in use by connector server
    myConnectorServerConfigDetails.EBCDIC_CP = (String) tmpHash.get("EBCDIC_CP");
    //Set language
    myConnectorServerConfigDetails.LANGUAGE = (String) tmpHash.get("LANGUAGE");
    //Set connector servers user description
    myConnectorServerConfigDetails.DESCRIPTION = (String) tmpHash.get("DESCRIPTION");
    //Set librarian configuration file
    myConnectorServerConfigDetails.LIBRCFGFILE = (String) tmpHash.get("LIBRCFGFILE");
    //Set users configuration file
    myConnectorServerConfigDetails.USERSCFGFILE = (String) tmpHash.get("USERSCFGFILE");
    //Set plugin configuration file
    myConnectorServerConfigDetails.PLUGINCFGFILE = (String) tmpHash.get("PLUGINCFGFILE");
    //Set SSL configuration file
    myConnectorServerConfigDetails.SSLCFGFILE = (String) tmpHash.get("SSLCFGFILE");
    //Set port number in use
    myConnectorServerConfigDetails.SERVERPORT = (String) tmpHash.get("SERVERPORT");
  }

	/**
	 * Returns a connectorServerConfigDetails object 
	 * @return the connector server config details object
	 */
	public ConnectorServerConfigDetails getConnectorServerConfigDetails()
	{
		return this.myConnectorServerConfigDetails;
	}
}
