package com.ibm.vse.vtape;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Factory for TapeImageImplementors.
 *
 * This factory is responsible to create TapeImagFile to each file depending on the found TapeIamgeImplementors.
 * It will use all known TapeImageImplementors to identifiy the handler for the specific file to create the TapeImageFile object.<br>
 *
 * Each TapeImageImplementor implements the TapeImage function to access to a specific fileFormat <br>
 * If required new TapeImageImplementors can be added to the TapeImageFactory in any time to handle additional file formats
 *
 */
public class TapeImageFactory {

  /**
   * The notice is only a constant and plays no part in format detection.
   */
  public static final String copyright_notice =
  "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


  /**
   * Singleton instance variable
   */
  protected static TapeImageFactory defaultFactory = null;


  /**
   * Filename for properties file.
   */
  public static String DEFAULT_FORMATS = "TapeImageFormats.properties";


  /**
   * vector of known TapeImage implementor classes
   */
  protected Vector implementors = new Vector();

  /**
   * Filename for properties file.
   */
  protected String formatsProp = DEFAULT_FORMATS;


  /**
   * Create the TapeImageFactory and read the TapeImageFormats.properties
   * to detect all installed TapeImageImplementors.
   *
   * @exception IOException if properties can not be found or opend.
   */
  public TapeImageFactory() throws IOException {
    super();
     VirtualTape.writeTrace("TapeImageFactory()");
    // Reads the default formats file, so the list of implementors is fixed when construction
    // finishes.
    addKnownImplementors();
  }


  /**
   * Create the TapeImageFactory and read the given properties file
   * to detect all installed TapeImageImplementors.
   *
   * @param prop The properties file to be used.
   * @exception IOException if properties can not be found or opend.
   */
  public TapeImageFactory(String prop) throws IOException {
    super();
    VirtualTape.writeTrace("TapeImageFactory(prop=" + prop + ")");
    // The name must be set before addKnownImplementors, which reads formatsProp.
    setFormatsProperties(prop);
    addKnownImplementors();
  }

  /**
   * Set filename from wich to read the Format properties file.
   *
   * @param prop The properties filename
   */
  public void setFormatsProperties(String prop) {

    this.formatsProp = prop;
  }


  /**
   * Obtain a reference to the default Factory instance.<br>
   *
   * This factory is responsible to create tape image instances depending
   * on the file to be accessed. It will use all known TapeImage implementors
   * to identifiy the handler for the specific file.
   *
   * @return the singleton instance of the factory
   * @exception IOException something went wrong with the properties file
   */
  public static TapeImageFactory getDefaultFactory() throws IOException {
    if (defaultFactory == null) {
      defaultFactory = new TapeImageFactory();
    }
    return defaultFactory;
  }

  /**
   * Obtain a reference to the default Factory instance.<br>
   *
   * This factory is responsible to create tape image instances depending
   * on the file to be accessed. It will use all known TapeImage implementors
   * to identifiy the handler for the specific file.
   *
   * @param prop The properties file to be used.
   * @return the singleton instance of the factory
   * @exception IOException something went wrong with the properties file
   */
  public static TapeImageFactory getDefaultFactory(String prop) throws IOException {
    // If a default factory already exists, prop is ignored and the instance built from the earlier
    // formats file is returned.
    if (defaultFactory == null) {
      defaultFactory = new TapeImageFactory(prop);
    }
    return defaultFactory;
  }


  /**
   * Create the tapeimage handler for the specific file with the given filename<br>
   *
   * @return the newly created tapeimagefile object
   * @param fileName is the filename of the tape image
   * @param mode the access mode, e.g. "r" or "rw"
   * @exception IOException an error occured during creation of the tapeimagefile object
   *
   */
  public TapeImage getTapeImage( String fileName, String mode) throws IOException {
    return getTapeImage( new File(fileName), mode);
  }




  /**
   * Create the tapeimage handler for the specific file with the given file-object.<br>
   *
   * @return the newly created tapeimagefile object
   * @param file to be used
   * @param mode the access mode, e.g. "r" or "rw"
   * @exception IOException an error occured during creation of the tapeimagefile object
   *
   */
  public TapeImage getTapeImage( File file, String mode) throws IOException {
    VirtualTape.writeTrace("TapeImageFactory.getTapeImage(file=" + file +",access=" + mode + ")");

    // The returned instance has only accepted the file through supportsFile; it is opened here
    // with the same file and mode.
    TapeImage ti = findImplementor(file,mode);
    if (ti == null) {
      throw new IOException("No suitable TapeImage implementor found. This normaly indicates that either the file is not existing, "
                            + "locked by another process, the file format is unknown or the file is corrupted.");
    } else {
      ti.open(file,mode);
    }
    return ti;
  }


