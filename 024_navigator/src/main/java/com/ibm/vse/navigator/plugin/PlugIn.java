package com.ibm.vse.navigator.plugin;

import javax.swing.ImageIcon;

/**
 * Plugin interface acting on the object selected in the Navigator.
 */
public interface PlugIn 
{

	/**
	 * Intended to call to inform the PlugIn that it has got to execute the PlugIn function
	 *
	 * @param PlugInObject Is the VSESystem/VSERegion/VSEPartition/VSEGroup/VSECatalog/
	 *                      CatalogEntry that is currently selected in the Navigator, 
	 *                      i.e. on which the PlugIn acts.
	 *                      This value may be null.
	 */	
	public void go(Object PlugInObject);
	
	/**
	 * Intended to describe where the menu item has to be put.
	 * @return null to put the menu at the old place
	 *         if not null: MenuItemWithAccel for each defined menu, that will make
	 *         it accessible from that menu. This does not include dynamic menus.
	 *         
     */	
	public MenuItemWithAccel[] getStaticMenuPos();	
	
	/**
	 * Intended to get an actual menu if in some cases it cannot be known before startup
	 * what menu the item has to be put in.
	 * @param PlugInObject Is the VSESystem/VSERegion/VSEPartition/VSEGroup/VSECatalog/
	 *                      CatalogEntry that is currently selected in the Navigator, 
	 *                      i.e. on which the PlugIn acts.
	 *                      This value may be null.
	 * @return null if the avaiable sources are unchanged; if not null, 
	 * MenuItemWithAccel is returned that describes the menu into which the plugin has to be
	 * put or that is has not to be put at all.
     */
	public MenuItemWithAccel getDynamicMenu(Object PlugInObject);	
	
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
