/*
 * Holds IDCAMS job export settings: catalog, cluster, map name, job name, class, description flag.
 */
package com.ibm.vse.maptool.io;

public class ExportIdcamsData
{
    public String catalog     = null;
    public String cluster     = null;
    public String jobClass    = "0";
    public String jobName     = "RECMAP";
    public String mapname     = null;
    public boolean exportDesc = true;
}
