package com.ibm.vse.navigator.plugin;

import com.ibm.vse.connector.VSESystem;

import javax.swing.ImageIcon;

/**
 * Interface used for navigator plugins defining common methods that indicates where the
 * menu items or toolbar entry should be placed.
 */
public interface NavigatorPlugin 
{

	/**
	 * Passes the current selection to the plugin before its function is executed.
	 *
	 * @param resource The VSE system of the selected resource.
	 * @param pluginPath The path to the selected resource. Depending on the selected
	 * resource, the content is as follows:
	 * <UL>
	 * <LI> selecting a PDS: a,b,c,...,n (without PDS name) 
	 * <LI> selecting a member: a,b,c,...,PDSSystemName,member 
	 * <LI> selecting a file: the complete path
	 * </ul>
	 * <p><b>where a,b,c,...,n are the different leves between the first and last level,
	 * which is either the PDS or the member</b>
	 * <br>This value is null if no resource was selected.
	 * @param pluginController Interface to the navigator core.
	 *
	 */	
	public void invoke(VSESystem resource,
		String[] pluginPath,		
		PluginController pluginController);

	/**
	 * Executes the plugin function.
	 */
	public void execute();
	
	/**
	 * Declares where the plugin can be located in the menu.
	 * @return null to used the old behavior
	 *         if not null: MenuItemWithAccel for each defined menu, that will make
	 *         it accessible from that menu. This does not include dynamic menus.
	 *         
     */	
	public MenuItemWithAccel[] getStaticMenuPos();	
	
	/**
	 * Intended to get an actual menu if in some cases it cannot be known before startup
	 * what menu the item has to be put in.
	 * @param pluginPath The path to the selected resource. Depending on the selected
	 * resource, the content is as follows:
	 * <UL>
	 * <LI> selecting a PDS: a,b,c,...,n (without PDS name) 
	 * <LI> selecting a member: a,b,c,...,PDSSystemName,member 
	 * <LI> selecting a file: the complete path
	 * </ul>
	 * <p><b>where a,b,c,...,n are the different leves between the first level and the resource,
	 * which is either the PDS or the member</b>
	 * <br>The value is null if no resource was selected.
	 * @return null if the avaiable sources are unchanged; if not null, 
	 * MenuItemWithAccel is returned that describes the menu into which the plugin has to be
	 * put or that is has not to be put at all.
     */
	public MenuItemWithAccel getDynamicMenu(String[] pluginPath);	
	
	/**
	 * Gets the entries wanted for the toolbar.
	 * @return <UL>
	 * <LI> null: if the plugin does not want an entry in the toolbar
	 * <LI> ToolbarEntry: describes the toolbar entry through which the plugin will be called
	 * </ul>
	 */
	public ToolbarEntry getToolbarEntry();	
	
	/**
	 * Gets the icon to be displayed in the menu.
	 * @return <UL>
	 * <LI> null: if no icon should be displayed : 
	 *      the method displayMenuIcon() has to return false
	 * <LI> Image icon to be displayed
	 * </ul>
	 */
	public ImageIcon getMenuIcon();	
	
	/**
	 * Determines if the method getMenuIcon() will actually be called.
	 * @return <UL>
	 * <LI> false: if the method getMenuIcon() should actually not be called
	 * <LI> true: if the method getMenuIcon() should be called
	 * </ul>
	 */
	public boolean displayMenuIcon();	
	
	/**
	 * Determines if the method getToolbarEntry() will actually be called.
	 * @return <UL>
	 * <LI> false: if the method getToolbarEntry() should actually not be called
	 * <LI> true: if the method getToolbarEntry() should be called
	 * </ul>
	 */
	public boolean displayInToolbar();	
	
	/**
	 * Determines in case of a dynamic menu (getDynamicMenu() is not null) if the menu item
	 * will actually be in the menu.
	 * @return <UL>
	 * <LI> false: if the method does not want the menu item to be in the menu
	 * <LI> true: if the menu item will actually be put in one of the menus
	 * </ul>
	 */
	public boolean displayInMenu();	
	
}
