/*
 * Holds the attributes of one declared data item as the parser reports them through the setters,
 * then derives the remaining values when endDeclareStatementContent receives the item's token
 * span. Most attributes are boxed and start null, so null means the attribute never appeared.
 * Finishing rebuilds the source text from the token chain, then turns a PICTURE string into a
 * character length and implied decimal position, and only after that decides whether a lone
 * parenthesised number was an array size. Picture, length and bound problems are recorded as error
 * messages instead of being thrown.
 */
package com.ibm.vse.langparser.pl1parser2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DeclareStatementContentData {
	
	/**
	 * Token span of the item; the tail token is excluded when the statement text is rebuilt.
	 */
	private Token headToken;
	private Token tailToken;
    private String declareStatementLine; 
    /**
     * Created on the first addErrorMessage call and stays null while there are no errors.
     */
    private List errorMessages = null;
    private Integer dataLevel = null;
    private String dataName = null;
    private Integer arraySize = null;
    /**
     * The attribute flags are tri-state: null means the keyword never appeared, which hasDataType
     * and toString rely on.
     */
    private Boolean isFixed = null;
    private Boolean isBinary = null;
    private Boolean isDecimal = null;
    private Boolean isAligned = null;
    private Boolean isUnaligned = null;
    private Boolean isVarying = null;
    private Boolean isCharacter = null;
    /**
     * Set either from an explicit CHARACTER length or as the count of non-V positions in an
     * expanded PICTURE.
     */
    private Integer characterLength = null;
    private Boolean isBit = null;
    private Integer bitLength = null;
    private String pictureString = null;
    private Integer numberOfDigits = null;
    private Integer scalingFactor = null;
	/**
	 * Zero-based index of V in the expanded picture, for example 4 for (4)9V99; null when there is
	 * no V.
	 */
	private Integer impliedDecimalPos = null;
    private String definedFieldName = null;
    private DeclareStatementContentData definedFieldContentData = null;
    
	/**
	 * The steps must run in this order because processPictureString can set isCharacter, which
	 * changes the hasDataType test that follows.
	 */
	public void endDeclareStatementContent(Token headToken, Token tailToken) {
		this.headToken = headToken;
		this.tailToken = tailToken;
		this.declareStatementLine = buildStatementLine(this.headToken, this.tailToken);
		processPictureString(this.getPictureString());
		// For a name followed only by (10), no type flag is set, so 10 moves from numberOfDigits
		// to arraySize and is no longer read as a digit count.
		if(!this.hasDataType()){
			if(this.getNumberOfDigits() != null){
				//without a data type, the number in parentheses is the array size
				this.setArraySize(this.numberOfDigits);
				this.numberOfDigits = null;
			}
		}
    }
	
	/**
	 * Only BINARY, FIXED, DECIMAL, CHARACTER and BIT count; VARYING, ALIGNED or a length alone do
	 * not, and a flag set to false counts as absent.
	 */
	public boolean hasDataType(){
		if((this.isBinary() != null && this.isBinary()) ||
		   (this.isFixed() != null && this.isFixed()) ||
		   (this.isDecimal() != null && this.isDecimal()) ||
		   (this.isCharacter() != null && this.isCharacter()) ||
		   (this.isBit() != null && this.isBit())){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Expands a PICTURE into one character per position. For '(4)9V99' the quotes are stripped,
	 * (4)9 becomes 9999 to give 9999V99, V sits at index 4, and the six other positions give
	 * characterLength 6.
	 */
	private void processPictureString(String pictureString){
		if(pictureString == null || pictureString.length() == 0){
			return;
		}
		try{
			String tmpPicStr = pictureString.toUpperCase();
			if(tmpPicStr.startsWith("'") && tmpPicStr.endsWith("'")){
				//remove ' if necessary
				tmpPicStr = tmpPicStr.substring(1,tmpPicStr.length()-1);
			}
			// Everything from the first F onward is dropped, so only the part before it is
			// measured.
			int endPos = tmpPicStr.indexOf("F");
			if(endPos > -1){
				tmpPicStr = tmpPicStr.substring(0,endPos);
			}
			// Only the first K is removed; any later K stays and counts as a position.
			if(tmpPicStr.indexOf("K") > -1) {
				//remove "K"
				tmpPicStr = tmpPicStr.substring(0,tmpPicStr.indexOf("K")) + tmpPicStr.substring(tmpPicStr.indexOf("K")+1);
			}
			//handle repetition, e.g. 9(4)
			StringBuffer newPic = new StringBuffer();
	        for(int i=0; i<tmpPicStr.length(); i++) {
	            char ch = tmpPicStr.charAt(i);
	            // The count between the parentheses repeats the single character that follows the
	            // closing parenthesis. An empty or non-numeric count, or a missing ')' or
	            // following character, makes parseInt or charAt throw, which the catch below
	            // handles.
	            if(ch == '(') {
	                String amount = "";
	                for(i++; ; i++) {
	                    ch = tmpPicStr.charAt(i);
	                    if(ch == ')')  break;
	                    amount += ch;
	                }
	                i++;
	                ch = tmpPicStr.charAt(i);	                
	                for(int ii=0; ii<Integer.parseInt(amount); ii++) newPic.append(ch);
	            }
	            else newPic.append(ch);
	        }
	        tmpPicStr = newPic.toString();
	        //handle "V"
	        Integer impliedDecimalPos = null;
	        int digitNums = 0;
	        // Every character other than V counts as a position, so sign or editing characters add
	        // to the length; if there are several Vs, the last index wins.
	        for(int i=0; i<tmpPicStr.length(); i++) {
	        	if(tmpPicStr.charAt(i) == 'V'){
	        		impliedDecimalPos = new Integer(i);
	        	}else{
	        		digitNums++ ;
	        	}
	        }
	        this.impliedDecimalPos = impliedDecimalPos;
	        // A valid PICTURE marks the item as character data, so hasDataType later treats it as
	        // typed.
	        this.isCharacter = Boolean.TRUE;
	        this.characterLength = new Integer(digitNums);
	        
		}catch(Throwable t){
        	// The picture fields are assigned only after the whole expansion succeeds, so a
        	// failure leaves them unchanged and adds only this message.
        	addErrorMessage("Invalid PICTURE. " + t.getMessage());
        	return;			
		}
	}
	
	public Integer getImpliedDecimalPos(){
		return impliedDecimalPos;
	}
	
	public String getDeclareStatementLine() {
		return declareStatementLine;
	}

	public void setDeclareStatementLine(String declareStatementLine) {
		this.declareStatementLine = declareStatementLine;
	}
	
	public Token getHeadToken() {
		return headToken;
	}

	public Token getTailToken() {
		return tailToken;
	}
	
	public void setHeadToken(Token headToken) {
		this.headToken = headToken;
	}

	public void setTailToken(Token tailToken) {
		this.tailToken = tailToken;
	}
	
	/**
	 * The recursion reaches the end of the specialToken chain before appending, so special tokens
	 * come out in reverse link order, with no separator added.
	 */
	private void appendSpecialTokens(StringBuffer buff, Token t) {
		if(t != null){
			appendSpecialTokens(buff,t.specialToken);
			buff.append(t.image);
		}
    }
	/**
	 * Concatenates token images from headToken up to but not including tailToken, each preceded by
	 * its special tokens and followed by one space; a head equal to the tail gives an empty
	 * string. The statement text, the bounds and the DEFINED name are all rebuilt this way.
	 */
	private String buildStatementLine(Token headToken, Token tailToken){
		StringBuffer buff = new StringBuffer();
		Token t = headToken;
		while(t != tailToken){
			appendSpecialTokens(buff,t.specialToken);
			buff.append(t.image).append(" ");
			t = t.next;
		}
		return buff.toString(); 
	}
	
	public void addErrorMessage(String origMessage){
		if(errorMessages == null){
			errorMessages = new ArrayList();
		}
        errorMessages.add(origMessage);		
	}
	
	/**
	 * With nothing recorded, returns the shared immutable empty list, so callers must not add to
	 * the result.
	 */
	public List getErrorMessageList(){
		if(errorMessages == null){
			return java.util.Collections.EMPTY_LIST;
		}else{
			return errorMessages;
		}
	}
	
	/**
	 * new Integer(String) throws NumberFormatException for non-numeric text, and nothing here
	 * catches it.
	 */
	public void setDataLevel(String dataLevelStr){
		this.dataLevel = new Integer(dataLevelStr);
	}
	
	public void setDataLevel(Integer dataLevel){
		this.dataLevel = dataLevel;
	}
	
	public Integer getDataLevel(){
		return this.dataLevel;
	}
	
	public void setDataName(String dataName){
		this.dataName = dataName;
	}
	
	public String getDataName(){
		return this.dataName;
	}
	
	public void setBinary(boolean isBinary){
		this.isBinary = isBinary;
	}
	
	public Boolean isBinary(){
		return this.isBinary;
	}
	
	public void setFixed(boolean isFixed){
		this.isFixed = isFixed;
	}
	
	public Boolean isFixed(){
		return this.isFixed;
	}
	
	public void setDecimal(boolean isDecimal){
		this.isDecimal = isDecimal;
	}
	
	public Boolean isDecimal(){
		return this.isDecimal;
	}	
	
	public void setAligned(boolean isAligned){
		this.isAligned = isAligned;
	}
	
	public void setAligned(Boolean isAligned){
		this.isAligned = isAligned;
	}

	
	public Boolean isAligned(){
		return this.isAligned;
	}	
	
	public void setUnaligned(boolean isUnaligned){
		this.isUnaligned = isUnaligned;
	}
	
	public void setUnaligned(Boolean isUnaligned){
		this.isUnaligned = isUnaligned;
	}

	
	public Boolean isUnaligned(){
		return this.isUnaligned;
	}
	
	public void setVarying(boolean isVarying){
		this.isVarying = isVarying;
	}

	
	public Boolean isVarying(){
		return this.isVarying;
	}	
	
	/**
	 * A null token means BIT without a length: the flag is set and bitLength stays null. A
	 * non-numeric length records an error and leaves isBit unset.
	 */
	public void setIsBit(Token bitLengthToken){
		if(bitLengthToken == null){
			this.isBit = Boolean.TRUE;
			return;
		}
		int bitLength = -1;
		try{
			bitLength = Integer.parseInt(bitLengthToken.image);
		}catch(Throwable t){
			this.addErrorMessage("LENGTH must be specified as a number.");
			return;        	
		}
		this.bitLength = new Integer(bitLength);
		this.isBit = Boolean.TRUE;
	}
	
	public Boolean isBit(){
		return this.isBit;
	}
	
	public Integer getBitLength(){
		return this.bitLength;
	}	
	
	/**
	 * Follows the same rules as setIsBit: a null token gives the flag without a length, and a
	 * non-numeric image records an error and leaves the flag unset.
	 */
	public void setIsCharacter(Token charLengthToken){
		if(charLengthToken == null){
			this.isCharacter = Boolean.TRUE;
			return;
		}
		int charLength = -1;
		try{
			charLength = Integer.parseInt(charLengthToken.image);
		}catch(Throwable t){
			this.addErrorMessage("LENGTH must be specified as a number.");
			return;        	
		}
		this.characterLength = new Integer(charLength);
		this.isCharacter = Boolean.TRUE;
	}
	
	public Boolean isCharacter(){
		return this.isCharacter;
	}
	
	public Integer getCharacterLength(){
		return this.characterLength;
	}
	
	public void setPictureString(String pictureString){
		this.pictureString = pictureString;
	}
	
	public String getPictureString(){
		return this.pictureString;
	}	
	
	/**
	 * Called once per parenthesised number group. When a lone (3900) was stored earlier as
	 * numberOfDigits, a later (18,10) moves 3900 to arraySize and then stores 18 digits with
	 * scaling 10. If both values are already set, the call records an error and changes nothing.
	 */
	public void setNumberOfDigits(Token numOfDigitsToken, Token scalingFacToken){
		//handle like 3900 fixed dec (18,10)
		if(this.numberOfDigits != null || this.scalingFactor != null){
			if(this.numberOfDigits == null || this.scalingFactor == null){
				//the earlier single number was the array size
				this.setArraySize(this.numberOfDigits);
				this.numberOfDigits = null;
			}else{
				addErrorMessage("Multidimensional arrays are not not supported.");
				return;
			}
		}
		if(numOfDigitsToken != null){
			// This parseInt is not caught, so a non-numeric image throws to the caller.
			int numOfDigits = Integer.parseInt(numOfDigitsToken.image);
        	this.numberOfDigits = new Integer(numOfDigits);
		}
		if(scalingFacToken != null){
			int scalingFactor = Integer.parseInt(scalingFacToken.image);
        	this.scalingFactor = new Integer(scalingFactor);
        	// A negative scale is still stored; the message only flags it.
        	if(scalingFactor < 0){
        		addErrorMessage("Negative scaling factors are not supported.");
        	}
		}
	}
	
	public Integer getNumberOfDigits(){
		return this.numberOfDigits;
	}
	
	public Integer getScalingFactor(){
		return this.scalingFactor;
	}

    public static void main(String[] strings) {
    	System.out.println(Integer.parseInt("- 4"));
    }	
    
    /**
     * Bounds text in the form lower:upper gives upper-lower+1 elements, so 0 : 9 gives 10, with
     * blanks around the numbers removed first. Text without a colon leaves arraySize unchanged and
     * records nothing, while an asterisk anywhere records an error.
     */
    public void setBound(Token beginBound, Token endBound){
    	String bound = this.buildStatementLine(beginBound, endBound).trim();
    	if(bound.indexOf("*") > -1){
    		addErrorMessage("Undefined array sizes are not supported.");
    		return;
    	}
    	try{
    		if(bound.indexOf(":") > -1){
    			String lowerBoundStr = bound.substring(0,bound.indexOf(":"));
    			String upperBoundStr = bound.substring(bound.indexOf(":") + 1);
    			lowerBoundStr = this.removeBlanks(lowerBoundStr);
    			upperBoundStr = this.removeBlanks(upperBoundStr);
    			int lowerBound = Integer.parseInt(lowerBoundStr);
    			int upperBound = Integer.parseInt(upperBoundStr);
        		this.arraySize = new Integer(upperBound - lowerBound + 1);	
    		}
    	}catch(Throwable t){
    		addErrorMessage("The BOUNDS specification is not supported.");
    	}
    }
    
    /**
     * Removes every whitespace character, including inner ones, so '1 0' becomes '10' before
     * parsing.
     */
    private String removeBlanks(String str){
    	StringBuffer buff = new StringBuffer();
    	for(int i=0; i<str.length(); i++){
    		char ch = str.charAt(i);
    		if(!Character.isWhitespace(ch)){
    			buff.append(ch);
    		}
    	}
    	return buff.toString();
    }
    
    /**
     * Stores the DEFINED target as the rebuilt, trimmed token text, so a multi-token name keeps
     * single spaces between its tokens.
     */
    public void setDefined(Token definedFieldNameHeadToken, Token definedFieldNameTailToken){
		this.definedFieldName = buildStatementLine(definedFieldNameHeadToken, definedFieldNameTailToken).trim();
    }
	
	public String getDefinedFieldName(){
		return this.definedFieldName;
	}    
	
	public void setArraySize(Integer arraySize) {
		this.arraySize = arraySize;
	}

	public Integer getArraySize() {
		return arraySize;
	}

    /**
     * Always prints the statement, level and name, then prints each listed attribute only when it
     * is non-null, followed by any error messages.
     */
    public String toString(){
    	StringBuffer buff = new StringBuffer();
        buff.append(">>>>>>>>>").append("\n");
        buff.append("Statement: ").append(this.getDeclareStatementLine()).append("\n");
        buff.append("Level: ").append(this.getDataLevel()).append("\n");
        buff.append("Name: ").append(this.getDataName()).append("\n");
        buff.append("\n");
        if(this.isCharacter() != null){ buff.append("IsCharacter: ").append(this.isCharacter()).append("\n"); }
        if(this.getCharacterLength() != null){ buff.append("CharacterLength: ").append(this.getCharacterLength()).append("\n"); }
        if(this.isVarying() != null){ buff.append("IsVarying: ").append(this.isVarying()).append("\n"); }
        if(this.isBit() != null){ buff.append("IsBit: ").append(this.isBit()).append("\n"); }
        if(this.getBitLength() != null){ buff.append("BitLength: ").append(this.getBitLength()).append("\n"); }
        if(this.isBinary() != null){ buff.append("IsBinary: ").append(this.isBinary()).append("\n"); }
        if(this.isDecimal() != null){ buff.append("IsDecimal: ").append(this.isDecimal()).append("\n"); }
        if(this.getNumberOfDigits() != null){ buff.append("NumberOfDigits: ").append(this.getNumberOfDigits()).append("\n"); }
        if(this.getScalingFactor() != null){ buff.append("ScalingFactor: ").append(this.getScalingFactor()).append("\n"); }
        if(this.getPictureString() != null){ buff.append("PictureString: ").append(this.getPictureString()).append("\n"); }
        if(this.getImpliedDecimalPos() != null){ buff.append("ImpliedDecimalPos: ").append(this.getImpliedDecimalPos()).append("\n"); }
        if(this.isAligned() != null){ buff.append("IsAligned: ").append(this.isAligned()).append("\n"); }
        if(this.isUnaligned() != null){ buff.append("IsUnaligned: ").append(this.isUnaligned()).append("\n"); }
        if(this.getArraySize() != null){ buff.append("ArraySize: ").append(this.getArraySize()).append("\n"); }
        if(!this.getErrorMessageList().isEmpty()){
        	buff.append("\n");
        	buff.append("Error messages:").append("\n");
        	for(Iterator it = this.getErrorMessageList().iterator(); it.hasNext(); ){
	        	String errMess = (String)it.next();
	        	buff.append("   ").append(errMess).append("\n");
	        }
        }

        buff.append("<<<<<<<<<").append("\n");
        return buff.toString();
    }

	/**
	 * @return Returns the definedFieldContentData.
	 */
	public DeclareStatementContentData getDefinedFieldContentData() {
		return definedFieldContentData;
	}

	/**
	 * @param definedFieldContentData The definedFieldContentData to set.
	 */
	public void setDefinedFieldContentData(
			DeclareStatementContentData definedFieldContentData) {
		// Nothing in this class sets this link, and setDefined does not touch it; it holds
		// whatever the caller passes.
		this.definedFieldContentData = definedFieldContentData;
	}
    
}
