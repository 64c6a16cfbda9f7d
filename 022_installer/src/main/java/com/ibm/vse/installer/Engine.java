package com.ibm.vse.installer;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

/**
 * Provides the core functionality for install and uninstall tasks. Especially
 * it provides methods for installing software, creating uninstall entries,
 * deinstalling software and so on.
 */

public class Engine {

  public static final String copyright_notice =
    "Licensed Materials - Property of Exemplar 5686-CF9 " +
    "(C) Copyright Exemplar Corp. 2008    All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with Exemplar Corp.";

  // names of internal variables
  public final static String VARIABLE_PLATFORM = "PLATFORM";
  public final static String VARIABLE_TARGET_DIR = "TARGETDIR";

  // default settings
  public final static String DEFAULT_INSTALL_DIR = "";
  public final static String DEFAULT_UNINSTALLER_DIR = "_uninst";
  public final static String DEFAULT_LOGFILE_NAME = "install.log";
  public final static String DEFAULT_UNINSTALLER_JARNAME = "uninstall.jar";
  public final static String DEFAULT_UNINSTALLER_CLASS =
    "com.ibm.vse.installer.Uninstall";
  public final static String DEFAULT_UNINSTALLER_PROPS =
    "uninstall.properties";

  // the PlatformToolkit
  protected PlatformToolkit toolkit = null;

  // the variables
  protected Properties variables = new Properties();

  // the current operation during install or uninstall
  protected int currentOperation = IInstallListener.OPERATION_UNKNOWN;
  protected String[] currentParms = new String[0];

  // Update mode: true if we perform uninstall of an old version
  // in order to install a new version
  protected boolean updateMode = false;


