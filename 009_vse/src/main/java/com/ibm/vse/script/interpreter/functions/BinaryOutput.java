package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.script.interpreter.HostAccess;
import com.ibm.vse.script.interpreter.Variable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Collects binary data written by the host library into a string array variable: each record
 * (each write of a byte block) becomes one element in hexadecimal, blank-separated, the form
 * READFILEBINARY gives (HostAccess.byteToString).
 */
public class BinaryOutput extends DataOutputStream
{
   public static final String copyright_notice = com.ibm.vse.script.Info.copyright;
   private Variable vLines;
   private int varixcount;

   public BinaryOutput(Variable vLines)
   {
      super(new ByteArrayOutputStream());
      this.vLines = vLines;
      this.varixcount = 0;
   }

   @Override
   public synchronized void write(byte[] b, int off, int len)
   {
      vLines.setValue(HostAccess.byteToString(b, off, off + len), varixcount++);
      written += len;
   }

   @Override
   public synchronized void write(int b)
   {
      write(new byte[] { (byte) b }, 0, 1);
   }

   public Variable getVariable(){return vLines;}
}
