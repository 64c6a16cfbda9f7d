package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * Builds user attribute subpackets, either by reading one from an IOFacility or as an empty object
 * from a type and optional length. IMAGE is the only type resolved to a concrete subpacket class.
 */
public class UserAttributeSubpacketFactory implements PacketFactory<Subpacket<UserAttributeSubpacketType>, UserAttributeSubpacketType>
{
   /** Java source file identification. */
   public static final String JAVA_SOURCE_ID = "@(#)39 1.7.1.1  src/com/ibm/encryptionfacility/openpgp/data/packet/factories/UserAttributeSubpacketFactory.java, OpenPGP, EFOpenPGP 8/3/06 12:53:32";

   /** Class name for javadocs and error messages. */
   private final String CLASSNAME = getClass().getName();

   /**
    * Resolve the Subpacket file to the appropriate type.
    * 
    * @param header
    *           Header file to base decision on.
    * @param options
    *           Options to add.
    * @return Generated subpacket.
    */
   private Subpacket<UserAttributeSubpacketType> resolver(final SubpacketHeader<UserAttributeSubpacketType> header, final Object... options)
   {

      Subpacket<UserAttributeSubpacketType> retVal = null;

      // Each UserAttributeSubpacketType constant needs a case here. A type with no case trips the
      // assertion, and when assertions are disabled the method returns null.
      switch (header.getSubpacketType())
      {
         case IMAGE:
            retVal = new ImageAttributeSubpacket(header);
            break;
         default:
            assert false : "Should not get here!!!";
      }

      return retVal;
   }

   /**
    * @see com.ibm.vse.keyman.openpgp.PacketFactory#generatePacket(IOFacility,
    *      java.lang.Object[])
    */
   public Subpacket<UserAttributeSubpacketType> generatePacket(final IOFacility inStream, final Object... options) throws OpenPGPException,
         IOException
   {

      SubpacketHeader<UserAttributeSubpacketType> header = UserAttributeSubpacketType.getPacketHeaderFactory().generateHeader(inStream);
      // The header is checked before the resolver runs because a switch on a null enum throws
      // NullPointerException.
      if (header == null || header.getSubpacketType() == null)
      {
         throw new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.INVALID_DATA_FORMAT));
      }

      @SuppressWarnings("unchecked")
      // Done Safely by the type of the Class file resolver
      final Subpacket<UserAttributeSubpacketType> subpacket = resolver(header);

      // The header has already been consumed, so the body is read from the position right after
      // it.
      subpacket.deserialize(inStream);

      return subpacket;
   }

   /**
    * @see PacketFactory#generatePacket(PacketType, long, Object...)
    */
   public Subpacket<UserAttributeSubpacketType> generatePacket(final UserAttributeSubpacketType packetType, final long dataLength,
         final Object... options) throws OpenPGPException
   {
      // Only the header is built and nothing is read, so the caller fills in the body.
      return resolver(UserAttributeSubpacketType.getPacketHeaderFactory().generateHeader(packetType, dataLength));
   }

   /**
    * @see PacketFactory#generatePacket(PacketType, Object...)
    */
   public Subpacket<UserAttributeSubpacketType> generatePacket(final UserAttributeSubpacketType packetType, final Object... options)
         throws OpenPGPException
   {
      return resolver(UserAttributeSubpacketType.getPacketHeaderFactory().generateHeader(packetType));
   }

}
