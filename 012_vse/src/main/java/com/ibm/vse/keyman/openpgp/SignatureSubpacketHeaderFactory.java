package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * Creates SubpacketHeader objects for signature subpackets, either from given fields or by
 * reading them from a stream. One shared instance is held by SignatureSubpacketType.
 */
public class SignatureSubpacketHeaderFactory implements
		PacketHeaderFactory<SignatureSubpacketType, SubpacketHeader<SignatureSubpacketType>> {

	public SubpacketHeader<SignatureSubpacketType> generateHeader(final SignatureSubpacketType packetType, final long dataLength)
			throws OpenPGPException {
		return new SubpacketHeader<SignatureSubpacketType>(packetType, dataLength);
	}

	public SubpacketHeader<SignatureSubpacketType> generateHeader(final IOFacility inStream) throws OpenPGPException, IOException {
		// Created with only the enum class, so deserialize maps the type byte onto
		// SignatureSubpacketType.
		final SubpacketHeader<SignatureSubpacketType> header = new SubpacketHeader<SignatureSubpacketType>(
				SignatureSubpacketType.class);
		header.deserialize(inStream);
		return header;
	}

	public SubpacketHeader<SignatureSubpacketType> generateHeader(final SignatureSubpacketType packetType) throws OpenPGPException {
		return new SubpacketHeader<SignatureSubpacketType>(packetType);
	}

	public SignatureSubpacketType peekNextHeader(final IOFacility inStream) throws OpenPGPException, IOException {
		byte[] firstByteChecker = new byte[1];
		long bytesRead = inStream.peek(firstByteChecker);
		return bytesRead != 1 ? (SignatureSubpacketType) null : determineHeader(firstByteChecker[0]);
	}

	public SignatureSubpacketType determineHeader(final byte headerByte) throws OpenPGPException, IOException {
		return SignatureSubpacketType.BYTE_ID_MAP.get(Byte.valueOf(headerByte));
	}
}
