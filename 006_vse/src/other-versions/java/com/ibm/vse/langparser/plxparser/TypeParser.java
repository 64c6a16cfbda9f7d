/*
 * Converts one PL/I-style type declaration from a copybook into a connector type name and a byte
 * length. It parses once in the constructor, so the getters only return stored results. Input is
 * upper-cased and trimmed first, so keyword matching ignores case. CHAR, FIX, BIN or BINARY FIXED,
 * BIT and PIC forms are recognized by prefix, and every parse failure, including bad numbers and
 * missing tokens, surfaces as an IOException.
 */
package com.ibm.vse.langparser.plxparser;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
*   Parses type information as they appear
*   in the copybook. The parsed type
*   information is then provided through
*   getType() and getLength().
*/

public class TypeParser
{
public static final String copyright_notice =
   "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. "+
   "US Government Users Restricted Rights - Use, duplication or disclosure "+
   "restricted by GSA ADP Schedule Contract with IBM Corp.";

   protected String typestr = null;
   protected int length = 0;
   protected String type = "";

   public TypeParser(String input)
      throws IOException
   {
      typestr = input.toUpperCase().trim();
      doParse();
   }

   protected void doParse()
      throws IOException
   {
      try {
         // Quotes, parentheses and commas are delimiters, so FIXED DEC (5,2) yields the tokens
         // "FIXED DEC ", "5" and "2"; trailing blanks on the first token do not matter because
         // matching uses startsWith.
         StringTokenizer tok = new StringTokenizer(typestr, "'(),");
         // Only empty input, or input made up solely of delimiters, has no token at all.
         if (tok.countTokens()<1) throw new IOException("Syntax error in type specification");

         String tokType = tok.nextToken();

         if (tokType.startsWith("CHAR")) {
            // CHARACTER (10)
            type = "STRING";
            // A missing length makes nextToken throw NoSuchElementException, which the catch below
            // turns into an IOException.
            length = Integer.parseInt(tok.nextToken());
         }
         else if (tokType.startsWith("FIX")) {
            // FIXED DECIMAL (5,2)
            type = "PACKED";
            int digits = Integer.parseInt(tok.nextToken());
            int decimals = 0;
            if (tok.hasMoreTokens()) decimals = Integer.parseInt(tok.nextToken());
            // Decimals only raise the digit count when they exceed it, as in (2,3) giving 3
            // digits; they are not stored.
            if (decimals > digits) digits=decimals;
            // For (5,2), the 5 digits plus a sign nibble give 6 nibbles, which makes 3 bytes.
            length = digitsToLength(digits, true);
         }
         else if (tokType.startsWith("BIN FIXED") || tokType.startsWith("BINARY FIXED")) {
            // BINARY FIXED (31)
            type = "UNSIGNED";
            int bits = Integer.parseInt(tok.nextToken());
            // Bits are rounded up to whole bytes: 31 gives 3 with a remainder of 7, so 4 bytes,
            // while 16 gives exactly 2.
            length = bits/8;
            if (bits%8 > 0) length++;
         }
         else if (tokType.startsWith("BIT")) {
            // BIT (10)
            type = "BIT";
            // For BIT the length is the bit count as written, not a byte count.
            length = Integer.parseInt(tok.nextToken());
         }
         else if (tokType.startsWith("PIC")) {
            // PICTURE 'X(5)'
            int pos = typestr.indexOf("'");
            if (pos<0) throw new IOException("Syntax error in type specification");
            // Takes the text from the first quote up to the last character, which is expected to
            // be the closing quote; PICTURE 'X(5)' gives X(5).
            String picture = typestr.substring(pos+1,typestr.length()-1);
            // PICTURE X(5)
            int picmult = 1;

            // A leading repetition factor multiplies the whole picture: (3)X(5) sets picmult to 3
            // and leaves X(5).
            if (picture.charAt(0)=='(') {
               int p1 = picture.indexOf(')');
               if (p1<0) throw new IOException("Syntax error in type specification");
               picmult = Integer.parseInt(picture.substring(1,p1));
               picture = picture.substring(p1+1);
            }

            int piclen = picture.length();
            // An inner "(n)" counts as n characters: 'X(5)' gives 5.
            for (int p = picture.indexOf('('); p >= 0; p = picture.indexOf('(', p+1)) {
               int p1 = picture.indexOf(')', p);
               if (p1<0) throw new IOException("Syntax error in type specification");
               // The text (n) spans p1-p+1 characters and the character before it is already
               // counted once, so the adjustment is n-1 minus that span; for X(5), piclen starts
               // at 4 and gains 5-1-3, ending at 5.
               piclen += Integer.parseInt(picture.substring(p+1,p1)) - 1 - (p1-p+1);
            }

            type = "STRING";
            // For (3)X(5), this gives 5 times 3, a length of 15.
            length = piclen * picmult;
         }
         else {
            throw new IOException("unknown type: "+tokType);
         }
      }
      catch (NumberFormatException e) {
         throw new IOException("Syntax error in type specification, e="+e);
      }
      catch (NoSuchElementException e) {
         throw new IOException("Syntax error in type specification");
      }

   }

   public int getLength() {
      return length;
   }

   public String getType() {
      return type;
   }

   // Function for PACKED
   protected int digitsToLength(int digits, boolean signed)
   {
      if (signed) digits++;
      int len = digits/2;
      if (digits%2 > 0) len++;
      return len;
   }

}
