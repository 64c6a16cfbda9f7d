package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.script.interpreter.Variable;

import java.io.DataInput;

/**
 * Hands the elements of a string array variable to the host library as text lines, through
 * readLine(): element 0, 1, 2 and on, then null. Counterpart of TextWriter. The other DataInput
 * methods carry no data and consume nothing.
 */
public class TextReader implements DataInput
{
   public static final String copyright_notice = com.ibm.vse.script.Info.copyright;
   private Variable vLines;
   private int varixcount;

   public TextReader(Variable vLines)
   {
      this.vLines = vLines;
      this.varixcount = 0;
   }

   public String readLine()
   {
      if (varixcount < vLines.getSize()) return (String) vLines.getValue(varixcount++);
      return null;
   }

   public boolean readBoolean() { return false; }
   public byte readByte() { return ' '; }
   public char readChar() { return ' '; }
   public double readDouble() { return 0; }
   public float readFloat() { return 0; }
   public void readFully(byte[] b) { }
   public void readFully(byte[] b, int off, int len) { }
   public int readInt() { return 0; }
   public long readLong() { return 0; }
   public short readShort() { return 0; }
   public int readUnsignedByte() { return 0; }
   public int readUnsignedShort() { return 0; }
   public String readUTF() { return null; }
   public int skipBytes(int n) { return 0; }

   public Variable getVariable(){return vLines;}
}
