package com.ibm.vse.security.vcs;

import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSESystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.resource.ResourceException;

/**
 * ConnectorServerUserConfig object provides the data for a VCS servers specific Users configuration
 * file / stem member.
 * <p>
 * 
 * 
 */


public class ConnectorServerUserConfig
{
	VSESystem system;
	
	VSELibraryMember myMember;
	
	private ArrayList IPList;
  private ArrayList userList;
	
	private ArrayList ConnectorServerUserConfigList;
	
	/**
	 * Creates a new ConnectorServerUserConfig object.
	 * @param aSystem VSESystem object providing communication services
	 * @param fLibrary string with the library name of the users config file / stem
	 * @param fMember string with the member name of the users config file / stem
	 * @param fMemberType string with the member type
	 * @param src string passed on to the library member
	 */
	public ConnectorServerUserConfig(VSESystem aSystem, String fLibrary, String fMember, String fMemberType, String src)
	throws ResourceException, IOException
	{
		system = aSystem;

		myMember = new VSELibraryMember(aSystem, fLibrary, fMember, fMemberType, src);
		
		ConnectorServerUserConfigList = new ArrayList();
    
    IPList = new ArrayList();
    // Both result lists must exist before loading, because parseAllowed adds to them.
    userList = new ArrayList();
		
		getConnectorServerUserConfigData();
	}

  protected void getConnectorServerUserConfigData() throws ResourceException, IOException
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
        // Comment lines here start with '*'. Empty lines were already skipped, so substring(0,1)
        // cannot throw.
        if (!firstChar.equals("*"))
        {
          ConnectorServerUserConfigList.add(line);                   
        }
      }
    }
 
    br.close();
    
    localfile.delete();
    
    parseAllowed(ConnectorServerUserConfigList);
    
  }
	
  private void parseAllowed(ArrayList myConnectorServerUserConfigList)
  {
   
    int j,k,l;
   
    String[] result;
    
    j=0;
    k=0;
    l=0;
    
    for (int i=0; i < myConnectorServerUserConfigList.size(); i++)
    {
      String tmpString;      
      tmpString = (String) myConnectorServerUserConfigList.get(i);
      
      if (tmpString != null)
      {  
        
        // The test looks for "IP" anywhere in the line and comes before the USER test. A line
        // containing both goes to the USER list. Lines with neither are dropped.
        if (tmpString.indexOf("IP") != -1 && tmpString.indexOf("USER") == -1) 
        {
          /*IP specific*/
          ConnectorServerUserConfigIPDetails myIPList = new ConnectorServerUserConfigIPDetails();
          
          if (tmpString.indexOf(",") != -1)
          {
            /*IP and LOGON separated by a comma*/
            result = tmpString.split(",");
            myIPList.ipAddress = removeSubstr(removeSubstr(result[0], "IP"), "=").trim();       
            myIPList.logon = removeSubstr(removeSubstr(result[1], "LOGON"), "=").trim();                   
          } 
          else
          {
            /*IP and LOGON without a comma*/
            int firstEquals = tmpString.indexOf("=");
            int loc = tmpString.indexOf("LOGON");
            
            myIPList.ipAddress = removeSubstr(tmpString.substring(firstEquals+1,(loc-1)), ",").trim();
            
            // Searching from loc finds the '=' after LOGON. In the example it is at 17, and the
            // end index 17 + 5 = 22 equals the line length, giving "YES".
            firstEquals = tmpString.indexOf("=", loc);
            
            myIPList.logon = removeSubstr(tmpString.substring(firstEquals+1, ((firstEquals + tmpString.substring(firstEquals).length()))), ",").trim(); 
            
          }
          IPList.add(myIPList);                               
        }
        else if (tmpString.indexOf("USER") != -1) 
        {   
          /*User specific*/
          ConnectorServerUserConfigUSERDetails myUserList = new ConnectorServerUserConfigUSERDetails();
               
          if (tmpString.indexOf(",") != -1)
          {
            // The same layout as the IP branch, with USER in place of IP.
            result = tmpString.split(",");
            myUserList.userName = removeSubstr(removeSubstr(result[0], "USER"), "=").trim();
            myUserList.logon = removeSubstr(removeSubstr(result[1], "LOGON"), "=").trim();
            
          } 
          else
          {                  
            int firstEquals = tmpString.indexOf("=");
            int loc = tmpString.indexOf("LOGON");
            
            myUserList.userName = removeSubstr(tmpString.substring(firstEquals+1,(loc-1)), ",").trim();
            
            firstEquals = tmpString.indexOf("=", loc);
            
            myUserList.logon = removeSubstr(tmpString.substring(firstEquals+1, ((firstEquals + tmpString.substring(firstEquals).length()))), ",").trim();
          }
          
          userList.add(myUserList);
          
        }
      }
    }
    
  }
  
  /**
   * Removes only the first occurrence of stripValue. Both remaining parts are trimmed and joined
   * without a space, so "a X b" minus "X" gives "ab". The string is returned unchanged when
   * stripValue is absent.
   */
  private String removeSubstr(String myString, String stripValue)
  {		
    /*Unchanged string if stripValue is not found*/
    String result = myString;
		
    /*String Builder to build up result from various parts here */
    StringBuilder localSB;
    
    int loc = 0;
    int forward = 0;
    
    //If find StripValue, use its length to move through the string
    if (myString.indexOf(stripValue) >=0 )
    {
      /*Get position of stripValue in Main String*/
      loc = myString.indexOf(stripValue);
      
      /*Need to go forward by the length of stripValue*/
      forward = loc + stripValue.length();
      
      /*Start building up result with the part before stripValue*/
      localSB = new StringBuilder(myString.substring(0,loc).trim());
           
      /*Append the part after stripValue*/
      localSB.append(myString.substring(forward).trim());
      
			result = localSB.toString();
    }
		
    return result;
  }
  
  public ArrayList getIPList() throws ResourceException, IOException
  {
    // Returns the live list of ConnectorServerUserConfigIPDetails filled in at construction. The
    // declared exceptions are never thrown here.
    return this.IPList;
  }
  
  public ArrayList getUserList() throws ResourceException, IOException
  {
    // Returns the live list of ConnectorServerUserConfigUSERDetails in file order.
    return this.userList;
  }
}
