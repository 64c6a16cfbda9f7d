/*
 * Holds one chart sample: a label, the free percentage that SpaceChart plots, and the byte counts;
 * the constructor stores its arguments as given, and SpaceChart reads the package-private fields
 * directly.
 */
package com.ibm.vse.navigator.plugin.space;

public class SpaceChartEntry {

  public static final String copyright_notice =
  "Licensed Materials - Property of Examplesoft Inc. (C) Copyright Examplesoft Inc. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

  String timeStamp;
  int percentFree;
  long totalBytes;
  long usedBytes;
  long freeBytes;

  public SpaceChartEntry(String ts, int freep, long totalBytes, long usedBytes, long freeBytes) {
    this.timeStamp = ts;
    this.percentFree = freep;
    this.totalBytes = totalBytes;
    this.usedBytes = usedBytes;
    this.freeBytes = freeBytes;
  }
}
