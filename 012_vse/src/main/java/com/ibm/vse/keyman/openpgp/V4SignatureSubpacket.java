package com.ibm.vse.keyman.openpgp;

/**
 * Base for version 4 signature subpackets. Criticality is carried in the high bit of the subpacket
 * type byte.
 */
public abstract class V4SignatureSubpacket 
extends Subpacket< SignatureSubpacketType >  {
    /**
     * Version identifier of this source file.
     */
  public static final String JAVA_SOURCE_ID =
      "@(#)17 1.4.1.1  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/V4SignatureSubpacket.java, OpenPGP, EFOpenPGP 7/12/06 15:58:01"
      ;

  private final String CLASSNAME = getClass().getName();

  /**
   * Constructor.
   */
  public V4SignatureSubpacket() {}

  /**
   * Constructor.
   * 
   * @param header
   *          the {@link SubpacketHeader} for this {@link V4SignatureSubpacket}
   */
  public V4SignatureSubpacket(
      final SubpacketHeader< SignatureSubpacketType > header
  ) {
    super(header);
  }

  /**
   * Sets the {@link V4SignatureSubpacket} critical/non-critical.
   * @param critical
   *  set to <code><b>true</b></code> if wanting to set this {@link V4SignatureSubpacket} to
   *  critical
   */
  public void setCritical(final boolean critical) {
    SignatureSubpacketType type = this._header.getSubpacketType();
    // The type is rebuilt only when the state actually changes. The 0x80 bit is set or cleared and
    // the low seven bits are kept, so 0x02 becomes 0x82.
    if(critical != type.isCritical()) {
      byte id = type.getValue();
      id = (critical) ? (byte) (id | 0x80) : (byte) (id & 0x7F);
      type = type.generateNewFromValue(id);

      this._header.setSubpacketType(type);
    }
  }
  /**
   * @return a <code><b>boolean</b></code>, set to <code><b>true</b></code> if
   *  the packet is critical
   */
  public boolean isCritical() {
    return this._header.getSubpacketType().isCritical();
  }

  /**
   * Method to convert an uppercase-/char-string into a "nicer" version.<br>
   * Derived from the class simple name. e.g. <code><b>SignatureCreationTime</b></code> would be
   * converted to be in the form "Signature Creation Time".
   *
   * @return the string set to reflect the representation of this {@link V4SignatureSubpacket}
   */
  public String getStringName() {
    StringBuilder name = new StringBuilder(this.getClass().getSimpleName());
    // Starting at index 1 keeps a leading capital from getting a space. The extra i++ steps past
    // the inserted space so the same capital is not seen twice.
    for(int i = 1; i < name.length(); i++) {
      if(Character.isUpperCase(name.charAt(i))) {
        name.insert(i,  " ");
        i++;
      }
    }
    return name.toString().trim();
  }
}
