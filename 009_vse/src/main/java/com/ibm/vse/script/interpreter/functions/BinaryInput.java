package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.script.interpreter.HostAccess;
import com.ibm.vse.script.interpreter.HostErrorException;
import com.ibm.vse.script.interpreter.Variable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

/**
 * Hands the content of a string array variable to the host library as binary data: the bytes of
 * all elements in order, each element in the form SAVEFILEBINARY takes (HostAccess.stringToByte).
 */
public class BinaryInput extends DataInputStream
{
   public static final String copyright_notice = com.ibm.vse.script.Info.copyright;

   public BinaryInput(Variable vLines) throws HostErrorException
   {
      super(new ByteArrayInputStream(toBytes(vLines)));
   }

   private static byte[] toBytes(Variable vLines) throws HostErrorException
   {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      for (int i = 0; i < vLines.getSize(); i++)
      {
         bytes.writeBytes(HostAccess.stringToByte((String) vLines.getValue(i)));
      }
      return bytes.toByteArray();
   }
}
