package com.ibm.vse.navigator.common.listcat.parser;

public class Utilities {

	//Current Line of the Parser
	public static int currentLine;
	
	//Types of Allocation
	public static final String TYPE_BLOCK = "BLOCKS";
	public static final String TYPE_CYLINDER = "CYLINDERS";
	public static final String TYPE_TRACK = "TRACKS";
	
	//Types of Volumes	
	
	public static final String VOL_CANDIDATE = "CANDIDATE";
	
	//Application
	public static final String APPLICATION_CODE = "L1T";
	public static final String APPLICATION_SHORCUT = "LC";
	
	public static final String FILE_EXTENSION_HTML = ".html";
	
	/**
	 * This method prints a error message.
	 * 
	 * @param group
	 * @param number
	 * @param suffix
	 */
	public static void printError(int group, int number, String suffix) {		
		// Builds the message id from the code, a two-digit group, a two-digit number and the
		// suffix. Group 3, number 7 and suffix "E" give "L1T0307E". The bundle key stays unpadded
		// as "3.7", and values of 100 or more are not cut.
		StringBuffer buffer = new StringBuffer();
		buffer.append(APPLICATION_CODE);
		if(group < 10){
			buffer.append("0");
		}
		buffer.append(group);
		if(number < 10){
			buffer.append("0");
		}
		buffer.append(number);
		
		buffer.append(suffix);
		String lineMessage = new String();
		// A line of 0 or less leaves out the line suffix.
		if(currentLine > 0){
			lineMessage = " (line " + currentLine + ")";
		}
		System.out.println(buffer + " " + Messages.getString(group + "." + number) + lineMessage);
	}
	
	/**
	 * This method prints out the current un parsed Content.
	 * 
	 * @param content
	 */
	public static void printContent(String content) {
		System.out.println("Unknown content: " + content.trim());
	}

	/**
	 * This method converts a passed value to a hex String [0-9][A-F] of length 2.
	 * 
	 * @param number
	 * @return
	 */
	public static String convertTo2DigitHex(int number) {
		StringBuffer result = new StringBuffer();
		result.append(
				Integer.toHexString(
				number
			));
		// If the hex string is already long enough the loop does not run and nothing is cut. 10
		// gives "0A", and -1 gives "FFFFFFFF" because toHexString uses two's complement.
		int length = (2 - result.length());
		for(int i = 0;i < length;i++){
			result.insert(0,"0");
		}
		return result.toString().toUpperCase();
	}

	/**
	 * This method converts a passed value to a hex String [0-9][A-F] of length 4.
	 * 
	 * @param number
	 * @return
	 */
	public static String convertTo4DigitHex(int number) {
		StringBuffer result = new StringBuffer();
		result.append(
				Integer.toHexString(
				number
			));
		int length = (4 - result.length());
		for(int i = 0;i < length;i++){
			result.insert(0,"0");
		}
		return result.toString().toUpperCase();
	}
	
	/**
	 * This method converts a passed value to a hex String [0-9][A-F] of length 8.
	 * 
	 * @param number
	 * @return
	 */
	public static String convertTo8DigitHex(int number) {
		StringBuffer result = new StringBuffer();
		result.append(
				Integer.toHexString(
				number
			));
		int length = (8 - result.length());
		for(int i = 0;i < length;i++){
			result.insert(0,"0");
		}
		return result.toString().toUpperCase();
	}
	
	/**
	 * This method converts a passed hex String [0-9][A-F] to a number (int) 
	 * 
	 * @param String
	 * @return int
	 */
	public static int convertCCHHToNumber(String chhh){
		
		// The first four hex digits are the cylinder and the next four the head, at 15 tracks per
		// cylinder. "00020003" gives 2*15+3 = 33. The input needs at least 8 characters.
		return (Integer.parseInt(chhh.substring(0,4),16) * 15 )
			+ Integer.parseInt(chhh.substring(4,8),16);
	}
	
	/**
	 * This method converts a passed hex String [0-9][A-F] to a number (int) 
	 * 
	 * @param String
	 * @return int
	 */
	public static int convertCCToNumber(String c){
		
		// Reads only the cylinder half; any head digits after the first four are ignored.
		return Integer.parseInt(c.substring(0,4),16);
	}	
	
	/**
	 * This method converts a passed number (int) to a hex String [0-9][A-F]
	 * 
	 * @param int
	 * @return String
	 */
	public static String convertNumberToCCHH(int number){
		StringBuffer result = new StringBuffer();
		// This is the inverse of convertCCHHToNumber: 33 gives cc 2, hh 3 and so "00020003".
		int cc = number / 15;
		int hh = number % 15;
		
		result.append(convertTo4DigitHex(cc));
		result.append(convertTo4DigitHex(hh));
		
		return result.toString();
	}
	
	
	/**
	 * This method computes the End CCHH for giving n values
	 * 
	 * @param String
	 * @return String
	 */
	public static String computeEndCCHH(String startCCHH,int count){
		
		//Compute
		int cch =  (Integer.parseInt(startCCHH.substring(0,4),16) * 15 )
		+ Integer.parseInt(startCCHH.substring(4,8),16) + count - 1;
		
		// The end is inclusive, at start + count - 1 tracks. "00020003" with count 20 gives 33+19
		// = 52, which is "00030007". A count of 0 gives the track before the start.
		StringBuffer result = new StringBuffer();
		int cc = cch / 15;
		int hh = cch % 15;
		
		result.append(convertTo4DigitHex(cc));
		result.append(convertTo4DigitHex(hh));
		
		return result.toString();
	}	
	  

}
