/*
 * Base class for the health plugins. It holds the application, the mapper, the configuration, the
 * plugin's panel, its partition, the highest analysis level seen and its tree node. A subclass
 * must build pluginPanel before any clear or show call, because those calls walk that panel's
 * component tree recursively. The walks clear data, reset analysis marks, or send a result either
 * to components with a given name or to a cell of a named table. registerPluginAtMapper hands the
 * panel to the mapper under a host, category and partition key. shallRetrieveData decides from the
 * configuration whether system or security data may be fetched.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.Configuration;
import com.ibm.vse.healthcheck.HealthPluginTreeNode;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.analysis.HealthTable;
import com.ibm.vse.healthcheck.analysis.Mapper;
import com.ibm.vse.healthcheck.analysis.MarkableHealthComponent;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * Since most plugins are organizing their GUI about the same
 * plugin, they can use this class as super class for their
 * implementation.
 * 
 */
public abstract class GenericPlugin implements HealthPlugin
{

    public static final String copyright_notice = "Licensed Materials - Property of IBM "
            + "(C) Copyright IBM Corp. 2004 "
            + "   All Rights Reserved. "
            + "US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by "
            + "GSA ADP Schedule Contract with IBM Corp.";

    protected VSEHealth application;
    protected Mapper mapper;
    protected JPanel pluginPanel;
    /**
     * The partition is put into the mapper key, but getPartition still returns "" whatever this
     * holds.
     */
    protected String partition;
    /**
     * Highest analysis level passed to showAnalysisResult since the last clearPluginData; reset to
     * 0 when data is cleared.
     */
    protected int max_level = 0;
    protected HealthPluginTreeNode treeNode = null;
    protected Configuration config;

    /**
     * These two values are the only datatype arguments that shallRetrieveData can answer with
     * true.
     */
    protected final int TYPE_SECURITY_DATA = 0;
    protected final int TYPE_SYSTEM_DATA   = 1;

    // ================================================================
    // constructors
    // ---------------------------------------------------------------- 
    public GenericPlugin(VSEHealth application)
    {
        this.application = application;
        this.config = application.getConfig();
        mapper = application.getMapper();
    }

    /**
     * This constructor does not set config; shallRetrieveData loads it on first use.
     */
    public GenericPlugin(VSEHealth application, String partition)
    {
        this.application = application;
        this.partition = partition;
        mapper = application.getMapper();
    }
    // ================================================================

    // ================================================================
    // specific implementations for GenericPlugin class
    // ---------------------------------------------------------------- 
    /** 
     * Can be called by this class to register in the mapper!
     */
    public void registerPluginAtMapper()
    {
        String hostname = application.getTreeData().getHostnameByPlugin(this);
        // The key is { hostname, category ":" display name, partition }; for example { host,
        // "Storage:Data Spaces", null } when the one-argument constructor was used.
        mapper.registerPlugin(new Object[]
        { hostname, getCategoryName() + ":" + getDisplayName(), partition },
                pluginPanel);
    }

    /** 
     * This method tells the plugin that it shall clear all its data. 
     * The clearing shall be done as soon as possible, so that the user
     * gets the feeling that something happened.
     */
    public void clearPluginData()
    {
        clearPluginData(pluginPanel);
    }
    
    // --------------------------------------------------------------------        
    public void clearPluginData(Container c)
    {
        // Recurses into every nested container first, so tables and labels inside tabs and scroll
        // panes are reached too.
        Component[] containedComponents = c.getComponents();
   
        // The reset runs on every recursive call as well, and leaves max_level at 0.
        setMaxLevel(0);

        for (int i = 0; i < containedComponents.length; i++)
        {
            Component component = containedComponents[i];
            if (component instanceof Container)
            {
                clearPluginData((Container) component);
            }
            if (component instanceof HealthTable)
            {
                HealthTable table = (HealthTable) component;
                table.clear();
            }
            // Tables were already cleared above and tabbed panes are skipped, so only the other
            // markable components are cleared here.
            if (component instanceof MarkableHealthComponent
                    && !(component instanceof HealthTabbedPane)
                    && !(component instanceof HealthTable))
            {
                ((MarkableHealthComponent) component).clear();
            }
        }
    }

    public void clearAnalysisResult()
    {
        
        clearAnalysisResult(pluginPanel);
    }

    
    // --------------------------------------------------------------------        
    private void clearAnalysisResult(Container c)
    {
        Component[] containedComponents = c.getComponents();

        for (int i = 0; i < containedComponents.length; i++)
        {
            Component component = containedComponents[i];
            if (component instanceof Container)
            {
                clearAnalysisResult((Container) component);
            }
            if (component instanceof HealthTable)
            {
                HealthTable table = (HealthTable) component;
                // The column loop starts at 1, so column 0 is never reset. A 3-row, 6-column table
                // gets 3 × 5 = 15 calls, each with level -1 and empty text.
                for (int row = 0; row < table.getRowCount(); row++)
                {
                    for (int col = 1; col < table.getColumnCount(); col++)
                    {
                        table.showAnalysisResult(new Object[]
                        { new Integer(row), new Integer(col) }, -1, "");
                    }
                }
            }
            if (component instanceof MarkableHealthComponent
                    && !(component instanceof HealthTabbedPane)
                    && !(component instanceof HealthTable))
            {
                ((MarkableHealthComponent) component).showAnalysisResult(null,
                        -1, "");
            }
        }
    }

