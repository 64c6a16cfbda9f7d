package com.ibm.vse.keyman.openpgp;

/**
 * This class represents the Features signature
 * subpacket.
 * 
 */
public class FeaturesSubpacket extends V4SignatureSubpacket
{
  public static final String JAVA_SOURCE_ID = "@(#)31 1.6.1.4  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/FeaturesSubpacket.java, OpenPGP, EFOpenPGP 7/12/06 16:18:47"; //$NON-NLS-1$
  private final String CLASSNAME = this.getClass().getName();

  private static final long serialVersionUID = -9152942188476654544L;
  private Octets _enabledFeatures;
  
  private static final byte FEATURE_MODIFICATION_DETECTION = 0x01;
  
  /**
   * Create a features signature subpacket in a default configuration.  This is for
   * generating data for the feature packet.
   * 
   * @param critical True if this subpacket's critical bit should be set
   */
  public FeaturesSubpacket(boolean critical) throws OpenPGPException
  {
    // The data length is 1 because the default feature set is a single octet.
    super(critical ? 
          SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.FEATURES_CRITICAL,1)
              : SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.FEATURES,1));
    // By default only the modification detection flag is set.
    _enabledFeatures = new Octets(new byte[] {FEATURE_MODIFICATION_DETECTION}, false);
  }
  
  /**
   * Use this constructor when building a features packet from user-supplied data.
   * 
   * @param enabled Octets object representing enabled features.
   * @param critical True if this subpacket's critical bit should be set
   */
  public FeaturesSubpacket(Octets enabled, boolean critical) throws OpenPGPException
  {
    // The header length is taken from enabled, so it always matches the payload; enabled must not
    // be null.
    super(critical ?
        SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.FEATURES_CRITICAL,enabled.getSize())
            : SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.FEATURES,enabled.getSize()));
    _enabledFeatures = enabled;
  }
  
  /**
   * This constructor provides a way for the input/output logic to construct a subpacket.
   * 
   * @param header This subpacket's header
   */
  public FeaturesSubpacket(SubpacketHeader<SignatureSubpacketType> header)
  {
    super(header);
    
    //Verify that it is a Features subpacket
    assert (header.getSubpacketType().equals(SignatureSubpacketType.FEATURES_CRITICAL) 
        || header.getSubpacketType().equals(SignatureSubpacketType.FEATURES)) :
        "Invalid header sent to FeaturesSubpacket constructor!";
    
    // This is an empty container sized to the header's declared data length, and that long length
    // is narrowed to int.
    _enabledFeatures = new Octets((int)header.getDataLength());
  }
    
  /**
   * @see com.ibm.vse.keyman.openpgp.V4SignatureSubpacket#setDataList()
   */
  public void setDataList()
  {
    // Clearing first keeps repeated calls from adding the features twice.
    _data.clear();
    _data.add(_enabledFeatures);
  }

  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object obj)
  {
    if (!(obj instanceof FeaturesSubpacket))
    {
      return false;
    }
    FeaturesSubpacket objAsFS = (FeaturesSubpacket)obj;
    // Two subpackets are equal only when both the header and the feature octets match.
    return (_header.equals(objAsFS._header) && _enabledFeatures.equals(objAsFS._enabledFeatures));
  }
  
  /**
   * @see com.ibm.vse.keyman.openpgp.V4SignatureSubpacket#toString()
   */
  public String toString()
  {
    MessageResources resources = MessageResources.getInstance();

    return resources.getMessage(
                                  MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET,
                                  getStringName(),
                                  _enabledFeatures.toString(),
                                  Boolean.valueOf(isCritical()));
  }
  
  /**
   * @return The enabled features in an Octets container 
   */
  public Octets getEnabledFeatures()
  {
    return _enabledFeatures;
  }
}
