/*
 * Holds the fields of one file's FILE-IDENTIFIER label as strings and exposes them as one table
 * row through VSETableModelMember, with column indexes mapped to fields in getColumnTitle and
 * getValueAt. A row is filled either field by field through the setters after the no-argument
 * constructor, or all at once through the full constructor. Its extents are kept as a Vector of
 * ExtentInfoRow objects, which getNumExtents counts apart from the extentsNumber string. Editing
 * is refused, and every column reports the same sort value.
 */
package com.ibm.vse.navigator.plugin.lvtoc;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.VSETableModelMember;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** This class will hold information about one row
 *  in the table in the native LVTOC tab.
 *  
 *  It will hold information about a particular 
 *  file from the FILE-IDENTIFIER label.
 * 
 */
public class FileIdentifierRow implements VSETableModelMember
{
     public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

     
	String filename;
	String location;
	String format;
	String serialNo;
	String createDate;
	String expireDate;
	String systemIdent;
	String extentsNumber;
	
	//isam-related information
	String isamKeyLen;
	String isamBlock;
	String isamRcd;
	
	/**
	 * Set only through setBytesPerPhysBlock; neither constructor assigns it, so it stays null
	 * until that setter is called.
	 */
	String bytesPerPhysBlock;

	
	/**
	 * Loaded once when the class is initialized and shared by every row; column 0 of each row
	 * returns this same icon.
	 */
	static Icon icon = new ImageIcon(
			Utilities.getResource("images/root.gif"));	
	
	/**
	 * Must be non-null before addExtent or getNumExtents is called, or they throw
	 * NullPointerException; the no-argument constructor creates an empty Vector, but the full
	 * constructor and setExtents store whatever they are given.
	 */
	private Vector vExtents; //extent rows of this file
	
	
	/**
	 * Seven columns, indexes 0 to 6, matching the titles returned by getColumnTitle.
	 */
	public static int getColumnCount(){return 7;}

	public static String getColumnTitle(int column)
	{
		switch(column){
		// Column 0 has no title because it shows the icon.
		case 0: return null; //icon
		case 1: return "Filename";
		case 2: return "Location";
		case 3: return "Creation";
		case 4: return "Expiration";
		case 5: return "SystemIdent";
		case 6: return "Number of Extents";

		}
		return null;
	}
	 
	 /**
	  * Ignores the value, so rows stay read-only, in line with isCellEditable returning false for
	  * every column.
	  */
	 public void setValueAt(Object aValue, int columnIndex)
	{
		return;
	}
      
    public boolean isCellEditable(int columnIndex)
	{
		return false;
	} 
	  
	 /**
	  * Index 0 gives the shared icon, 1 to 6 the displayed label fields and 7 to 9 the ISAM
	  * fields; any other index returns null.
	  */
	 public Object getValueAt(int columnIndex)
 {
	  switch ( columnIndex )
		{
			case 0 : return icon;
			case 1 : return filename;
			case 2 : return location;
			case 3 : return createDate;
			case 4 : return expireDate;
			case 5 : return systemIdent;
			case 6 : return extentsNumber;
			case 7 : return isamKeyLen;
			case 8 : return isamBlock;
			case 9 : return isamRcd;
		}
		return null;
 }

	/**
	 * Create a new FileIdentifierRow. By default, the information
	 * will be blank but will not be null.
	 */
	public FileIdentifierRow(){
		filename="";
		location = "";
		format = "";
		serialNo = "";
		createDate = "";
		expireDate = "";
		systemIdent = "";
		extentsNumber = "";
		isamKeyLen = "";
		isamBlock = "";
		isamRcd = "";
		
		vExtents = new Vector();
	}
    /**
     * Constructor. All parameters are strings.
     *
     */ 
    public FileIdentifierRow(String filename, 
	                   String location, 
	                   String format, 
	                   String serialNo, 
	                   String createDate, 
	                   String expireDate, 
	                   String systemIdent, 
	                   String extentsNumber,
	                   String isamKeyLen,
	                   String isamBlock,
	                   String isamRcd,
	                   Vector vExtents)
    {
	this.filename = filename;	
	this.location = location;
	this.format = format;
	this.serialNo = serialNo;
	this.createDate = createDate;
	this.expireDate = expireDate;
	this.systemIdent = systemIdent;
	this.extentsNumber = extentsNumber;
	this.isamKeyLen = isamKeyLen;
	this.isamBlock = isamBlock;
	this.isamRcd = isamRcd;
	this.vExtents = vExtents;
    }

	/**
	 * Returns 0 for every column, so no column gives two rows different sort keys.
	 */
	public long getSortValue(int column){return 0;}
    
    public void setFileID(String filename){this.filename = filename;}
    public void setLocation(String location){this.location = location;}
    public void setFormat(String format){this.format = format;}
    public void setSerialNo(String serialNo){this.serialNo = serialNo;}
    public void setCreation(String createDate){this.createDate = createDate;}
    public void setExpiration(String expireDate){this.expireDate = expireDate;}
    public void setSystemIdent(String systemIdent){this.systemIdent = systemIdent;}
    /**
     * Stores the value into extentsNumber, the string shown in column 6.
     */
    public void setSequence(String extentsNumber){this.extentsNumber = extentsNumber;}
   	public void setExtents(Vector vExtents){this.vExtents = vExtents;}
    public void addExtent(ExtentInfoRow e){ vExtents.addElement(e);}
   
    //isam
    public void setIsamKeyLen(String isamKeyLen){this.isamKeyLen=isamKeyLen;}
    public void setIsamBlock(String isamBlock){this.isamBlock=isamBlock;}
    public void setIsamRcd(String isamRcd){this.isamRcd = isamRcd;}
    
    public void setBytesPerPhysBlock(String bytesPerPhysBlock){this.bytesPerPhysBlock = bytesPerPhysBlock;}
    
    
    public String getBytesPerPhysBlock(){return bytesPerPhysBlock;}
    
    
    
    public String getFileID(){return filename;}
    public Vector getExtents(){return vExtents;}

	/**
	 * Counts the ExtentInfoRow objects actually held rather than reading extentsNumber; for
	 * example, three added extents give "3" whatever extentsNumber holds.
	 */
	public String getNumExtents()
	{
		int num = vExtents.size();
		return new Integer(num).toString();
	}

}
