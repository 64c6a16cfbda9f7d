package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.constants.ApplicationConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * <p>Class containing environment settings to be used by multiple facilities.
 * This class is a singleton that wraps its own copy of a Properties object.</p>
 *
 * 
 * @see java.util.Properties
 *
 */
public class OpenPGPSystemEnvironment
{
  /** Source file identification */
  public static final String JAVA_SOURCE_ID =
    "@(#)33 1.1.2.24  src/com/ibm/encryptionfacility/openpgp/conf/OpenPGPSystemEnvironment.java, OpenPGP, EFOpenPGP 8/24/06 15:51:44";

  /** Serialization ID */
  private final static long serialVersionUID = 3433634835718168212L;

  /** Class name for debug logging */
  private final String CLASSNAME = getClass().getName();

  /**
   *   Private static registry allowing only one system environment to be built.
   */
  private static final OpenPGPSystemEnvironment _singleton = new OpenPGPSystemEnvironment();
  /** Properties that hold a set of key/value pairs. */
  private java.util.Properties _properties;
  /** OpenPGP Key ring that is storing in this object. */
  private OpenPGPKeyRing _keyRing; 
  
  /**
   * Flag for whether we are currently verifying a signature or not.
   */
  private boolean _verifyingSignature = false;
  
  /**
   * Flag for whether we will be using the new packets.
   */
  private boolean _useNewPackets = true;
  
  /**
   * Flag for whether the indirect JRIO is used; set when any asynchronous
   * facility setting is present.
   */
  public boolean _useIndirectJRIO = false;
  
  /**
   * Use a single instance of a secure random number generator.
   */
    public static java.security.SecureRandom RNG;

  /** Home directory for initializing a PGP environment */
  private String _homeDir;

  /** Length of the source file. */
  private long _sourceFileLength = -1L;
  
  
  /**
   * Says if a signature is needed or not.
   */
  private boolean _needSignature = false;
  
  
  /**
   * Flag for whether a rebuild is being done; passed on to the key ring.
   */
  private boolean _doingRebuild = false;

  /**
   * Setter for doing rebuild.
   * @param doingRebuild The _doingRebuild to set.
   */
  public void setDoingRebuild(boolean doingRebuild) {
      // Only read when getKeyRing first builds the key ring, so changing it afterwards has no
      // effect on the ring already held.
      this._doingRebuild = doingRebuild;
  }
  
  /**
   * @return Returns the _sourceFileLength.
   */
  public long getSourceFileLength() {
      return _sourceFileLength;
  }
  /**
   * @param length The _sourceFileLength to set.
   */
  public void setSourceFileLength(long length) {
      // -1 is the initial value and means no length has been set.
      _sourceFileLength = length;
  }

  
  
  /**
   * Private constructor. This constructor initializes the Properties object used to
   * contain key value pairs for environment settings.
   */
  private OpenPGPSystemEnvironment()
  {
    _properties = new Properties();
  }

  /**
   * Checks if a PGP 2 or PGP 5 form is needed.
   * @return
   *   Returns true for packet handling equivalent to PGP 5,
   *   false for packet handling equivalent to PGP 2.
   */
  public boolean getUseNewPackets()
  {
    return _useNewPackets;
  }
  
  /**
   * Check if Signature Verification is currently happening.
   */
  public boolean getVerifyingSignature()
  {
    return _verifyingSignature;
  }
  
 /**
  * Will give us the value if a signature is required.
  * @return True if we need a signature, False if we do not need a signature.
  */

public boolean getNeedSignature()
  {
    return this._needSignature;
  }
  
/**
  * Sets the need signature flag.
  */
  public void setNeedSignature(boolean needSignature)
  {
    _needSignature = needSignature;
  }
  
  /**
   * Set if we are currently verifying a signature or not.
   */
  public void setVerifyingSignature(boolean verifying)
  {
    _verifyingSignature = verifying;
  }
  
  /**
   * Returns the single instance of the OpenPGPSystemEnvironment.
   *
   * @return
   *   OpenPGPSystemEnvironment instance.
   */
  public static OpenPGPSystemEnvironment getInstance()
  {
    return _singleton;
  }

  /**
   * Sets a String property for a given key.
   *
   * @param key
   *   Name of key for property.
   * @param value
   *   Value of property.
   */
  public void setSetting(OpenPGPSystemEnvironmentKey key, String value)
  {
    // Properties rejects a null value with NullPointerException, so a setting is cleared with
    // remove rather than by setting null.
    _properties.setProperty(key.toString(), value);
  }

