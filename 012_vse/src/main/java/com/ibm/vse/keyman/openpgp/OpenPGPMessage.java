package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * This class's only job seems to be to encapsulate the OpenPGPMessageElements.
 * This way the user interface code doesn't need to know if the key file is a
 * keyring, compressed data, literal data, encrypted or any combination of these.
 */
public class OpenPGPMessage implements DataElement
{
   public final static String JAVA_SOURCE_ID =
      "@(#)34 1.8  src/com/ibm/encryptionfacility/openpgp/data/message/OpenPGPMessage.java, OpenPGP, EFOpenPGP 4/28/06 23:02:25";

   private final String CLASSNAME = this.getClass().getName();

   private static final long serialVersionUID = 5796213896033724166L;

   private OpenPGPMessageElement _delegate;

   public OpenPGPMessage(OpenPGPMessageElement delegate)
   {
      _delegate = delegate;
   }


   public void deserialize(IOFacility input) throws OpenPGPException, IOException,
                                                    OpenPGPException
   {
      _delegate.deserialize(input);
   }


   public boolean equals(Object object)
   {
      if (!(object instanceof OpenPGPMessage))
      {
         return false;
      }
      OpenPGPMessage message = (OpenPGPMessage)object;
      return _delegate.equals(message._delegate);
   }


   public long getSize()
   {
      return _delegate.getSize();
   }


   public int hashCode()
   {
      return _delegate.hashCode();
   }


   public void serialize(IOFacility output) throws IOException, OpenPGPException
   {
      _delegate.serialize(output);
   }


   public String toString()
   {
      return _delegate.toString();
   }


   public OpenPGPMessageElement getDelegate()
   {
      return _delegate;
   }
}
