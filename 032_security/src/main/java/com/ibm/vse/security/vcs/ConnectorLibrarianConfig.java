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
 * ConnectorLibrarianConfig object provides the data for a particular librarian config
 * file / stem member.
 * <p>
 * 
 * 
 */


public class ConnectorLibrarianConfig
{
	VSESystem system;
	
	VSELibraryMember myMember;
	
	private ArrayList myConnectorLibrarianConfigList;
	
	/**
	 * Creates a new ConnectorLibrarianConfig object, returning all the data contained in a librarian
	 * config member / file stem
	 * @param aSystem VSESystem object providing communication services
	 * @param fLibrary string with the library name of the librarian config file / stem
	 * @param fMember string with the member name of the librarian config file / stem
	 * @param fMemberType string with the member type
	 * @param src string passed on to the library member
	 */
	public ConnectorLibrarianConfig(VSESystem aSystem, String fLibrary, String fMember, String fMemberType, String src)
	throws ResourceException, IOException
	{
		system = aSystem;

		myMember = new VSELibraryMember(aSystem, fLibrary, fMember, fMemberType, src);
		
		// The list must exist before the load below, which adds every kept line to it.
		myConnectorLibrarianConfigList = new ArrayList();
		
		getConnectorServerConfigData();
	}

  private void getConnectorServerConfigData() throws ResourceException, IOException
  {
    
    // The downloaded copy is written to a file named "member.type" in the current working
    // directory and removed again after reading.
    File localfile = new File(myMember.getName()+"."+myMember.getType());

    /* set this to Non Binary so we get back plain text */
    myMember.setBinary(false);
    
    myMember.download(localfile);
    
    FileInputStream fis = new FileInputStream(localfile);
			
    BufferedReader br = new BufferedReader(new InputStreamReader(fis));
    
    String line = null;
    
    while ((line = br.readLine()) != null)
    {
      // Empty lines are skipped first, so substring(0,1) below never runs on an empty string,
      // which would throw.
      if (!line.equals("")) /*Remove un-wanted blank lines*/
      {
        /*Remove comments*/
        String firstChar = line.substring(0,1);
        // In this file a comment line starts with '*'. The server and SSL config files use ';'
        // instead. Lines are kept untrimmed, in file order.
        if (!firstChar.equals("*"))
        {
          myConnectorLibrarianConfigList.add(line);                   
        }
      }
    }
 
    br.close();
    
    // Only reached after the whole file has been read and the reader closed.
    localfile.delete();
        
  }

	/**
	 * Returns the librarian config's content in form of an ArrayList of strings
	 * @return ArrayList with the non-blank, non-comment lines of the librarian config
	 */
	public ArrayList getConnectorLibrarianConfigList()
	{
		// Returns the list held by this object, so changes made by the caller are seen by every
		// later call.
		return this.myConnectorLibrarianConfigList;
	}
}
