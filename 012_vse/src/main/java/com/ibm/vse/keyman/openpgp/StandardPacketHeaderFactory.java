package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;

/**
 * Factory used to generate new PacketHeaders both from input and new ones using the setup system environment. 
 */
public class StandardPacketHeaderFactory implements PacketHeaderFactory<PacketType, PacketHeader<PacketType>>
{
    public static final String JAVA_SOURCE_ID = "@(#)49 1.12.1.4  src/com/ibm/encryptionfacility/openpgp/data/packet/factories/StandardPacketHeaderFactory.java, OpenPGP, EFOpenPGP 7/5/06 21:31:17"; 

    private final String CLASSNAME = getClass().getName(); 
    
    private boolean _useNewPackets = false; 

    public StandardPacketHeaderFactory()
    {
        // The format is fixed at construction. Later changes to the environment do not affect this
        // factory.
        _useNewPackets = OpenPGPSystemEnvironment.getInstance().getUseNewPackets(); 
    }
    
    public PacketHeader<PacketType> generateHeader(PacketType type, long bodyLength) throws OpenPGPException
    {
        byte tag = (byte)(type.getValue() & 0xFF); 
        if(_useNewPackets)
        {
            // New format: 0xC0 sets the top two bits, and the tag fills the low six. For example,
            // tag 11 becomes 0xCB.
            return (PacketHeader<PacketType>)new NewFormatPacketHeader(type,(byte)((byte)0xC0 | tag), bodyLength); 
        }
        // Old format: 0x80 with the tag in bits 5 to 2, leaving the length-type bits at 0. For
        // example, tag 11 becomes 0x80 | 0x2C = 0xAC.
        return (PacketHeader<PacketType>)new OldFormatPacketHeader(type, (byte)((byte)0x80 | (tag << 2)), bodyLength); 
    }
    
    public boolean getUseNewPackets()
    {
        return _useNewPackets; 
    }
    
    public static boolean isNewPacketFormat(IOFacility facility) throws IOException, OpenPGPException
    {
        // If nothing can be peeked the byte stays zero, so empty input is read as old format.
        byte[] toPeek = {'\0'};
        facility.peek(toPeek); 
        // Peeks without consuming. The bit tested is the one determineHeader uses to tell new
        // format from old.
        return ArrayHandling.getBit(toPeek, 1); 
    }
    
    public PacketType determineHeader(byte header) 
    	throws OpenPGPException, IOException, OpenPGPException, OpenPGPException
    {
        if(ArrayHandling.getBit(new byte[]{header}, 1))
            return NewFormatPacketHeader.determineType(header);
        
        return OldFormatPacketHeader.determineType(header);
    }

    /**
     * Generates a new PacketHeader translated from an IOFacility.
     * @param input
     * @return
     * @throws OpenPGPException
     * @throws IOException
     */
    public PacketHeader<PacketType> generateHeader(IOFacility input) throws OpenPGPException, IOException, OpenPGPException
    {
        if(isNewPacketFormat(input))
        {
            return NewFormatPacketHeader.generateHeaderFromNewFormat(input); 
        }
        return OldFormatPacketHeader.generateHeaderFromOldFormat(input); 
    }

    /**
     * Generates a new PacketHeader filled in with the default information as one would do for writing out
     * a truly empty packet with fill in marks.
     * @return
     * @throws OpenPGPException
     */
    public PacketHeader<PacketType> generateHeader(PacketType packetType) throws OpenPGPException
    {
        return (_useNewPackets) ? new NewFormatPacketHeader(packetType) : new OldFormatPacketHeader(packetType); 
    }
    
    public PacketType peekNextHeader(IOFacility input) throws OpenPGPException, IOException, OpenPGPException
    {
        // Peek to get the type.
        byte[] headerBuffer = new byte[1];
        // Returns null when fewer than one byte is available, instead of failing.
        if (input.peek(headerBuffer) != 1)
        {
            return null; 
        }
        
        if(ArrayHandling.getBit(headerBuffer, 1))
            return NewFormatPacketHeader.determineType(headerBuffer[0]);
        
        return OldFormatPacketHeader.determineType(headerBuffer[0]);
    }
}
