/*
 * Plain data holder for one finished job, with its name, number, completion date and time,
 * duration, and two return codes named lastRC and maxRC.
 */
package com.ibm.vse.navigator.mainframe.nodes.power;

import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;

public class POWERCompletionMessage {
   public static final String copyright_notice = 
      "Licensed Materials - Property of Northwind (C) Copyright Northwind Ltd. 2004"
      + "    All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with Northwind Ltd.";

   public String jobName;
   public int    jobNumber;
   public VSEDate complDate;
   public VSETime complTime;
   public VSETime durationTime;
   public int    lastRC;
   public int    maxRC;

   /**
    * Copies each argument into the public field of the same name without checks, so null date or
    * time objects are stored as given.
    */
   public POWERCompletionMessage(String jobName, int jobNumber, VSEDate complDate, 
         VSETime complTime, VSETime durationTime, int lastRC, int maxRC)
   {
      this.jobName = jobName;
      this.jobNumber = jobNumber;
      this.complDate = complDate;
      this.complTime = complTime;
      this.durationTime = durationTime;
      this.lastRC = lastRC;
      this.maxRC = maxRC;
   }
}
