package com.ibm.vse.keyman.openpgp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * User attribute subpacket containing an image.
 * 
 */
public class ImageAttributeSubpacket extends
        Subpacket<UserAttributeSubpacketType> {
    public static final String JAVA_SOURCE_ID = "@(#)42 1.10.1.4  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/ImageAttributeSubpacket.java, OpenPGP, EFOpenPGP 9/6/06 08:02:13";
    private final String CLASSNAME = this.getClass().getName();

    private static final long serialVersionUID = -6062445062423454866L;

    /**
     * Subpacket data elements
     */
    private ImageAttributeHeader _attributeHeader = new ImageAttributeHeader();
    private Octets               _image;

    /**
     * Constructor used for elements that are not yet deserialized. Note that this
     * constructor throws IOException and FileNotFoundException to enforce to the
     * caller the possible exceptions attempting to open the imageFile
     * 
     * @param imageFile the file containing the image to read
     * @throws FileNotFoundException imageFile could not be found or opened
     * @throws IOException imageFile could not be read
     * @throws OpenPGPException  general exception
     * @throws OpenPGPException  if the image file size won't fit in an integer
     */
    public ImageAttributeSubpacket(File imageFile)
            throws FileNotFoundException, IOException, OpenPGPException,
            OpenPGPException {
        // Read the image into the Octets object.
        // The file size used as the header length must fit in an integer.

        long imageSize = imageFile.length();
        if (imageSize > Integer.MAX_VALUE) {
            MessageResources resources = MessageResources.getInstance();
            String message = resources.getMessage(
                    MessageResourceKey.EXCEPTION_MALFORMEDPACKET_IMAGE_TOO_LARGE,
                    imageSize);
            throw new OpenPGPException(message);
        }
        // The whole image is held in memory. The header built below declares the file length plus
        // the attribute header size. For example, a 1000-byte file gives a data length of 1016.
        _image = new Octets((int) imageSize);
        IOFacility image = FileBackedIOFactory.getInstance()
                .generateFileBackedIOForReadNoArmor(imageFile);
        try {
            _image.deserialize(image);
        } finally {
            // The read facility is released once the copy has finished or failed.
            image.done();
        }

        // Generate a subpacket header of the correct type.
        _header = UserAttributeSubpacketType
                .getPacketHeaderFactory()
                .generateHeader(UserAttributeSubpacketType.IMAGE,
                        imageFile.length() + _attributeHeader.getSize());
    }

    /**
     * Constructor used for packets that have already been deserialized. The subpacket
     * header must be of type IMAGE
     * 
     * @param header subpacket header
     */
    public ImageAttributeSubpacket(
            SubpacketHeader<UserAttributeSubpacketType> header) {
        super(header);
        // The assertion runs only when assertions are enabled. Otherwise a header of another type
        // is accepted.
        assert header.getSubpacketType() == UserAttributeSubpacketType.IMAGE : "Invalid header sent to ImageAttributeSubpacket constructor";
    }

    /**
     * The list order is the serialization order: attribute header first, then image. This must
     * match deserializeHelper.
     */
    @Override
    public void setDataList() {
        _data.clear();
        _data.add(_attributeHeader);
        _data.add(_image);
    }

    @Override
    protected void deserializeHelper(IOFacility source) throws IOException,
            OpenPGPException, OpenPGPException {
        // The data length covers the attribute header plus the image. Whatever follows the
        // header's declared size is the image. For example, a length of 1016 with a 16-octet
        // header leaves 1000 image bytes.
        long remainingSize = _header.getDataLength();
        _attributeHeader.deserialize(source);
        remainingSize -= _attributeHeader.getSize();

        // Everything after the attribute header is read as the image data.
        if (remainingSize < 0 || remainingSize > Integer.MAX_VALUE) {
            // A negative remainder means the header claims more than the subpacket holds. A
            // remainder above Integer.MAX_VALUE cannot be sized as Octets.
            MessageResources resources = MessageResources.getInstance();
            String message = resources.getMessage(
                    MessageResourceKey.EXCEPTION_MALFORMEDPACKET_IMAGE_TOO_LARGE,
                    remainingSize);
            throw new OpenPGPException(message);
        }
        _image = new Octets((int) remainingSize);
        _image.deserialize(source);
    }
    
    /**
     * Write out the image contained in the subpacket to a file.
     * 
     * @param outputFile file to which the image should be written
     * @throws IOException 
     * @throws OpenPGPException 
     */
    public void outputImage(File outputFile) throws IOException, OpenPGPException {
        // Only the raw image bytes are written, without the attribute header.
        IOFacility output = FileBackedIOFactory.getInstance().generateFileBackedIO(outputFile, IOFacilityMode.WRITE_ONLY);
        try {
            _image.serialize(output);
        } finally {
            output.done();
        }
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof ImageAttributeSubpacket)) {
            return false;
        }
        ImageAttributeSubpacket rh = (ImageAttributeSubpacket) rhs;
        return _header.equals(rh._header)
                && _attributeHeader.equals(rh._attributeHeader)
                && _image.equals(rh._image);
    }

    @Override
    public int hashCode() {
        // Hashing depends only on the image, so objects that are equal under equals give equal
        // hashes. An unread image hashes to 0.
        if (_image == null) {
            return 0;
        }
        return _image.hashCode();
    }

    /**
     * Format the toString to show the encoding type, image version, and image size.
     */
    @Override
    public String toString() {
        MessageResources resources = MessageResources.getInstance();
        return resources.getMessage(
                MessageResourceKey.TOSTRING_IMAGE_ATTRIBUTE_SUBPACKET,
                _attributeHeader.getEncodingType(),
                _attributeHeader.getImageVersion(), _image.getSize());
    }
}