  /**
   * Create and returns the implementors object of the specific fileformat
   * recognized for the given file.<br>
   *
   * If there is currently no implementor found, then null will be returned.<br>
   * Normaly this means that there is currently no implementor known which
   * can process the required file format.
   *
   * @param file to be used
   * @param mode to be used
   * @exception IOException an error occured during open the file
   *
   */
  protected TapeImage findImplementor( File file, String mode) throws IOException {
    VirtualTape.writeTrace("TapeImageFactory.findImplementor(file=" + file +",access="+mode+")");
    TapeImage ti=null;
    // Classes are tried in list order and the first whose supportsFile accepts the file wins.
    // Since addImplementor inserts at the front, the most recently added class is tried first.
    Enumeration e = implementors.elements();
    while ( e.hasMoreElements()) {
      Class c = (Class)e.nextElement();
      VirtualTape.writeTrace("TapeImageFactory.findImplementor() - c = " + c);
      try {
           // Each candidate is a fresh instance made with the no-argument constructor. A class
           // that cannot be instantiated is traced and skipped.
           ti = (TapeImage)c.newInstance();
      }
      catch ( Throwable ex) {
        VirtualTape.writeTrace("TapeImageFactory.findImplementor() - ex = " + ex);
      }
      if ((ti!= null) && (ti.supportsFile(file,mode))) {
        return (ti);
      }
      // Reset so that a failed newInstance for the next class cannot leave this rejected instance
      // in ti.
      ti=null;
    }
    VirtualTape.writeTrace("TapeImageFactory.findImplementor() - no one found");
    return (null);
  }




/**
 * Add to the internal list of known implementors all
 * implementorss listed in the properties file.<br>
 *
 */
  protected void addKnownImplementors() throws IOException
  {
    VirtualTape.writeTrace("TapeImageFactory.addKnownImplementors()");
    Properties prop = new Properties();
    String implStr;
    Class  implCls;
    int i;


    try {
        VirtualTape.writeTrace("TapeImageFactory.addKnownImplementors() - formatsProp = " + formatsProp);
        // Any failure to open or parse the file, including a missing file, becomes an IOException
        // naming formatsProp; the cause is only traced.
        FileInputStream fin = new FileInputStream(this.formatsProp);
        try {
          prop.load(fin);
        } finally {
          fin.close();
        }
    } catch ( Throwable t) {
            VirtualTape.writeTrace("TapeImageFactory.addKnownImplementors() - t = " + t);
            throw new IOException("TapeImageFormats properties file not found: " + this.formatsProp);
    }
    VirtualTape.writeTrace("TapeImageFactory.addKnownImplementors() - prop = "+prop);
    // Keys are read as tapeimageformat.1.implementor, tapeimageformat.2.implementor and so on, and
    // the first missing number ends the scan. With entries 1, 2 and 4, entry 4 is never loaded.
    // With 1=A and 2=B the list becomes [B, A], so B is tried first.
    for (i=1;;i++)
      {
        implStr = prop.getProperty("tapeimageformat." + i + ".implementor");
        VirtualTape.writeTrace("       tapeimageformat."+i+".implementor = "+implStr);
        if (implStr == null) return;
        try {
             implCls = Class.forName(implStr);
          }
          catch ( ClassNotFoundException cnf)
          {
            VirtualTape.writeTrace("TapeImageFactory.addKnownImplementors() - cnf = " + cnf);
            // A listed class that cannot be found is skipped and the scan goes on.
            continue;
          }
        // An IllegalArgumentException from addImplementor is not caught, so a listed class that
        // lacks TapeImage aborts the constructor.
        addImplementor(implCls);
      }
  }


/**
 * Add a new TapeImageImplementor to this TapeImageFactory.
 *
 * @param TapeImageImplementor  Implementor-Class
 * @exception IllegalArgumentException if the class does not implement the TapeImage interface
 */
  public void addImplementor(Class TapeImageImplementor) {
    VirtualTape.writeTrace("TapeImageFactory.addImplementor(impl=" + TapeImageImplementor + ")");
    // isAssignableFrom also accepts a class that gets TapeImage from a superclass or a
    // subinterface, not only one that declares it directly.
    Class[] interfaces = TapeImageImplementor.getInterfaces();

    boolean isFound = TapeImage.class.isAssignableFrom(TapeImageImplementor);
VirtualTape.writeTrace("TapeImageFactory.addImplementor() - interfaces = "+interfaces);

      if (!isFound) {
          VirtualTape.writeTrace("TapeImageFactory.addImplementor() - does not implement TapeImage");
          throw new IllegalArgumentException("not a implementor of com.ibm.vse.vtape.TapeIamge");
      }

      // A duplicate is ignored and keeps its current place; a new class goes to the front.
      if (!implementors.contains(TapeImageImplementor)) {
          implementors.insertElementAt(TapeImageImplementor,0);
      }
  }


/**
 * Remove a Implementor from this TapeImageFactory.
 *
 * @param TapeImageImplementor  Implementor-Class
 */
  public void removeImplementor(Class TapeImageImplementor) {
	VirtualTape.writeTrace("TapeImageFactory.removeImplementor(impl=" + TapeImageImplementor + ")");
   // Removing a class that is not in the list has no effect.
   if (implementors.contains(TapeImageImplementor)) {
       implementors.removeElement(TapeImageImplementor);
   }
  }


}
