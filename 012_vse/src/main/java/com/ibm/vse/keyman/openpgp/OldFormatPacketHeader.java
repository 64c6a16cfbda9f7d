package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;

/**
 * Old-format packet header: one tag octet whose low two bits choose a 1, 2 or 4 byte big-endian
 * length field (or none, for indeterminate length), followed by that field.
 */
public class OldFormatPacketHeader extends PacketHeader<PacketType>
{
    public static final String JAVA_SOURCE_ID = "@(#)51 1.15.1.4  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/OldFormatPacketHeader.java, OpenPGP, EFOpenPGP 8/4/06 16:48:57";

    private static final String CLASSNAME =
            "com.ibm.encryptionfacility.openpgp.data.packet.impls.OldFormatPacketHeader";
    
    private static final long serialVersionUID = 5092320625961764223L;

    /**
     * Creates a new <code>OldFormatPacketHeader</code> instance.
     *
     * @param contentTagOctet a <code>byte</code> value
     * @param packetLength a <code>long</code> value
     */
    public OldFormatPacketHeader(byte contentTagOctet, long packetLength) throws OpenPGPException
    {
        super(determineType(contentTagOctet), contentTagOctet, packetLength, false, determineHeaderLength(packetLength));
    }

    /**
     * Creates a new <code>OldFormatPacketHeader</code> instance.
     *
     * @param packetType a <code>PacketType</code> value
     * @param contentTagOctet a <code>byte</code> value
     * @param packetLength a <code>long</code> value
     */
    public OldFormatPacketHeader(PacketType packetType, byte contentTagOctet, long packetLength) throws OpenPGPException
    {
        super(packetType, contentTagOctet, packetLength, false, determineHeaderLength(packetLength));
    }

    public OldFormatPacketHeader(PacketType packetType) throws OpenPGPException
    {
        super(packetType);
    }

    /**
     * This ORs the length type into the low two bits of _contentTag and never clears them, so they
     * must be 00 on entry. Header length 2 gives 00, 3 gives 01, anything else 10. With header
     * length 0 the data length decides, and zero or negative gives 11.
     */
    private void updateContentTag()
    {
        if (_packetHeaderLength > 0)
        {
            // Set length type
            if (_packetHeaderLength == 2 && _dataLength < 256)
                ; // Leave the last two bits equal to 0
            else if ((_packetHeaderLength == 3) && (_dataLength < 65536)) _contentTag |=
                    1; // Set the last two bits equal to 01
            else
                _contentTag |= 2; // Set the last two bits equal to 10
        }
        else // (_packetHeaderLength == 0)
        {
            // Set length type
            if (_dataLength <= 0)
                _contentTag |= 3; // Set the last two bits equal to 11
            else if (_dataLength < 256)
                ; // Leave the last two bits equal to 0
            else if (_dataLength < 65536)
                _contentTag |= 1; // Set the last two bits equal to 01
            else
                _contentTag |= 2; // Set the last two bits equal to 10
        }
    }

    public void serialize(IOFacility ioFacility) throws IOException, OpenPGPException
    {
        // After a read, or after the first write, _octets is reused as it stands. Changes to
        // _dataLength made after that point are not written.
        if (_octets != null)
        {
            /*
             * Just write the header already created during deserialization.
             */
            ioFacility.write(_octets);
            return;
        }

        /*
         * Contents of packet new at this point.  Updating the header accordingly.
         */
        updateContentTag();

        /*
         * Build the actual bytes that should be written as the header.
         */
        _octets = new byte[_packetHeaderLength];
        _octets[0] = _contentTag;
        // The length field fills the remaining _packetHeaderLength - 1 bytes big-endian. For
        // example, 300 with header length 3 gives tag, 0x01, 0x2C.
        if (_dataLength > 0 || _packetHeaderLength > 0)
            System.arraycopy(ArrayHandling.toBytesBigEndian(_dataLength,
                                                            _packetHeaderLength - 1), 0,
                             _octets, 1, _packetHeaderLength - 1);

        /*
         * Write it out
         */
        ioFacility.write(_octets);
    }

