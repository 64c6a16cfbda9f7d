/*
 * Constants naming help pages relative to the help root. Help.display puts the root and a slash in
 * front of each name before passing it to the configured browser. Several names share one page:
 * selectHost and navigatorFrame both use navframe.html, listVTOC and listVTOCVolume both use
 * dispvtoc.html, and receiveMessage reuses sendMessage.
 */
package com.ibm.vse.navigator.help;

public class HelpURLs
{
   public static final String 
      copyright_notice = "Licensed Materials - Property of Examplesoft "
                       + "(C) Copyright Examplesoft 2004    All Rights Reserved. "
                       + "US Government Users Restricted Rights - "
                       + "Use, duplication or disclosure restricted by GSA "
                       + "ADP Schedule Contract with Examplesoft.";
                       
   /**
    * The same page that HelpButton and HelpKeyListener fall back to when no page is known.
    */
   public static final String defaultHelpURL = "index.html";
   public static final String whatsNewHelpURL = "whatsnew.html";
   /**
    * Because Help.display builds root + "/" + name, the leading ../ makes the browser resolve this
    * page one level above the help directory, beside it rather than inside it.
    */
   public static final String onlineRefHelpURL = "../NaviReference.html";

   public static final String navigatorFrame   = "navframe.html";
   public static final String connectHost      = "connect.html";
   public static final String consoleFrame     = "console.html";
   public static final String selectHost       = "navframe.html";
   public static final String configConsole    = "cfgconsole.html";
   public static final String configFiles      = "cfgfiles.html";
   /**
    * The #02 fragment makes the browser jump to an anchor inside cfgfiles.html rather than to the
    * top of the page.
    */
   public static final String configFilesIcons = "cfgfiles.html#02";
   public static final String configPaths      = "cfgpaths.html";
   public static final String configSubmittedJobs = "cfgsubmj.html";
   public static final String configHosts = "cfghosts.html";
   public static final String configNavigatorPanel = "cfgnavpanel.html";
   public static final String configICCF = "cfgiccf.html";
   public static final String configActivity = "cfgactivity.html";
   public static final String compareFiles = "comparefiles.html";
   public static final String dliPlugin = "dliPlugin.html";
   public static final String listSVA = "listsva.html";
   public static final String listVTOC = "dispvtoc.html";
   public static final String listVTOCVolume = "dispvtoc.html";
   public static final String retraceProducts = "retrprod.html";
   public static final String partDisplay = "partdspl.html";
   public static final String powerEntryProp = "pwrprop.html";
   public static final String downloadSkeletons = "downloadsk.html";
   public static final String searchUtility = "searchut.html";

   public static final String submittedJobs = "submjobs.html";
   public static final String serverStatus = "servstat.html";
   public static final String sendMessage = "sendmess.html";
   /**
    * An alias, so both message dialogs open the same page and stay in step if that page name
    * changes.
    */
   public static final String receiveMessage = sendMessage;
   
   public static final String changeMapDefinitions = "vsammap.html";
   public static final String changeViewDefinitions = "vsamview.html";
   
   public static final String displayVSAMData = "dispfilter.html";
   
   public static final String libraryProperties = "librprop.html";

   public static final String taskStatus = "taskstate.html";
   public static final String labelDisplay = "labeldisplay.html";

   public static final String createCluster = "cchelp.html";
   public static final String exportVSAMData = "exportVSAMData.html";
   public static final String sendDump = "sendDump.html";

   public static final String createBJB = "createBJB.html";
   
   public static final String vsamAIXes = "showAIXes.html";
   
   public static final String clusterProps = "clusterprops.html";
   
   public static final String activityDisplay = "dadisplay.html";
   public static final String activityDevices = "dadevices.html";
   public static final String activityDynPart = "dadynpart.html";
   public static final String activityStatPart = "dastatpart.html";
   public static final String activityTurboDisp = "daturbodisp.html";
   
   /**
    * Used like the other constants, as a page name under the help root, even though it is named in
    * upper case.
    */
   public final static String HDW_DEVICE_HELP = "hdwdevice.html"; 

}
