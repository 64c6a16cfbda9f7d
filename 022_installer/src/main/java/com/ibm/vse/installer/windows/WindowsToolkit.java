package com.ibm.vse.installer.windows;

import com.ibm.vse.installer.PlatformToolkit;
import com.ibm.vse.installer.Utilities;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

/**
 * Windows specific tools for utility functions implemented in the native platform.
 * <p>
 * These methods execute OS dependend commands (exe and bat) to perform specific functions.
 * <p>
 * @see PlatformToolkit
 * <p>
 *
 */
public class WindowsToolkit 
  extends PlatformToolkit 
{
  /**
   * Copyright notice
   */
  public static final String copyright_notice2 = 
    "Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2008    All Rights Reserved. "+
    "US Government Users Restricted Rights - Use, duplication or disclosure "+
    "restricted by GSA ADP Schedule Contract with IBM Corp.";

  protected static final String REGPATH_USER_ENVIRONMENT = "HKEY_CURRENT_USER\\Environment";
  protected static final String REGPATH_SYSTEM_ENVIRONMENT = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment";
  protected static final String REGPATH_USER_SHELLFOLDERS  = "HKEY_CURRENT_USER\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders";
  protected static final String REGPATH_SYSTEM_SHELLFOLDERS = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders";
  protected static final String REGPATH_SYSTEM_CURRENTVERSION = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion";
  protected static final String REGPATH_SYSTEM_UNINSTAL = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall";

  protected static final String SHORTCUT_EXE_NAME = "Shortcut.exe";
  protected static final String SHORTCUT_EXE_IN_JAR = "platform/Shortcut.exe";
  protected static final String SHORTCUT_EXTENTION = ".lnk";
  
  protected static final String RUNASADMIN_EXE_NAME = "RunAsAdmin.exe";
  protected static final String RUNASADMIN_EXE_IN_JAR = "platform/RunAsAdmin.exe";

  protected static final String SETTINGSCHANGED_EXE_NAME = "SettingsChanged.exe";
  protected static final String SETTINGSCHANGED_EXE_IN_JAR = "platform/SettingsChanged.exe";
  protected static final String SETTINGSCHANGED_ENVIRONMENT = "Environment";
 
  protected static final String UNINSTALL_SCRIPT = "uninstall.bat";


  protected Properties userSpecialFolders = null;
  protected Properties systemSpecialFolders = null;
  protected Properties programFilesFolders = null;
  protected static boolean systemGetEnvSupported = false;
  
  /**
   * Shared by all instances and returned as is from getSupportedMethods, so a change made by one
   * caller is seen by every toolkit. Keys with a "(System)" or "(User)" suffix report the scope
   * variants of the plain method name.
   */
  protected static Properties supportedMethods = null;

  /**
   * Decided once per class load. If System.getenv(String) fails, even with an Error, Throwable is
   * caught and the registry and user.home fallbacks are used instead.
   */
  static 
  {
      try {
          // Check if System.getenv(String) is available, otherwise fallback to registry request
    	  System.getenv("PATH");
          systemGetEnvSupported = true;
      } catch (Throwable ioe) {
    	  // ignore system.getenv(String) not supported
      }
	  
  // Check for supported methods on this platform
      supportedMethods = new Properties();
      
      supportedMethods.put("executeCommand",                 "true");
      
      supportedMethods.put("getEnvironmentVariable",         "true");
      supportedMethods.put("getEnvironmentVariable(System)", "true");
      supportedMethods.put("getEnvironmentVariable(User)",   "true");
      
      supportedMethods.put("setEnvironmentVariable",         "true");
      supportedMethods.put("setEnvironmentVariable(System)", "true");
      supportedMethods.put("setEnvironmentVariable(User)",   "true");
      
      supportedMethods.put("appendEnvironmentVariable",         "true");
      supportedMethods.put("appendEnvironmentVariable(System)", "true");
      supportedMethods.put("appendEnvironmentVariable(User)",   "true");
      
      supportedMethods.put("deleteEnvironmentVariable",          "true");
      supportedMethods.put("deleteEnvironmentVariable(System)",  "true");
      supportedMethods.put("deleteEnvironmentVariable(User)",    "true");
      
      supportedMethods.put("setFileExecutable",              "true");
      
      supportedMethods.put("createProgramGroup",             "true");
      supportedMethods.put("createProgramGroup(User)",       "true");
      supportedMethods.put("createProgramGroup(System)",     "true");
      
      supportedMethods.put("existsProgramGroup",             "true");
      supportedMethods.put("existsProgramGroup(User)",       "true");
      supportedMethods.put("existsProgramGroup(System)",     "true");
      
      supportedMethods.put("deleteProgramGroup",             "true");
      supportedMethods.put("deleteProgramGroup(User)",       "true");
      supportedMethods.put("deleteProgramGroup(System)",     "true");

      supportedMethods.put("createShortcut",                "true");
      supportedMethods.put("createShortcut(User)",          "true");
      supportedMethods.put("createShortcut(System)",        "true");
      
      supportedMethods.put("deleteShortcut",                "true");
      supportedMethods.put("deleteShortcut(User)",          "true");
      supportedMethods.put("deleteShortcut(System)",        "true");
      
      supportedMethods.put("setUninstallEntry",             "true");
      supportedMethods.put("getUninstallEntry",             "true");
      supportedMethods.put("deleteUninstallEntry",          "true");
      
      supportedMethods.put("getDefaultInstallDir",          "true");
  }


  /**
   * Creates a new instance of WindowsToolkit.
   */
  public
  WindowsToolkit(boolean preinitialize)
    throws IOException
  {
    super(preinitialize);

    // preinit all caches
    if (preinitialize) {
      // Filling the caches here spares later calls the REGEDIT runs. An IOException is only
      // traced: the lookups after the failing one are skipped, the unfilled caches stay null, and
      // they are retried on first use.
      if (isTrace()) printTrace("WindowsToolkit performing preinit");
      try {
        getSpecialFolders(false);
        getSpecialFolders(true);
        getProgramFilesFolders();
      } catch (IOException ioe) {
        if (isTrace()) printTrace("WindowsToolkit preinit: ioe="+ioe);
      }
    }
    
  }


  /**
   * Return the set of supported methods and features
   * of the platform specific implementations.
   * The properties returned have the method name as key and the optional details as value.
   * If no details for a method are supported the value may be 'true' or null.
   * Methods with additional options would have these has postfix to the method name in
   * parameters.
   * If the platform provides no enhanced functions this method may return null.
   * @return Properties object with all supported methods.
   */
  @Override
  public Properties
  getSupportedMethods()
  {
    return supportedMethods;
  }


  /**
   * Returns the Program Files folder itself, with no product subfolder appended. A missing entry
   * throws IOException instead of returning null.
   */
  @Override
  public String
  getDefaultInstallDir()
    throws IOException
  {
    if (isTrace()) printTrace("getDefaultInstallDir");
    Properties folders = getProgramFilesFolders();
    String progfiles = folders.getProperty("ProgramFiles");
    if (progfiles == null) throw new IOException("Program Files folder not found");
    if (isTrace()) printTrace("getDefaultInstallDir progfiles='"+progfiles+"'");
    return progfiles;
  }


  /**
   * Appends one ore more values to a platform specific variable (e.g. PATH or LIBPATH).
   * The method returns the previous content of the environment variable (if available).
   * If the platform supports a system and a user variable (the system vartiable may not
   * be visible in all shells, whereas the user variable could be) a flag controls which
   * one should be modified (true is system vars, false is user vars).
   * @param name Name of the environment variable.
   * @param value The new value for extending the existing value.
   * @param system Flag if the variable should set as system or user variable (<code>true</code> is system).
   * @return The previous content.
   * @throws IOException Indicates IO related errors.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  @Override
  public String
  appendEnvironmentVariable(String name, String value, boolean system)
    throws IOException
  {
    if (isTrace()) printTrace("appendEnvironmentVariable - name='"+name+"' value='"+value+"' system="+system);
    RegistryKey oldkey = null;
    if (system) {
      oldkey  = getRegistryKey(REGPATH_SYSTEM_ENVIRONMENT,name);
    } else {
      oldkey  = getRegistryKey(REGPATH_USER_ENVIRONMENT,name);
    }
    String oldval = null;
    if (isTrace()) printTrace("appendEnvironmentVariable - oldkey="+oldkey+"");
    RegistryKey key = null;
    if (oldkey == null)
    {
      // A variable that did not exist is created with the type code this class uses for plain
      // strings, and null is returned.
      key = new RegistryKey(name, RegistryKey.REG_SZ, value);
    }
    else
    {
      if (oldkey.isSZ()) {
        oldval = oldkey.getSZ();
      } else if (oldkey.isEXPAND_SZ()) {
        oldval = oldkey.getEXPAND_SZ();
      } else {
        throw new IOException("Invalid registry key tape: "+oldkey.getType());
      }
      // The old value is trimmed before use. An empty or blank value is replaced instead of
      // getting a leading separator, and null is then returned as if no previous value existed.
      oldval = oldval.trim();
      if (oldval.length() > 0)
      { // append path
        // Keeps the old registry type, so an expandable value stays expandable. Old "C:\a" plus
        // value "C:\b" gives "C:\a;C:\b", since File.pathSeparatorChar is ';' on Windows.
        key = new RegistryKey(name, oldkey.getType(), oldval+File.pathSeparatorChar+value);
      }
      else
      { // replace path
        key = new RegistryKey(name, RegistryKey.REG_SZ, value);
        oldval = null; 
      }
    }
    if (isTrace()) printTrace("appendEnvironmentVariable - key="+key+"");
    if (system) {
      setRegistryKey(REGPATH_SYSTEM_ENVIRONMENT,key);
    } else {
      setRegistryKey(REGPATH_USER_ENVIRONMENT,key);
    }
    if (isTrace()) printTrace("appendEnvironmentVariable - oldval='"+oldval+"'");
    
    // Runs only after the registry write returned, because a failing write throws first. An error
    // from the helper still surfaces as IOException, although the new value is already stored.
    notifySettingsChanged(SETTINGSCHANGED_ENVIRONMENT);
    
    return oldval;
  }


  /** Gets an existing platform specific variable (e.g. PATH or LIBPATH).
   * If the environment variable does not exist the method may return <code>null</code>.
   * If the platform supports a system and a user variable (the system vartiable may not
   * be visible in all shells, whereas the user variable could be) a flag controls which
   * one should be accessed (true is system vars, false is user vars).
   * @param name Name of the environment variable.
   * @param system Flag if the variable should access the system or user variable (<code>true</code> is system).
   * @return The current content.
   * @throws IOException Indicates IO related errors.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  @Override
  public String
  getEnvironmentVariable(String name, boolean system)
    throws IOException
  {
    if (isTrace()) printTrace("getEnvironmentVariable - name='"+name+"' system="+system);
    RegistryKey key = null;
    if (system) {
      key = getRegistryKey(REGPATH_SYSTEM_ENVIRONMENT,name);
    } else {
      key = getRegistryKey(REGPATH_USER_ENVIRONMENT,name);
    }
    if (isTrace()) printTrace("getEnvironmentVariable - key="+key+"");
    // Reads the value stored in the registry, not the process environment, so a value written by
    // this class is returned at once. A missing variable gives null; types other than SZ and
    // EXPAND_SZ throw.
    if (key == null) return null;
    if (key.isSZ()) {
      return key.getSZ();
    } else if (key.isEXPAND_SZ()) {
      return key.getEXPAND_SZ();
    } else {
      throw new IOException("Invalid registry key type: "+key.getType());
    }
  }


  /**
   * Sets a new value to a platform specific variable (e.g. PATH or LIBPATH).
   * The method returns the previous content of the environment variable (if available).
   * If the platform supports a system and a user variable (the system vartiable may not
   * be visible in all shells, whereas the user variable could be) a flag controls which
   * one should be set (true is system vars, false is user vars).
   * @param name Name of the environment variable.
   * @param value The new value that replaces the old value.
   * @param system Flag if the variable should set as system or user variable (<code>true</code> is system).
   * @return The previous content.
   * @throws IOException Indicates IO related errors.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  @Override
  public String
  setEnvironmentVariable(String name, String value, boolean system)
    throws IOException
  {
    if (isTrace()) printTrace("setEnvironmentVariable - name='"+name+"' value='"+value+"' system="+system);
    RegistryKey oldkey = null;
    if (system) {
      oldkey  = getRegistryKey(REGPATH_SYSTEM_ENVIRONMENT,name);
    } else {
      oldkey  = getRegistryKey(REGPATH_USER_ENVIRONMENT,name);
    }
    String oldval = null;
    if (isTrace()) printTrace("setEnvironmentVariable - oldkey="+oldkey+"");
    RegistryKey key = null;
    if (oldkey == null)
    {
      key = new RegistryKey(name, RegistryKey.REG_SZ, value);
    }
    else
    {
      if (oldkey.isSZ()) {
        oldval = oldkey.getSZ();
      } else if (oldkey.isEXPAND_SZ()) {
        oldval = oldkey.getEXPAND_SZ();
      } else {
        throw new IOException("Invalid registry key tape: "+oldkey.getType());
      }
      // An existing variable keeps its registry type and only its value changes. A new variable
      // gets the string type, as in appendEnvironmentVariable.
      key = new RegistryKey(name, oldkey.getType(), value);
    }
    if (isTrace()) printTrace("setEnvironmentVariable - key="+key+"");
    if (system) {
      setRegistryKey(REGPATH_SYSTEM_ENVIRONMENT,key);
    } else {
      setRegistryKey(REGPATH_USER_ENVIRONMENT,key);
    }
    if (isTrace()) printTrace("setEnvironmentVariable - oldval='"+oldval+"'");
    
    notifySettingsChanged(SETTINGSCHANGED_ENVIRONMENT);
    
    return oldval;
  }


  /**
   * Deletes an existing platform specific variable (e.g. PATH or LIBPATH).
   * The method returns the previous content of the environment variable (if available).
   * If the environment variable does not exist the method may return <code>null</code>.
   * If the platform supports a system and a user variable (the system vartiable may not
   * be visible in all shells, whereas the user variable could be) a flag controls which
   * one should be deleted (true is system vars, false is user vars).
   * @param name Name of the environment variable.
   * @param system Flag if the variable should set as system or user variable (<code>true</code> is system).
   * @return The previous content.
   * @throws IOException Indicates IO related errors.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  @Override
  public String
  deleteEnvironmentVariable(String name, boolean system)
    throws IOException
  {
    if (isTrace()) printTrace("deleteEnvironmentVariable - name='"+name+"' system="+system);
    RegistryKey oldkey = null;
    if (system) {
      oldkey  = getRegistryKey(REGPATH_SYSTEM_ENVIRONMENT,name);
    } else {
      oldkey  = getRegistryKey(REGPATH_USER_ENVIRONMENT,name);
    }
    String oldval = null;
    if (isTrace()) printTrace("deleteEnvironmentVariable - oldkey="+oldkey+"");
    if (oldkey != null)
    {
      if (oldkey.isSZ()) {
        oldval = oldkey.getSZ();
      } else if (oldkey.isEXPAND_SZ()) {
        oldval = oldkey.getEXPAND_SZ();
      } else {
        throw new IOException("Invalid registry key tape: "+oldkey.getType());
      }
    }
    // The delete runs even when the variable did not exist; null is returned in that case.
    if (system) {
      deleteRegistryKey(REGPATH_SYSTEM_ENVIRONMENT,name);
    } else {
      deleteRegistryKey(REGPATH_USER_ENVIRONMENT,name);
    }
    if (isTrace()) printTrace("deleteEnvironmentVariable - oldval='"+oldval+"'");
    
    notifySettingsChanged(SETTINGSCHANGED_ENVIRONMENT);
    
    return oldval;
  }
  
  
  
  protected Properties
  getProgramFilesFolders()
    throws IOException
  {
    if (isTrace()) printTrace("getProgramFilesFolders");
    
    // Cached for the lifetime of the instance. Both branches fill the same two keys, so callers
    // need not know which source was used.
    if (programFilesFolders != null) return programFilesFolders;
    
    Properties _programFilesFolders = new Properties();
    if (systemGetEnvSupported)
    {
      _programFilesFolders.put("ProgramFiles",System.getenv("ProgramFiles"));
      _programFilesFolders.put("CommonProgramFiles",System.getenv("CommonProgramFiles"));
    }
    else
    {
      RegistryPath path = getRegistryPath(REGPATH_SYSTEM_CURRENTVERSION);
      
      // The registry branch uses only SZ entries; a missing or differently typed entry leaves that
      // key absent.
      RegistryKey key = path.getKey("ProgramFilesDir");
      if (key != null && key.isSZ())
      {
        _programFilesFolders.put("ProgramFiles",key.getSZ());
      }
  
      key = path.getKey("CommonFilesDir");
      if (key != null && key.isSZ())
      {
       _programFilesFolders.put("CommonProgramFiles",key.getSZ());
      }
    }

    programFilesFolders = _programFilesFolders;
    if (isTrace()) printTrace("getProgramFilesFolders programFilesFolders="+programFilesFolders);
    
    return programFilesFolders;
  }
  

  /** Gets a set of special folders.
   * <ul>
   * <li>StartMenu: The path for start menu entries.</li>
   * <li>Desktop: The path for the desktop icons.</li>
   * <li>ProgramFiles: The path for program files.</li>
   * <li>AppData: The path for application specific files.</li>
   * <li>Programs: The path for program group entries.</li>
   * <li>Documents: The path for document files.</li>
   * <li>AdministrativeTools: The path for administration tools.</li>
   * <li>Startup: The path for start scripts.</li>
   * <li>Templates: The path for templates.</li>
   * <li>Favorites: The path for favorites files.</li>
   * <li>MyDocuments: The path for private document files.</li>
   * </ul>
   * @param system Flag if the system path are required.
   * @return Properties with the custom folders.
   * @throws IOException Indicates IO related errors.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  public Properties
  getSpecialFolders(boolean system)
    throws IOException
  {
    if (isTrace()) printTrace("getSpecialFolders - system="+system);
    // Must run first. The Program Files entries are copied into both maps below, and putAll needs
    // the cache filled.
    getProgramFilesFolders();
    if (system) {            // System paths
      // Each map is built once per instance and never refreshed, so registry changes made after
      // the first call are not seen.
      if (systemSpecialFolders != null) return systemSpecialFolders;
      
      RegistryPath path = getRegistryPath(REGPATH_SYSTEM_SHELLFOLDERS);

      Properties _systemSpecialFolders = new Properties();
      _systemSpecialFolders.putAll(programFilesFolders);
      
      // Only plain string (SZ) values are taken; a missing key or any other type leaves that
      // property unset. The "Common ..." names map to the same property names as the user branch,
      // so callers use one key set.
      RegistryKey key = path.getKey("Common Start Menu");
      if (key != null && key.isSZ()) 
      {
        _systemSpecialFolders.put("StartMenu",key.getSZ());
      }

      key = path.getKey("Common Desktop");
      if (key != null && key.isSZ()) 
      {
        _systemSpecialFolders.put("Desktop",key.getSZ());
      }

      key = path.getKey("Common AppData");
      if (key != null && key.isSZ()) 
      {
        _systemSpecialFolders.put("AppData",key.getSZ());
      }

      key = path.getKey("Common Programs");
      if (key != null && key.isSZ()) 
      {
        _systemSpecialFolders.put("Programs",key.getSZ());
      }

      key = path.getKey("Common Documents");
      if (key != null && key.isSZ()) 
      {
        _systemSpecialFolders.put("Documents",key.getSZ());
      }

      key = path.getKey("Common Administrative Tools");
      if (key != null && key.isSZ()) 
      {
        _systemSpecialFolders.put("AdministrativeTools",key.getSZ());
      }

      key = path.getKey("Common Startup");
      if (key != null && key.isSZ()) 
      {
        _systemSpecialFolders.put("Startup",key.getSZ());
      }

      key = path.getKey("Common Templates");
      if (key != null && key.isSZ()) 
      {
        _systemSpecialFolders.put("Templates",key.getSZ());
      }

      key = path.getKey("Common Favorites");
      if (key != null && key.isSZ()) 
      {
        _systemSpecialFolders.put("Favorites",key.getSZ());
      }

      key = path.getKey("Common Personal");
      if (key != null && key.isSZ()) 
      {
        _systemSpecialFolders.put("MyDocuments",key.getSZ());
      }

      // Homedir is in the system map only when getenv is available; the user map always has it,
      // from user.home.
      if (systemGetEnvSupported)
      {
        _systemSpecialFolders.put("Homedir",System.getenv("ALLUSERSPROFILE"));
      }
      
      systemSpecialFolders = _systemSpecialFolders;
      if (isTrace()) printTrace("getSpecialFolders - systemSpecialFolders="+systemSpecialFolders);
      
      return systemSpecialFolders;
    } else {                 // User paths
      if (userSpecialFolders != null) return userSpecialFolders;

      RegistryPath path = getRegistryPath(REGPATH_USER_SHELLFOLDERS);

      Properties _userSpecialFolders = new Properties();
      _userSpecialFolders.putAll(programFilesFolders);
      
      RegistryKey key = path.getKey("Start Menu");
      if (key != null && key.isSZ()) 
      {
        _userSpecialFolders.put("StartMenu",key.getSZ());
      }

      key = path.getKey("Desktop");
      if (key != null && key.isSZ()) 
      {
        _userSpecialFolders.put("Desktop",key.getSZ());
      }

      key = path.getKey("AppData");
      if (key != null && key.isSZ()) 
      {
        _userSpecialFolders.put("AppData",key.getSZ());
      }

      key = path.getKey("Programs");
      if (key != null && key.isSZ()) 
      {
        _userSpecialFolders.put("Programs",key.getSZ());
      }

      key = path.getKey("Documents");
      if (key != null && key.isSZ()) 
      {
        _userSpecialFolders.put("Documents",key.getSZ());
      }

      key = path.getKey("Administrative Tools");
      if (key != null && key.isSZ()) 
      {
        _userSpecialFolders.put("AdministrativeTools",key.getSZ());
      }

      key = path.getKey("Startup");
      if (key != null && key.isSZ()) 
      {
        _userSpecialFolders.put("Startup",key.getSZ());
      }

      key = path.getKey("Templates");
      if (key != null && key.isSZ()) 
      {
        _userSpecialFolders.put("Templates",key.getSZ());
      }

      key = path.getKey("Favorites");
      if (key != null && key.isSZ()) 
      {
        _userSpecialFolders.put("Favorites",key.getSZ());
      }

      key = path.getKey("Personal");
      if (key != null && key.isSZ()) 
      {
        _userSpecialFolders.put("MyDocuments",key.getSZ());
      }

      key = path.getKey("Local Settings");
      if (key != null && key.isSZ()) 
      {
        _userSpecialFolders.put("LocalSettings",key.getSZ());
      }

      key = path.getKey("Local AppData");
      if (key != null && key.isSZ()) 
      {
        _userSpecialFolders.put("LocalAppData",key.getSZ());
      }

      _userSpecialFolders.put("Homedir",System.getProperty("user.home"));
      
      userSpecialFolders = _userSpecialFolders;
      if (isTrace()) printTrace("getSpecialFolders - userSpecialFolders="+userSpecialFolders);
      return userSpecialFolders;
    }
  }

 
  /** Gets a registry key.
   * @param regpath Name of the registry tape.
   * @param name Name of the registry key.
   * @return The registry key or <code>null</code> if the key does not exist.
   * @throws IOException Indicates IO related errors.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  public RegistryKey
  getRegistryKey(String regpath, String name)
    throws IOException
  {
    if (isTrace()) printTrace("getRegistryKey - regpath='"+regpath+"' name='"+name+"'");
    // Each lookup exports the whole path into a temporary file with REGEDIT /E and parses it, so
    // every call starts an external process. deleteOnExit covers the paths where an exception
    // leaves the file behind.
    File temp = File.createTempFile("GETREGKEY",".reg");
    temp.deleteOnExit();
    String[] cmd = new String[4];
    cmd[0] = "REGEDIT";
    cmd[1] = "/E";
    cmd[2] = temp.getAbsolutePath();
    cmd[3] = regpath;
    int rc = executeCommand(cmd,null,null,0);
    // A non-zero exit code is the only failure signal taken from REGEDIT; the temporary file is
    // removed before throwing.
    if (rc != 0)
    {
      temp.delete();
      throw new IOException("REGEDIT terminated with rc="+rc);
    }
    if (!temp.exists()) throw new IOException("Regpath '"+regpath+"' does not exist");
    RegistryFile regfile = new RegistryFile();
    regfile.load(temp,true);
    if (isTrace()) printTrace("getRegistryKey - regfile="+regfile);
    temp.delete();
    RegistryPath path = regfile.getPath(regpath);
    if (path == null) throw new IOException("Registry path '"+regpath+"' not found.");
    // Returns null when the path exists but holds no value of that name; a missing path throws
    // instead.
    return path.getKey(name);
  }


  /**
   * Sets a registry key.
   * @param regpath Regispty path name.
   * @param key The registry key to be set.
   * @throws IOException Indicates IO related errors.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  public void
  setRegistryKey(String regpath, RegistryKey key)
    throws IOException
  {
    if (isTrace()) printTrace("setRegistryKey - regpath='"+regpath+"' key="+key);
    // Writes a .reg file holding just this one value and imports it with REGEDIT /S, which applies
    // it without a confirmation prompt. Other values under the path are left as they are.
    File temp = File.createTempFile("SETREGKEY",".reg");
    temp.deleteOnExit();
    RegistryFile regfile = new RegistryFile();
    RegistryPath path = new RegistryPath(regpath, false);
    path.putKey(key);
    regfile.putPath(path);
    if (isTrace()) printTrace("setRegistryKey - regfile="+regfile);
    regfile.save(temp);
    String[] cmd = new String[3];
    cmd[0] = "REGEDIT";
    cmd[1] = "/S";
    cmd[2] = temp.getAbsolutePath();
    int rc = executeCommand(cmd,null,null,0);
    if (rc != 0)
    {
      temp.delete();
      throw new IOException("REGEDIT terminated with rc="+rc);
    }
    temp.delete();
  }


  /** Deletes a registry key.
   * @param regpath Name of the registry tape.
   * @param name Name of the registry key.
   * @throws IOException Indicates IO related errors.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  public void
  deleteRegistryKey(String regpath, String name)
    throws IOException
  {
    if (isTrace()) printTrace("deleteRegistryKey - regpath='"+regpath+"' name='"+name+"'");
    File temp = File.createTempFile("DELREGKEY",".reg");
    temp.deleteOnExit();
    RegistryFile regfile = new RegistryFile();
    RegistryPath path = new RegistryPath(regpath, false);
    RegistryKey key = new RegistryKey(name, RegistryKey.REG_SZ, "");
    // The key is marked for deletion, so the imported file removes the value instead of writing
    // it.
    key.setDelete(true);
    path.putKey(key);
    regfile.putPath(path);
    if (isTrace()) printTrace("deleteRegistryKey - regfile="+regfile);
    regfile.save(temp);
    String[] cmd = new String[3];
    cmd[0] = "REGEDIT";
    cmd[1] = "/S";
    cmd[2] = temp.getAbsolutePath();
    int rc = executeCommand(cmd,null,null,0);
    if (rc != 0)
    {
      temp.delete();
      throw new IOException("REGEDIT terminated with rc="+rc);
    }
    temp.delete();
  }



  /** Gets a registry path tape.
   * @param regpath Name of the registry tape.
   * @return The registry path.
   * @throws IOException Indicates IO related errors.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  public RegistryPath
  getRegistryPath(String regpath)
    throws IOException
  {
    if (isTrace()) printTrace("getRegistryPath - regpath='"+regpath+"'");
    File temp = File.createTempFile("GETREGPATH",".reg");
    temp.deleteOnExit();
    String[] cmd = new String[4];
    cmd[0] = "REGEDIT";
    cmd[1] = "/E";
    cmd[2] = temp.getAbsolutePath();
    cmd[3] = regpath;
    int rc = executeCommand(cmd,null,null,0);
    if (rc != 0)
    {
      temp.delete();
      throw new IOException("REGEDIT terminated with rc="+rc);
    }
    if (!temp.exists()) throw new IOException("Regpath '"+regpath+"' does not exist");
    RegistryFile regfile = new RegistryFile();
    regfile.load(temp,true);
    if (isTrace()) printTrace("getRegistryPath - regfile="+regfile);
    temp.delete();
    RegistryPath path = regfile.getPath(regpath);
    if (path == null) throw new IOException("Registry path '"+regpath+"' not found.");
    return path;
  }


  /**
   * Writes a registry path tape.
   * @param path The registry path.
   * @throws IOException Indicates IO related errors.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  public void
  setRegistryPath(RegistryPath path)
    throws IOException
  {
    if (isTrace()) printTrace("setRegistryPath - path="+path);
    File temp = File.createTempFile("SETREGPATH",".reg");
    temp.deleteOnExit();
    RegistryFile regfile = new RegistryFile();
    regfile.putPath(path);
    if (isTrace()) printTrace("setRegistryPath - regfile="+regfile);
    regfile.save(temp);
    String[] cmd = new String[3];
    cmd[0] = "REGEDIT";
    cmd[1] = "/S";
    cmd[2] = temp.getAbsolutePath();
    int rc = executeCommand(cmd,null,null,0);
    if (rc != 0)
    {
      temp.delete();
      throw new IOException("REGEDIT terminated with rc="+rc);
    }
    temp.delete();
  }


  /** Deletes a registry path tape.
   * @param regpath Name of the registry tape.
   * @throws IOException Indicates IO related errors.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  public void
  deleteRegistryPath(String regpath)
    throws IOException
  {
    if (isTrace()) printTrace("deleteRegistryPath - regpath='"+regpath+"'");
    File temp = File.createTempFile("DELREGPATH",".reg");
    temp.deleteOnExit();
    RegistryFile regfile = new RegistryFile();
    RegistryPath path = new RegistryPath(regpath, false);
    // The path is marked for deletion, so the import removes the whole path instead of writing it.
    path.setDelete(true);
    regfile.putPath(path);
    if (isTrace()) printTrace("deleteRegistryPath - regfile="+regfile);
    regfile.save(temp);
    String[] cmd = new String[3];
    cmd[0] = "REGEDIT";
    cmd[1] = "/S";
    cmd[2] = temp.getAbsolutePath();
    int rc = executeCommand(cmd,null,null,0);
    if (rc != 0)
    {
      temp.delete();
      throw new IOException("REGEDIT terminated with rc="+rc);
    }
    temp.delete();
  }


  /**
   * Sets the execution flags of a file.
   * On Windows systems the method has no effect.
   * @param file The file whose execution status has to be changed.
   * @throws IOException Indicates IO realted errors.
   * @throws UnsupportedOperationException This platform does not support this function.
   * @throws SecurityException The mehtod has no sufficient permissions.
   */
  @Override
  public void
  setFileExecutable(File file)
    throws IOException
  {
    if (isTrace()) printTrace("setFileExecutable - file='"+file+"'");
    // Only checks that the file exists; nothing is changed on Windows.
    if (!file.exists()) throw new IOException("File does not exist: "+file.getAbsolutePath());
    // Nothing to do - files always have exec permission
  }


  /**
   * Creates a new  program group entry
   * in the Start Menu of Windows.
   * The group can be created in the user or system start menu.
   * @param name Name of the new program group.
   * @param system Flag if the system or user die should be used.
   * @param overwrite Flag if an existing group is to be overwritten.
   * @throws IOException Indicates IO related errors.
   * @throws SecurityException Security manager denies access.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  @Override
  public void
  createProgramGroup(String name, boolean system, boolean overwrite)
    throws IOException
  {
    if (isTrace()) printTrace("createProgramGroup - name='"+name+"' system="+system+" overwrite="+overwrite);
    Properties folders = getSpecialFolders(system);
    String startmenu = folders.getProperty("Programs");
    if (startmenu == null) throw new IOException("Start menu folder not found");
    // The name is appended after a backslash, so "Vendor\Tool" yields nested folders, which the
    // recursive create makes in one step.
    File dir = new File(startmenu+'\\'+name);
    // With overwrite set, an existing group directory is reused. A plain file of that name is
    // rejected either way.
    if (!overwrite && dir.exists()) throw new IOException("Program group '"+name+"' exists already.");
    if (dir.isFile()) throw new IOException("Program group '"+name+"' exists already "+
                                            "as a file and can not be used as a prigram group.");
    boolean ok = Utilities.createDirectoryRecursiv(dir,null);
    // A false result fails the call only when overwrite is off; with overwrite set, the call
    // returns without error.
    if (!ok && !overwrite) throw new IOException("Failed to create program group: '"+dir.getAbsolutePath()+"'");
  }


  /**
   * Checks if a program group entry exists in the Start Menu of Windows.
   * @param name Name of the program group.
   * @param system Flag if the system or user die should be used.
   * @return <code>true</code> if the program group exists.
   * @throws IOException Indicates IO related errors.
   * @throws SecurityException Security manager denies access.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  @Override
  public boolean
  existsProgramGroup(String name, boolean system)
    throws IOException
  {
    if (isTrace()) printTrace("existsProgramGroup - name='"+name+"' system="+system);
    Properties folders = getSpecialFolders(system);
    String startmenu = folders.getProperty("Programs");
    if (startmenu == null) throw new IOException("Start menu folder not found");
    File dir = new File(startmenu+'\\'+name);
    // A file with the group's name makes this throw instead of returning true or false.
    if (dir.isFile()) throw new IOException("Program group '"+name+"' exists already "+
                                            "as a file and can not be used as a prigram group.");
    return dir.exists();
  }


  /**
   * Deletes a program group entry in the Start Menu of Windows.
   * The group can be deleted in the user or system start menu.
   * @param name Name of the  program group.
   * @param system Flag if the system or user die should be used.
   * @throws IOException Indicates IO related errors.
   * @throws SecurityException Security manager denies access.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  @Override
  public void
  deleteProgramGroup(String name, boolean system)
    throws IOException
  {
    if (isTrace()) printTrace("deleteProgramGroup - name='"+name+"' system="+system);
    Properties folders = getSpecialFolders(system);
    String startmenu = folders.getProperty("Programs");
    if (startmenu == null) throw new IOException("Start menu folder not found");
    File start = new File(startmenu);
    File dir = new File(startmenu+'\\'+name);
    if (!dir.exists()) return;
    if (!dir.isDirectory()) throw new IOException("Program group is not a directory: '"+dir.getAbsolutePath()+"'");
    // File.delete only removes an empty directory, so shortcuts in the group must be deleted first
    // or this throws.
    boolean ok = dir.delete();
    if (!ok) throw new IOException("Failed to delete program group '"+dir.getAbsolutePath()+"'");
    File parent = dir.getParentFile();
    // A group name with backslashes gives nested folders. After the group itself is gone, emptied
    // parents are removed one by one up to, but not including, the Programs folder. For
    // "Vendor\Tool" this removes Tool, then Vendor if it is now empty. File.delete fails on a
    // non-empty directory, and that ends the walk.
    while (parent != null && !parent.equals(start))
    {
      ok = parent.delete();
      if (!ok) break;
      parent = parent.getParentFile();
    }
  }


  /** Creates a new shortcut file.
   * Depending on the parameters the shortcut is created in an existing
   * program group or on the desktop. In case of a program group the group most be 
   * created before.
   * @param group Name of the program group (use <code>null</code> for the desktop).
   * @param name Name of the shortcut (the .LNK extension is added automatially).
   * @param target Name of the target file.
   * @param workingDir Name of the working directory.
   * @param iconFille Name of the file with the icon (platform specific).
   * @param system Flag if the system or user die should be used.
   * @param overwrite Flag if an existing shortcut is to be overwritten.
   * @throws IOException Indicates IO realted errors.
   * @throws SecurityException Security manager denies access.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  @Override
  public void
  createShortcut(String group, String name, String target, String workingDir, String iconFille, boolean system, boolean overwrite)
    throws IOException
  {
    if (isTrace()) printTrace("createShortcut - group='"+group+"' name='"+name+"' target='"+target+"' workingDir='"+workingDir+"' iconFile='"+iconFille+"' system="+system+" overwrite="+overwrite);
    // Both the Programs and the Desktop folders are required, even though a given shortcut uses
    // only one of them.
    Properties folders = getSpecialFolders(system);
    String startmenu = folders.getProperty("Programs");
    if (startmenu == null) throw new IOException("Start menu folder not found");
    String desktop = folders.getProperty("Desktop");
    if (desktop == null) throw new IOException("Desktop folder not found");
    File shortcut = null;
    // A null group puts the shortcut on the desktop. Otherwise it goes inside the group folder,
    // which createProgramGroup must have made first.
    if (group == null) {
      shortcut = new File(desktop+File.separatorChar+name+SHORTCUT_EXTENTION);
    } else {
      shortcut = new File(startmenu+File.separatorChar+group+File.separatorChar+name+SHORTCUT_EXTENTION);
    }
    if (!overwrite && shortcut.exists()) throw new IOException("Shortcut '"+name+"' in program group '"+group+"' exists already.");
    if (shortcut.isDirectory()) throw new IOException("Shortcut '"+name+"' in program group '"+group+"' exists already ad directory and can not be used a shortcut.");

    // The Shortcut.exe file is required for this.
    // Try to find it in the jar file (where an extraction is required).
    String tempdir = System.getProperty("user.home");
    // The helper lives in user.home and is reused when already there, so an existing copy is never
    // refreshed from the jar. deleteOnExit removes a freshly extracted copy when the JVM ends.
    File scexe = new File(tempdir+File.separatorChar+SHORTCUT_EXE_NAME);
    if (!scexe.exists()) {
      if (isTrace()) printTrace("createShortcut - extracting "+SHORTCUT_EXE_NAME+" into "+tempdir);
      // Extract the shortcut program from the JAR file
        File jarFile = Utilities.getContainingJARFile();
        if (isTrace()) printTrace("createShortcut - containign jar file = "+jarFile);
      Utilities.extractFile(jarFile,SHORTCUT_EXE_IN_JAR,null,scexe);
      scexe.deleteOnExit();
    }

    // Three entries are always present: the helper, the /F: shortcut path and the /T: target. Each
    // optional argument adds one. A relative target is resolved against the current directory.
    int num = 3;
    if (workingDir != null) num++;
    if (iconFille != null) num++;
    String[] cmd = new String[num];
    cmd[0] = scexe.getAbsolutePath();
    cmd[1] = "/F:" + shortcut.getAbsolutePath();
    cmd[2] = "/T:" + new File(target).getAbsolutePath();
    if (workingDir != null) cmd[3] = "/W:" + new File(workingDir).getAbsolutePath();
    if (iconFille != null) cmd[num-1] = "/I:" + new File(iconFille).getAbsolutePath();

    StringWriter sout = new StringWriter();
    PrintWriter sprt = new PrintWriter(sout);
    // Standard output and error share one buffer, so the exception can include everything the
    // helper printed.
    int rc = executeCommand(cmd,sprt,sprt,-1);
    String messages = sout.toString();
    if (rc != 0) 
    {
      throw new IOException("Failed to create the shortcut file '"+shortcut.getAbsolutePath()+"'. Rc="+rc+" Messages='"+messages+"'");
    }
  }


  /** Deletes a shortcut file.
   * Depending on the parameters the shortcut is searched in an existing
   * program group or on the desktop and deleted.
   * @param group Name of the program group (use <code>null</code> for the desktop).
   * @param name Name of the shortcut (the .LNK extension is added automatially).
   * @param system Flag if the system or user die should be used.
   * @throws IOException Indicates IO realted errors.
   * @throws SecurityException Security manager denies access.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  @Override
  public void
  deleteShortcut(String group, String name, boolean system)
    throws IOException
  {
    if (isTrace()) printTrace("deleteShortcut - group='"+group+"' name='"+name+"' system="+system);
    Properties folders = getSpecialFolders(system);
    String startmenu = folders.getProperty("Programs");
    if (startmenu == null) throw new IOException("Start menu folder not found");
    String desktop = folders.getProperty("Desktop");
    if (desktop == null) throw new IOException("Desktop folder not found");
    File shortcut = null;
    if (group == null) {
      shortcut = new File(desktop+File.separatorChar+name+SHORTCUT_EXTENTION);
    } else {
      shortcut = new File(startmenu+File.separatorChar+group+File.separatorChar+name+SHORTCUT_EXTENTION);
    }
    // A missing shortcut is not an error, and the result of delete is not checked.
    if (!shortcut.exists()) return;
    if (!shortcut.isFile()) throw new IOException("Shortcut is not a file: '"+shortcut.getAbsolutePath()+"'");
    shortcut.delete();
  }


  /** Creates an entry in the Add/Remove feature of the system.
   * @param name The name of the entry.
   * @param uninstDir The installation directory of product.
   * @param uninstallCmd The command to be called for uninstall.
   * @param props Optional Windows specific settings (Name/Value pairs).
   * @throws IOException Indicates IO realted errors.
   * @throws SecurityException Security manager denies access.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  @Override
  public void
  setUninstallEntry(String name, String uninstDir, String uninstallCmd, Properties props)
    throws IOException
  {
    if (isTrace()) printTrace("setUninstallEntry - name='"+name+"' props='"+props);
    
    String javacmd = null;
    String javaargs = null;
    // Splits a Java launch such as "\"C:\jre\bin\java\" -jar un.jar" into javacmd
    // "C:\jre\bin\java.exe" (quotes removed, .exe added) and javaargs "-jar un.jar". A command
    // without " -jar " is written to the script unchanged.
    int i = uninstallCmd.indexOf(" -jar ");
    if (i>=0) {
      javacmd = uninstallCmd.substring(0,i).trim();
      if (javacmd.startsWith("\"") && javacmd.endsWith("\"")) {
        javacmd = javacmd.substring(1,javacmd.length()-1);
      }
      if (!javacmd.toLowerCase().endsWith(".exe")) javacmd = javacmd+".exe";
      javaargs = uninstallCmd.substring(i+1);
    }
    if (isTrace()) {
      printTrace("setUninstallEntry - javacmd = "+javacmd);
      printTrace("setUninstallEntry - javaargs = "+javaargs);
    }
    
    // The uninstall command is wrapped in a batch script in the installation directory.
    File script = new File(uninstDir+File.separatorChar+UNINSTALL_SCRIPT);
    
    // The script is written before the registry entry, and FileWriter replaces any earlier script
    // of that name. If the registry step fails afterwards, the new script remains.
    PrintWriter out = new PrintWriter(new FileWriter(script));
    out.println("@ECHO OFF");
    
    if (props != null) {
      out.println("REM #############################################");
      out.println("REM Uninstaller properties:");
      Enumeration keys = props.propertyNames();
      while(keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        String val = props.getProperty(key);
        out.println("REM "+key+"="+val);
      }
      out.println("REM #############################################");
    }
    
    // In the script each later SET replaces the earlier one. java.exe from PATH is the fallback. A
    // java.exe under JAVA_HOME replaces it. The parsed javacmd replaces both if that file exists
    // when the script runs. %* passes the script's own arguments on.
    if (javacmd != null) {
      out.println("SET JAVA_EXEC=java.exe");
      out.println("IF EXIST \"%JAVA_HOME%\\bin\\java.exe\" SET JAVA_EXEC=\"%JAVA_HOME%\\bin\\java.exe\"");
      out.println("IF EXIST \""+javacmd+"\" SET JAVA_EXEC=\""+javacmd+"\"");
      out.println("%JAVA_EXEC% "+javaargs+" %*");
    } else {
      out.println(uninstallCmd+" %*");
    }
    out.close();

    // The registry receives the quoted script path rather than the original command, so an install
    // directory with spaces still runs. The script therefore has to stay in uninstDir.
    uninstallCmd = "\""+script.getAbsolutePath()+"\"";
    
    RegistryPath path = new RegistryPath(REGPATH_SYSTEM_UNINSTAL+'\\'+name);
    RegistryKey key = new RegistryKey("DisplayName",RegistryKey.REG_SZ,name); 
    path.putKey(key);
    key = new RegistryKey("UninstallString",RegistryKey.REG_SZ,uninstallCmd); 
    path.putKey(key);
    if (props != null) {
      // keys() lists only entries set directly on props. The REM block above uses propertyNames(),
      // which also walks the defaults. Defaulted values therefore appear in the script comments
      // but not in the registry.
      Enumeration e = props.keys();
      while (e.hasMoreElements()) {
        String kname = (String)e.nextElement();
        String val = props.getProperty(kname);
        // Only values that start with a digit are tried as DWORD. "42" becomes DWORD 42. "-5"
        // starts with '-', so it stays a string. "12ab" and "99999999999" (too big for an int)
        // fail parsing and are kept as strings by the catch below. The length check keeps charAt
        // away from an empty value.
        if (val.length() > 0 && Character.isDigit(val.charAt(0))) {
          // Numeric will be stored as DWORD
          try {
            int ival = Integer.parseInt(val);
            key = new RegistryKey(kname,RegistryKey.REG_DWORD,new Integer(ival)); 
          } catch (NumberFormatException nfe) {
            // store a strings, if the value is invalid
            key = new RegistryKey(kname,RegistryKey.REG_SZ,val); 
          }
        } else {
          // Everything else will be stored as String
          key = new RegistryKey(kname,RegistryKey.REG_SZ,val); 
        }
        path.putKey(key);
      }
    }
    if (isTrace()) printTrace("setUninstallEntry - path="+path);
    setRegistryPath(path);
  }


  /** Gets an entry in the Add/Remove feature of the system.
   * @param name The name of the entry.
   * @param uninstDir The installation directory of product.
   * @return The values stored in the registry entry.
   * @throws IOException Indicates IO realted errors.
   * @throws SecurityException Security manager denies access.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  @Override
  public Properties
  getUninstallEntry(String name, String uninstDir)
    throws IOException
  {
    if (isTrace()) printTrace("getUninstallEntry - name='"+name+"'");
    RegistryPath path = getRegistryPath(REGPATH_SYSTEM_UNINSTAL+'\\'+name);
    if (isTrace()) printTrace("getUninstallEntry - path="+path);
    Properties prop = new Properties();
    Iterator it = path.getKeys();
    while (it.hasNext()) {
      String kname = (String)it.next();
      RegistryKey key = path.getKey(kname);
      // DWORD values come back as decimal strings, so a value stored from "42" reads back as "42".
      // Other registry types are left out.
      if (key.isSZ()) {
        prop.setProperty(kname,key.getSZ());
      } else if(key.isEXPAND_SZ()) {
        prop.setProperty(kname,key.getEXPAND_SZ());
      } else if(key.isDWORD()) {
        prop.setProperty(kname,key.getDWORD().toString());
      }
    }
    if (isTrace()) printTrace("getUninstallEntry - prop="+prop);
    return prop;
  }


  /** Deletes an entry in the Add/Remove feature of the system.
   * @param name The name of the entry.
   * @param uninstDir The installation directory of product.
   * @throws IOException Indicates IO realted errors.
   * @throws SecurityException Security manager denies access.
   * @throws UnsupportedOperationException The operation is not available on this platform.
   */
  @Override
  public void
  deleteUninstallEntry(String name, String uninstDir)
    throws IOException
  {
    if (isTrace()) printTrace("deleteUninstallEntry - name='"+name+"'");
    // Errors on deleting the uninstall script are ignored.
    File script = new File(uninstDir+File.separatorChar+UNINSTALL_SCRIPT);
    // Runs before the registry removal, so the script is gone even if REGEDIT then fails.
    script.delete();
    
    RegistryPath path = new RegistryPath(REGPATH_SYSTEM_UNINSTAL+'\\'+name);
    // Removes the whole product path, including values written from props by setUninstallEntry.
    path.setDelete(true);
    if (isTrace()) printTrace("deleteUninstallEntry - path="+path);
    setRegistryPath(path);
  }

  
  
  /**
   * Runs a command as administrator using the RunAsAdmin helper program.
   * @param command command to run as administrator
   * @param arguments command line arguments
   * @param waitCompletion waits until the started program is completed
   * @throws IOException IO related errors
   */
  public void
  executeCommandAsAdmin(String command, String arguments[], boolean waitCompletion)
    throws IOException
  {
      if (isTrace()) {
        printTrace("executeCommandAsAdmin - command='"+command+"'");
        for (int i=0; i<arguments.length; i++) {
          printTrace("executeCommandAsAdmin - arguments[="+i+"] = '"+ arguments[i] +"'");
        }
      }      
      // The RunAsAdmin.exe file is required for this.
      // Try to find it in the jar file (where an extraction is required).
      String tempdir = System.getProperty("user.home");
      File raaexe = new File(tempdir+File.separatorChar+RUNASADMIN_EXE_NAME);
      if (!raaexe.exists()) {
        if (isTrace()) printTrace("executeCommandAsAdmin - extracting "+RUNASADMIN_EXE_IN_JAR+" into "+tempdir);
        // Extract the RunAsAdmin program from the JAR file
        File jarFile = Utilities.getContainingJARFile();
        if (isTrace()) printTrace("executeCommandAsAdmin - containign jar file = "+jarFile);
        Utilities.extractFile(jarFile,RUNASADMIN_EXE_IN_JAR,null,raaexe);
        raaexe.deleteOnExit();
      }

      // The layout is: helper, "wait" or "nowait", command, then the arguments in order, so two
      // arguments give an array of five. arguments must not be null.
      String[] cmd = new String[3+arguments.length];
      cmd[0] = raaexe.getAbsolutePath();
      if (waitCompletion) {
        cmd[1] = "wait";
      } else {
        cmd[1] = "nowait";
      }
      cmd[2] = command;
      for(int i=0; i<arguments.length; i++) {
          cmd[3+i] = arguments[i];
      }
      
      StringWriter sout = new StringWriter();
      PrintWriter sprt = new PrintWriter(sout);
      int rc = executeCommand(cmd,sprt,sprt,-1);
      String messages = sout.toString().trim();
      if (rc != 0) 
      {
	  throw new IOException("Failed to run '"+command+"' as Admin. Rc="+rc+" Messages='"+messages+"'");
      }
  }

  
  
  /**
   * Called after every environment variable change. A non-zero exit code from the helper becomes
   * an IOException carrying its output.
   */
  public void
  notifySettingsChanged(String section)
    throws IOException
  {
    // Extract SettingsChanged.exe if required

    String tempdir = System.getProperty("user.home");
    // Same extract-once scheme as for Shortcut.exe: an existing file in user.home is used as it
    // is.
    File scexe = new File(tempdir+File.separatorChar+SETTINGSCHANGED_EXE_NAME);
    if (!scexe.exists()) {
      if (isTrace()) printTrace("notifySettingsChanged - extracting "+SETTINGSCHANGED_EXE_NAME+" into "+tempdir);
      // Extract the SettingsChanged program from the JAR file
        File jarFile = Utilities.getContainingJARFile();
        if (isTrace()) printTrace("notifySettingsChanged - containign jar file = "+jarFile);
      Utilities.extractFile(jarFile,SETTINGSCHANGED_EXE_IN_JAR,null,scexe);
      scexe.deleteOnExit();
    }
    
    // Execute SettingsChanged

    String[] cmd = new String[2];
    cmd[0] = scexe.getAbsolutePath();
    // The section name is the helper's only argument; the environment methods pass "Environment".
    cmd[1] = section;
    
    StringWriter sout = new StringWriter();
    PrintWriter sprt = new PrintWriter(sout);
    int rc = executeCommand(cmd,sprt,sprt,-1);
    String messages = sout.toString();
    if (rc != 0) 
    {
      throw new IOException("Error during notifySettingsChanged. Rc="+rc+" Messages='"+messages+"'");
    }

  }
  
}
