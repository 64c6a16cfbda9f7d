package com.ibm.vse.healthcheck;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Vertical stacked bar of a storage layout: the values (KB) are drawn from the bottom to the top
 * in the chart colours, in the order given; the top and bottom address labels stand beside the
 * bar. Optionally a mark shows the maximum ever used GETVIS, counted from the top of the first
 * area.
 */
public class MemoryChart extends JComponent
{
    private Color[] colors = new Color[] { Color.gray };
    private ArrayList values = new ArrayList();
    private ArrayList labels = new ArrayList();
    private String topLabel = "";
    private String bottomLabel = "";
    private long maxEverUsed = -1;
    private ImageIcon maxEverUsedIcon = new ImageIcon(Constants.iconMaxEverUsed);

    /**
     * @param colors the colour of each value, bottom to top
     */
    public void setChartColors(Color[] colors)
    {
        if (colors != null && colors.length > 0)
            this.colors = colors;
    }

    /**
     * @param values the sizes in KB (Long), bottom to top
     * @param labels the names of the values
     * @param topLabel the address at the top of the bar
     * @param bottomLabel the address at the bottom of the bar
     */
    public void setChartData(ArrayList values, ArrayList labels, String topLabel, String bottomLabel)
    {
        setChartData(values, labels, topLabel, bottomLabel, -1);
    }

    /**
     * @param maxEverUsedKB the maximum ever used GETVIS in KB, negative for no mark
     */
    public void setChartData(ArrayList values, ArrayList labels, String topLabel, String bottomLabel, long maxEverUsedKB)
    {
        this.values = (values != null) ? values : new ArrayList();
        this.labels = (labels != null) ? labels : new ArrayList();
        this.topLabel = (topLabel != null) ? topLabel : "";
        this.bottomLabel = (bottomLabel != null) ? bottomLabel : "";
        this.maxEverUsed = maxEverUsedKB;
    }

    private static long valueOf(Object o)
    {
        return (o instanceof Number) ? Math.max(0, ((Number) o).longValue()) : 0;
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        FontMetrics fm = g.getFontMetrics();
        int textHeight = fm.getAscent();
        int barX = Math.max(fm.stringWidth(topLabel), fm.stringWidth(bottomLabel)) + 6;
        int barWidth = Math.max(20, Math.min(60, getWidth() - barX - 4));
        int top = textHeight;
        int bottom = getHeight() - textHeight;
        int height = bottom - top;
        if (height <= 0)
            return;

        long total = 0;
        for (int i = 0; i < values.size(); i++)
            total += valueOf(values.get(i));

        g.setColor(getForeground());
        g.drawString(topLabel, 2, top + textHeight / 2);
        g.drawString(bottomLabel, 2, bottom + textHeight / 2);

        if (total > 0)
        {
            long sum = 0;
            for (int i = 0; i < values.size(); i++)
            {
                long v = valueOf(values.get(i));
                int y1 = bottom - (int) (height * sum / total);
                sum += v;
                int y2 = bottom - (int) (height * sum / total);
                g.setColor(colors[i % colors.length]);
                g.fillRect(barX, y2, barWidth, y1 - y2);
            }
            if (maxEverUsed >= 0 && values.size() > 0)
            {
                long mark = valueOf(values.get(0)) + maxEverUsed;
                int y = bottom - (int) (height * Math.min(mark, total) / total);
                g.setColor(Color.black);
                g.drawLine(barX - 3, y, barX + barWidth + 3, y);
                int iconX = barX + barWidth + 4;
                if (maxEverUsedIcon.getIconWidth() > 0)
                {
                    maxEverUsedIcon.paintIcon(this, g, iconX, y - maxEverUsedIcon.getIconHeight() / 2);
                    iconX += maxEverUsedIcon.getIconWidth() + 2;
                }
                g.drawString(maxEverUsed + " KB", iconX, y + textHeight / 2);
            }
        }
        g.setColor(Color.black);
        g.drawRect(barX, top, barWidth, height);
    }
}
