/*
 * Reports a parse failure either with a plain message or with the token where parsing stopped plus
 * the token sequences that could have followed it. Only the three-argument constructor sets
 * specialConstructor, and getMessage builds its text from these fields only in that case.
 */
package com.ibm.vse.langparser.cobolparser2;

public class ParseException extends Exception 
{

  /**
   * Platform line separator, or "\n" when the property is unset; it separates the lines of the
   * built message.
   */
  protected String eol = System.getProperty("line.separator", "\n");

  protected boolean specialConstructor;

  /**
   * getMessage reads currentToken.next, the first token that did not fit, and the tokens after it.
   */
  public Token currentToken;

  /**
   * Each row holds token kinds that index tokenImage.
   */
  public int[][] expectedTokenSequences;

  public String[] tokenImage;
  
  public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal,String[] tokenImageVal) 
  {
    super("");
    specialConstructor = true;
    currentToken = currentTokenVal;
    expectedTokenSequences = expectedTokenSequencesVal;
    tokenImage = tokenImageVal;
  }

  public ParseException() {
    specialConstructor = false;
  }

  public ParseException(String message) {
    super(message);
    specialConstructor = false;
  }

  public String getMessage() {
    if (!specialConstructor) 
      return super.getMessage();
    
    // Each expected sequence goes on its own indented line; a sequence whose last kind is not 0
    // gets "..." appended.
    StringBuffer expected = new StringBuffer();
    int maxSize = 0;
    for (int i = 0; i < expectedTokenSequences.length; i++) 
    {
      if (maxSize < expectedTokenSequences[i].length) 
    	  maxSize = expectedTokenSequences[i].length;
      for (int j = 0; j < expectedTokenSequences[i].length; j++)
        expected.append(tokenImage[expectedTokenSequences[i][j]]).append(' ');
      
      if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) 
        expected.append("...");
      expected.append(eol).append("    ");
    }
    
    String msg = "Encountered \"";
    Token tok = currentToken.next;
    // Prints as many following tokens as the longest expected sequence, stopping early at a token
    // of kind 0, which is shown by tokenImage[0] alone.
    for (int i = 0; i < maxSize; i++) 
    {
    	if (i != 0) 
    		msg += " ";
    	
      if (tok.kind == 0) 
      {
        msg += tokenImage[0];
        break;
      } 
      else 
      {
        msg += " " + tokenImage[tok.kind];
        msg += " \"";
        msg += add_escapes(tok.image);
        msg += " \"";
      }
      tok = tok.next; 
     }
    
    msg += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
    msg += "." + eol;
    if (expectedTokenSequences.length == 1) 
    	msg += "Was expecting:" + eol + "    ";
    else 
    	msg += "Was expecting one of:" + eol + "    ";
    msg += expected.toString();
    return msg;
  }
  

  protected String add_escapes(String str) 
  {
    StringBuffer retval = new StringBuffer();
    char ch;
    for (int i = 0; i < str.length(); i++) 
    {
		switch (str.charAt(i)) 
		{
			case 0 :
				continue;
			case '\b' :
				retval.append("\\b");
				continue;
			case '\t' :
				retval.append("\\t");
				continue;
			case '\n' :
				retval.append("\\n");
				continue;
			case '\f' :
				retval.append("\\f");
				continue;
			case '\r' :
				retval.append("\\r");
				continue;
			case '\"' :
				retval.append("\\\"");
				continue;
			case '\'' :
				retval.append("\\\'");
				continue;
			case '\\' :
				retval.append("\\\\");
				continue;
		    default :
		    	if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) 
		    	{
		    		String s = "0000" + Integer.toString(ch, 16);
		        	retval.append("\\u" + s.substring(s.length() - 4,s.length()));
		        } 
		    	else 
		    		retval.append(ch);
		    continue;
		}
	}
    return retval.toString();
  }

}
