package com.ibm.vse.cics2ws;

/**
 * A class for single field included in a Copybook. Can represent an operation as well as a mapping (containing more fields).
 * 
 */
public class CopybookField
{
	/**
	 * Elementary kinds use 0 to 6; the two group kinds use 999 and 998, well apart from them.
	 */
	static final int DATA_TYPE_BINARY = 0;
	static final int DATA_TYPE_STRING = 1;
	static final int DATA_TYPE_ZONED = 2;
	static final int DATA_TYPE_PACKED = 3;
	static final int DATA_TYPE_NUMERICAL = 4;
	static final int DATA_TYPE_DECIMAL = 5;
	static final int DATA_TYPE_BOOLEAN = 6;
	static final int DATA_TYPE_GROUP = 999;
	static final int DATA_TYPE_REDEFINESGROUP = 998;

	private String name;					// the name of the field
	/**
	 * Defaults to 0 until set, which equals DATA_TYPE_BINARY.
	 */
	private int conversionType;
	/**
	 * Defaults describe a signed field with no implied decimal point occurring exactly once.
	 */
	private boolean isSigned = true;		// flag whether this is a signed field
	private int offset;						// offset of a field
	private int length;						// length of a field
	private int idp = 0;					// implied decimal point
	private int minOcc = 1;					// minimum field occurrences 
	private int maxOcc = 1;					// maximum field occurrences
	/**
	 * Stored on its own and not derived from minOcc or maxOcc; the occurrence setters never update
	 * it, so callers must keep them consistent.
	 */
	private boolean isArray = false;			// quick check for isArray()
	private CopybookField occCntFld = null;	// reference to a counter field
	private CopybookField depOnFld = null;	// reference to depending on field
	private CopybookMap refToMap = null;	// reference to a map if existing
	private CopybookField refOccFld = null;	// reference to a map reference field
	private String additional;				// an additional info String
	
	
	/**
	 * Creates a field with the given name.
	 */
	public CopybookField(String name)
	{
		// The name is kept as given, unlike setName, which uppercases: new CopybookField("amt")
		// keeps "amt".
		this.name = name;
	}
	
	/**
	 * Sets the name of the field. Makes it uppercase.
	 * @param nm the new name
	 */
	public void setName(String nm){
		// A null name throws NullPointerException. Uppercasing uses the default locale.
		name = nm.toUpperCase();
	}

	/**
	 * Sets the field's sign flag.
	 * @param sign the new value
	 */
	public void setIsSigned(boolean sign){
		isSigned = sign;
	}

	/**
	 * Sets the field's offset.
	 * @param off the new offset
	 */
	public void setOffset(int off){
		offset = off;
	}

	/**
	 * Sets the field's length.
	 * @param len the new length
	 */
	public void setLength(int len){
		length = len;
	}

	/**
	 * Sets the field's implied decimal point position.
	 * @param idp the new implied decimal point
	 */
	public void setImpliedDecimalPos(int idp){
		this.idp = idp;
	}

	/**
	 * Sets the minimum field occurrence.
	 * @param min the new minimum field occurence
	 */
	public void setMinOccurence(int min){
		// Neither occurrence setter checks that minimum does not exceed maximum.
		minOcc = min;
	}

	/**
	 * Sets the maximum field occurrence.
	 * @param max the new maximum field occurence
	 */
	public void setMaxOccurence(int max){
		maxOcc = max;
	}

	/**
	 * Sets the field's occurrence count field.
	 * @param ctrField the new counter field
	 */
	public void setOccCountField(CopybookField ctrField){
		occCntFld = ctrField;
	}

	
	/**
	 * Describes the name of the field.
	 * @return The field's name.
	 */
	public String getName(){
		return this.name;
	}

	/**
	 * Describes the field's sign flag.
	 * @return true if the field is signed
	 */
	public boolean getIsSigned(){
		return isSigned;
	}

	/**
	 * Describes the field offset.
	 * @return Returns the field's offset.
	 */
	public int getOffset(){
		return offset;
	}

	/**
	 * Describes the field length.
	 * @return Returns the field's length.
	 */
	public int getLength(){
		return length;
	}

	/**
	 * Describes the field's implied decimal point.
	 * @return Returns the field's implied decimal point.
	 */
	public int getImpliedDecimalPos(){
		return idp;
	}
	
	/**
	 * Describes the field's minimum occurrence.
	 * @return Returns the field's minimum occurrence.
	 */
	public int getMinOccurence(){
		return minOcc;
	}

	/**
	 * Describes the field's maximum occurrence.
	 * @return Returns the field's maximum occurrence.
	 */
	public int getMaxOccurence(){
		return maxOcc;
	}
		
	/**
	 * Gets a reference to the field's depending on field
	 * @return a CopybookField referenced
	 */
	public CopybookField getDependOnField(){
		return depOnFld;
	}
	
	/**
	 * Sets a new depend on field.
	 * @param depOn the new Field to depend on
	 */
	public void setDependOnField(CopybookField depOn){
		// Only stores the reference; the array flag and occurrence bounds are left unchanged.
		depOnFld = depOn;
	}

	/**
	 * Gets a reference to the field's map reference
	 * @return a CopybookMap, or null if none is set
	 */
	public CopybookMap getReferenceToMap(){
		return refToMap;
	}

	/**
	 * Gets the field's additional message
	 * @return the additional Info String
	 */
	public String getAdditional(){
		return additional;
	}
	
	/**
	 * Gets the occurence counter reference field
	 * @return the reference field
	 */
	public CopybookField getOccCountField(){
		return occCntFld;
	}

	/**
	 * Gets the referenced occurence field.
	 * @return the referenced field
	 */
	public CopybookField getReferenceToOccField(){
		return refOccFld;
	}
	
	/**
	 * Sets the reference map.
	 * @param newRef the new reference map
	 */
	public void setRefToMap(CopybookMap newRef){
		refToMap = newRef;
	}
	/**
	 * @return <code>true if this field represents an array (for an easy check)</code>
	 */
	public boolean isArray(){
		return isArray;
	}
	/**
	 * Sets if this field represents an array (easy setting of array)
	 * @param newIsArray if this Field is an array
	 */
	public void setArray(boolean newIsArray){
		this.isArray = newIsArray;
	}

	/**
	 * @return the conversion type
	 */
	public int getConversionType() {
		return conversionType;
	}

	/**
	 * @param conversionType the new conversion type
	 */
	public void setConversionType(int conversionType) {
		this.conversionType = conversionType;
	}


}
