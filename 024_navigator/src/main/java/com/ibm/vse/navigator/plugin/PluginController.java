package com.ibm.vse.navigator.plugin;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.io.File;

import javax.swing.JFrame;

/**
 * Interface to the navigator core, available to plugins.
 */
public interface PluginController
{
    /**
     * Enqueues a plugin for execution. The control will return immediately.<br>
     * The plugin will be executed as soon as possible.
     *
     * @param plugin The plugin to execute.
     */
    public void enqueue( NavigatorPlugin plugin );

    /**
     * This method will block and not return until the given plugin has finished or the timeout
     * occurs.
     *
     * @param plugin The plugin to wait for.
     * @param timeout After this timeout the control will return even if the plugin is still executing.
     * Pass zero as timeout if you want to wait until the plugin has finished.
     *
     * @return True if the plugin has finished.<br>
     * False if the timeout has occured.
     */
    public boolean waitForCompletion( NavigatorPlugin plugin, int timeout );

    /**
     * This method will block and not return until no plugin is executing or waiting for execution or
     * the timeout occurs.
     *
     * @param plugin The plugin to wait for.
     * @param timeout After this timeout the control will return even if a plugin is still executing.
     * Pass zero as timeout if you want to wait until all pending plugins has finished.
     * @param dialogTitle The title for the dialog that pops up in case of a timeout. This is only for
     * displaying purposes, it does not have to match the current plugin.
     *
     * @return True if the plugin no longer executes.<br>
     * False if the timeout has occured.
     */
    public boolean waitForCompletion( NavigatorPlugin plugin, int timeout, String dialogTitle );

    /**
     * As waitForCompletion(plugin, timeout, dialogTitle), with the progress dialog shown over
     * the given parent frame.
     */
    public boolean waitForCompletion( NavigatorPlugin plugin, int timeout, String dialogTitle, JFrame parent );

    /**
     * Use this method to get a parent frame.
     * e.g. for a JOptionPane.showMessageDialog()
     *
     * @return The parent frame of the Navigator GUI.
     */
    public JFrame getNavigatorFrame();

    /**
     * Provides a configuration object to access configuration parameters.
     *
     * @return The configuration object.
     */
    public Configuration getConfiguration();

    /**
     * If a plugins needs to create temporarly files, this is thread save and avoids conflicts.
     *
     * @return A temporarly file. The file will be automatically deleted when the Navigator is closed.
     */
    public File getTempFile( String extension );

    /**
     * Use this function to release a temporarly file when you are no longer using it.
     * The file will be automatically deleted when the Navigator is closed. But if you create a lot
     * of temporarly files it is better to do not have all of them on disk until the Navigator is
     * terminated.
     */
    public void removeTempFile( File tempFile );

    /**
     * Translates the given VSESystem + plugin path to a VSEResource.
     *
     * @param vseSystem The VSE system selected in the tree. Do not use VSEHost.getCurrentVSESystem()
     * since the selection may have been changed by the user before the plugin starts.
     * @param pluginPath The path to the selected item.
     *
     * @return The selected VSEResource.
     */
    public VSEResource translatePath( VSESystem vseSystem, String[] pluginPath );
    
    /**
     * This method will get the VSE Host object. If a plug-in wants to access or modify the
     * properties within the VSE Host then this method will allow that to happen.
     * 
     * @return The VSE Host object
     */
    public VSEHost getVSEHost();

}