  /**
   * Sets an int property for a given key.
   *
   * @param key
   *   Name of key for property.
   * @param value
   *   Value of property.
   */
  public void setSetting(OpenPGPSystemEnvironmentKey key, int value)
  {
    _properties.setProperty(key.toString(), Integer.toString(value));
  }
  
  
  /**
   * Returns a String property for the given key.
   * 
   * @param key
   *   Key used to look up property.
   * @return
   *   String value of property.
   */
  public String getSetting(OpenPGPSystemEnvironmentKey key)
  {
    String value = _properties.getProperty(key.toString());
    
    // Values are trimmed on every read, so blanks around a value in the settings file are ignored
    // while the stored text keeps them.
    if (value == null)
    {
      return null;
    }
    else 
    {
      return value.trim();
    }
  }
  
  /**
   * Returns a String object for the given key.  If the key is not found, then
   * the default value (dflt) is returned, and is set to that new default value.
   *
   * 
   * @param key
   *   Key used to look up property.
   * @param dflt
   *   Default value to return if key not found.
   * @return
   *   Value found or dflt (and sets key to dflt as needed).
   */
  public String getSetting(OpenPGPSystemEnvironmentKey key,
                           String dflt)
  {
    // The reference comparison holds only when the key was absent and trim returned dflt itself,
    // that is, when dflt had no surrounding blanks. Only then is the default written back. With an
    // absent key, a null dflt throws NullPointerException at trim.
    String ret = _properties.getProperty(key.toString(), dflt).trim();
    if (ret == dflt)
    {
      setSetting(key, dflt);
    }
    
    return ret;
  }

  
  /**
   * Returns a int object for the given key.
   * 
   * @param key
   *   Key used to look up property.
   * @param dflt
   *   Default value to return if key not found.
   * @return
   *   Value found or dflt.
   */
  public int getSetting(OpenPGPSystemEnvironmentKey key,
                        int dflt)
  {
    // Both a stored value and the default are trimmed, so " 42 " gives 42. A non-numeric value
    // throws NumberFormatException.
    return Integer.parseInt(_properties.getProperty(key.toString(),
                                                    Integer.toString(dflt)).trim());
  }

  /**
   * Returns a boolean object for the given key.
   * 
   * @param key
   *   Key used to look up property.
   * @param dflt
   *   Default value to return if key not found.
   * @return
   *   Value found or dflt.
   */
  public boolean getSetting(OpenPGPSystemEnvironmentKey key,
                            boolean dflt)
  {
    // parseBoolean never throws. Only "true" in any letter case gives true, so "yes" or "1" reads
    // as false.
    return Boolean.parseBoolean(_properties.getProperty(key.toString(),
                                                        Boolean.toString(dflt)).trim());
  }
    
