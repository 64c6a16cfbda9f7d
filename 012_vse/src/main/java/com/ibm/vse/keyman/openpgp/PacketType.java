package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.Enum2JavaHashMap;

import java.util.Map;

/**
 * @(#)94                 1.8.1.1                          src/com/ibm/encryptionfacility/openpgp/types/PacketType.java, OpenPGP, EFOpenPGP 7/5/06 16:52:33   <br>
 * 
 * <p>PacketType defines the enumerated constants for the corresponding OpenPGP type.</p>
 * <p>
 * It also provides a PacketFactory, PacketHeaderFactory which are respectively used to
 * create Packet instances and PacketHeader instances from a given PacketType.
 * </p>
 */
public enum PacketType implements OpenPGPTypeEnums {

  // =========================
  // Enum Constants Definition
  // =========================

    RESERVED((byte) 0), PKESK((byte) 1),
    SIGNATURE((byte) 2),
    SKESK((byte) 3),
    ONEPASS_SIGNATURE((byte) 4),
    SECRET_KEY((byte) 5),
    PUBLIC_KEY((byte) 6),
    SECRET_SUBKEY((byte) 7),
    COMPRESSED_DATA((byte) 8),
    SYM_ENCRYPTED((byte) 9),
    MARKER((byte) 10),
    LITERAL((byte) 11),
    TRUST((byte) 12),
    USERID((byte) 13),
    PUBLIC_SUBKEY((byte) 14),
    USER_ATTRIBUTE((byte) 17),
    SYM_ENCRYPTED_INTEGRITY_PROTECTED((byte) 18),
    MODIFICATION_DETECTION_CODE((byte) 19);

    public static final String JAVA_SOURCE_ID = "@(#)94 1.8.1.1  src/com/ibm/encryptionfacility/openpgp/types/PacketType.java, OpenPGP, EFOpenPGP 7/5/06 16:52:33";

    private static final PacketFactory<Packet, PacketType>
            _packetFactory = new StandardPacketFactory();

    private static final PacketHeaderFactory<PacketType, PacketHeader<PacketType>>
            _packetHeaderFactory = new StandardPacketHeaderFactory();

    
   /**
    * Return a PacketFactory handling only PacketType.
    */
   public static PacketFactory<Packet, PacketType> getPacketFactory() {
      return _packetFactory;
   }

   /**
    * Return a PacketHeaderFactory handling only PacketType.
    */
   public static PacketHeaderFactory<PacketType, PacketHeader<PacketType>> getPacketHeaderFactory() {
      return _packetHeaderFactory;
   }


    //=======================================================
    // Instance attributes/Static Attributes
    //=======================================================

    // The byte value corresponding to the tag type.
    private byte _value;

    // An Octet wrapper containing the byte _value.
    private Octet _oValue;

    /**
     * Provides an efficient mapping between the byte value defining a Tag and its corresponding enum constant.
     */
    public static final Map<Byte, PacketType> BYTE_ID_MAP = new Enum2JavaHashMap<Byte, PacketType>(PacketType.class, "getValue", new Class[0], new Object[0]);

    //=======================================================
    // Instance Methods
    //=======================================================


    /** 
     * No public constructor. Can only be called from within this class (PacketType enum).
     * @param value datum that will be returned by the getValue method of the type instance.
     */
    PacketType(byte value) {
        _value = value;
        _oValue = new Octet(value);
    }

   /**
    * This is meant to get the value associated with an Enum.
    * @return the _value value.
    */
    @Override
    public byte getValue() {
        return _value;
    }

   /**
    * This is a trivial implementation which allows one to generate a new packet type from an old one.
    */
    @Override
    public PacketType generateNewFromValue(byte value) {
      return BYTE_ID_MAP.get(new Byte(value));
    }

    /**
     * Returns the byte value associated with <i>this</i> tag, wrapped in an Octet.
     * @return <b>N</b> the numeric value of the tag enum implementor.  
     */
    @Override
    public Octet getOctetValue() {
      return _oValue;
    }

}
