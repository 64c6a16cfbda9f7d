package com.ibm.vse.navigator.help;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * Help class which handles the details for starting the
 * WEB-Browser and setting the correct help-URL
 *
 */
public class Help
{
   public static final String 
      copyright_notice = "Licensed Materials - Property of Examplesoft "
                       + "(C) Copyright Examplesoft 2004    All Rights Reserved. "
                       + "US Government Users Restricted Rights - "
                       + "Use, duplication or disclosure restricted by GSA "
                       + "ADP Schedule Contract with Examplesoft.";
   
   /**
    * Empty until setHelpPath runs, so display then produces just "/" plus the page name.
    */
   private static String helpRoot = "";
   
   /**
    * Sets the Help directory in which the Help files are contained
    */
   public static void setHelpPath(String helpPath)
   {
      helpRoot = "file://" + File.separator + helpPath;
      helpRoot = helpRoot.replace(File.separatorChar, '/');
   }
   
   /**
    * Displays the help for the given URL
    * @param url URL To be displayed
    */
   public static void display(String url)
   {
      Utilities.setHourglass(true);
      String helpURLString = helpRoot + "/" + url;
      
      try
      {
         // A missing BROWSER setting throws so it gets the same warning dialog as a failed launch.
         String browser = VSENavigator.getCfg().getValue("HELP", "BROWSER");
         if (browser == null)
            throw new Exception();
         
         String cmdarray[] = new String[] {browser, helpURLString};
         // The array form passes the URL as one argument to the browser without shell splitting;
         // the process is not waited for.
         Runtime.getRuntime().exec(cmdarray);
        
      }
      catch (Exception e)
      {  
        JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), 
                                             "Could not start the Web browser to display this Help.\nPlease configure your help browser.",
                                             "VSE Navigator", 
                                             JOptionPane.WARNING_MESSAGE);
      }
      // Reached after the catch too, so the hourglass is cleared whether or not the browser
      // started.
      Utilities.setHourglass(false);
   }
}
