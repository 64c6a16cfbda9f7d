package com.ibm.vse.security.vcs;

import com.ibm.vse.connector.NotFoundException;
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
 * ConnectorSSLConfig object provides the data for a VCS server's specific Secure Socket Layer (SSL)
 * configuration file / stem member.
 * <p>
 * 
 * 
 */


public class ConnectorSSLConfig
{
	VSESystem system;
	
	VSELibraryMember myMember;
	
	private ArrayList connectorSSLConfigList;
	
	private ConnectorSSLConfigDetails myConnectorSSLConfigDetails;
	
	/**
	 * Creates a new ConnectorSSLConfig object.
	 * @param aSystem VSESystem object providing communication services
	 * @param fLibrary string with the library name of the SSL config file / stem
	 * @param fMember string with the member name of the SSL config file / stem
	 * @param fMemberType string with the member type
	 * @param src string passed on to the library member
	 */
	public ConnectorSSLConfig(VSESystem aSystem, String fLibrary, String fMember, String fMemberType, String src)
	throws ResourceException, IOException
	{
		system = aSystem;

		myMember = new VSELibraryMember(aSystem, fLibrary, fMember, fMemberType, src);
		
		connectorSSLConfigList = new ArrayList();
		
		myConnectorSSLConfigDetails = new ConnectorSSLConfigDetails();
		
		// Both the list and the details object must exist before this call, because loading fills
		// the one and parsing fills the other.
		getConnectorServerConfigData();
	}

  private void getConnectorServerConfigData() throws ResourceException, IOException
  {
    
    File localfile = new File(myMember.getName()+"."+myMember.getType());
    
    /* set this to Non Binary so we get back plain text */
    myMember.setBinary(false);


		// A member with a null name or type is reported as NotFoundException. A member that is
		// named but cannot be downloaded is not reported.
		if ((myMember.getName() != null) && (myMember.getType() != null)) 
		{
			try 
			{		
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
						if (!firstChar.equals(";"))
						{
							connectorSSLConfigList.add(line);
						}
					}
				}
 
				br.close();
    
				localfile.delete();
        
				// Parsing runs only when the download succeeded. If the member is missing, the
				// details keep null fields and an empty cipher list.
				parseServerConfig(connectorSSLConfigList);
			} catch (NotFoundException e) 
			{ 
				//A missing SSL config member is ignored
			}
		} else 
		{
			//Member name or type missing
			throw new NotFoundException("SSL config member does not exist.");
		}

	}
	
  private void parseServerConfig(ArrayList myConnectorSSLConfigList)
  {
    	
    // Keys are trimmed and case-sensitive. A key that appears twice keeps the value from its last
    // line.
    HashMap tmpHash = new HashMap(); 
    
    for(int i=0;i<myConnectorSSLConfigList.size(); i++)
    {
      String[] result;
      String tmpString;
     
      tmpString = (String) myConnectorSSLConfigList.get(i);
        
      if (tmpString != null)
      {
        
        // Only the text between the first and second '=' is used as the value. For example
        // "KEYRING = A=B" stores "A".
        result = tmpString.split("=", -1);
        
        if (tmpString.indexOf("=") !=-1)
        {
          tmpHash.put(result[0].trim(), result[1].trim());
        }
        else
        { 
          /*Lines without "=" are cipher suites*/
          if (tmpString.indexOf(",") == -1)
          {
        
            // A cipher line keeps only its first token. "X, rest" and "X;rest" both add "X", and a
            // line without either adds the whole trimmed line.
            result = tmpString.split(";");
        
          }
          else
          {
            result = tmpString.split(",");
          } 
        
          myConnectorSSLConfigDetails.CIPHERSUITES.add(result[0].trim());
        }
                          
      }
		
    }

    //Set sslVersion at server level
    myConnectorSSLConfigDetails.SSLVERSION = (String) tmpHash.get("SSLVERSION");
    //Set SSL keyring at server level
    myConnectorSSLConfigDetails.KEYRING = (String) tmpHash.get("KEYRING");
    //Set SSL certificate name (label of the certificate to use within the keyring) at server level
    myConnectorSSLConfigDetails.CERTNAME = (String) tmpHash.get("CERTNAME");
    //Set SSL session timeout value at server level
    myConnectorSSLConfigDetails.SESSIONTIMEOUT = (String) tmpHash.get("SESSIONTIMEOUT");
    //Set SSL authentication method at server level
    myConnectorSSLConfigDetails.AUTHENTICATION = (String) tmpHash.get("AUTHENTICATION");
  }
	

	/**
	 * Returns a connectorSSLConfigDetails object 
	 * @return the connector SSL config details object
	 */
	public ConnectorSSLConfigDetails getConnectorSSLConfigDetails()
	{
		return this.myConnectorSSLConfigDetails;
	}
}
