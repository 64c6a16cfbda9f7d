package com.ibm.vse.keyman.openpgp;

import java.io.IOException;
import java.util.EnumSet;

/**
 * This type represents the subpacket for the KeyServer Preferences.
 * <p>
 * <b><i>USAGE NOTES</i></b>
 * </p><p>
 * The set of preference flags is held in the <src>_preferences</src> member, and their raw byte
 * representation in the <src>_rawBytes</src> member. Both are built together by the constructors
 * and by the deserialization; changing one of them directly afterwards leaves the data inconsistent.
 * </p>
 * <p>
 * To create a fully initialized object, pass an EnumSet populated with all the KeyServer Preferences 
 * flags that you wish to have set in this object into the constructor.  The constructor taking only
 * the critical flag creates an object with NO_MODIFY as the single preference.
 * </p>
 * <p>
 * An object created from a header gets its preferences only when it is deserialized.
 * </p>
 * 
 * @see Preferences
 * @see FirstOctetKeyServerPreference 
 */

public class KeyServerPreferencesSubpacket extends V4SignatureSubpacket implements Preferences {

  /**
   * The source string defining the version, module, and date of the origin
   * of this file for use by java source control tools.
   */
  public static final String JAVA_SOURCE_ID =
    "@(#)34 1.6.1.6  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/KeyServerPreferencesSubpacket.java, OpenPGP, EFOpenPGP 10/17/06 11:24:54";

  /** 
   * String name used for exception and print statements 
   */
  private final String CLASSNAME = this.getClass().getName();

  /**
   * Serial Version UID for this class.
   */
  static final private long serialVersionUID = -9152942188476654544L;

    /**
     * Permissible KeyServer Preferences.
     */
  private EnumSet<FirstOctetKeyServerPreference> _preferences;

    /**
     * The raw octets of this subpacket that hold the actual preference data. They are
     * deserialized first and then converted into the preference set, and they are the
     * data element used by the generic serialization.
     */
  private Octets _rawBytes;

  /**
	 * Default constructor for this type. Constructs a KeyServerPreferencesSubpacket from scratch, 
	 * using the default mode, <src>NO_MODIFY</src>. The encased header is generated with the
	 * length of <tt>1</tt>.
   * 
	 * @param critical - if <tt>true</tt>, the specified 'critical' header for this subpacket is used,
   * otherwise the 'standard' header is used.
	 * @throws OpenPGPException - If there is insufficient space in the implementation to complete the requested
	 *            operation.
	 * @see FirstOctetKeyServerPreference
	 */

  public KeyServerPreferencesSubpacket (
                                         boolean critical
                                         ) throws OpenPGPException {

    // Construct the _header
    super  ( critical ? 
        SignatureSubpacketType.getPacketHeaderFactory()
        .generateHeader(SignatureSubpacketType.KEY_SERVER_PREFERENCES_CRITICAL, (long) 1)
        : SignatureSubpacketType.getPacketHeaderFactory()
        .generateHeader(SignatureSubpacketType.KEY_SERVER_PREFERENCES, (long) 1)
    );

  // The set and the single raw octet are built together, so both hold exactly NO_MODIFY. The
  // header length of 1 matches this one octet.
  this._preferences = EnumSet.noneOf(FirstOctetKeyServerPreference.class);
  this._preferences.add(FirstOctetKeyServerPreference.NO_MODIFY);
  this._rawBytes = new Octets(1);
  this._rawBytes.getValue()[0] = FirstOctetKeyServerPreference.NO_MODIFY.getValue();

  }  // constructor generating default preferences

    /**
	 * Constructs a KeyServerPreferencesSubpacket from scratch, based on the values
	 * given in the parameters.  This creates and initializes both the header and
	 * the raw bytes of this object.
   * 
   * @param critical - if <tt>true</tt>, the specified 'critical' header for this subpacket is used,
   * otherwise the 'standard' header is used.
	 * @param preferences - the set of preferences for this object to use
	 * @throws OpenPGPException - If there is insufficient space in the implementation to complete the requested
	 *            operation.
	 */
  public KeyServerPreferencesSubpacket (
                                         EnumSet<FirstOctetKeyServerPreference> preferences,
                                         boolean critical
                                       )
    throws OpenPGPException {

    // Construct the _header
    super  ( critical ?
        SignatureSubpacketType.getPacketHeaderFactory()
        .generateHeader(SignatureSubpacketType.KEY_SERVER_PREFERENCES_CRITICAL, (long) 1)
        : SignatureSubpacketType.getPacketHeaderFactory()
        .generateHeader(SignatureSubpacketType.KEY_SERVER_PREFERENCES, (long) 1)
    );

    // Construct the enum set
    this._preferences = preferences;

    // Construct the rawBytes array
    byte[] temp = new byte[(int) this._header.getDataLength()];
    // The caller's set is stored as given, not copied, so later changes to it alter getPreferences
    // but not the raw octet. All flags are ORed into the first octet. For example, flags 0x80 and
    // 0x01 give 0x81, and an empty set gives 0. A null set throws NullPointerException here.
    for (FirstOctetKeyServerPreference flag : this._preferences ) {
      temp[0] |= flag.getValue();
    }
    // The array length comes from the header's data length, which these constructors always set to
    // 1.
    this._rawBytes = new Octets(temp, /* copy */false); 
  }