    // --------------------------------------------------------------------        
    public void showAnalysisResult(Object[] addressing, int level)
    {
        showAnalysisResult(addressing, level, "");
    }

    // --------------------------------------------------------------------    

    public void showAnalysisResult(Object[] addressing, int level,
            String explanation)
    {
        // max_level is raised before any check. A null address, or a level of 5 that is rejected
        // just below, still changes it.
        if (level > max_level)
        {
        	max_level = level;
        }

        if (addressing == null)
        {
        	return;
        }
        // Only two address shapes are accepted: { name } for a single component, or { table name,
        // row, column } for a cell.
        if (addressing.length != 1 && addressing.length != 3)
        {
            throw new IllegalArgumentException(
                    "Object[] of format { String } or { String, Integer, Integer } expected!");
        }

        if ((level < 0) || (level > 3))
        {
            throw new IllegalArgumentException(
                    "Level < 0 or level > 3 is not a valid result of analysis!");
        }

        if (addressing.length == 1)
        {
            // The first element must be a String and the others Integers; any other type throws
            // ClassCastException.
            String componentName = (String) addressing[0];
            showAnalysisResult(pluginPanel, componentName, level, explanation);
        } else if (addressing.length == 3)
        {
            String tableName = (String) addressing[0];
            Integer rowIndex = (Integer) addressing[1];
            Integer columnIndex = (Integer) addressing[2];
            showAnalysisResult(pluginPanel, tableName, rowIndex, columnIndex,
                    level, explanation);
        }
    }

    // --------------------------------------------------------------------        
    private void showAnalysisResult(Container container, String componentName,
            int level, String explanation)
    {
        if (container == null || componentName == null)
        {
        	return;
        }
        if ((level < 0) || (level > 3))
        {
        	return;
        }

        Component[] containedComponents = container.getComponents();
        for (int i = 0; i < containedComponents.length; i++)
        {
            Component component = containedComponents[i];
            if (component instanceof Container)
            {
                showAnalysisResult((Container) component, componentName, level,
                        explanation);
            }
            // The loop does not stop at the first match, so every markable component with this
            // name is marked.
            if (component instanceof MarkableHealthComponent)
            {
                String tempName = component.getName();
                if (tempName != null && tempName.equals(componentName))
                {
                    ((MarkableHealthComponent) component).showAnalysisResult(
                            null, level, explanation);
                }
            }
        }
    }

    // --------------------------------------------------------------------        
    private void showAnalysisResult(Container container, String tableName,
            Integer rowIndex, Integer columnIndex, int level, String explanation)
    {
        if (container == null || tableName == null || rowIndex == null
                || columnIndex == null)
        {
        	return;
        }
        // Only the lower bound is checked here; the public method has already rejected levels
        // above 3.
        if (level < 0)
        {
        	return;
        }

        Component[] containedComponents = container.getComponents();
        for (int i = 0; i < containedComponents.length; i++)
        {
            Component component = containedComponents[i];
            if (component instanceof Container)
            {
                showAnalysisResult((Container) component, tableName, rowIndex,
                        columnIndex, level, explanation);
            }
            // Only HealthTable instances whose name equals the table name receive the { row,
            // column } address.
            if (component instanceof HealthTable)
            {
                String tempName = component.getName();
                if (tempName != null && tempName.equals(tableName))
                {
                    ((MarkableHealthComponent) component).showAnalysisResult(
                            new Object[]
                            { rowIndex, columnIndex }, level, explanation);
                }
            }
        }
    }

    // ================================================================        

    /**
     * Returns the plugin's interior GUI representation.
     */
    public JPanel getPluginPanel()
    {
        return pluginPanel;
    }
    // --------------------------------------------------------------------        

    /**
     * The most common HealthPlugin implementation does not care about partitions, and therefore
     * leaves them to be named ""
     */
    public String getPartition()
    {
        // This returns "" even when a partition was passed to the constructor.
        return "";
    }

    
    /**
     * Each plugin is able to set its maximum analysis level
     */
    public void setMaxLevel(int level) {
        max_level = level;
    }

    /**
     * Returns the max analysis level of this plugin.
     */
    public int getMaxLevel() {
        return max_level;
    }

    
    public HealthPluginTreeNode getTreeNode()
    {
        return treeNode;
    }

    public void setTreeNode(HealthPluginTreeNode treeNode)
    {
        this.treeNode = treeNode;
    }
    
    
    /**
     * Check whether the data we need may be obtained or not.
     * Parameter indicates the type of data the plugin wants to know.
     */
    public boolean shallRetrieveData(int datatype) {

        // The configuration is read again on every call, so changed settings take effect at the
        // next refresh.
        config = application.getConfig();
        
        // The value must be exactly "true" (case-sensitive). A missing key, any other value or any
        // other datatype gives false.
        switch (datatype) {
            case TYPE_SECURITY_DATA: {
                String secdata = config.getValue("HEALTHCHECKER", "GET_SECURITYDATA");
                if ((secdata != null) && (secdata.equals("true"))) {
                    return true;
                } 
                break;
            }
            case TYPE_SYSTEM_DATA: {
                String sysdata = config.getValue("HEALTHCHECKER", "GET_SYSTEMDATA");
                if ((sysdata != null) && (sysdata.equals("true"))) {
                    return true;
                } 
                break;
            }
        }
        return false;
    }
    
}
