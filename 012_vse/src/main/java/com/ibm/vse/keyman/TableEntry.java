package com.ibm.vse.keyman;

import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.ECKeyPair;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;
import com.ibm.vse.utilities.VSETableModelMember;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * One row of the key table. getColumnTitle and getValueAt must use the same column order, and
 * getColumnCount must match their seven cases.
 */
public class TableEntry implements VSETableModelMember {
  protected ImageIcon icon;
  protected String item;
  protected String len;
  protected String type;
  protected String user = "";  // VSE user
  protected String valid = "-"; // (Yes/No/-) = valid?
  protected String label = "";
  protected KeymanResource obj;
  
  /**
   * Get the number of columns needed for sorting and display.
   * @return The number of columns.
   */
  public static int getColumnCount() {
    return 7; 
  }

  /**
   * Get the column title.
   * @param col The column number.
   * @return The column header title.
   */
  public static String getColumnTitle(int col) {
    switch (col) {
      case 0:
        return " "; // icon
      case 1:
        return "Label";  // label
      case 2:
        return "Certificate Item";  // item name
      case 3:
        return "Length"; // key length
      case 4:
        return "Type";   // Server or Client
      case 5:
        return "VSE User";  // VSE user
      case 6:
        return "Valid";     // valid?
    }
    // Column numbers outside 0..6 return null.
    return null;
  }

  public void setValueAt(Object aValue, int col) {}  // nothing can be edited
  
  public boolean isCellEditable(int col) {
    return false;
  }
  
  public Object getValueAt(int col) {
    switch (col) {
      case 0:
          return icon;
      case 1:
          return label;
      case 2:
          return item;
      case 3:
          return len;
      case 4:
          return type;
      case 5:
          return user;
      case 6:
          return valid;
      }
      return null;
  }
  
  public long getSortValue(int col) {
    return -1;
  }

  public TableEntry(KeymanResource o) {
    // The key length is stored as text, so 2048 becomes "2048".
    this(o.getIcon(), o.getFriendlyName(), "" + o.getKeyLength(), 
          o.getType(), o);
  }
  
  public TableEntry(ImageIcon icon, String item, String len, String type,
                    KeymanResource o) {
    // The label becomes "0" here, because only a null or empty fingerprint gives an empty label.
    this(icon, item, len, type, o, "0"); // default label value
  }

  public TableEntry(ImageIcon icon, String item, String len, String type,
                    KeymanResource o, String fingerprint) {
    // note: 'item' is the object friendly name
    this.icon = KeymanUtils.resizeIcon(icon, 16, 16); // all columns should be 16 x 16 icons.
    this.item = item;
    this.len = len;
    this.type = type;
    this.obj = o;
    
    if (fingerprint != null && fingerprint.length() != 0) {
      this.label = fingerprint;
    } else {
    	this.label = "";  // print nothing by default
    }
    
    // fill in new columns
    if (o instanceof X509RootCertificate) {
      if (((X509RootCertificate)o).checkValidity())
        valid = "Yes";
      else valid = "No";
      user = "-";   // no 'users' defined for root certificates
    } else if (o instanceof X509UserCertificate) {
      X509UserCertificate cert = (X509UserCertificate) o;
      if (cert.checkValidity())
        valid = "Yes";
      else valid = "No";
      user = cert.getVSEUser();
      // A missing or empty VSE user is shown as "-" rather than left blank.
      if (user == null || user.length() == 0)
        user = "-";
    } else if (o instanceof RSAKeyPair || o instanceof ECKeyPair) {
      valid = "-";
      user = "-";
    }  // ignore KeymanResource case
  }
  
  public Icon getIcon() {
    return icon;
  }

  public KeymanResource getResource() {
    return obj;
  }
  
  public String getUser() {
    return user;
  }
  
  public String getLabel() {
    return label;
  }
  
  public void setLabel(String label) {  
    this.label = label;
  }
  
  public void setUser(String newUser) {
    user = newUser;
    // the type depends on value of 'user'
    type = (newUser == null || newUser.length() < 2 
                      ? "Server" : "Client");
  }

}
