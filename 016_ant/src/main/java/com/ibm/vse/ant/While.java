/*
 * An Ant task container that keeps running its nested tasks for as long as a comparison between
 * two arguments holds. Each pass checks the required attributes and expands ${name} references in
 * fresh copies of both arguments against the project's properties. It then optionally parses both
 * copies to int or upper-cases them, and evaluates the operation. On a match the nested tasks run
 * in the order they were added and the loop tests again; otherwise execute returns.
 * Regular-expression operations delegate to If.regexMatches.
 */
package com.ibm.vse.ant;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.TaskContainer;

public class While extends Task implements TaskContainer {

  /**
   * Filled by addTask; every element is run through perform() on each passing iteration.
   */
  private Vector nestedTasks = new Vector();
  /**
   * Raw argument text, which may still contain ${name} references; execute never changes it, so
   * each pass expands it again.
   */
  private String arg1 = null;
  private String arg2 = null;
  private String operation = null;
  /**
   * Only the six comparison operators use the parsed ints; contains, startswith, endswith, matches
   * and their negations still compare the strings.
   */
  private boolean forceInt = false;
  private boolean ignorecase = false;

  public While() {
    super();
  }

  /**
   * @see Task#maybeConfigure()
   */
  public void maybeConfigure() throws BuildException {
    if (isInvalid()) {
      super.maybeConfigure();
    } else {
      getRuntimeConfigurableWrapper().maybeConfigure(getProject(), false);
    }
  }

  public void addTask(Task task) {
    nestedTasks.addElement(task);
  }

  public void setArg1(String arg1) {
    this.arg1 = arg1;
  }

  public void setArg2(String arg2) {
    this.arg2 = arg2;
  }

  /**
   * Wraps the name as a reference so it is resolved on every loop pass; whichever of arg1 or
   * property1 is set last wins.
   */
  public void setProperty1(String property) {
    this.arg1 = "${" + property + "}";
  }

  public void setProperty2(String property) {
    this.arg2 = "${" + property + "}";
  }

  public void setOperation(String operation) {
    this.operation = operation;
  }

  public void setForceInt(boolean forceInt) {
    this.forceInt = forceInt;
  }

  public void setIgnoreCase(boolean ignore) {
    this.ignorecase = ignore;
  }

