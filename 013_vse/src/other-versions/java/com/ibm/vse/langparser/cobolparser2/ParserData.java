package com.ibm.vse.langparser.cobolparser2;

import com.ibm.vse.generictypes.IType;

import java.util.Vector;

/**
 * Holds one COBOL data description entry as parsed, plus the type, byte length and error state
 * that the PICTURE parser fills in.
 */
public class ParserData {
	public static final String copyright_notice="Licensed Materials - Property of Example Vendor. All Rights Reserved."; //$NON-NLS-1$
	
/**
* fields that are added for our COBOL PIC parsing process. these fields are relevant later on in the data processing process.
* 
*/
	
	int originalCobolLinenumber = 0;
	int dataLevel = 0;
	String dataName = null;
	String cobolLine = null;
	String picString = null;
	String picUsage = null;
	boolean picSeparateSign = false;
	/**
	 * This field is public and is also written by setLength. It stays 0 until computed. It is -1
	 * for a binary item with more than 18 digits.
	 */
	public int length;

	/**
	 * This is null until the PICTURE parser assigns a type. It stays null when the usage or the
	 * picture kind is not supported.
	 */
	public IType dataType;
	
	
	String redefinesTarget = null;
	boolean isRedefined=false;
	  
	boolean isGroup = false;
	String dataValue = null;
	
	//for occurs
	boolean isVariableOccurs = false;
	boolean isFixOccurs = false;
	String occursCountField = null;
	int maxOccursCount = 0;
	int fixOccursCount = 0;
	
	
	
	/**
	 * set the line number of the original cobol code . the data name is not always the first element within a cobol statement 
	 */
	public void setOriginalLinenumber(int linenumber){
		this.originalCobolLinenumber = linenumber;
	}
	/**
	 * return the line number where the data level starts : might be the dataname,redefines or value clause. whoever is first 
	 */
	public int getOriginalLinenumber(){
		return originalCobolLinenumber;
	}
	
	public void setDataName(String dataName){
		this.dataName = dataName;
	}
	
	public void setDataLevel(int dataLevel){
		this.dataLevel = dataLevel;
	}

	public void setCobolLine(String cobolLine){
		this.cobolLine = cobolLine;
	}
	
	public String getDataName(){
		return dataName;
	}

	public int getDataLevel(){
		return dataLevel;
	}
	
	public String getCobolLine(){
		return cobolLine;
	}
	
	public void setPicString(String picString){
		this.picString = picString;
	}
	
	public String getPicString(){
		return picString;
	}
	
	public void setPicUsage(String picUsage){
		this.picUsage = picUsage;
	}
	public String getPicUsage(){
		return picUsage;
	}
	public void setPicSeparateSign(boolean picSeparateSign){
		this.picSeparateSign = picSeparateSign;
	}
	public boolean isPicSeparateSign(){
		return picSeparateSign;
	}
	
	public void setLength(int length){
		this.length = length;
	}
	
	public int getLength(){
		return length;
	}
	
	public void setDataType(IType dataType){
		this.dataType = dataType;
	}
	
	public IType getDataType(){
		return dataType;
	}
	
	public void setRedefinesTarget(String redefinesTarget){
		this.redefinesTarget = redefinesTarget;
	}
	public String getRedefinesTarget(){
		return redefinesTarget;
	}
	public void setRedefined(boolean isRedefined){
		this.isRedefined = isRedefined;
	}
	public boolean isRedefined(){
		return isRedefined;
	}
	public void setGroup(boolean isGroup){
		this.isGroup = isGroup;
	}
	public boolean isGroup(){
		return isGroup;
	}
	public void setDataValue(String value){
		this.dataValue = value;
	}
	public String getDataValue(){
		return dataValue;
	}
	public void setVariableOccurs(String occursCountField, int maxOccursCount){
		// A null count field or a maximum of -1 clears the variable flag. The field name is
		// trimmed only when the flag is set. The maximum is stored in either case, so it can be
		// -1.
		if(occursCountField == null || maxOccursCount == -1){
			this.isVariableOccurs = false;
			this.occursCountField = occursCountField;
		}else{
			this.isVariableOccurs = true;
			this.occursCountField = occursCountField.trim();
		}
		this.maxOccursCount = maxOccursCount;
	}
	public void setFixOccurs(int fixOccursCount){
		// A count of zero or more marks a fixed OCCURS. A negative count clears the flag but is
		// still stored.
		if(fixOccursCount < 0){
			this.isFixOccurs = false;
		}else{
			this.isFixOccurs = true;
		}
		this.fixOccursCount = fixOccursCount;
	}
	public boolean isVariableOccurs(){
		return isVariableOccurs;
	}
	public String getOccursCountField(){
		return occursCountField;
	}
	public int getMaxOccursCount(){
		return maxOccursCount;
	}
	public boolean isFixOccurs(){
		return isFixOccurs;
	}
	public int getFixOccursCount(){
		return fixOccursCount;
	}
	
	

	
    /**
     * set when the PICTURE clause starts with a leading currency/sign token.
     */
    public boolean ask_user_for_cursymbol;

    public boolean word_alignment;

    /**
     * messages collected while parsing
     */
    public Vector errors;

    /**
     * flag for the error state
     */
    public int errorstate;

    public int sync_type;

    /**
     * sign type
     */
    public int sign_type;

    /**
     * offset for the current processed data statement.
     */
    public Integer offset;

    /**
     * A new entry starts with no errors (errorstate 0), no offset and no type. The error vector
     * holds three messages before it grows.
     */
    public ParserData() {
        ask_user_for_cursymbol = false;
        word_alignment = false;
        errors = new Vector(3);
        errorstate = 0;
        sync_type = 0;
        sign_type = 0;
        offset = null;
        dataType = null;

    }

    public String toString() {
    	// A redefining item prints as "NAME  ->  TARGET". An entry without a name returns a fixed
    	// marker string.
    	if(getDataName() != null){
    		if(getRedefinesTarget() != null){
    			return new StringBuffer().append(getDataName()).append("  ->  ").append(getRedefinesTarget()).toString();
    		}else{
    			return getDataName();
    		}
    	}else{
    		return "NAME=NULL (ERROR)";
    	}
    }

    /**
     * methode duplicates the basic attributes of this object; the error vector is cloned.
     * @return duplicate of this parsedata object
     */
    public ParserData duplicate() {
        // Only the fields set below carry over. Name, level, line, PICTURE, usage, type,
        // redefines, group, value and OCCURS data stay at their defaults, so the copy's toString
        // reports a missing name.
        ParserData new_PD = new ParserData();
        new_PD.ask_user_for_cursymbol = ask_user_for_cursymbol;
        new_PD.word_alignment = word_alignment;
        // The clone is a separate vector holding the same message objects. A message added to one
        // object later does not appear in the other.
        new_PD.errors = (Vector)errors.clone();
        new_PD.errorstate = errorstate;
        new_PD.sync_type = sync_type;
        new_PD.sign_type = sign_type;
        new_PD.offset = offset;
        new_PD.length = length;
        return new_PD;
    }
}
