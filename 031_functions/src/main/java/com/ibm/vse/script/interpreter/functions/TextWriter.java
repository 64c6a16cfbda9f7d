/*
 * Collects characters written through the Writer methods into a line buffer and stores each
 * finished line in the Variable at consecutive indices from 0, instead of printing them. A line
 * ends on newLine or close, and flush does nothing, so text stays buffered until one of those.
 * With translation on, the first character of each line is a machine control code looked up in the
 * parallel tables below. The line is then stored with the control character found for the previous
 * line, so stored control characters lag one line behind.
 */
package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.script.interpreter.Variable;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class TextWriter extends BufferedWriter
{
   public static final String copyright_notice = com.ibm.vse.script.Info.copyright;
   private Variable vLines;
   /**
    * Next index into vLines, raised after each stored line.
    */
   private int varixcount;
   private StringBuilder line;
   protected String newLine = System.getProperty("line.separator");

   protected boolean translateMMCtoASA = false;
   /**
    * Control character to put on the next stored line; starts as a blank.
    */
   protected char prevASAchar = ' ';
   // machine carriage control bytes, their ASA equivalents and whether the line is suppressed
   protected final static byte[] mccbytes = 
   { 0x01, 0x09, 0x11, 0x19, 0x0b, 0x13, 0x1b, 0x03, (byte)0x89, (byte)0x91,
     (byte)0x99, (byte)0xa1, (byte)0xa9, (byte)0xb1, (byte)0xb9, (byte)0xc1,
     (byte)0xc9, (byte)0xd1, (byte)0xd9, (byte)0xe1, (byte)0x8b, (byte)0x93,
     (byte)0x9b, (byte)0xa3, (byte)0xab, (byte)0xb3, (byte)0xbb, (byte)0xc3,
     (byte)0xcb, (byte)0xd3, (byte)0xdb, (byte)0xe3 };
   protected final static char[] asachars =
   { '+', ' ', '0', '-', ' ', '0', '-', '+', '1', '2', '3', '4', '5', '6',
     '7', '8', '9', 'A', 'B', 'C', '1', '2', '3', '4', '5', '6', '7', '8',
     '9', 'A', 'B', 'C' };
   protected final static boolean[] noprint =
   { false, false, false, false, true, true, true, false, false, false, false,
     false, false, false, false, false, false, false, false, false, true, true,
     true, true, true, true, true, true, true, true, true, true };

   public TextWriter(Variable vLines) { this(vLines, false); }

   public TextWriter(Variable vLines, boolean translateMMCtoASA)
   {
      super(new PrintWriter(System.out));
      this.vLines = vLines;
      this.varixcount = 0;
      this.line = new StringBuilder();
      this.translateMMCtoASA = translateMMCtoASA;
   }

   @Override
   public void close() throws IOException
   {
      // Only a pending non-empty partial line is stored; an empty buffer adds nothing.
      if (line.length() > 0) addLine();
   }

   @Override
   public void flush() throws IOException
   {
   }

   @Override
   public void write(char[] cbuf, int off, int len) throws IOException { line.append(cbuf, off, len); }

   @Override
   public void write(int c) throws IOException{line.append((char)c); }

   @Override
   public void write(String str, int off, int len) throws IOException
   { line.append(str.substring(off,off+len)); }

   @Override
   public void newLine() throws IOException { addLine(); }

   protected void addLine() throws UnsupportedEncodingException
   {
      if (translateMMCtoASA)
      {
         // In this mode an empty line is given a blank control char first.
         if (line.length() == 0) line.append(' ');
         char ch = line.charAt(0);
         char asaChar = ' ';
         boolean skip = false;
         for(int i=0; i<mccbytes.length; i++)
         {
            // Masking with 0xff makes a negative byte such as (byte)0x89 compare as char 0x89
            // rather than a sign-extended value.
            if (ch == (char)(0xff & mccbytes[i]))
            {
               asaChar = asachars[i];
               skip = noprint[i];
               break;
            }
         }

         // When the previous line had '+', this line has a blank control and the rest is blank,
         // the line is dropped and '+' carries forward.
         if (asaChar == ' ' & prevASAchar == '+' & line.substring(1).trim().length() == 0)
         {
            skip = true;
            asaChar = '+';
         }

         if (!skip)
            vLines.setValue(prevASAchar+line.substring(1), varixcount++);
        line.setLength(0);
        prevASAchar = asaChar;
      }
      else
      {
        // With translation off, a line "ab" is stored whole at index 0 and the next line goes to
        // index 1.
        vLines.setValue(line.toString(), varixcount++);
        line.setLength(0);
      }
   }

   public Variable getVariable(){return vLines;}
}