  public void execute() throws BuildException {

    int int1 = 0;
    int int2 = 0;
    boolean match;
    String property;
    String arg1copy;
    String arg2copy;
    String arg1original = arg1;
    String arg2original = arg2;

    while (true) {

      // Ensure the user specified all required attributes
      if (arg1 == null)
        throw new BuildException("No arg1 or property1 specified");
      if (arg2 == null)
        throw new BuildException("No arg2 or property2 specified");
      if (operation == null)
        throw new BuildException("No operation specified");
      // The copies keep arg1 and arg2 unexpanded, so a property that a nested task changes is seen
      // by the next test.
      arg1copy = arg1;
      arg2copy = arg2;

      // Replace properties if they are in the form ${property};
      // each search resumes just after the previous reference or its substituted value
      int startIndex;
      int endIndex = 0;
      // Example: "${a}-x" with a=12 gives startIndex 0 and endIndex 3, so it becomes "12-x", and
      // the scan resumes at 2, so the substituted text is never rescanned. An unknown name is left
      // literal and the scan continues after its '}'. An unclosed "${" ends the scan.
      while ((startIndex = arg1copy.indexOf("${", endIndex)) >= 0) {
        if ((endIndex = arg1copy.indexOf('}', startIndex)) < 0)
          break;
        property = arg1copy.substring(startIndex + 2, endIndex);
        Project proj;
        // Without a project nothing can be resolved, so the remaining text stays as written.
        if ((proj = this.getProject()) == null)
          break;
        property = proj.getProperty(property);
        if (property != null) {
          arg1copy =
            arg1copy.substring(0, startIndex)
              + property
              + arg1copy.substring(endIndex + 1);
          endIndex = startIndex + property.length();
        }
      }
      endIndex = 0;
      while ((startIndex = arg2copy.indexOf("${", endIndex)) >= 0) {
        if ((endIndex = arg2copy.indexOf('}', startIndex)) < 0)
          break;
        property = arg2copy.substring(startIndex + 2, endIndex);
        Project proj;
        if ((proj = this.getProject()) == null)
          break;
        property = proj.getProperty(property);
        if (property != null) {
          arg2copy =
            arg2copy.substring(0, startIndex)
              + property
              + arg2copy.substring(endIndex + 1);
          endIndex = startIndex + property.length();
        }
      }

      // Parse to int if necessary
      if (forceInt) {
        // Any unparseable value, such as "" or "1.5", aborts the build instead of ending the loop.
        try {
          int1 = Integer.parseInt(arg1copy);
        } catch (NumberFormatException e) {
          throw new BuildException(
            "Arg1 has invalid format: " + e.toString());
        }
        try {
          int2 = Integer.parseInt(arg2copy);
        } catch (NumberFormatException e) {
          throw new BuildException(
            "Arg2 has invalid format: " + e.toString());
        }
      }

      // Upper-casing comes after the int parse, so numeric comparisons are unaffected. The debug
      // log shows the upper-cased values; a regular expression in arg2 keeps its case.
      if (ignorecase) {
        arg1copy = arg1copy.toUpperCase();
        if (!operation.equalsIgnoreCase("matches") && !operation.equalsIgnoreCase("notmatches"))
          arg2copy = arg2copy.toUpperCase();
      }

      // Test the condition
      if (operation.equals("=")) {
        if (forceInt)
          match = (int1 == int2);
        else
          match = arg1copy.equals(arg2copy);
      } else if (operation.equals("!=")) {
        if (forceInt)
          match = (int1 != int2);
        else
          match = (!arg1copy.equals(arg2copy));
      } else if (operation.equals("<")) {
        if (forceInt)
          match = (int1 < int2);
        else
          match = (arg1copy.compareTo(arg2copy) < 0);
      } else if (operation.equals("<=")) {
        if (forceInt)
          match = (int1 <= int2);
        else
          match = (arg1copy.compareTo(arg2copy) <= 0);
      } else if (operation.equals(">")) {
        if (forceInt)
          match = (int1 > int2);
        else
          match = (arg1copy.compareTo(arg2copy) > 0);
      } else if (operation.equals(">=")) {
        if (forceInt)
          match = (int1 >= int2);
        else
          match = (arg1copy.compareTo(arg2copy) >= 0);
      } else if (operation.equalsIgnoreCase("contains")) {
        match = (arg1copy.indexOf(arg2copy) >= 0);
      } else if (operation.equalsIgnoreCase("startswith")) {
        match = (arg1copy.startsWith(arg2copy));
      } else if (operation.equalsIgnoreCase("endswith")) {
        match = (arg1copy.endsWith(arg2copy));
      } else if (operation.equalsIgnoreCase("matches")) {
        // ignorecase is passed along because arg2 was left in its original case for regular
        // expressions.
        match = If.regexMatches(arg1copy, arg2copy, ignorecase);
      } else if (operation.equalsIgnoreCase("notcontains")) {
        match = (arg1copy.indexOf(arg2copy) < 0);
      } else if (operation.equalsIgnoreCase("notstartswith")) {
        match = (!arg1copy.startsWith(arg2copy));
      } else if (operation.equalsIgnoreCase("notendswith")) {
        match = (!arg1copy.endsWith(arg2copy));
      } else if (operation.equalsIgnoreCase("notmatches")) {
        match = (!If.regexMatches(arg1copy, arg2copy, ignorecase));
      }
      else
        throw new BuildException("Invalid operation specified");

      // Execute nested tasks if the condition was met
      if (match) {
        this.log(
          "Matched: '"
            + arg1copy
            + "' "
            + operation
            + " '"
            + arg2copy
            + "'",
          Project.MSG_DEBUG);
        this.log("Executing nested tasks:", Project.MSG_DEBUG);
        // An exception from any nested task stops the loop and propagates out of execute.
        for (Enumeration i = nestedTasks.elements();
          i.hasMoreElements();
          ) {
          ((Task) (i.nextElement())).perform();
        }
      } else
        this.log(
          "Not Matched: '"
            + arg1copy
            + "' "
            + operation
            + " '"
            + arg2copy
            + "'",
          Project.MSG_DEBUG);

      // Nothing else bounds the loop: it ends only when the test fails or an exception is thrown.
      if (!match)
        break;
    }
  }

}
