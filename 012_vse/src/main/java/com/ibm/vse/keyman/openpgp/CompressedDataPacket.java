/*
 * Models an OpenPGP compressed data packet whose body is one algorithm octet followed by a stream
 * of nested messages. Writing emits that octet, then serializes each held message through a
 * compressing IOFacility wrapper, or through the raw facility for UNCOMPRESSED, and finishes any
 * wrapper with done(). Reading maps the first octet to a CompressionAlgorithmID and wraps the
 * input in a decompressing facility, limited to the header length minus that octet when the length
 * is known. It then parses one message from that facility, which replaces the list. The algorithm
 * ID and the message list are the state the two paths share, and setDataList copies the algorithm
 * octet into the base class data list.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompressedDataPacket
    extends Packet
    implements PartialDataComposable, CompressedMessage
{
    public static final String JAVA_SOURCE_ID = "@(#)21 1.38.1.6  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/CompressedDataPacket.java, OpenPGP, EFOpenPGP 8/8/06 09:58:20";
    private final String CLASSNAME = this.getClass().getName();

    private CompressionAlgorithmID _algorithmID;
    /**
     * Starts empty so packets built without a list can take addMessage calls; the two-argument
     * constructor replaces it with the caller's list object itself.
     */
    private List<OpenPGPMessage> _messages = new ArrayList<OpenPGPMessage>();
    
    private static final long serialVersionUID = 5886147797803866166L;
    
    public CompressedDataPacket(CompressionAlgorithmID algorithmID, List<OpenPGPMessage> messages)
    	throws OpenPGPException {
    	// The header is generated with length -1, the value the read path treats as indeterminate.
    	super((PacketHeader)PacketType.getPacketHeaderFactory().generateHeader(PacketType.COMPRESSED_DATA, -1L));
	    this._algorithmID = algorithmID;
        this._messages = messages;
    }

    public CompressedDataPacket(CompressionAlgorithmID algorithmID)
        throws OpenPGPException {
    	super((PacketHeader)PacketType.getPacketHeaderFactory().generateHeader(PacketType.COMPRESSED_DATA, -1L));
	    this._algorithmID = algorithmID;
    }

	/**
     * @param algorithmID The algorithmID to set.
     */
    public void setAlgorithmID(CompressionAlgorithmID algorithmID) {
        _algorithmID = algorithmID;
    }

	/**
	 * Leaves the algorithm ID null until deserializeHelper sets it; the packet-type check runs
	 * only with assertions enabled.
	 */
	public CompressedDataPacket(PacketHeader<PacketType> header) {
		super(header);
        assert(header.getPacketType() == PacketType.COMPRESSED_DATA)
            : "Invalid header sent to CompressedDataPacket constructor";
	}

    public void setDataList() 
    {
        // Clearing first keeps repeated calls from accumulating octets; the algorithm ID must
        // already be set.
        _data.clear();
        _data.add(_algorithmID.getOctetValue());
    }

    protected void serializeHelper(IOFacility ioFacility) throws IOException, OpenPGPException {
        // serialize the algorithm ID
        _algorithmID.getOctetValue().serialize(ioFacility);
        
        IOFacility decorator = null;
        // UNCOMPRESSED needs no wrapper, so messages go straight to the caller's facility.
        if (_algorithmID == CompressionAlgorithmID.UNCOMPRESSED) {
            decorator = ioFacility;
        } else {
            // get a decorated output facility according to the algorithm ID in the data
            decorator = CompressionFacility.getFacility(_header, 
                	_algorithmID, ioFacility, CompressionFacilityMode.COMPRESS);
        }
        
        // write the messages through the (compressing) facility
        Iterator<OpenPGPMessage> iter = _messages.iterator();
        while (iter.hasNext()) {
            OpenPGPMessage m = iter.next();
            m.serialize(decorator);
        }
        
        // Only a wrapper is finished here; the caller's own facility is left for the caller to
        // finish.
        if (decorator != ioFacility) {
            decorator.done();
        }
        
    }

    protected void deserializeHelper(IOFacility ioFacility)
    	throws IOException, OpenPGPException, OpenPGPException {
            
        Octet tempAlgo = new Octet();
        tempAlgo.deserialize(ioFacility);
        
        // read and map the algorithmID
        _algorithmID = CompressionAlgorithmID.BYTE_ID_MAP.get(new Byte(tempAlgo.getValue()));
        
        // A byte with no mapped constant, such as 9, yields null and is rejected as invalid data.
        if (_algorithmID == null) {
            throw new OpenPGPException(
                MessageResources.getInstance().getMessage(MessageResourceKey.INVALID_DATA_FORMAT));
        }
                    
        IOFacility decorator = null;
        if (_algorithmID == CompressionAlgorithmID.UNCOMPRESSED) {
            decorator = ioFacility;
        } else {
            // if the packet has an indeterminate length and a signature is needed,
            // use the signature specific compression facility.
            if (_header.getDataLength() == -1 && OpenPGPSystemEnvironment.getInstance().getNeedSignature()) {
                decorator = CompressionFacility.getFacility(_header,1, _algorithmID, 
                    ioFacility, CompressionFacilityMode.DECOMPRESS);
            } else {
            	decorator = CompressionFacility.getFacility(_header, 
            		_algorithmID, ioFacility, CompressionFacilityMode.DECOMPRESS);
            }
        }
            
        // set maxNumberOfBytesToProduce to the value coming from the packet
        // header
        long dataLength = -1; // by default no byte count limit
        
        // For example, a fixed header length of 100 limits decompression to 99 bytes; partial or
        // unknown lengths keep -1, meaning no limit.
        if (!_header.isPartialBodyLength() && _header.getDataLength() != -1) {
            // -1 for the algorithm octet at the beginning
        	dataLength = _header.getDataLength()-1;
        }

        decorator.setMaxNumberOfBytesToProduce(dataLength);

        // The decompressed stream is parsed as one message, which replaces any messages held
        // before.
        OpenPGPMessage m = OpenPGPMessageFactory.getInstance().generateMessage(decorator);
        
        _messages.clear();
        _messages.add(m);
        
    }


    public void addMessage(OpenPGPMessage message) {
    	_messages.add(message);
    }

    public List<OpenPGPMessage> getMessages() { return _messages; }
    
    /**
     * Compares the header, <code>algorithmID</code> and <code>messages</code> for equality
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof CompressedDataPacket)) {
            return false;
        }
        CompressedDataPacket rhs = (CompressedDataPacket)obj;
        // Equal only when header, algorithm and message list, in order, all match.
        return _header.equals(rhs._header) && _algorithmID.equals(rhs._algorithmID) && _messages.equals(rhs._messages);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
    	// Produces the algorithm name followed by each message, separated by spaces, for example
    	// "ZLIB m1 m2".
    	StringBuilder buffer = new StringBuilder(_algorithmID.toString());
        Iterator<OpenPGPMessage> iter = _messages.iterator();
        while (iter.hasNext()) {
            OpenPGPMessage m = iter.next();
            buffer.append(" " + m);
        }
        return buffer.toString();
    }

}
