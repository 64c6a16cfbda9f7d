package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a User Attribute data packet in an Open PGP Message. This contains
 * a list of Subpackets of type U extends UserAttributeSubpacketType. This will
 * be just a list of subpackets as one of these packets contains no information
 * except the data it encapsulates.
 * 
 * 
 */
public class UserAttributePacket extends SignablePacket {
	
	public static final String JAVA_SOURCE_ID = "@(#)36 1.13.1.2  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/UserAttributePacket.java, OpenPGP, EFOpenPGP 11/10/06 09:28:02";
	
	private final String CLASSNAME = this.getClass().getName();

	/**
	 * For serialization.
	 */
	private static final long serialVersionUID = -7348851600972770435L;
	
	/*
	 * Octet hashed in front of the user attribute data
	 */
	public static final Octet HASH_CONSTANT = new Octet((byte) 0xd1);
	
	private List<Subpacket<UserAttributeSubpacketType>> _subpackets;
	
	private  Octet _signatureVersion = new Octet((byte) 0x4);
	
	public UserAttributePacket(
			List<Subpacket<UserAttributeSubpacketType>> subpackets)
			throws OpenPGPException {
		super();
		long dataLength = 0;
		
		for (Subpacket<UserAttributeSubpacketType> subpacket: subpackets) {
			dataLength += subpacket.getSize();
		}

		_subpackets = subpackets;

		_header = (PacketHeader) PacketType.getPacketHeaderFactory()
				.generateHeader(PacketType.USER_ATTRIBUTE, dataLength);
	}

	public UserAttributePacket(PacketHeader<PacketType> header) {
		super(header);
		assert (header.getPacketType() == PacketType.USER_ATTRIBUTE) : "Invalid header sent to UserAttributePacket constructor";
		_subpackets = new ArrayList<Subpacket<UserAttributeSubpacketType>>();
	}

	/**
	 * @see DataElement#setDataList()
	 */
	public void setDataList() {
		_data.clear();
		_data.addAll(_subpackets);
	}
	

	protected void deserializeHelper(IOFacility stream) throws IOException,
			OpenPGPException, OpenPGPException {
		/*
		 * Read data into Subpacket list instance variable, until all bytes
		 * read.
		 */

		long bytesRemaining = _header.getDataLength();
		Subpacket<UserAttributeSubpacketType> subpacket;
		while (bytesRemaining != 0) {
			subpacket = UserAttributeSubpacketType.getPacketFactory().generatePacket(stream);
			_subpackets.add(subpacket);//add the generated packet to the list of subpackets

			//decrease bytesRemaining by size of subpacket (header size + length of data).
			bytesRemaining -= subpacket.getSize();
		}
	}

	public List<Subpacket<UserAttributeSubpacketType>> getSubpackets() {
		return _subpackets;
	}

	public void addSubpackets(Subpacket<UserAttributeSubpacketType> subpacket) {
		_subpackets.add(subpacket);
	}
	
	public void addAllSubpackets(List<Subpacket<UserAttributeSubpacketType>> 
				subpacketList) {
		_subpackets.addAll(subpacketList);
	}
	
	public boolean equals(Object object) {
		if (!(object instanceof UserAttributePacket)) {
			return false;
		}
		UserAttributePacket p = (UserAttributePacket) object;
		return _header.equals(p._header) && _subpackets.equals(p._subpackets);
	}
	
	public void updateContext(ContextBasedFacility f, boolean serialize)
			throws IOException, OpenPGPException {
		
		// The subpackets need to be added to the MessageDigestFacility that is
		// handling the hash of the OpenPGPMessage's data. This hash will
		// be signed to assure validity of the message. 
		
		if (_signatureVersion.getValue() < 4) {
			for (Subpacket sp: _subpackets) {
				f.addDataElement(sp);
			}
		} else {
			f.addDataElement(HASH_CONSTANT);
			f.addDataElement(new Octets(ArrayHandling.toBytesBigEndian(
				_header.getDataLength(), 4), false));
			
			for (Subpacket sp: _subpackets) {
				f.addDataElement(sp);
			}
		}
	}
	
	public long getHashDataSize() {
		if (_signatureVersion.getValue() < 4) {
			long total = 0L;
			for (Subpacket sp: _subpackets) {
				total += sp.getSize();
			}
			return total;
		} else { 
			long total = HASH_CONSTANT.getSize() + 4L;
			
			for (Subpacket sp: _subpackets) {
				total += sp.getSize();
			}
			
			return total;
		}
	}

	public void setSignatureVersion(Octet octet) {
		_signatureVersion = octet;
	}
	
	public int hashCode() {
		return _subpackets.hashCode();
	}
	
	@Override
	public void serializeHelper(IOFacility stream,
			ContextBasedFacility f) throws IOException, OpenPGPException {
		if (_signatureVersion.getValue() >= 0x4) {
			f.addDataElement(HASH_CONSTANT);
			f.addDataElement(new Octets(ArrayHandling.toBytesBigEndian(
					_header.getDataLength(), 4), false));
		}
		IOFacility fStream = new FacilityToIOFacilityAdapter(f
				.getOptimalBlockSize(), IOFacilityMode.WRITE_ONLY, f);

		for (Subpacket sp: _subpackets) {
			sp.serialize(fStream);
		}
	}
	
	@Override
	public void deserializeHelper(IOFacility stream,
			ContextBasedFacility f) throws OpenPGPException, IOException,
			OpenPGPException {
		if (_signatureVersion.getValue() >= 0x4) {
			f.addDataElement(HASH_CONSTANT);
			f.addDataElement(new Octets(ArrayHandling.toBytesBigEndian(
					_header.getDataLength(), 4), false));
		}
		long bytesRemaining = _header.getDataLength();
		FacilityToIOFacilityAdapter fStream = new FacilityToIOFacilityAdapter(f
				.getOptimalBlockSize(), IOFacilityMode.READ_ONLY, f);
		Subpacket<UserAttributeSubpacketType> subpacket;
		while (bytesRemaining != 0) {
			subpacket = UserAttributeSubpacketType.getPacketFactory().generatePacket(fStream);
			_subpackets.add(subpacket);//add the generated packet to the list of subpackets

			//decrease bytesRemaining by size of subpacket (header size + length of data).
			bytesRemaining -= subpacket.getSize();
		}
	}
}
