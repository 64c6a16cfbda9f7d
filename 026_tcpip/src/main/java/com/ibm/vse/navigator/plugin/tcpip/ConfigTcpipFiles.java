/*
 * Builds a tabbed panel from five sub-panels that all share the same frame, parent panel,
 * configuration data and language object, and most also share the checker. The NFS panel and the
 * NFS configuration panel are linked to each other during construction. Reset calls are passed
 * down to every sub-panel, and the getters hand the sub-panels out to callers.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tabbed panel holding the file related tabs of the TCPIP configuration.
 */
public class ConfigTcpipFiles extends JPanel
{
    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor " +
        "(C) Copyright Example Vendor Inc. 2004    All Rights Reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

    JTabbedPane     pane = new JTabbedPane();

    ConfigTcpipDFiles   dfiles;
    ConfigTcpipMFiles   mfiles;
    ConfigTcpipFilesys  filesys;
    ConfigTcpipNfs      nfs;
    ConfigTcpipNfscfg   nfscfg;

    BorderLayout      bl;

    /**
     * Constructs a ConfigTcpipFiles panel.
     */
    public ConfigTcpipFiles(JFrame mf, ConfigTcpipPanel panel, ConfigTcpipData c, ConfigTcpipChecker checker, ConfigTcpipNLS lang) {
	super();

	dfiles   = new ConfigTcpipDFiles(mf, panel, c, checker, lang);
	mfiles   = new ConfigTcpipMFiles(mf, panel, c,          lang);
	filesys  = new ConfigTcpipFilesys(mf, panel, c, checker,     lang);
	nfs      = new ConfigTcpipNfs(panel, c, checker,     lang);
	// Created after nfs because it takes nfs as an argument.
	nfscfg   = new ConfigTcpipNfscfg(panel, nfs, c,     lang);

	// Gives nfs its back reference to nfscfg, which can only happen once both objects exist.
	nfs.setNfscfg(nfscfg);

	pane.addTab(lang.TAB_DFiles()         ,   dfiles);
	pane.addTab(lang.TAB_MFiles()           ,   mfiles);
	pane.addTab(lang.TAB_Filesys()        ,   filesys);
	pane.addTab(lang.TAB_NFSD()         ,   nfs);

	// The NFSCFG tab is shown only when the parent panel was not opened from the navigator, but
	// nfscfg is built either way, so reset and getNfscfg still work.
	if (panel.calledFromNavigator == false) pane   .addTab(lang.TAB_NFSCFG(),       nfscfg);

	bl=new BorderLayout();
	setLayout(bl);
	add(pane, BorderLayout.CENTER);
    }

/** 
 * Resets the fields.
 */
    public void reset() {
	// Resets all five sub-panels, including nfscfg when its tab is hidden.
	dfiles.reset();
	mfiles.reset();
	filesys.reset();
	nfs.reset();
	nfscfg.reset();
    }

/** 
 * Gets the dfiles tab.
 */
    public ConfigTcpipDFiles getDFiles() {
	return dfiles;
    }
/** 
 * Gets the mfiles tab.
 */
    public ConfigTcpipMFiles getMFiles() {
	return mfiles;
    }
/** 
 * Gets the filesys tab.
 */
    public ConfigTcpipFilesys getFilesys() {
	return filesys;
    }
/** 
 * Gets the nfs tab.
 */
    public ConfigTcpipNfs getNfs() {
	return nfs;
    }
/** 
 * Gets the nfscfg tab.
 */
    public ConfigTcpipNfscfg getNfscfg() {
	return nfscfg;
    }
}