  /**
   * Creates an instance.
   *
   * @see PlatformToolkit
   * @see PlatformToolkit#getInstance(boolean)
   *
   * @param variables the initial variables or use null for none.
   * @param preinitialize passed on to PlatformToolkit.getInstance(boolean);
   *           if no toolkit can be obtained the engine works without one.
   *
   */
  public Engine(Properties variables, boolean preinitialize) {

    // produce trace if item "com.ibm.vse.installer.trace" is set
    // in the system properties
    if (Boolean.getBoolean("com.ibm.vse.installer.trace")) {
      PlatformToolkit.setTrace(true,
        new PrintWriter(System.out, true));
    }

    // get the PlatformToolkit...
    try {
      // If no toolkit can be obtained, every platform-specific action is later reported as not
      // supported instead of failing.
      this.toolkit =
        PlatformToolkit.getInstance(preinitialize);
    } catch (IOException e) {
      // if the PlatformToolkit can not be obtained we
      // continue without a toolkit
      PlatformToolkit.printTrace("e  = " + e);
      toolkit = null;
    }
    PlatformToolkit.printTrace("toolkit = " + toolkit);

    // take over the variables
    this.setVariables(variables);

    // set the PLATFORM variable
    try {
      if (toolkit != null) {
        // PLATFORM is always set after the caller's variables are taken over, so a PLATFORM value
        // passed in is replaced. Without a toolkit it is set to the empty string, so ${PLATFORM}
        // still resolves.
        this.setVariable(VARIABLE_PLATFORM, toolkit.getPlatformName());
      } else {
        this.setVariable(VARIABLE_PLATFORM, "");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates an instance of the Engine object with no
   * variables set.
   *
   * @see PlatformToolkit
   * @see PlatformToolkit#getInstance(boolean)
   *
   * @param preinitialize passed on to PlatformToolkit.getInstance(boolean)
   */
  public Engine(boolean preinitialize) {
    this(null, preinitialize);
  }

  /**
   * Creates an instance of the Engine object with no
   * variables set and without preinitializing the toolkit.
   *
   * @see PlatformToolkit
   * @see PlatformToolkit#getInstance(boolean)
   *
   */
  public Engine() {
    this(null, false);
  }



  /**
   * Returns the name for the current platform (e.g. Windows, Linux, Unix).
   * This value is same as PlatformToolkit.getPlatformName(), or null if
   * no toolkit is available.
   *
   * @see PlatformToolkit
   * @see PlatformToolkit#getPlatformName()
   *
   * @return String
   */
  public String getPlatformName() {
    if (toolkit != null) {
      return toolkit.getPlatformName();
    } else {
      return null;
    }
  }

  /**
   * Returns true if the current platform is Windows.
   *
   * @see PlatformToolkit
   * @see PlatformToolkit#getPlatformName()
   *
   * @return true/false
   */
  public boolean isPlatformWindows() {
    String name = this.getPlatformName();
    // The comparison is exact and case-sensitive. Without a toolkit the name is null and the
    // result is false.
    if (name != null && name.equals("Windows")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns true if the current platform is Linux.
   *
   * @see PlatformToolkit
   * @see PlatformToolkit#getPlatformName()
   *
   * @return true/false
   */
  public boolean isPlatformLinux() {
    String name = this.getPlatformName();
    if (name != null && name.equals("Linux")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns true if the current platform is Unix.
   *
   * @see PlatformToolkit
   * @see PlatformToolkit#getPlatformName()
   *
   * @return true/false
   */
  public boolean isPlatformUnix() {
    String name = this.getPlatformName();
    if (name != null && name.equals("Unix")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns the Properties object containing the variables for this
   * Engine object.
   *
   * @return Properties   the Properties object containing the variables
   *                           for this Engine instance
   */
  public Properties getVariables() {
    PlatformToolkit.printTrace("getVariables variables='" + this.variables + "'");
    return this.variables;
  }

  /**
   * Returns the value of the variable with the given name for this
   * Engine object.
   *
   * @param name    the name of the variable
   *
   * @return value  the value of the variable
   *          null, if no variable with the given name exists
   */
  public String getVariable(String name) {
    String value = this.variables.getProperty(name);
    PlatformToolkit.printTrace("getVariable name='" + name + "' value='" + value + "'");
    return value;
  }

  /**
   * Returns the value of the variable with the given name for this
   * Engine object.
   *
   * @param name    the name of the variable
   * @param defaultValue a default value to be returned if no such
   *                     variable exists
   *
   * @return value  the value of the variable
   *          defaultValue, if no variable with the given name exists
   */
  public String getVariable(String name, String defaultValue) {
    String value = this.variables.getProperty(name, defaultValue);
    PlatformToolkit.printTrace("getVariable name='" + name +
      "' defaultValue='" + defaultValue +
      "' value='" + value + "'");
    return value;
  }

  /**
   * Sets the engines variables. Replaces any already variables by
   * the variables given by the parameter variables.
   *
   * @param variables    the new variables
   */
  public void setVariables(Properties variables) {
    // The given Properties object is used directly, not copied, so later changes made by the
    // caller or by the engine are shared. A null argument gets a fresh, empty set instead.
    this.variables = variables;
    if (this.variables == null) {
      this.variables = new Properties();
    }
    PlatformToolkit.printTrace("setVariables variables='" + variables + "'");
  }

  /**
   * Sets the variable with the given name to the given value.
   * An exception is thrown if the value is null.
   *
   * @param name    the name of the variable
   * @param value   the new value of the variable
   */
  public void setVariable(String name, String value) throws Exception {
    // Properties does not accept null values, and a null value here throws with the variable name
    // in the message.
    if (value != null) {
      this.variables.setProperty(name, value);
    } else {
      throw new Exception("Property " + name + " is null");
    }
  }

  /**
   * Replaces all occurrencies of variable names in the given string
   * by their current values set in this Engine object.
   *
   * Variables are specified in the string by ${VARNAME} instances which
   * are then replaces by the corresponding variable value. An exception is
   * thrown if a variable is used which is not defined.
   *
   * @param val   the input string with variable placeholders
   *
   * @return String    the resulting string
   */
  protected String resolveVariables(String val)
    throws IOException {
    PlatformToolkit.printTrace("resolveVariables val='" + val + "'");

    // the string buffer for resolving variables
    StringBuffer sb = new StringBuffer(val);

    // replace placeholders until none are left
    while (true) {
      PlatformToolkit.printTrace("resolveVariables sb='" + sb + "'");
      // Each pass searches again from the start of the buffer, so a value that itself contains
      // ${...} is resolved in turn. A variable must not contain its own placeholder, or the loop
      // never ends. Example: with NAME=x, "${NAME}/bin" becomes "x/bin".
      int start = sb.indexOf("${");
      if (start < 0) {
        return sb.toString();
      }
      int end = sb.indexOf("}", start + 2);
      // indexOf returns -1 when no '}' follows, and -1 is always <= start. So this branch catches
      // a "${" with no closing brace anywhere after it.
      if (end <= start) {
        throw new IOException("Unmatched '${' char found at pos " + start
                              + ": '" + sb.toString() + "'");
      } else {
        String name = sb.substring(start + 2, end);
        String value = this.getVariable(name);
        if (value != null) {
          sb.replace(start, end + 1, value);
        } else {
          throw new IOException("Variable '" + name + "' is not defined: '"
                                + sb.toString() + "'");
        }
      }
    }
  }

  /**
   * Returns a default directory where products should be installed.
   * If the current platform supports no default install directory an
   * empty string is returned.
   *
   * @see PlatformToolkit
   * @see PlatformToolkit#getDefaultInstallDir()
   *
   * @return String    the directory where products should be installed
   */
  public String getDefaultInstallBaseDir() throws IOException {
    // Without a toolkit that supports this method, the empty DEFAULT_INSTALL_DIR is returned.
    if (toolkit != null && toolkit.isSupportedMethod("getDefaultInstallDir")) {
      return toolkit.getDefaultInstallDir();
    } else {
      return DEFAULT_INSTALL_DIR;
    }
  }

  /**
   * Returns true if a program group exists.
   * If the current platform supports no program groups
   * false is returned.
   *
   * @see PlatformToolkit
   * @see PlatformToolkit#existsProgramGroup(String, boolean)
   *
   * @param name      the name of the program group to check
   * @param system    true if systemwide
   *
   * @return boolean
   */
  public boolean existsProgramGroup(String name, boolean system)
    throws IOException {
    // Without toolkit support, a group is never reported as existing.
    if (toolkit != null && toolkit.isSupportedMethod("existsProgramGroup")) {
      return toolkit.existsProgramGroup(name, system);
    } else {
      return false;
    }
  }

  /**
   * Reads the properties stored in a previously generated uninstaller JAR file
   * and returns them.
   *
   * @see Utilities
   *
   * @param jarFile      the uninstaller JAR file to read from
   *
   * @param propName     the name of the properties file within the JAR file
   *                     containing the uninstall properties
   *
   * @return Properties
   */
  public Properties getUninstallProps(File jarFile, String propName)
    throws IOException {
    return Utilities.readPropertiesFromJAR(jarFile, propName);
  }

  /**
   * Reads the properties stored in a previously generated uninstaller JAR file
   * and returns them.
   *
   * @see Utilities
   *
   * @param instDir      the directory with the uninstaller JAR file
   * @param jarName      the name of the uninstaller JAR file to read from
   * @param propName     the name of the properties file within the JAR file
   *                     containing the uninstall properties
   *
   * @return Properties
   */
  public Properties getUninstallProps(File instDir,
                                      String jarName,
                                      String propName)
    throws IOException {

    // The JAR path is instDir's absolute path joined with jarName by the platform separator.
    File jarFile = new File(instDir.getAbsolutePath()
                            + File.separatorChar + jarName);
    return this.getUninstallProps(jarFile, propName);
  }

  /**
   * Reads the properties stored in a previously generated uninstaller JAR file
   * with the default name and returns them, using the default properties
   * file name.
   *
   * @see Utilities
   *
   * @param unistDir     the directory with the uninstaller JAR file
   *
   * @return Properties
   */
  public Properties getUninstallProps(File unistDir)
    throws IOException {
    return this.getUninstallProps(unistDir,
                                  DEFAULT_UNINSTALLER_JARNAME,
                                  DEFAULT_UNINSTALLER_PROPS);
  }

  /**
   * Reads the uninstall properties from the JAR file containing this class,
   * using the default properties file name.
   *
   * @see Utilities
   *
   * @return Properties
   */
  public Properties getUninstallProps()
    throws IOException {
    // This reads the uninstall properties from the JAR that contains the running code.
    File jar = Utilities.getContainingJARFile();
    return this.getUninstallProps(jar, DEFAULT_UNINSTALLER_PROPS);
  }



  /**
   * Returns the value of the given attribute of the given ScriptAction object.
   *
   * @param action    the ScriptAction object
   * @param attr   the name of the attribute
   * @param defaultValue the value to return if the attribute is not set.
   *                     Can be null.
   * @param required if true and the attribute is not set an exception is
   *                 thrown, if false no exception is thrown and the defaultValue is
   *                 returned
   *
   * @return String the value of the attribute or the defaultValue.
   */
  protected String getActionAttribute(ScriptAction action,
                                      String attr,
                                      String defaultValue,
                                      boolean required)
    throws IOException {
    PlatformToolkit.printTrace("getActionAttribute action='" + action +
      "' attr='" + attr +
      "' defaultValue='" + defaultValue +
      "' required=" + required);

    // get the attribute value...
    String val = action.getAttribute(attr);
    // Default values are also run through variable resolution. The result is null only when the
    // attribute is not required and no default is given.
    if (val == null) {
      // attribute not set
      if (required) {
        throw new IOException("Attribute '" + attr
                              + "' is missing. Action='" + action.toString() + "'");
      } else {
        if (defaultValue != null) {
          val = defaultValue;
        }
      }
    }
    // resolve variables
    if (val != null) {
      val = this.resolveVariables(val);
    }

    return val;
  }

  /**
   * Evaluates a condition parameter string and returns
   * the result.
   *
   * @param expression   the condition expression to check
   *
   * @return boolean     the result of the condition
   */
  protected boolean evaluateCondition(String expression)
    throws IOException {
    boolean result = false;

    String operator = null;

    PlatformToolkit.printTrace("evaluateCondition expression='" + expression + "'");

    expression = expression.trim();
    if (expression.startsWith("(")) { // bracket expression
      // The loop starts after the opening bracket. At each continue, pos points at the next '('
      // and the loop increment moves past it, so every group is scanned from its first inner
      // character. Groups must be separated by blank-delimited operators, as in "(A=B) & (C!=D) |
      // (E=F)". They are combined strictly left to right with no precedence, so this example is
      // ((A=B) & (C!=D)) | (E=F).
      for (int pos = 1; pos < expression.length(); pos++) {
        // extract the embedded expression
        int start = pos;

        // find next Closing bracket
        int numBrackets = 0;
        // numBrackets counts nested '(' so that "((A=B) & (C=D))" stops at its final ')' and not
        // the first one. The outer group is then evaluated recursively as one inner expression.
        for (; pos < expression.length(); pos++) {
          if (expression.charAt(pos) == '(') {
            // another opening bracket
            numBrackets++;
          } else
            if (expression.charAt(pos) == ')') {
              // end of the bracket expression
              if (numBrackets > 0) {
                // another closing bracket
                numBrackets--;
              } else {
                break;
              }
            }
        }
        if (numBrackets > 0) {
          // isn't enough closing bracket
          throw new IOException("No closing bracket found in expression '" + expression + "'");
        }

        // get embedded expression
        String innerExpr = expression.substring(start, pos);
        pos++;

        // evaluate the embedded expression
        boolean innerResult = this.evaluateCondition(innerExpr);
        if (operator == null) // initial expression
        {
          result = innerResult;
        } else
          // and operation
          if (operator.equals("&")) {
            result = result & innerResult;
          } else
            // or operation
            if (operator.equals("|")) {
              result = result | innerResult;
            } else {
              // The operator read after one group is checked only when the next group is combined,
              // so an unknown operator is reported after the following group has already been
              // evaluated.
              throw new IOException("Invalid operand '" + operator + "' in expression '" + expression + "'");
            }

        // skip blanks
        for (; pos < expression.length(); pos++) {
          // Only the space character counts as a blank here. A tab between a group and its
          // operator becomes part of the operator and is rejected as invalid.
          if (expression.charAt(pos) != ' ') {
            break;
          }
        }
        if (pos < expression.length()) {
          // find next operator
          start = pos;
          for (; pos < expression.length(); pos++) {
            if (expression.charAt(pos) == ' ') {
              break;
            }
          }
          if (pos < expression.length()) {
            operator = expression.substring(start, pos);
          } else {
            throw new IOException("Invalid syntax in expression '" + expression + "'");
          }

          // skip blanks
          for (; pos < expression.length(); pos++) {
            if (expression.charAt(pos) != ' ') {
              break;
            }
          }
          if (pos < expression.length()) {
            if (expression.charAt(pos) == '(') {
              // found expression start
              continue;
            } else {
              throw new IOException("Invalid syntax in expression '" + expression + "'");
            }
          } else {
            throw new IOException("Invalid syntax in expression '" + expression + "'");
          }
        } else {
          // end of expression
          break;
        }
      }
    } else { // not in brackets

      // "!=" is searched first. In "A!=B" the '=' sits one place after '!', so the minimum picks
      // '!' and the operator becomes "!=" rather than "=" with a left side of "A!".
      int pos1 = expression.indexOf("!=");
      int pos2 = expression.indexOf("=");
      int pos = -1;
      if (pos1 >= 0 && pos2 >= 0) {
        pos = Math.min(pos1, pos2);
      } else if (pos1 >= 0) {
        pos = pos1;
      } else if (pos2 >= 0) {
        pos = pos2;
      } else {
        throw new IOException("Invalid syntax in expression '" + expression + "'");
      }
      String val1 = expression.substring(0, pos).trim();
      if (expression.charAt(pos) == '!') {
        // not equal
        operator = "!=";
        pos = pos + 2;
      } else if (expression.charAt(pos) == '=') {
        // equal
        operator = "=";
        pos++;
      } else {
        throw new IOException("Invalid syntax in expression '" + expression + "'");
      }

      // build second expression
      String val2 = expression.substring(pos).trim();

      // resolve variables
      if (val1.startsWith("%") && val1.endsWith("%")) {
        String varName1 = val1.substring(1, val1.length() - 1);
        val1 = this.getVariable(varName1);
        if (val1 == null) {
          throw new IOException("Variable '" + varName1 + "' can not be resolved in expression '" + expression + "'");
        }
      }

      if (val2.startsWith("%") && val2.endsWith("%")) {
        String varName2 = val2.substring(1, val2.length() - 1);
        val2 = this.getVariable(varName2);
        if (val2 == null) {
          throw new IOException("Variable '" + varName2 + "' can not be resolved in expression '" + expression + "'");
        }
      }

      // check the values by the selected operator
      if (operator.equals("!=")) {
        result = !val1.equals(val2);
      } else if (operator.equals("=")) {
        result = val1.equals(val2);
      } else {
        throw new IOException("Invalid syntax in expression '" + expression + "'");
      }
    }

    return result;
  }



  /**
   * Installs a package. The name of the installation script to use must be provided
   * as parameter. The script is searched in the class path of this java package
   * using standard java mechanisms.
   *
   * @param scriptName  the filename of the install script
   * @param listener    a listener to get informed about the progress of the
   *                    script processing
   */
  public void performInstall(String scriptName, IInstallListener listener) {
    boolean error = false;
    // The names of the ZIP files extracted so far. They are passed as the exclude list when the
    // uninstaller JAR is built.
    Vector zipFiles = new Vector(); // contains the names of all ZIP files used
    // for installation; required for
    // creating the uninstaller later...
    long numBytesTotal = 0; // contains the total number of extracted
    // and created bytes (without directories)
    // required for estimated size calculation
    Stack ifStack = new Stack(); // the stack used to evaluate IF statements
    // Skip is true while actions lie inside an IF or ELSE branch that is not taken.
    boolean skip = false; // skip actions because the preceeding IF condition was false
    boolean canceled = false; // if true the installation was canceled

    PlatformToolkit.printTrace("performInstall scriptName='" + scriptName + "' listener=" + listener);

    // create the installation log
    InstallLog log = new InstallLog();

    if (listener != null) {
      listener.installStarted();
    }


    try {
      // load the install script from the resource with the
      // scriptName
      InstallScript script = new InstallScript();
      script.load(this.getClass().getResourceAsStream(scriptName));

      // process all the actions in the install script
      int numActions = script.getNumberOfActions();
      int count = 0; // number of action actually handled
      ScriptAction action;
      while ((action = script.getNextAction(false)) != null) {
        // set the current operation info values to nothing (no operation)
        currentOperation = IInstallListener.OPERATION_UNKNOWN;
        currentParms = new String[0];

        // process the action
        try {
          PlatformToolkit.printTrace("performInstall action=" + action);
          PlatformToolkit.printTrace("performInstall skip=" + skip);
          count++;

          if (listener != null) {
            // Integer progress in percent. For example, the third of eight actions reports 300 / 8
            // = 37.
            listener.installProgress((count * 100) / numActions);
          }

          if (action.getAction().equalsIgnoreCase("IF")) {
            String condition =
              this.getActionAttribute(action, "CONDITION", null,
                                      true);
            boolean result = this.evaluateCondition(condition);

            // push the current status of skipping
            ifStack.push(skip);

            // process skipping
            skip = skip | !result; /*negate if false and remember true
                                       if already skipping */

          } else if (action.getAction().equalsIgnoreCase("ELSE")) {
            if (ifStack.empty()) {
              throw new IOException("Found Else without preceeding If statement.");
            } else {
              // negate skip using old value (only if skipping of parent if happen)
              skip = (((Boolean) ifStack.peek()).booleanValue()
                      | !skip);
            }
          } else if (action.getAction().equalsIgnoreCase("ENDIF")) {
            if (ifStack.empty()) {
              throw new IOException("Found EndIf without preceeding If statement.");
            } else {
              // get previous status
              skip = ((Boolean) ifStack.pop()).booleanValue();
            }
          } else {
            // Skipped actions have already been counted, so progress still reaches 100 percent
            // when whole branches are skipped.
            if (skip) {
              // here only if else or if failed
              continue;
            }

            if (action.getAction().equalsIgnoreCase("SETVARIABLE")) {
              // process variable definition
              String name =
                this.getActionAttribute(action, "VARIABLE", null,
                                        true);
              String value =
                this.getActionAttribute(action, "VALUE", null,
                                        true);
              this.setVariable(name, value);

            } else if (action.getAction().equalsIgnoreCase("EXTRACTZIPFILE")) {
              // process extraction step
              String zipFile =
                this.getActionAttribute(action, "ZIPFILENAME", null,
                                        true);
              String targetDir =
                this.getActionAttribute(action, "TARGETDIR", null,
                                        true);
              String textFilesFile =
                this.getActionAttribute(action, "TEXTFILES", null,
                                        false);
              List textFiles = null;
              if (textFilesFile != null) {
                textFiles = Utilities.readTextFilesListFromResource(textFilesFile);
              }
              long numBytes =
                Utilities.extractFilesFromZIPResource(zipFile, new File(targetDir),
                                                      textFiles, this.new ExtrListener(listener, log));
              numBytesTotal += numBytes;
              zipFiles.addElement(zipFile);
            } else if (action.getAction().equalsIgnoreCase("SETFILEEXECUTABLE")) {
              // process set file executable step
              String fileName =
                this.getActionAttribute(action, "FILENAME", null,
                                        true);
              File file = new File(fileName);

              currentOperation = IInstallListener.OPERATION_SET_FILE_EXECUTABLE;
              currentParms = new String[1];
              currentParms[0] = fileName;

              if (toolkit != null &&
                  toolkit.isSupportedMethod("setFileExecutable")) {
                toolkit.setFileExecutable(file);

                // log the executable setting with time stamp
                Properties attrs = new Properties();
                attrs.setProperty("FILENAME", file.getAbsolutePath());
                attrs.setProperty("FILETIME", "" + file.lastModified());
                ScriptAction act = new ScriptAction("FILESETEXECUTABLE", attrs);
                log.addAction(act);

                if (listener != null) {
                  listener.operationPerformed(currentOperation, currentParms);
                }
              } else {
                if (listener != null) {
                  listener.operationNotSupported(currentOperation,
                                                 currentParms);
                }
              }
            } else if (action.getAction().equalsIgnoreCase("CREATEUNINSTALLER")) {
              // process creation of uinstaller step
              // read required parameter values
              String uninstName =
                this.getActionAttribute(action, "UNINSTALLERNAME", null,
                                        true);
              String targetDir =
                this.getActionAttribute(action, "TARGETDIR", "${" + VARIABLE_TARGET_DIR + "}",
                                        false);
              String uninstDir =
                this.getActionAttribute(action, "UNINSTALLDIR", DEFAULT_UNINSTALLER_DIR,
                                        false);
              String logName =
                this.getActionAttribute(action, "LOGFILENAME", DEFAULT_LOGFILE_NAME,
                                        false);
              String uninstJar =
                this.getActionAttribute(action, "UNINSTALLJARNAME", DEFAULT_UNINSTALLER_JARNAME,
                                        false);
              String uninstClass =
                this.getActionAttribute(action, "UNINSTALLCLASS", DEFAULT_UNINSTALLER_CLASS,
                                        false);
              String varList =
                this.getActionAttribute(action, "UNINSTALLERPROPERTIES", null,
                                        false);
              String propName =
                this.getActionAttribute(action, "UNINSTALLERPROPERTIESNAME", DEFAULT_UNINSTALLER_PROPS,
                                        false);
              String publisher =
                this.getActionAttribute(action, "UNINSTALLERPUBLISHER", null,
                                        false);
              String version =
                this.getActionAttribute(action, "UNINSTALLERVERSION", null,
                                        false);
              String supportLink =
                this.getActionAttribute(action, "UNINSTALLERSUPPORTLINK", null,
                                        false);
              String updateLink =
                this.getActionAttribute(action, "UNINSTALLERUPDATELINK", null,
                                        false);
              String homepage =
                this.getActionAttribute(action, "UNINSTALLERHOMEPAGE", null,
                                        false);

              // create version label if version is specified
              if (version != null) {
                // The version is appended to the display name, as in "Product - 1.0". The same
                // name is logged and later used to delete the entry.
                uninstName = uninstName + " - " + version;
              }

              // create properties for uninstaller from specified variables
              // and their values
              Properties uninstProps = new Properties();
              // The variable list is split on commas without trimming, so "A,B" yields A and B,
              // while "A, B" looks up " B". Names that are not defined are left out. If no name
              // resolves, uninstProps becomes null.
              if (varList != null) {
                int ofs = 0;
                int pos = varList.indexOf(',', ofs);
                while (pos >= ofs) {
                  String varName = varList.substring(ofs, pos);
                  String varVal = this.getVariable(varName);
                  if (varVal != null) {
                    uninstProps.setProperty(varName, varVal);
                  }
                  ofs = pos + 1;
                  pos = varList.indexOf(',', ofs);
                }
                String varName = varList.substring(ofs);
                String varVal = this.getVariable(varName);
                if (varVal != null) {
                  uninstProps.setProperty(varName, varVal);
                }
              }
              if (uninstProps.size() == 0) {
                uninstProps = null;
              }

              // get the name of the uinstaller directory name
              uninstDir = targetDir + File.separator + uninstDir;
              logName = uninstDir + File.separator + logName;
              uninstJar = uninstDir + File.separator + uninstJar;

              // create uninstallers directory if necessary
              currentOperation = IInstallListener.OPERATION_CREATE_DIRECTORY;
              currentParms = new String[1];
              currentParms[0] = uninstDir;

              File dir = new File(uninstDir);
              if (!dir.isDirectory()) {
                boolean ok = Utilities.createDirectoryRecursiv(dir.getAbsoluteFile(),
                                                               this.new ExtrListener(listener, null));
                if (!ok) {
                  throw new IOException("Failed to create the directory '" + dir.getAbsolutePath() + "'");
                }
                // log directory creation
                Properties attrs = new Properties();
                attrs.setProperty("DIRNAME", dir.getAbsolutePath());
                ScriptAction act = new ScriptAction("DIRCREATED", attrs);
                log.addAction(act);

                if (listener != null) {
                  listener.operationPerformed(currentOperation, currentParms);
                }
              }

              // create the uninstalller JAR file
              File uninstJarFile = new File(uninstJar);
              // The ZIP files extracted so far are passed as the exclude list for the uninstaller
              // JAR. Only EXTRACTZIPFILE actions that run before this CREATEUNINSTALLER action are
              // included.
              String[] excludeList = new String[zipFiles.size()];
              zipFiles.copyInto(excludeList);

              currentOperation = IInstallListener.OPERATION_CREATE_FILE;
              currentParms = new String[1];
              currentParms[0] = uninstJarFile.getAbsolutePath();

              Utilities.createUninstallerJARFile(Utilities.getContainingJARFile(),
                                                 uninstJarFile,
                                                 excludeList, uninstClass, uninstProps, propName);
              // The uninstaller JAR counts toward the estimated size, so its length is added once
              // it has been created.
              numBytesTotal += uninstJarFile.length();

              // log the file creation with time stamp
              Properties attrs = new Properties();
              attrs.setProperty("FILENAME", uninstJarFile.getAbsolutePath());
              attrs.setProperty("FILETIME", "" + uninstJarFile.lastModified());
              ScriptAction act = new ScriptAction("FILECREATED", attrs);
              log.addAction(act);

              if (listener != null) {
                listener.operationPerformed(currentOperation, currentParms);
              }

              // get the uinstaller command and create the enter in
              // the uninstallers list
              String javahome = System.getProperty("java.home");
              // Both paths are quoted so that blanks in them survive. When java.home is known, the
              // java launcher of the running runtime is used, as in "<java.home>/bin/java" -jar
              // "<jar>" "<log>"; otherwise the plain "java" is used as found on the path.
              String command = "java -jar \"" + uninstJarFile.getAbsolutePath()
                               + "\" \"" + logName + "\"";
              if (javahome != null) {
                command = "\"" + javahome + File.separatorChar + "bin"
                          + File.separatorChar + "java\" -jar \""
                          + uninstJarFile.getAbsolutePath() + "\" \""
                          + logName + "\"";
              }

              currentOperation = IInstallListener.OPERATION_CREATE_UNINSTALL_ENTRY;
              currentParms = new String[4];
              currentParms[0] = uninstName;
              currentParms[1] = command;
              currentParms[2] = targetDir;
              currentParms[3] = logName;

              Throwable exception = null;

              if (toolkit != null &&
                  toolkit.isSupportedMethod("setUninstallEntry")) {
                // set additional parameters
                Properties props = new Properties();
                if (uninstProps != null) {
                  props.putAll(uninstProps);
                }
                props.setProperty("InstallLocation", targetDir);
                props.setProperty("InstallLog", logName);
                // The estimated size is given in kilobytes and covers the extracted bytes plus the
                // uninstaller JAR. For example, 5,242,880 bytes gives 5120.
                props.setProperty("EstimatedSize", "" +
                                numBytesTotal / 1024);
                // The uninstall entry is marked as having no modify and no repair option.
                props.setProperty("NoModify", "1");
                props.setProperty("NoRepair", "1");
                if (publisher != null) {
                  props.setProperty("Publisher", publisher);
                }
                if (version != null) {
                  props.setProperty("DisplayVersion", version);
                }
                if (supportLink != null) {
                  props.setProperty("HelpLink", supportLink);
                }
                if (updateLink != null) {
                  props.setProperty("URLUpdateInfo", updateLink);
                }
                if (homepage != null) {
                  props.setProperty("URLInfoAbout", homepage);
                }
                try {
                  toolkit.setUninstallEntry(uninstName,
                                            uninstDir, command, props);

                  attrs = new Properties();
                  attrs.setProperty("UNINSTALLERNAME", uninstName);
                  attrs.setProperty("UNINSTALLERCOMMAND", command);
                  attrs.setProperty("UNINSTALLERPROPERTIES",
                                    props.toString());
                  attrs.setProperty("TARGETDIR", targetDir);
                  attrs.setProperty("UNINSTALLDIR", uninstDir);
                  attrs.setProperty("LOGFILENAME", logName);
                  attrs.setProperty("UNINSTALLJARNAME", uninstJar);
                  act = new ScriptAction("UNINSTALLERCREATED", attrs);
                  log.addAction(act);

                  if (listener != null) {
                    listener.operationPerformed(currentOperation, currentParms);
                  }
                } catch (Throwable t) {
                  // remember exception, ensure that log is stored and
                  // throw exception after saving log entries
                  exception = t;
                }
              } else {
                if (listener != null) {
                  listener.operationNotSupported(currentOperation,
                                                 currentParms);
                }
              }

              // The log entry for the log file itself is added before the log is stored. A later
              // uninstall therefore deletes the log file along with everything else.
              File logFile = new File(logName);

              currentOperation = IInstallListener.OPERATION_CREATE_FILE;
              currentParms = new String[1];
              currentParms[0] = logFile.getAbsolutePath();

              // store the install log for later (de)installations
              attrs = new Properties();
              attrs.setProperty("FILENAME", logFile.getAbsolutePath());
              act = new ScriptAction("FILECREATED", attrs);
              log.addAction(act);
              // The log is stored even when setUninstallEntry failed; that failure is rethrown
              // only afterwards, so every action performed up to this point can still be undone
              // from the log file.
              log.store(logFile);

              if (listener != null) {
                listener.operationPerformed(currentOperation, currentParms);
              }

              // throw exception if that one occured during uninstaller
              // creation
              if (exception != null) {
                throw exception;
              }
            } else if (action.getAction().equalsIgnoreCase("SETENVVAR")) {
              // process setting variable
              String name =
                this.getActionAttribute(action, "ENVVARNAME", null,
                                        true);
              String value =
                this.getActionAttribute(action, "ENVVARVALUE", null,
                                        true);
              String system =
                this.getActionAttribute(action, "SYSTEMWIDE", "false",
                                        false);
              boolean systemWide = Boolean.valueOf(system).booleanValue();

              currentOperation = IInstallListener.OPERATION_SET_ENVIRONMENT_VARRIABLE;
              currentParms = new String[3];
              currentParms[0] = name;
              currentParms[1] = value;
              currentParms[2] = system;

              if (toolkit != null &&
                  toolkit.isSupportedMethod("setEnvironmentVariable",
                                            systemWide)) {
                String oldvalue =
                  toolkit.setEnvironmentVariable(name, value, systemWide);

                // log the environment variable setting with previous value
                Properties attrs = new Properties();
                attrs.setProperty("ENVVARNAME", name);
                attrs.setProperty("ENVVARVALUE", value);
                if (oldvalue != null) {
                  attrs.setProperty("ENVVAROLDVALUE", oldvalue);
                }
                attrs.setProperty("SYSTEMWIDE", system);
                ScriptAction act = new ScriptAction("ENVVARCREATED", attrs);
                log.addAction(act);

                if (listener != null) {
                  listener.operationPerformed(currentOperation, currentParms);
                }
              } else {
                if (listener != null) {
                  listener.operationNotSupported(currentOperation,
                                                 currentParms);
                }
              }
            } else if (action.getAction().equalsIgnoreCase("APPENDENVVAR")) {
              // process appending variable value
              String name =
                this.getActionAttribute(action, "ENVVARNAME", null,
                                        true);
              String value =
                this.getActionAttribute(action, "ENVVARVALUE", null,
                                        true);
              String system =
                this.getActionAttribute(action, "SYSTEMWIDE", "false",
                                        false);
              boolean systemWide = Boolean.valueOf(system).booleanValue();
              String check =
                this.getActionAttribute(action, "CHECK", "false",
                                        false);
              boolean checkVal = Boolean.valueOf(check).booleanValue();

              currentOperation = IInstallListener.OPERATION_APPEND_ENVIRONMENT_VARRIABLE;
              currentParms = new String[3];
              currentParms[0] = name;
              currentParms[1] = value;
              currentParms[2] = system;

              if (toolkit != null &&
                  toolkit.isSupportedMethod("appendEnvironmentVariable",
                                            systemWide) &&
                  toolkit.isSupportedMethod("getEnvironmentVariable",
                                            systemWide)) {
                // check whether environment variable already contains value
                String oldvalue =
                  toolkit.getEnvironmentVariable(name, systemWide);
                boolean doit = true;
                // With CHECK=true nothing is appended when the value already occurs anywhere in
                // the current value as a substring. In that case nothing is logged either, so
                // uninstall has nothing to undo.
                if (checkVal && oldvalue != null &&
                    oldvalue.indexOf(value) >= 0) {
                  doit = false;
                }
                if (doit) {
                  if (toolkit.getPlatformName() == "Windows" &&
                      name.equalsIgnoreCase("CLASSPATH") &&
                      !systemWide &&
                      (oldvalue == null ||
                       oldvalue.toUpperCase().indexOf("%CLASSPATH%") < 0)) {
                    if (value.endsWith(";")) {
                      value = value + "%CLASSPATH%";
                    } else {
                      value = value + ";%CLASSPATH%";
                    }
                  }
                  oldvalue =
                    toolkit.appendEnvironmentVariable(name, value,
                                                      systemWide);

                  // log the environment variable setting with previous value
                  Properties attrs = new Properties();
                  attrs.setProperty("ENVVARNAME", name);
                  // The logged value is the one actually appended, including any %CLASSPATH%
                  // suffix. Uninstall removes exactly this substring again.
                  attrs.setProperty("ENVVARVALUE", value);
                  if (oldvalue != null) {
                    attrs.setProperty("ENVVAROLDVALUE", oldvalue);
                  }
                  attrs.setProperty("SYSTEMWIDE", system);
                  ScriptAction act = new ScriptAction("ENVVARAPPENDED", attrs);
                  log.addAction(act);

                  if (listener != null) {
                    listener.operationPerformed(currentOperation,
                                                currentParms);
                  }
                }
              } else {
                if (listener != null) {
                  listener.operationNotSupported(currentOperation,
                                                 currentParms);
                }
              }
            } else if (action.getAction().equalsIgnoreCase("CREATEPROGRAMGROUP")) {
              String name =
                this.getActionAttribute(action, "PROGRAMGROUPNAME", null,
                                        true);
              String system =
                this.getActionAttribute(action, "SYSTEMWIDE", "false",
                                        false);
              boolean systemWide = Boolean.valueOf(system).booleanValue();

              currentOperation = IInstallListener.OPERATION_CREATE_PROGRAM_GROUP;
              currentParms = new String[2];
              currentParms[0] = name;
              currentParms[1] = system;

              if (toolkit != null &&
                  toolkit.isSupportedMethod("createProgramGroup",
                                            systemWide)) {
                // The log entry is added only after the toolkit call returns, so a failed creation
                // is not undone later.
                toolkit.createProgramGroup(name, systemWide, true);

                // log the program group creation
                Properties attrs = new Properties();
                attrs.setProperty("PROGRAMGROUPNAME", name);
                attrs.setProperty("SYSTEMWIDE", system);
                ScriptAction act = new ScriptAction("PROGRAMGROUPCREATED", attrs);
                log.addAction(act);

                if (listener != null) {
                  listener.operationPerformed(currentOperation, currentParms);
                }
              } else {
                if (listener != null) {
                  listener.operationNotSupported(currentOperation,
                                                 currentParms);
                }
              }
            } else if (action.getAction().equalsIgnoreCase("CREATESHORTCUT")) {
              String grpname =
                this.getActionAttribute(action,
                                        "PROGRAMGROUPNAME",
                                        null, true);
              String name =
                this.getActionAttribute(action, "SHORTCUTNAME",
                                        null, true);
              String target =
                this.getActionAttribute(action,
                                        "SHORTCUTTARGET", null,
                                        true);
              String workdir =
                this.getActionAttribute(action,
                                        "SHORTCUTWORKINGDIR",
                                        null, false);
              String icon =
                this.getActionAttribute(action, "SHORTCUTICONFILE",
                                        null, false);
              String system =
                this.getActionAttribute(action, "SYSTEMWIDE",
                                        "false", false);
              boolean systemWide = Boolean.valueOf(system).booleanValue();

              currentOperation = IInstallListener.OPERATION_CREATE_SHORTCUT;
              currentParms = new String[6];
              currentParms[0] = grpname;
              currentParms[1] = name;
              currentParms[2] = target;
              currentParms[3] = workdir;
              currentParms[4] = icon;
              currentParms[5] = system;

              if (toolkit != null &&
                  toolkit.isSupportedMethod("createShortcut", systemWide)) {
                toolkit.createShortcut(grpname, name, target,
                                       workdir, icon, systemWide, true);

                // log the shortcut creation
                Properties attrs = new Properties();
                attrs.setProperty("PROGRAMGROUPNAME", grpname);
                attrs.setProperty("SHORTCUTNAME", name);
                attrs.setProperty("SHORTCUTTARGET", target);
                if (workdir != null) {
                  attrs.setProperty("SHORTCUTWORKINGDIR", workdir);
                }
                if (icon != null) {
                  attrs.setProperty("SHORTCUTICONFILE", icon);
                }
                attrs.setProperty("SYSTEMWIDE", system);
                ScriptAction act = new ScriptAction("SHORTCUTCREATED", attrs);
                log.addAction(act);

                if (listener != null) {
                  listener.operationPerformed(currentOperation, currentParms);
                }
              } else {
                if (listener != null) {
                  listener.operationNotSupported(currentOperation,
                                                 currentParms);
                }
              }
            } else if (action.getAction().equalsIgnoreCase("EXECUTECOMMAND")) {
              String cmd =
                this.getActionAttribute(action, "COMMAND",
                                        null, true);
              String time = this.getActionAttribute(action,
                                                    "TIMEOUT",
                                                    "0", false);
              // A non-numeric TIMEOUT throws NumberFormatException here. The per-action handler
              // catches it before the command is run.
              int timeout = Integer.valueOf(time).intValue();

              currentOperation = IInstallListener.OPERATION_EXECUTE_COMMAND;
              currentParms = new String[3];
              currentParms[0] = cmd;
              currentParms[1] = time;
              currentParms[2] = null;

              // get arguments until no more arguments available
              Vector args = new Vector();
              // Arguments are read as ARGUMENT1, ARGUMENT2, and so on. Reading stops at the first
              // missing number, so a gap such as ARGUMENT1 followed by ARGUMENT3 drops ARGUMENT3.
              int i = 1;
              while (true) {
                String arg =
                  this.getActionAttribute(action,
                                          "ARGUMENT" + i,
                                          null, false);
                if (arg == null) {
                  break;
                }
                args.addElement(arg);
                i++;
              }

              if (toolkit != null &&
                  toolkit.isSupportedMethod("executeCommand")) {
                StringWriter sout = new StringWriter();
                String[] cmdarray = new String[1 + args.size()];
                cmdarray[0] = cmd;
                for (int i1 = 0; i1 < args.size(); i1++) {
                  cmdarray[1 + i1] = (String) args.elementAt(i1);
                }
                toolkit.executeCommand(cmdarray, new PrintWriter(sout),
                                       new PrintWriter(sout),
                                       timeout);
                sout.close();

                String output = sout.toString();
                // replace newlines by '/' and '\r' by ' '
                output = output.replace('\n', '/');
                output = output.replace('\r', ' ');

                Properties attrs = new Properties();
                attrs.setProperty("COMMAND", cmd);
                attrs.setProperty("TIMEOUT", time);
                attrs.setProperty("OUTPUT", output);
                ScriptAction act = new ScriptAction("COMMANDEXECUTED", attrs);
                log.addAction(act);

                if (listener != null) {
                  // The output is placed into currentParms only when a listener is present. Before
                  // that, element 2 stays null.
                  currentParms[2] = output;
                  listener.operationPerformed(currentOperation, currentParms);
                }
              } else {
                if (listener != null) {
                  listener.operationNotSupported(currentOperation,
                                                 currentParms);
                }
              }
            } else if (action.getAction().equalsIgnoreCase("UNINSTALLOLDVERSION")) {
              // get required parameters
              String targetDir =
                this.getActionAttribute(action, "TARGETDIR",
                                        "${" + VARIABLE_TARGET_DIR + "}", false);
              String uninstDir =
                this.getActionAttribute(action, "UNINSTALLDIR",
                                        DEFAULT_UNINSTALLER_DIR, false);
              String logName =
                this.getActionAttribute(action, "LOGFILENAME",
                                        DEFAULT_LOGFILE_NAME, false);

              // get the name of the uinstaller directory name
              uninstDir = targetDir + File.separator + uninstDir;
              File oldLogFile = new File(uninstDir + File.separator + logName);
              // No old log file at this location means no prior version is present, and the action
              // does nothing.
              if (oldLogFile.isFile()) {
                // create an InstallLog instance for processing the old uninstaller
                InstallLog oldLog = new InstallLog();
                oldLog.load(oldLogFile);

                // perform the uninstall using uninstall log entries
                this.updateMode = true;
                // The nested uninstall overwrites currentOperation and currentParms. After it
                // returns they describe the last uninstall step, not this action.
                this.performUninstall(oldLog, listener);
                this.updateMode = false;
              }
            } else {
              throw new IOException("Unknown script action encountered: "
                                    + action.toString());
            }
          }
        } catch (Throwable t) {
          // A problem occurred during installation action.
          // Print error stack trace for debugging purposes.
          StringWriter swrt = new StringWriter();
          t.printStackTrace(new PrintWriter(swrt, true));
          try {
            swrt.close();
          } catch (IOException e) {}
          PlatformToolkit.printTrace("performInstall t=" + swrt.toString());

          // Inform the listener about the problem and decide
          // whether to proceed
          boolean cont = true;
          if (listener != null) {
            // Without a listener the install always continues after a failed action. The error
            // flag is still set, so installFinished reports true.
            cont = listener.errorOccurred(t, currentOperation,
                                          currentParms);
          }

          error = true;

          if (!cont) {
            // the installation can't go on. Start uninstall using the log.
            canceled = true;
            // Canceling stops the loop, and the actions logged so far are rolled back below. A
            // plain error without cancellation leaves installed parts in place.
            break;
          }
        }
      }
    } catch (Throwable t) {
      // A problem occurred during the script processing.
      // Print error stack trace for debugging purposes.
      StringWriter swrt = new StringWriter();
      t.printStackTrace(new PrintWriter(swrt, true));
      try {
        swrt.close();
      } catch (IOException e) {}
      PlatformToolkit.printTrace("performInstall t=" + swrt.toString());

      // problem was not reported inside of the action, thus report it now
      if (listener != null) {
        // Failures outside a single action, such as a failing script load, end the install. They
        // do not trigger a rollback because canceled stays false.
        listener.errorOccurred(t, currentOperation, currentParms);
      }

      error = true;
    }

    // do a rollback by performing the log entries
    PlatformToolkit.printTrace("performInstall canceled=" + canceled);
    if (canceled) {
      PlatformToolkit.printTrace("performInstall rolling back....");
      // Rollback uses the in-memory log built during this run, including entries recorded by
      // ExtrListener during partial extractions.
      this.performUninstall(log, listener);
    }

    if (listener != null) {
      listener.installFinished(error);
    }

    PlatformToolkit.printTrace("performInstall finished error=" + error);
  }

  /**
   * Inner class implementing ExtractListener to record extraction events
   * in the install log and forward them to the install listener.
   */
  class ExtrListener
    implements ExtractListener {
    protected IInstallListener listener = null;
    protected InstallLog log = null;

    public ExtrListener(IInstallListener listener, InstallLog log) {
      this.listener = listener;
      this.log = log;
    }

    public void directoryCreated(File dir) {
      PlatformToolkit.printTrace("ExtrListener.directoryCreated dir='" + dir + "'");
      // With a null log, events are only forwarded to the listener and are not recorded for
      // uninstall.
      if (log != null) {
        Properties attrs = new Properties();
        attrs.setProperty("DIRNAME", dir.getAbsolutePath());
        ScriptAction action = new ScriptAction("DIRCREATED", attrs);
        log.addAction(action);
      }
      if (this.listener != null) {
        String[] parms = new String[1];
        parms[0] = dir.getAbsolutePath();
        listener.operationPerformed(IInstallListener.OPERATION_CREATE_DIRECTORY,
                                    parms);
      }
    }

    public void fileCreated(File file) {
      PlatformToolkit.printTrace("ExtrListener.fileCreated file='" + file + "'");
      if (log != null) {
        Properties attrs = new Properties();
        attrs.setProperty("FILENAME", file.getAbsolutePath());
        attrs.setProperty("FILETIME", "" + file.lastModified());
        ScriptAction action = new ScriptAction("FILECREATED", attrs);
        log.addAction(action);
      }
      if (listener != null) {
        String[] parms = new String[1];
        parms[0] = file.getAbsolutePath();
        listener.operationPerformed(IInstallListener.OPERATION_CREATE_FILE,
                                    parms);
      }
    }

    public boolean confirmOverwrite(File file) {
      PlatformToolkit.printTrace("ExtrListener.confirmOverwrite file='" + file + "'");
      if (listener != null) {
        return listener.confirmOverwrite(file);
      } else {
        // Without a listener, existing files are always overwritten.
        return true;
      }
    }

    /**
     * Called before each directory is created so that, if creation fails, errorOccurred receives
     * operation 14 and the failing path.
     */
    public void createDirectory(File dir) {
      currentOperation =
        IInstallListener.OPERATION_CREATE_DIRECTORY;
      currentParms = new String[1];
      currentParms[0] = dir.getAbsolutePath();
    }

    /**
     * Called before each file is written so that, if the write fails, errorOccurred receives
     * operation 12 and the failing path.
     */
    public void createFile(File file) {
      currentOperation = IInstallListener.OPERATION_CREATE_FILE;
      currentParms = new String[1];
      currentParms[0] = file.getAbsolutePath();
    }
  }


  /**
   * Performs uninstall of a package using the information provided
   * by the specified uninstall log file.
   *
   * @param logFile  the uninstallers log file
   * @param listener an InstallListener to inform the calling application about
   *                 the progress or null if no information is required.
   */
  public void performUninstall(File logFile, IInstallListener listener) {
    PlatformToolkit.printTrace("performUninstall logFile='" + logFile + "' listener=" + listener);

    // open the logfile for processing
    try {
      InstallLog log = new InstallLog();
      log.load(logFile);
      this.performUninstall(log, listener);
    } catch (Throwable t) {
      // a problem occurred during the uninstall preparation.
      // Print error stack trace for debugging purposes.
      StringWriter swrt = new StringWriter();
      t.printStackTrace(new PrintWriter(swrt, true));
      try {
        swrt.close();
      } catch (IOException e) {}
      PlatformToolkit.printTrace("performUninstall ioe=" + swrt.toString());

      // Inform the listener about the problem
      if (listener != null) {
        String[] parms = new String[1];
        parms[0] = "See exception text";
        // Load failures are reported with operation 0 and a fixed placeholder parameter, because
        // no action is current at that point.
        listener.errorOccurred(t,
                               0,
                               parms);
      }
    }
  }

  /**
   * Performs uninstall of a package using the information provided
   * by the specified uninstall log.
   *
   * @param log   the uninstallers log to use
   * @param listener an InstallListener to inform the calling application about
   *                 the progress or null if no information is required.
   */
  public void performUninstall(InstallLog log, IInstallListener listener) {
    boolean error = false;

    PlatformToolkit.printTrace("performUninstall log='" + log + "' listener=" + listener);

    if (listener != null) {
      listener.uninstallStarted();
    }

    try {
      // process all actions in the install log
      int numActions = log.getNumberOfActions();
      int count = 0; // number of actions actually handled
      ScriptAction action;
      while ((action = log.getNextAction(true)) != null) {
        // set the current operation info values to nothing (no operation)
        currentOperation = IInstallListener.OPERATION_UNKNOWN;
        currentParms = new String[0];

        // process the action
        try {
          PlatformToolkit.printTrace("performUninstall action=" + action);

          count++;
          if (listener != null) {
            // Percentage of log entries processed so far, computed the same way as install
            // progress.
            listener.uninstallProgress((count * 100) / numActions);
          }

          if (action.getAction().equalsIgnoreCase("FILECREATED")) {
            // delete a previously created file
            String fileName =
              this.getActionAttribute(action, "FILENAME", null,
                                      true);
            String fileTime =
              this.getActionAttribute(action, "FILETIME", null,
                                      false);

            File file = new File(fileName);

            currentOperation = IInstallListener.OPERATION_DELETE_FILE;
            currentParms = new String[1];
            currentParms[0] = file.getAbsolutePath();

            // A logged file that no longer exists is skipped without any listener notification.
            if (file.isFile()) {
              boolean doDelete = true;
              // Creation and current timestamps are compared as decimal strings of lastModified. A
              // mismatch means the file changed after install. Without a listener such a file is
              // deleted anyway.
              if (fileTime != null &&
                  !fileTime.equals("" + file.lastModified())) {
                // file is modified since creation - ask user for confirmation
                if (listener != null) {
                  doDelete = listener.confirmDeleteOfModifiedFile(file);
                }
              }
              if (doDelete) {
                // delete the file
                boolean ok = file.delete();
                // A file that cannot be deleted now is queued for deletion on JVM exit. This is
                // skipped in update mode, because the new install may already have put a file at
                // the same path.
                if (!ok && !updateMode) {
                  // mark the file to be deleted on exit if we do not do an
                  // update, otherwise this old file could deleted the new
                  // one if the new one will be placed in the same directory
                  // and has the same name.
                  Vector files = new Vector();
                  files.add(file);
                  Utilities.requestDeleteOnExit(files);
                }

                if (listener != null) {
                  listener.operationPerformed(currentOperation,
                                              currentParms);
                }
              }
            }
          } else if (action.getAction().equalsIgnoreCase("DIRCREATED")) {
            // delete a previously created directory and its contents
            String dirName =
              this.getActionAttribute(action, "DIRNAME", null,
                                      true);

            File dir = new File(dirName);

            currentOperation =
              IInstallListener.OPERATION_DELETE_DIRECTORY;
            currentParms = new String[1];
            currentParms[0] = dir.getAbsolutePath();

            if (dir.isDirectory()) {
              // delete all files and directories inside of this directory
              // including the directory
              boolean ok = Utilities.deleteDirectoryRecursiv(dir, false);
              if (!ok && !updateMode) {
                // mark the directory to be deleted on exit if we do not do an
                // update, otherwise this old directory could deleted
                // the new one if the new one will be placed in the same
                // directory and has the same name.
                Vector files = new Vector();
                files.add(dir);
                Utilities.requestDeleteOnExit(files);
              }

              if (listener != null) {
                listener.operationPerformed(currentOperation,
                                            currentParms);
              }
            }
          } else if (action.getAction().equalsIgnoreCase("UNINSTALLERCREATED")) {
            // delete an uinstaller from the uinstallers list and delete
            // the uninstaller JAR file
            String uninstName =
              this.getActionAttribute(action,
                                      "UNINSTALLERNAME", null, true);
            String uninstDir =
              this.getActionAttribute(action, "UNINSTALLDIR",
                                      null, true);
            String uninstJar =
              this.getActionAttribute(action,
                                      "UNINSTALLJARNAME", null, true);
            String targetDir =
              this.getActionAttribute(action, "TARGETDIR", null,
                                      true);

            currentOperation =
              IInstallListener.OPERATION_DELETE_UNINSTALL_ENTRY;
            currentParms = new String[1];
            currentParms[0] = uninstName;

            if (toolkit != null &&
                toolkit.isSupportedMethod("deleteUninstallEntry")) {
              toolkit.deleteUninstallEntry(uninstName, uninstDir);
              if (listener != null) {
                listener.operationPerformed(currentOperation,
                                            currentParms);
              }
            } else {
              if (listener != null) {
                listener.operationNotSupported(currentOperation,
                                               currentParms);
              }
            }

            // In update mode the uninstall entry is still removed, but the JAR, the uninstall
            // directory and the target directory are kept, since the new version installs into
            // them. Otherwise their deletion is deferred until the JVM exits.
            if (!updateMode) {
              // delete the uninstall JAR and the uninstaller and target directories
              Vector filesToDelete = new Vector();
              filesToDelete.addElement(new File(uninstJar));
              filesToDelete.addElement(new File(uninstDir));
              filesToDelete.addElement(new File(targetDir));
              Utilities.requestDeleteOnExit(filesToDelete);
            }
          } else if (action.getAction().equalsIgnoreCase("FILESETEXECUTABLE")) {
            // nothing to do for undo set file executable...
          } else if (action.getAction().equalsIgnoreCase("ENVVARCREATED")) {
            // undo the environment variable setting
            // -> delete or reset it
            String name =
              this.getActionAttribute(action, "ENVVARNAME", null,
                                      true);
            String value =
              this.getActionAttribute(action, "ENVVARVALUE", null,
                                      true);
            String oldvalue =
              this.getActionAttribute(action, "ENVVAROLDVALUE", null,
                                      false);
            String system =
              this.getActionAttribute(action, "SYSTEMWIDE", "false",
                                      false);
            boolean systemWide = Boolean.valueOf(system).booleanValue();

            currentOperation =
              IInstallListener.OPERATION_DELETE_ENVIRONMENT_VARRIABLE;
            currentParms = new String[3];
            currentParms[0] = name;
            currentParms[1] = oldvalue;
            currentParms[2] = system;

            if (toolkit != null &&
                toolkit.isSupportedMethod("deleteEnvironmentVariable",
                                          systemWide) &&
                toolkit.isSupportedMethod("setEnvironmentVariable",
                                          systemWide) &&
                toolkit.isSupportedMethod("getEnvironmentVariable",
                                          systemWide)) {
              String curvalue =
                toolkit.getEnvironmentVariable(name, systemWide);
              // The variable is only restored or deleted when it still holds exactly the value set
              // at install time. A value changed afterwards is left as it is.
              if (curvalue != null && curvalue.equals(value)) { // only
                // delete or reset
                // if still
                // set to
                // original
                // value
                if (oldvalue == null) {
                  // delete variable
                  toolkit.deleteEnvironmentVariable(name, systemWide);

                  // The reported operation is 5 when the variable is deleted and 4 when the
                  // previous value is restored.
                  currentOperation =
                    IInstallListener.OPERATION_DELETE_ENVIRONMENT_VARRIABLE;
                } else {
                  // reset old value
                  toolkit.setEnvironmentVariable(name, oldvalue,
                                                 systemWide);

                  currentOperation =
                    IInstallListener.OPERATION_SET_ENVIRONMENT_VARRIABLE;
                }
                if (listener != null) {
                  listener.operationPerformed(currentOperation,
                                              currentParms);
                }
              }
            } else {
              if (listener != null) {
                listener.operationNotSupported(currentOperation,
                                               currentParms);
              }
            }
          } else if (action.getAction().equalsIgnoreCase("ENVVARAPPENDED")) {
            // reset the enviroment variable appending
            String name =
              this.getActionAttribute(action, "ENVVARNAME", null,
                                      true);
            String value =
              this.getActionAttribute(action, "ENVVARVALUE", null,
                                      true);
            String oldvalue =
              this.getActionAttribute(action, "ENVVAROLDVALUE", null,
                                      false);
            String system =
              this.getActionAttribute(action, "SYSTEMWIDE", "false",
                                      false);
            boolean systemWide = Boolean.valueOf(system).booleanValue();

            currentOperation = IInstallListener.OPERATION_SET_ENVIRONMENT_VARRIABLE;
            currentParms = new String[3];
            currentParms[0] = name;
            currentParms[1] = oldvalue;
            currentParms[2] = system;

            if (toolkit != null &&
                toolkit.isSupportedMethod("setEnvironmentVariable",
                                          systemWide) &&
                toolkit.isSupportedMethod("getEnvironmentVariable",
                                          systemWide) &&
                toolkit.isSupportedMethod("deleteEnvironmentVariable",
                                          systemWide)) {
              String curvalue =
                toolkit.getEnvironmentVariable(name, systemWide);
              if (curvalue != null) {
                // remove the value part from the current value
                int pos = curvalue.indexOf(value);
                if (pos >= 0) { // value is still part of current value
                  // remove it and set the new value
                  String start = curvalue.substring(0, pos);
                  String rest = curvalue.substring(pos + value.length());
                  // Separators left doubled or leading after the cut are dropped. With ':' as the
                  // separator, "/a:/x:/b" minus "/x" gives "/a:" + ":/b", which becomes "/a:/b",
                  // and "/x:/b" gives "/b".
                  while (((start.endsWith(File.pathSeparator)) ||
                          (start.length() == 0)) &&
                         (rest.startsWith(File.pathSeparator))) {
                    // remove the first path separators if we have more than
                    // one path separator together
                    rest = rest.substring(1);
                  }
                  // A trailing separator left at the end is dropped, so "/a:/x" minus "/x" gives
                  // "/a". If nothing at all remains, the variable is deleted below.
                  while (rest.length() == 0 &&
                         start.endsWith(File.pathSeparator)) {
                    // remove the last path separator if we have more than
                    // one trailing path separator as last string
                    // (if there is only the path separator left)
                    start = start.substring(0, start.length() - 1);
                  }
                  oldvalue = (start + rest);
                  if (toolkit.getPlatformName() == "Windows" &&
                      name.equalsIgnoreCase("CLASSPATH") &&
                      !systemWide &&
                      oldvalue.toUpperCase().indexOf("CLASSPATH%") < 0 &&
                      oldvalue.length() > 0) {
                    if (oldvalue.endsWith(";")) {
                      oldvalue = oldvalue + "%CLASSPATH%";
                    } else {
                      oldvalue = oldvalue + ";%CLASSPATH%";
                    }
                  }
                  if (oldvalue.length() > 0) {
                    // set old value
                    toolkit.setEnvironmentVariable(name, oldvalue,
                                                   systemWide);
                  } else {
                    // delete the variable
                    toolkit.deleteEnvironmentVariable(name, systemWide);
                  }

                  if (listener != null) {
                    listener.operationPerformed(currentOperation,
                                                currentParms);
                  }
                }
              }
            } else {
              if (listener != null) {
                listener.operationNotSupported(currentOperation,
                                               currentParms);
              }
            }
          } else if (action.getAction().equalsIgnoreCase("PROGRAMGROUPCREATED")) {
            // delete the created program group
            String name =
              this.getActionAttribute(action, "PROGRAMGROUPNAME",
                                      null, true);
            String system =
              this.getActionAttribute(action, "SYSTEMWIDE", "false",
                                      false);
            boolean systemWide = Boolean.valueOf(system).booleanValue();

            currentOperation =
              IInstallListener.OPERATION_DELETE_PROGRAM_GROUP;
            currentParms = new String[2];
            currentParms[0] = name;
            currentParms[1] = system;

            if (toolkit != null &&
                toolkit.isSupportedMethod("deleteProgramGroup",
                                          systemWide)) {
              toolkit.deleteProgramGroup(name, systemWide);

              if (listener != null) {
                listener.operationPerformed(currentOperation,
                                            currentParms);
              }
            } else {
              if (listener != null) {
                listener.operationNotSupported(currentOperation,
                                               currentParms);
              }
            }
          } else if (action.getAction().equalsIgnoreCase("SHORTCUTCREATED")) {
            // delete a shortcut
            String grpname =
              this.getActionAttribute(action,
                                      "PROGRAMGROUPNAME", null,
                                      true);
            String name =
              this.getActionAttribute(action, "SHORTCUTNAME", null,
                                      true);
            String system =
              this.getActionAttribute(action, "SYSTEMWIDE", "false",
                                      false);
            boolean systemWide = Boolean.valueOf(system).booleanValue();

            currentOperation =
              IInstallListener.OPERATION_DELETE_SHORTCUT;
            currentParms = new String[3];
            currentParms[0] = grpname;
            currentParms[1] = name;
            currentParms[2] = system;

            if (toolkit != null &&
                toolkit.isSupportedMethod("deleteShortcut", systemWide)) {
              toolkit.deleteShortcut(grpname, name, systemWide);

              if (listener != null) {
                listener.operationPerformed(currentOperation,
                                            currentParms);
              }
            } else {
              if (listener != null) {
                listener.operationNotSupported(currentOperation,
                                               currentParms);
              }
            }
          } else if (action.getAction().equalsIgnoreCase("COMMANDEXECUTED")) {
            // note we can not undo a command execution ...
          } else {
            // unknown action type - ignore it
            PlatformToolkit.printTrace("performUninstall ignored action=" + action);

            if (listener != null) {
              String[] parms = new String[1];
              parms[0] = action.toString();
              // Unknown log entries are reported as not supported with operation 0 and then
              // skipped, so an uninstall continues past them.
              listener.operationNotSupported(IInstallListener.OPERATION_UNKNOWN,
                                             parms);
            }
          }
        } catch (Throwable t) {
          // a problem occurred during the uninstall action.
          // Print error stack trace for debugging purposes.
          StringWriter swrt = new StringWriter();
          t.printStackTrace(new PrintWriter(swrt, true));
          try {
            swrt.close();
          } catch (IOException e) {}
          PlatformToolkit.printTrace("performUninstall ioe=" + swrt.toString());

          // Inform the listener about the problem and decide
          // whether to proceed
          boolean cont = true;
          if (listener != null) {
            // As during install, processing without a listener continues after every failing
            // action. Here, though, a stop only ends the loop and nothing is rolled back.
            cont = listener.errorOccurred(t, currentOperation,
                                          currentParms);
          }

          error = true;

          if (!cont) {
            // stop the uninstall
            break;
          }
        }
      }
    } catch (Throwable t) {
      // a problem occurred during the uninstall preparation.
      // Print error stack trace for debugging purposes.
      StringWriter swrt = new StringWriter();
      t.printStackTrace(new PrintWriter(swrt, true));
      try {
        swrt.close();
      } catch (IOException e) {}
      PlatformToolkit.printTrace("performUninstall ioe=" + swrt.toString());

      // Inform the listener about the problem
      if (listener != null) {
        listener.errorOccurred(t, currentOperation, currentParms);
      }

      error = true;
    }

    if (listener != null) {
      listener.uninstallFinished(error);
    }

    PlatformToolkit.printTrace("performUninstall finished error=" + error);
  }

}
