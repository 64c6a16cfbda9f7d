/*
 * Holds one row of a command's output as nine strings. The constructor sets them once, and each is
 * read back through its own getter; there are no setters, but the fields are package-private, so
 * other code in this package can still change them.
 */
package com.ibm.vse.system.utils;

/**
 *
 * This class contains output from the PowerSetVImage command
 *
 */
public class DyncCmdData {
	public static final String copyright_notice =	"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"+
                                       "    All Rights Reserved. US Government Users Restricted Rights"+
                                       " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The fields follow the constructor's parameter order; klasse is returned by getKlasse, and
	 * each capitalized field by the getter of the same name.
	 */
	String klasse,State,Active,Maximum,Alloc,Size,SpGetvis,Profile,Lubs;
	
	/**
	 * Values are stored exactly as given, with no parsing, trimming or null checks, so a getter
	 * returns null if null was passed in.
	 */
	public DyncCmdData(String klasse, String state, String active, String maximum, String alloc, String size, String spGetvis,
                     String profile, String lubs)
	{
		this.klasse = klasse;
		this.State = state;
		this.Active = active;
		this.Maximum = maximum;
		this.Alloc = alloc;
		this.Size = size;
		this.SpGetvis = spGetvis;
		this.Profile = profile;
		this.Lubs = lubs;
	}
	
	public String getKlasse() { 
		return klasse;
	}
		
	public String getState() { 
		return State;
	}	

	public String getActive() { 
		return Active;
	}	
	
	public String getMaximum() { 
		return Maximum;
	}		
	
	public String getAlloc() { 
		return Alloc;
	}	
		
	public String getSize() { 
		return Size;
	}			
		
	public String getSpGetvis() { 
		return SpGetvis;
	}	
				
	public String getProfile() { 
		return Profile;
	}	
					
	public String getLubs() { 
		return Lubs;
	}								
}