    /**
	 * Constructor generating a blank KeyServerPreferences object from a given
	 * header. The preferences are filled in when the object is deserialized.
   * 
	 * @param header - This object's _header. Specifies type, length. 
	 *            Length is expected to be 1.
	 */
  public KeyServerPreferencesSubpacket (
            SubpacketHeader<SignatureSubpacketType> header  
                                       )
  {

    // The raw octets are sized from the header, but _preferences stays null until
    // deserializeHelper runs.
    super( header );

    // This check runs only when assertions are enabled. Otherwise a header of another type is
    // accepted.
    assert (header.getSubpacketType().equals(SignatureSubpacketType.KEY_SERVER_PREFERENCES_CRITICAL)
        ||  header.getSubpacketType().equals(SignatureSubpacketType.KEY_SERVER_PREFERENCES)):
      "Invalid header sent to KeyServerPreferencesSubpacket constructor!";

    // Construct the rawBytes array
    this._rawBytes = new Octets((int) this._header.getDataLength());
    // _preferences deferred to the deserialization step

  }  //  Constructor generating blank _header


    /**
	 * Sets the data list for this object's _data, so that the raw bytes are
	 * its only member.
	 */
  public void setDataList () {

    // clear the current _data; we should never assume it is initialized
    this._data.clear();
    // add our built raw bytes as the only member of this list
    this._data.add(this._rawBytes);
  }

  /**
	 * Deserializes a given Subpacket using the size of the data contents
	 * described in the header. This fills in the elements that make up
	 * this object from a given data Facility object.
	 * 
	 * @param in - Facility object containing the data.
	 *
	 * @throws IOException - if reading from the facility throws an <tt>IOException</tt>.
	 * @throws OpenPGPException - if there is insufficient data in the facility to complete the requested operation.
	 */	 
  protected void deserializeHelper ( IOFacility in ) 
  throws IOException, OpenPGPException, OpenPGPException {

    // Only the first octet of the preferences is interpreted.
    if (this._header.getDataLength() > 1) {
      // A longer subpacket is still accepted after this warning. All of its octets are read, but
      // only the first is interpreted.
      System.out.println("Warning: KeyServerPreferencesSubPacket, KEY_SERVER_PREFS_NUM_NOT_SUPPORTED.");
    }
    // The raw octets must be read before the preference set is derived from them.
    this._rawBytes.deserialize(in);

    // The preference set is rebuilt from the first octet alone, which keeps the set and the raw
    // bytes consistent after reading.
    this._preferences = this._rawBytes.getValue().length == 0
      ? EnumSet.noneOf(FirstOctetKeyServerPreference.class)
      : FirstOctetKeyServerPreference.NO_MODIFY.generateAllFromValue(this._rawBytes.getValue()[0]);

  } // deserializeHelper(...)

  /**
	 * Determines the equality to another object of this type.
	 * 
	 * @param o - the object (of this type) to be compared for equality.
	 * @return true if the headers and preferences of this and the object that 
	 *            is being compared, are equal.
	 */
  @Override
  public boolean equals ( Object o ) {

    // An argument of another type, or null, is not equal. The raw octets are not
    // compared, only the header and the preference set.
    if (!(o instanceof KeyServerPreferencesSubpacket)) {
      return false;
    }
    KeyServerPreferencesSubpacket kspp = (KeyServerPreferencesSubpacket) o;

    // For an object built from a header and not yet deserialized, _preferences is null and this
    // throws NullPointerException.
    return (   this._header.equals(kspp._header)
            && this._preferences.equals(kspp._preferences));
  }  // equals(...)


    /**
	 * Returns the data in string format of this object.
	 * 
	 * @return a printable string of the values included for this KeyServer
	 *             Preferences object, as well as the critical bit.
	 */
  @Override
  public String toString( ) {

    // This throws NullPointerException before deserialization of a header-built object, because
    // _preferences is still null.
    return MessageResources.getInstance().getMessage( MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET,
        this.getStringName(),
        this._preferences.toString(),
        this.isCritical());
  }




    /** Gets the preferences of this KeyServerPreferencesSubpacket.  
	 * For an object created from a header, these are only set after it has been deserialized.
	 * 
	 * @return the set of preferences for this object.
	 */ 
  public EnumSet<FirstOctetKeyServerPreference> getPreferences()
  {
    // This returns the live set, or null before deserialization. Changing the set does not update
    // the raw octets.
    return this._preferences;
  }

}
