/*
 * Reads and writes the header that precedes the image bytes of an image attribute subpacket: a
 * two-byte little-endian header length, a version octet, an encoding octet and the remaining
 * header bytes, always in that order. A new instance describes a 16-byte header with version 1,
 * JPEG encoding and 12 trailing bytes. deserialize takes the length from the stream and sizes the
 * trailing bytes from it. getSize then reports that length, so the subpacket can subtract it from
 * its data length to find the image size.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;

/**
 * Header of an image attribute subpacket.
 * 
 */
class ImageAttributeHeader implements VariableLengthDataElement {
    public static final String JAVA_SOURCE_ID = "@(#)42 1.10.1.4  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/ImageAttributeSubpacket.java, OpenPGP, EFOpenPGP 9/6/06 08:02:13";
    private final String CLASSNAME = this.getClass().getName();
    private static final long serialVersionUID = 2621486251080047328L;

    /**
     * The size of the actual image attribute header.
     */
    private int                         _size                     = 16;

    /**
     * 16 encoded little-endian as the two bytes 0x10 0x00; 2 + 1 + 1 + 12 = 16 matches _size.
     */
    private Octets                      _imageHeaderLength        = new Octets(ArrayHandling
                                                                          .toBytesLittleEndian(_size, 2),
                                              false);
    private Octet                       _imageVersion             = new Octet(
                                                                      (byte) 0x01);
    private ImageEncodingType           _imageEncoding            = ImageEncodingType.JPEG;
    private Octets                      _remainingImageHeaderBytes = new Octets(12);

    /**
     * Constructor.
     */
    public ImageAttributeHeader() {
        super();
    }

    public void serialize(IOFacility target) throws IOException,
            OpenPGPException {
        _imageHeaderLength.serialize(target);
        _imageVersion.serialize(target);
        // The encoding is written from the enum constant's own octet.
        _imageEncoding.getOctetValue().serialize(target);
        _remainingImageHeaderBytes.serialize(target);
    }

    public void deserialize(IOFacility source) throws OpenPGPException,
            IOException, OpenPGPException {
        _imageHeaderLength.deserialize(source);
        // _size now holds the length read from the stream, so getSize reflects the incoming header
        // rather than the default 16.
        _size = ArrayHandling
                .toIntegerLittleEndian(_imageHeaderLength.getValue());

        // The check needs at least 2 bytes left for the version and encoding octets, e.g. length
        // 16 leaves 14 and passes, while any length below 4 is rejected.
        int remainingHeaderLength = _size - 2; // 2 represents the size of _imageHeaderLength
        if (remainingHeaderLength < 2) { // version and encoding octets must follow
            throw new OpenPGPException(MessageResources.getInstance().getMessage(
                                MessageResourceKey.EXCEPTION_MALFORMEDPACKET_IMAGE_TOO_LARGE,
                                _size));
        }

        _imageVersion.deserialize(source);
        // After both octets are subtracted, the remainder is the trailing byte count, e.g. 16 - 2
        // - 1 - 1 = 12.
        remainingHeaderLength -= _imageVersion.getSize();

        Octet imageEncoding = new Octet();
        imageEncoding.deserialize(source);
        remainingHeaderLength -= imageEncoding.getSize();

        // The lookup by byte value runs through the enum's map, and any constant can serve as the
        // receiver; null means the byte matches no known encoding.
        _imageEncoding = ImageEncodingType.JPEG.generateNewFromValue(imageEncoding.getValue());
        if (_imageEncoding == null) {
            // 255 & value shows the encoding byte as an unsigned 0..255 number in the message.
            throw new OpenPGPException(MessageResources.getInstance().getMessage(
                                MessageResourceKey.INVALID_IMAGE_ENCODING,
                                255 & imageEncoding.getValue()));
        }

        // Replacing the default 12-byte Octets with one sized to the remainder means the whole
        // header is consumed, e.g. length 4 gives 0 trailing bytes.
        _remainingImageHeaderBytes = new Octets(remainingHeaderLength);
        _remainingImageHeaderBytes.deserialize(source);
    }

    /**
     * The length includes the two length bytes themselves.
     */
    public long getSize() {
        return _size;
    }

    /**
     * Get the image encoding type
     * 
     * @return the encoding type
     */
    public ImageEncodingType getEncodingType() {
        return _imageEncoding;
    }
    
    /**
     * Get the image version type
     * 
     * @return the Octet containing the version value
     */
    public Octet getImageVersion() {
        return _imageVersion;
    }

    public boolean equals(Object rhs) {
        if (!(rhs instanceof ImageAttributeHeader)) {
            return false;
        }
        ImageAttributeHeader rh = (ImageAttributeHeader) rhs;
        // Every field is compared, so two headers are equal only if their lengths, version,
        // encoding and trailing bytes all match.
        return _size == rh._size
                && _imageEncoding.equals(rh._imageEncoding)
                && _imageHeaderLength.equals(rh._imageHeaderLength)
                && _imageVersion.equals(rh._imageVersion)
                && _remainingImageHeaderBytes
                        .equals(rh._remainingImageHeaderBytes);
    }
}
