package com.ibm.vse.keyman.openpgp;

/**
 * The UnsupportedSignatureSubpacket is used to hold signature subpackets which
 * are not recognized by the current version of the Encryption Facility.
 * 
 */
public class UnsupportedSignatureSubpacket extends V4SignatureSubpacket {

	// for serialization
	private static final long serialVersionUID = 1827947280260705919L;
	public static final String JAVA_SOURCE_ID = "@(#)34 1.1  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/UnsupportedSignatureSubpacket.java, OpenPGP, EFOpenPGP 10/17/06 09:47:12";
	private final String CLASSNAME = this.getClass().getName();
	
	// the subpacket to hold the unknown bytes
	private Octets _octets;

	public UnsupportedSignatureSubpacket(Octets octets) {
		_octets = octets;
	}

	public UnsupportedSignatureSubpacket(
			SubpacketHeader<SignatureSubpacketType> header) {
		super(header);
		
		_octets = new Octets((int) header.getDataLength());
	}

	/**
	 * @see DataElement#setDataList()
	 */
	public void setDataList() {
		_data.clear();
		_data.add(_octets);
	}
	
	public String toString() {
		return MessageResources.getInstance().getMessage(
				MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET,
				getStringName(), "\n" + _octets.toString(), isCritical());
	}
	
	public boolean equals(Object object) {
		if (!(object instanceof UnsupportedSignatureSubpacket)) {
			return false;
		}
		UnsupportedSignatureSubpacket p = (UnsupportedSignatureSubpacket) object;
		return _header.equals(p._header) && _octets.equals(p._octets);
	}
}
