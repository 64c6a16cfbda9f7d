package com.ibm.vse.healthcheck;

import com.ibm.vse.healthcheck.plugin.HealthPlugin;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node of one plugin. Its icon shows the highest analysis level of the plugin:
 * -1 or 0 not analyzed or no finding, 1 green, 2 yellow, 3 red.
 */
public class HealthPluginTreeNode extends DefaultMutableTreeNode
{
    private static ImageIcon icon = new ImageIcon(Constants.pluginIcon);
    private static ImageIcon selectedIcon = new ImageIcon(Constants.pluginSelectedIcon);
    private static ImageIcon greenIcon = new ImageIcon(Constants.iconGreenComp);
    private static ImageIcon yellowIcon = new ImageIcon(Constants.iconYellowComp);
    private static ImageIcon redIcon = new ImageIcon(Constants.iconRedComp);

    private int level = -1;

    /**
     * @param plugin the plugin this node stands for
     */
    public HealthPluginTreeNode(HealthPlugin plugin)
    {
        super(plugin, false);
    }

    public HealthPlugin getPlugin()
    {
        return (HealthPlugin) getUserObject();
    }

    /**
     * @param level the analysis level, -1 to clear it
     */
    public void setLevel(int level)
    {
        this.level = level;
    }

    public ImageIcon getIcon()
    {
        switch (level)
        {
            case 1: return greenIcon;
            case 2: return yellowIcon;
            case 3: return redIcon;
            default: return icon;
        }
    }

    public ImageIcon getSelectedIcon()
    {
        if (level > 0)
            return getIcon();
        return selectedIcon;
    }

    public String toString()
    {
        return getPlugin().getDisplayName();
    }
}