  /**
   * <p>Does basic finished initialization.</p>
   * 
   * <p>WARNING: This method was designed to be called once and
   * only once. A double call through this method registers the providers again.</p>
   * 
   * 
   * @throws IOException
   *   If IOException occurs.
   * @throws ClassNotFoundException 
   *   If no provider was registered.
   * @throws OpenPGPException 
   */
  public void finalizeInitialization() throws IOException, 
                                              ClassNotFoundException, 
                                              OpenPGPException
  {
    final MessageResources messages = MessageResources.getInstance();
    // Providers are registered before the RNG lookup below, so an algorithm offered only by a
    // listed provider can be found by name.
    String provider = this.getSetting(OpenPGPSystemEnvironmentKey.JCE_PROVIDER_LIST);
    if (provider != null)
    {
      // Could be multiple providers listed - separate if they are.
      if (provider.indexOf(',') != -1)
      {
        // StringTokenizer skips empty tokens but does not trim them: "A,,B" yields two class
        // names, while "A, B" yields " B", which Class.forName rejects.
        StringTokenizer strTok = new StringTokenizer(provider, ",");
        // Providers take positions 1, 2, 3 in list order, so the first one listed is preferred
        // over all others and providers already installed move down.
        int i=1;
        while (strTok.hasMoreTokens())
        {
           String token = strTok.nextToken();
          // We found another provider, so attempt to register it in the system.
          Class<?> clazz = null;
          // First, attempt to load the class.
          try
          {
            clazz = Class.forName(token);
          }
          catch (ClassNotFoundException cnfe)
          {
            throw new ClassNotFoundException(
                       messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                           token, cnfe));
          }
          
          try
          {
            // The class needs a public no-argument constructor. A class that is not a Provider
            // fails the cast with a ClassCastException that is not converted. insertProviderAt
            // leaves a provider whose name is already installed where it is.
            Security.insertProviderAt((Provider)clazz.getConstructor().newInstance(), i++);
          }
          catch (IllegalArgumentException iae)
          {
            // Every loading or construction failure is reported as ClassNotFoundException with the
            // BAD_PROVIDER message naming the class, so callers handle a single exception type.
            throw new ClassNotFoundException(
                    messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                        token, iae));
          }
          catch (SecurityException se)
          {
            throw new ClassNotFoundException(
                    messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                        token, se));
          }
          catch (InstantiationException ie)
          {
            throw new ClassNotFoundException(
                      messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                          token, ie));
          }
          catch (IllegalAccessException iae)
          {
            throw new ClassNotFoundException(
                  messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                      token, iae));
          }
          catch (InvocationTargetException ite)
          {
            throw new ClassNotFoundException(
                     messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                         token, ite));
          } 
          catch (NoSuchMethodException nsme)
          {
            throw new ClassNotFoundException(
                       messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                           token, nsme));
          }
        }
      }
      else 
      {
        // We found another provider, so attempt to register it in the system.
        Class<?> clazz = null;
        // First, attempt to load the class.
        try
        {
          // A single provider, given without a comma, goes to position 1.
          clazz = Class.forName(provider);
        }
        catch (ClassNotFoundException cnfe)
        {
          throw new ClassNotFoundException(
                     messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                         provider, cnfe));
        }
        
        try
        {
          Security.insertProviderAt((Provider)clazz.getConstructor().newInstance(), 1);
        }
        catch (IllegalArgumentException iae)
        {
          throw new ClassNotFoundException(
                    messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                        provider, iae));
        }
        catch (SecurityException se)
        {
          throw new ClassNotFoundException(
                    messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                        provider, se));
        }
        catch (InstantiationException ie)
        {
          throw new ClassNotFoundException(
                      messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                          provider, ie));
        }
        catch (IllegalAccessException iae)
        {
          throw new ClassNotFoundException(
                  messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                      provider, iae));
        }
        catch (InvocationTargetException ite)
        {
          throw new ClassNotFoundException(
                     messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                         provider, ite));
        } 
        catch (NoSuchMethodException nsme)
        {
          throw new ClassNotFoundException(
                       messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                           provider, nsme));
        }
      }
    }

    //  Get the RNG for PGP, which might be set to a specific provider.
    String RNG_provider= getSetting(OpenPGPSystemEnvironmentKey.RNG_JCE_PROVIDER); 
    Provider prov = null;
    // An unset or empty RNG provider setting leaves prov null, so the generator is looked up
    // across all registered providers.
    if(RNG_provider!=null&&RNG_provider.length()>0)
    {
      Class<?> clazz = null;
      // First, attempt to load the class.
      try
      {
        clazz = Class.forName(RNG_provider);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new ClassNotFoundException(
                   messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                       RNG_provider, cnfe));
      }
      
      try
      {
        // This provider is only passed to SecureRandom.getInstance and is not registered with
        // Security.
        prov = (Provider)clazz.getConstructor().newInstance();
      }
      catch (IllegalArgumentException iae)
      {
        throw new ClassNotFoundException(
                messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                    RNG_provider, iae));
      }
      catch (SecurityException se)
      {
        throw new ClassNotFoundException(
                messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                    RNG_provider, se));
      }
      catch (InstantiationException ie)
      {
        throw new ClassNotFoundException(
                  messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                      RNG_provider, ie));
      }
      catch (IllegalAccessException iae)
      {
        throw new ClassNotFoundException(
              messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                  RNG_provider, iae));
      }
      catch (InvocationTargetException ite)
      {
        throw new ClassNotFoundException(
                 messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                     RNG_provider, ite));
      } 
      catch (NoSuchMethodException nsme)
      {
        throw new ClassNotFoundException(
                   messages.getMessage(MessageResourceKey.BAD_PROVIDER,
                                       RNG_provider, nsme));
      }
      
    }
    

    SecureRandom rng = null;
    try
    {
        // Both lookups throw NoSuchAlgorithmException when the named algorithm is unavailable,
        // whether from prov or from any registered provider. That case falls back to the platform
        // default SecureRandom.
        if(prov != null)
        {
            rng = SecureRandom.getInstance("IBMSecureRandom", prov);
        }
        else
        {
            rng = SecureRandom.getInstance("IBMSecureRandom");
        }
    }
    catch (NoSuchAlgorithmException nsae)
    {
        rng = new SecureRandom(); // default generator
    }
    
    // RNG is static and shared by all callers; it stays null until this method has run, and a
    // second call replaces it. The indirect JRIO flag below depends only on whether an
    // asynchronous key is present, so a stored value of "false" still sets it.
    RNG = rng; 
    // Check if we need to use the indirect JRIO.
    this._useIndirectJRIO = 
      containsKey(OpenPGPSystemEnvironmentKey.USE_ASYNC_CIPHER) ||
      containsKey(OpenPGPSystemEnvironmentKey.USE_ASYNC_COMPRESS) ||
      containsKey(OpenPGPSystemEnvironmentKey.USE_ASYNC_IO);
  }

  
  /**
   * Ensures validation of input for the environment variables.
   * 
   * @throws OpenPGPException
   *   If input is invalid.
   */
  public void validateInput() throws OpenPGPException
  {
    // Validate input.
    OpenPGPSystemEnvironmentKey key = null;
    String keyName = null;
       
    // Every stored key must be the exact, case-sensitive name of an OpenPGPSystemEnvironmentKey
    // constant. The first unknown key stops validation with CONFIG_OPTION_ERROR.
    for (Map.Entry<Object, Object> current: _properties.entrySet())
    {
      try 
      {
        keyName = current.getKey().toString();
        key = OpenPGPSystemEnvironmentKey.valueOf(keyName);
      } 
      catch (IllegalArgumentException iae) 
      {
        // keyName was not a valid parameter name.
        throw new OpenPGPException( MessageResources.getInstance().getMessage(
                                    MessageResourceKey.CONFIG_OPTION_ERROR,keyName));
      }

      // Does it require a numeric value and does it currently have a non-numeric value?
      if (key.getIntegerValueNeeded())
      {
        try 
        {
          // The value is parsed as stored, without trimming. Only keys flagged as needing an
          // integer are checked, and other values are not examined.
          Integer.parseInt(current.getValue().toString());
        } 
        catch (NumberFormatException nfe) 
        {
          // Invalid value.
          String commandlineValue = key.getCommandLineValue() + "";  // make a string.
          throw new OpenPGPException(
                    MessageResources.getInstance().getMessage(
                    MessageResourceKey.CONFIG_LOAD_FORMAT_ERROR, 
                        current.getValue(), key, 
                        commandlineValue));
        }              
      }
      
    }
  }
  
  /**
   * <p>Loads an OpenPGPSystemEnvironment from a file in a specific home directory.</p>
   * 
   * @param homeDir
   *   Name of home directory to search for settings file.
   * @throws IOException
   *   If any IO error occurs.
   * @throws ClassNotFoundException
   *   If ClassNotFoundException occurs.
   */
  public void load(String homeDir) throws IOException, ClassNotFoundException
  {
    // if the settings file exists in the specified directory then load it.
    _homeDir = homeDir;
    File settingsFile = new File(homeDir + 
                              File.separator + 
                              ApplicationConstants.ENVIRONMENT_SETTINGS_FILENAME);

    // A missing settings file is not an error here. Loaded entries are added to the current ones
    // and replace equal keys. Unlike load(), this does not update the indirect JRIO flag; that
    // happens when finalizeInitialization runs.
    if (settingsFile.exists())
    {
      InputStream is = new FileInputStream(settingsFile);
      try
      {
        _properties.load(is);
      }
      finally
      {
        is.close();
      }
    }

  }

  
  /**
   * <p>Loads an OpenPGPSystemEnvironment from a default file, no home directory.</p>
   * 
   * @throws IOException
   *   If any IO error occurs.
   * @throws ClassNotFoundException
   *   If ClassNotFoundException occurs.
   */
  public void load() throws IOException, ClassNotFoundException
  {
    // The file name is resolved against the working directory and the file must exist, otherwise
    // FileNotFoundException is thrown.
    InputStream is = new FileInputStream(ApplicationConstants.ENVIRONMENT_SETTINGS_FILENAME);
    try
    {
      _properties.load(is);
    }
    finally
    {
      is.close();
    }

    // Check if we need to use the indirect JRIO.
    this._useIndirectJRIO = 
      containsKey(OpenPGPSystemEnvironmentKey.USE_ASYNC_CIPHER) ||
      containsKey(OpenPGPSystemEnvironmentKey.USE_ASYNC_COMPRESS) ||
      containsKey(OpenPGPSystemEnvironmentKey.USE_ASYNC_IO);

  }

  
  /**
   * <p>Stores an OpenPGPSystemEnvironment out to the settings file.</p>
   *
   * 
   * @param directoryName
   *   Name of directory to place this in.
   * @throws IOException
   *   If any error occurs.
   */
  public void store(String directoryName) throws IOException
  {
    OutputStream fos = new FileOutputStream(directoryName + 
                                            File.separator + 
                                            ApplicationConstants.ENVIRONMENT_SETTINGS_FILENAME);
    // Any existing file is overwritten. Properties.store writes this header and a timestamp as
    // comment lines ahead of the settings.
    try
    {
      _properties.store(fos, "IBM Encryption Facility for z/VSE V1.2");
    }
    finally
    {
      fos.close();
    }
  }

  
  /**
   * Removes all properties.
   */
  public void clear()
  {
    _properties.clear();
  }

  
  /**
   * Checks if there is a property value equal to this key's name.
   * 
   * @param key Property key to check.
   * @return Pass through return value of Properties.
   */
  public boolean contains(OpenPGPSystemEnvironmentKey key)
  {
    // Properties.contains tests values, not keys, so this is true when some setting's value equals
    // the key's name. Use containsKey to test whether a key is present.
    return _properties.contains(key.toString());
  }

  
  public boolean containsKey(OpenPGPSystemEnvironmentKey key)
  {
    return _properties.containsKey(key.toString());
  }

  
  public boolean containsValue(String value)
  {
    return _properties.containsValue(value);
  }

  
  public void list(PrintStream out)
  {
    _properties.list(out);
  }

  
  public void list(PrintWriter out)
  {
    _properties.list(out);
  }

  
  @Override
  public Object clone()
  {
    // Returns a shallow copy of the Properties, not an OpenPGPSystemEnvironment.
    return _properties.clone();
  }

  
  public boolean isEmpty()
  {
    return _properties.isEmpty();
  }

  
  public int size()
  {
    return _properties.size();
  }

  
  @Override
  public String toString()
  {
    return _properties.toString();
  }

  
  public Collection<Object> values()
  {
    // The collection is a live view backed by the properties, so changes to one show in the other.
    return _properties.values();
  }
  
  
  /**
   * <p>Loads a key ring to use for those that wish to get it copied into their
   * private area of the system environment.</p>
   * 
   * @return
   *  OpenPGP Key Ring.
   * @throws IOException
   *   if ClassNotFoundException occurs.
   */
  public OpenPGPKeyRing getKeyRing() throws IOException
  {
    try 
    {
      // The ring is built only once; later changes to KEY_RING_FILENAME or to the rebuild flag do
      // not affect the ring already held.
      if (_keyRing == null)
      {
        String filename = getSetting(OpenPGPSystemEnvironmentKey.KEY_RING_FILENAME);
        // If we cannot find one, we default to the "Keyring.pfx"
        if (filename == null || filename.length() == 0)
        {
          // Because getSetting trims, a blank setting also falls back to this name.
          filename = "Keyring.pfx";
        }
        _keyRing = new OpenPGPKeyRing(filename, _doingRebuild);
      }
      
      return _keyRing;
    } 
    catch (ClassNotFoundException cnfe) 
    {
      // Only the message is carried over; the ClassNotFoundException itself is not attached as the
      // cause.
      throw new IOException(cnfe.getLocalizedMessage());
    }
    
  }
  
  /**
   * Closes the key ring if one is currently opened.
   * 
   * @throws IOException 
   *   If IOException occurs while attempting to close the key ring.
   * @throws OpenPGPException 
   *   if an OpenPGPException occurs while attempting to close the key ring.
   */
  public void closeKeyRing() throws IOException, 
                                    OpenPGPException
                                    , 
                                    OpenPGPException
  {
    if (_keyRing != null)
    {
      // The reference is kept after closing, so a later getKeyRing returns this same instance
      // instead of opening a new one.
      _keyRing.closeKeyRing();
    }
  }
  
  
  /**
   * Delete a given key.
   * 
   * @param key
   *   Key to remove.
   * @return
   *   Value for the old key.
   */
  public Object remove(OpenPGPSystemEnvironmentKey key)
  {
    // Returns the previous value, or null if the key was not set.
    return _properties.remove(key.toString());
  }

  /**
   * @return Returns the _homeDir.
   */
  public String getHomedir() {
      return _homeDir;
  }
  
}