    public int determineHeaderLength()
    {
        return determineHeaderLength(_dataLength);
    }

    /**
     * Returns the header length needed for the given data length in the old packet format.
     * 
     * @param packetLength long
     * @return int
     */
    public static int determineHeaderLength(long packetLength)
    {
        if (packetLength < 256)
        {
            return 2;
        }
        else if (packetLength < 65536)
        {
            return 3;
        }
        else
        {
            return 5;
        }
    }

    /**
     * Reads an old format packet header from the facility and limits the facility to the
     * packet's data length (or -1 for indeterminate length).
     * 
     * @param ioFacility IOFacility
     * @return OldFormatPacketHeader
     * @throws OpenPGPException
     * @throws IOException
     */
    public static OldFormatPacketHeader generateHeaderFromOldFormat(IOFacility ioFacility)
            throws OpenPGPException,
                   IOException
    {
        /*
         * Read the leading octet, which is the packet tag.
         */
        final int elementsToRead = 1;
        // The tag is only peeked here. The reads below take it again as headerBuffer[0], which is
        // why every buffer counts the tag and the length is taken from offset 1.
        byte[] peekingBuffer = new byte[1];
        int totalNumberOfBytesRead = ioFacility.peek(peekingBuffer);

        // check read
        if (totalNumberOfBytesRead != elementsToRead)
            throw new OpenPGPException("Malformed packet. Insufficient bytes.");

        // check that bit0 is set
        if (ArrayHandling.getBit(peekingBuffer, 0) == false)
            throw new OpenPGPException("Malformed packet. Leftmost bit not set.");

        // check if this is a new format packet
        if (ArrayHandling.getBit(peekingBuffer, 1) == true)
            throw new OpenPGPException("Malformed packet. Old format bit set.");

        byte lengthDescriptor = (byte) (peekingBuffer[0] & 0x03);
        long packetLengthValue = -1;
        byte headerByte = peekingBuffer[0];
        byte[] headerBuffer = null;
        /*
         * We've already checked that this packet is not a new format header.  Therefore, read the length of 
         * the packet using the old formatting rules.
         */
        switch (lengthDescriptor)
        {
            case 0:
            {
                int requestedNumOfBytes = 2;

                // The limit is first set to the header size so the read stops at the header's end.
                // It is then set to the body length, so later reads are confined to this packet.
                ioFacility.setMaxNumberOfBytesToProduce(requestedNumOfBytes);
                headerBuffer = new byte[requestedNumOfBytes];
                totalNumberOfBytesRead = ioFacility.read(headerBuffer);

                if (totalNumberOfBytesRead != requestedNumOfBytes)
                    throw new OpenPGPException("Malformed packet. Insufficient bytes.");
                else
                {
                    // For example, bytes 0x88 0x0A give length 10.
                    packetLengthValue =
                            ArrayHandling.toLongBigEndian(headerBuffer, 1, requestedNumOfBytes - 1);
                    ioFacility.setMaxNumberOfBytesToProduce(packetLengthValue);
                }
                break;
            }
            case 1:
            {
                int requestedNumOfBytes = 3;

                ioFacility.setMaxNumberOfBytesToProduce(requestedNumOfBytes);
                headerBuffer = new byte[requestedNumOfBytes];
                totalNumberOfBytesRead = ioFacility.read(headerBuffer);

                if (totalNumberOfBytesRead != requestedNumOfBytes)
                    throw new OpenPGPException("Malformed packet. Insufficient bytes.");
                else
                {
                    packetLengthValue =
                            ArrayHandling.toLongBigEndian(headerBuffer, 1, requestedNumOfBytes - 1);
                    ioFacility.setMaxNumberOfBytesToProduce(packetLengthValue);
                }

                break;
            }
            case 2:
            {
                int requestedNumOfBytes = 5;

                ioFacility.setMaxNumberOfBytesToProduce(requestedNumOfBytes);
                headerBuffer = new byte[requestedNumOfBytes];
                totalNumberOfBytesRead = ioFacility.read(headerBuffer);

                if (totalNumberOfBytesRead != requestedNumOfBytes)
                    throw new OpenPGPException("Malformed packet. Insufficient bytes.");
                else
                {
                    packetLengthValue =
                            ArrayHandling.toLongBigEndian(headerBuffer, 1, requestedNumOfBytes - 1);
                    ioFacility.setMaxNumberOfBytesToProduce(packetLengthValue);
                }

                break;
            }
            case 3:
            {
                // Indeterminate length: only the tag is read, the length stays -1, and that -1 is
                // passed on as the limit.
                int requestedNumOfBytes = 1;

                ioFacility.setMaxNumberOfBytesToProduce(requestedNumOfBytes);
                headerBuffer = new byte[requestedNumOfBytes];
                totalNumberOfBytesRead = ioFacility.read(headerBuffer);

                if (totalNumberOfBytesRead != requestedNumOfBytes)
                    throw new OpenPGPException("Malformed packet. Insufficient bytes.");
                else
                {
                    // Indeterminate length
                    ioFacility.setMaxNumberOfBytesToProduce(packetLengthValue);
                }

                break;
            }
        }

        OldFormatPacketHeader result =
                new OldFormatPacketHeader(headerByte, packetLengthValue);
        // Keeping the exact bytes read lets serialize write the header back unchanged.
        result._octets = headerBuffer.clone();
        result._packetHeaderLength = headerBuffer.length;

        return result;
    }

