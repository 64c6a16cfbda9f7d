package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * The factory generates OpenPGP messages and signed message elements from the next
 * packet in the input.
 */
public class OpenPGPMessageFactory
{
   public final static String JAVA_SOURCE_ID =
      "@(#)83 1.10.1.2  src/com/ibm/encryptionfacility/openpgp/data/message/factory/OpenPGPMessageFactory.java, OpenPGP, EFOpenPGP 6/29/06 17:14:53";

   private final String CLASSNAME = this.getClass().getName();

   private static final OpenPGPMessageFactory _singleton = new OpenPGPMessageFactory();


   private OpenPGPMessageFactory()
   {
   }



   public static OpenPGPMessageFactory getInstance()
   {
      return _singleton;
   }


   /**
    * This method creates an OpenPGPMessage representation based on the type of the
    * next packet in the input. If the packet type is not a supported message type an
    * exception is thrown.
    *
    * @param input the data to process
    * @return the new OpenPGPMessage object hierarchy with data read from the input.
    * @throws OpenPGPException the element is not a message type we support
    * @throws OpenPGPException an error is recognised by the underlying data structure
    * @throws IOException if there is an I/O error in reading the data.
    */
   public OpenPGPMessage generateMessage(IOFacility input, Object... args)
      throws OpenPGPException, IOException, OpenPGPException,
      OpenPGPException
   {
      PacketHeaderFactory headerFactory = PacketType.getPacketHeaderFactory();
      PacketType packetType = (PacketType)headerFactory.peekNextHeader(input);
      OpenPGPMessageElement element = null;
      if (packetType == null)
      {
         String errorMsg = MessageResources.getInstance().getMessage(
                              MessageResourceKey.NO_MESSAGE_IN_FILE);
         throw new OpenPGPException(errorMsg);
      }

      //Use a switch based on the FIRST packet type seen. This might not be the first
      //and we might have a mix of compressed / encrypted / signed inside.
      switch (packetType)
      {
         //1.
         case COMPRESSED_DATA:
            PacketHeader header =
               (PacketHeader)headerFactory.generateHeader(input);
            element = new CompressedDataPacket(header);
            break;
         //2.
         case LITERAL:
            PacketHeader literalHeader =
               (PacketHeader)headerFactory.generateHeader(input);
            element = new LiteralDataPacket(literalHeader);
            break;
         //3.
         case SYM_ENCRYPTED:
         case SYM_ENCRYPTED_INTEGRITY_PROTECTED:
         case SKESK:
         case PKESK:
            element = new EncryptedMessage();
            break;
         //4.
         case ONEPASS_SIGNATURE:
            element = new OnePassSignedMessage();
            break;
         //5.
         case SIGNATURE:
            element = new SignedMessage();
            break;
         default:
            String errorMsg = MessageResources.getInstance().getMessage(
                                 MessageResourceKey.INCORRECT_MESSAGE_FORMAT_IN_FILE,
                                 packetType);
            throw new OpenPGPException(errorMsg);
      }
      OpenPGPMessage message = new OpenPGPMessage(element);
      message.deserialize(input);
      return message;
   }



   /**
    * Creates the signed message element for the next packet in the input.
    * This is at a lower level than a full OpenPGPMessage.
    *
    * @param input
    * @param tipisv
    * @param args
    * @return
    * @throws OpenPGPException
    * @throws IOException
    * @throws OpenPGPException
    * @throws OpenPGPException
    */
   public SignedMessageElement generateSignedMessageElement
                                       (IOFacility input,
                                        ContextBasedFacility tipisv,
                                        Object... args)
      throws OpenPGPException, IOException, OpenPGPException,
      OpenPGPException
   {
      SignedMessageElement element = null;
      PacketHeaderFactory headerFactory = PacketType.getPacketHeaderFactory();
      PacketType packetType = (PacketType)headerFactory.peekNextHeader(input);
      if (packetType == null)
      {
         String errorMsg = MessageResources.getInstance().getMessage(
                              MessageResourceKey.NO_MESSAGE_IN_FILE);
         throw new OpenPGPException(errorMsg);
      }
      switch (packetType)
      {
         //1.  LiteralDataPackets may appear inside a SignedMessageElement.
         case LITERAL:
            PacketHeader literalHeader =
               (PacketHeader)headerFactory.generateHeader(input);
            element = new LiteralDataPacket(literalHeader);
            break;
         //2.  Signature packets, such as those following a user ID in a keyring.
         case SIGNATURE:
            PacketHeader sigHeader =
               (PacketHeader)headerFactory.generateHeader(input);
            // The version byte chooses the packet body; it is left for deserialize to read.
            byte[] sigVersion = new byte[1];
            input.peek(sigVersion);
            SignaturePacketFactory sigFactory = SignaturePacketFactory.getInstance();
            element = (SignedMessageElement)sigFactory.generatePacket(sigHeader, Byte.valueOf(sigVersion[0]));
            break;
         //    Other packet types, such as COMPRESSED_DATA, can't be handled
         //    outside of an OpenPGPMessage.
         default:
            String errorMsg = MessageResources.getInstance().getMessage(
                                 MessageResourceKey.INCORRECT_MESSAGE_FORMAT_IN_FILE,
                                 packetType);
            throw new OpenPGPException(errorMsg);
         //3.  public Key
         case PUBLIC_KEY:
            PacketHeader keyHeader =
               (PacketHeader)headerFactory.generateHeader(input);
            element = new PublicKeyPacket(keyHeader);
            break;
         //4.  public Sub Key
         case PUBLIC_SUBKEY:
            PacketHeader subKeyHeader =
               (PacketHeader)headerFactory.generateHeader(input);
            element = new PublicSubkeyPacket(subKeyHeader);
            break;
         //5.  userID
         case USERID:
            PacketHeader userIDHeader =
               (PacketHeader)headerFactory.generateHeader(input);
            element = new UserIDPacket(userIDHeader);
            break;
         //6. userAttribute
         case USER_ATTRIBUTE:
            PacketHeader userAttributeHeader =
               (PacketHeader)headerFactory.generateHeader(input);
            element = new UserAttributePacket(userAttributeHeader);
            break;
      }
      element.deserialize(input, tipisv);
      return element;
   }
}
