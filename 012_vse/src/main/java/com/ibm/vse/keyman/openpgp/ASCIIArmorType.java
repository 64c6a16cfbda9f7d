package com.ibm.vse.keyman.openpgp;

/**
 * Armor header line types of OpenPGP (RFC 4880, 6.2). For the multipart type the header is the
 * text up to the part numbers, which follow as getClosingPattern formatted with the part number
 * and the total number of parts.
 */
public enum ASCIIArmorType {

  MESSAGE("PGP MESSAGE", false),

  PUBLIC_KEY_BLOCK("PGP PUBLIC KEY BLOCK", false),

  PRIVATE_KEY_BLOCK("PGP PRIVATE KEY BLOCK", false),

  SIGNATURE("PGP SIGNATURE", false),

  MESSAGE_PART("PGP MESSAGE", true);

  private static final String DASHES = "-----";

  private String _name;

  private boolean _multipart;

  /** Total number of parts of a multipart message, -1 if unknown. */
  private int _totalNumberOfMessages = -1;

  private ASCIIArmorType(final String name, final boolean multipart) {
    _name = name;
    _multipart = multipart;
  }

  /**
   * The armor header line, e.g. "-----BEGIN PGP MESSAGE-----"; for a multipart message the
   * beginning up to the part numbers.
   */
  public String getHeader() {
    return DASHES + "BEGIN " + _name + (_multipart ? ", " : DASHES);
  }

  /**
   * The armor tail line, e.g. "-----END PGP MESSAGE-----"; for a multipart message the
   * beginning up to the part numbers.
   */
  public String getTail() {
    return DASHES + "END " + _name + (_multipart ? ", " : DASHES);
  }

  /**
   * MessageFormat pattern of the part numbers that close a multipart header or tail line.
   */
  public String getClosingPattern() {
    return "PART {0}/{1}" + DASHES;
  }

  public boolean isMultipart() {
    return _multipart;
  }

  public int getTotalNumberOfMessages() {
    return _totalNumberOfMessages;
  }

  public void setTotalNumberOfMessages(int total) {
    _totalNumberOfMessages = total;
  }
}