    public void deserialize(IOFacility ioFacility) throws OpenPGPException, IOException
    {
        try
        {
            /*
             * ONLY SERIALIZE THE ORIGINAL CONTENTS, INCLUDING THE ORIGINAL LENGTH FIELDS IF IN FACT
             * THE PARENT PACKET SERIALIZES WITH NO CHANGES.
             */
            OldFormatPacketHeader headerGenerated =
                    generateHeaderFromOldFormat(ioFacility);
            this._contentTag = headerGenerated._contentTag;
            this._newFormPacketHeader = headerGenerated._newFormPacketHeader;
            this._packetHeaderLength = headerGenerated._packetHeaderLength;
            this._dataLength = headerGenerated._dataLength;
            this._octets = headerGenerated._octets;
        }
        catch (OpenPGPException e)
        {
            throw new OpenPGPException(e);
        }
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof OldFormatPacketHeader))
        {
            return false;
        }
        OldFormatPacketHeader otherObject = (OldFormatPacketHeader) obj;

        boolean result =
                (this._contentTag == otherObject._contentTag)
                        && (this._newFormPacketHeader == otherObject._newFormPacketHeader)
                        && (this._packetHeaderLength == otherObject._packetHeaderLength)
                        && (this._dataLength == otherObject._dataLength) ? true : false;

        // The raw bytes are compared only when both sides have them, so a header built in memory
        // can equal a parsed one with the same fields.
        if (result == true && _octets != null && otherObject._octets != null)
        {
            result = ArrayHandling.areEqual(_octets, otherObject._octets);
        }

        return result;
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("Content Tag=" + Integer.toHexString(_contentTag & 0xff) + "\n");
        buffer.append("New FormPacket?=" + _newFormPacketHeader + "\n");
        buffer.append("Packet Header Length=" + _packetHeaderLength + "\n");
        buffer.append("Data Length=" + _dataLength + "\n");
        buffer.append("octets= " + ArrayHandling.b2x(_octets));

        return buffer.toString();
    }

    /**
     * This method determines the type of the packet from its old format content tag.
     * 
     * @param contentTag byte
     * @return PacketType
     */
    public static PacketType determineType(byte contentTag)
    {
        // The packet type comes from bits 5 to 2 of the tag. For example, 0x88 gives 2.
        return PacketType.BYTE_ID_MAP.get(new Byte((byte) ((contentTag & 0x3C) >> 2)));
    }
}
