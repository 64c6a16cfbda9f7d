/*
 * Shows how much of the SDL and of the SVA24 and SVA31 areas is in use, as one tab with three
 * titled sections, each holding a pie chart and total, used and free value labels. The constructor
 * creates the labels and charts, then calls initPluginPanel, which places those same field objects
 * into a grid layout once. refreshPluginData later takes an LDSdlData bean from the pool and
 * rewrites the label texts, chart values and border titles in place. clearPluginData puts the
 * charts and titles back to their neutral state. getBeanClassesNeeded and refreshPluginData both
 * depend on the same shallRetrieveData(TYPE_SYSTEM_DATA) check, so the bean is requested only when
 * the refresh will use it.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.data.LDSdlData;
import com.ibm.vse.utilities.PieChart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Plugin for SDL information.
 * 	- Used SDL entries
 * 	- Free SDL entries
 * 	- SVA 24 space values
 * 	- SVA 31 space values
 */
public class SdlPlugin extends GenericPlugin {
	
	public static final String copyright_notice = 
		"Licensed Materials - Property of Example"
		+" (C) Copyright Example Corp. 2004"
		+"    All Rights Reserved. US Government Users Restricted Rights"
		+" - Use, duplication or disclosure restricted by GSA ADP"
		+" Schedule Contract with Example Corp.";
	
	/**
	 * Last bean read by refreshPluginData. It becomes null when the pool returns null, and it
	 * keeps its earlier value when getBean throws.
	 */
	private LDSdlData data;

	/**
	 * Value labels: initPluginPanel places them once and refreshPluginData rewrites their text, so
	 * they must stay the same objects for the plugin's lifetime.
	 */
	private HealthLabel sdlUsedEntries;
	private HealthLabel sdlFreeEntries;
	/**
	 * Created here rather than in the constructor; either way it exists before initPluginPanel
	 * adds it to the SDL section.
	 */
	private HealthLabel sdlTotalEntries = new HealthLabel();
	
	private HealthLabel sva24UsedEntries;
	private HealthLabel sva24FreeEntries;
	private HealthLabel sva24TotalEntries;
	
	private HealthLabel sva31UsedEntries;
	private HealthLabel sva31FreeEntries;
	private HealthLabel sva31TotalEntries;
	
	/**
	 * One chart per section; each spans four grid rows at the left edge of its section.
	 */
	private PieChart sdlChart;
	private PieChart sva24Chart;
	private PieChart sva31Chart;
	
	/**
	 * Kept as fields so refreshPluginData can append the used percentage to each title and
	 * clearPluginData can restore the plain title.
	 */
	private TitledBorder sdlBorder;
	private TitledBorder sva24Border;
	private TitledBorder sva31Border;
	
	/**
	 * Constructor.
	 * @param application Master of this plugin
	 */
	public SdlPlugin(VSEHealth application) {
		super(application);
		
		// All value labels share a darker blue so values stand apart from the black captions.
		sdlTotalEntries.setForeground(Color.blue.darker());
		
		sdlFreeEntries = new HealthLabel();
		sdlFreeEntries.setForeground(Color.blue.darker());
		
		sdlUsedEntries = new HealthLabel();
		sdlUsedEntries.setForeground(Color.blue.darker());
		
		// All three charts get the same setup: a green base colour that refresh and clear draw
		// over, a 65 viewing angle, a start angle of -90, and a fixed 80x60 preferred size so the
		// grid column stays narrow.
		sdlChart = new PieChart();
		sdlChart.setPieColor(Color.green);
		sdlChart.setViewAngle(65);
		sdlChart.setStartAngle( -90);
		sdlChart.setPreferredSize(new Dimension(80, 60));
		
		sva24TotalEntries = new HealthLabel();	
		sva24TotalEntries.setForeground(Color.blue.darker());
		
		sva24FreeEntries = new HealthLabel();
		sva24FreeEntries.setForeground(Color.blue.darker());
		
		sva24UsedEntries = new HealthLabel();
		sva24UsedEntries.setForeground(Color.blue.darker());
		
		sva24Chart =  new PieChart();
		sva24Chart.setPieColor(Color.green);
		sva24Chart.setViewAngle(65);
		sva24Chart.setStartAngle( -90);
		sva24Chart.setPreferredSize(new Dimension(80, 60));
		
		sva31TotalEntries = new HealthLabel();
		sva31TotalEntries.setForeground(Color.blue.darker());
		
		sva31FreeEntries = new HealthLabel();
		sva31FreeEntries.setForeground(Color.blue.darker());
		
		sva31UsedEntries = new HealthLabel();
		sva31UsedEntries.setForeground(Color.blue.darker());
		
		sva31Chart =  new PieChart();
		sva31Chart.setPieColor(Color.green);
		sva31Chart.setViewAngle(65);
		sva31Chart.setStartAngle( -90);
		sva31Chart.setPreferredSize(new Dimension(80, 60));
		
		// Has to run last, because it adds the label and chart fields built above to the panels.
		initPluginPanel();
		
	}
	
	/**
	 * Builds the tab only while pluginPanel is null, so repeated calls reuse the first panel.
	 * mainPanel's grid has empty rows 0 and 4 that act as vertical springs, with the SDL, SVA24
	 * and SVA31 sections in rows 1, 2 and 3 of column 1.
	 */
	public void initPluginPanel() {

		if(pluginPanel==null) {
			pluginPanel=new JPanel(new BorderLayout());
			HealthTabbedPane tPane  = new HealthTabbedPane();
			pluginPanel.add(tPane,BorderLayout.CENTER);

		GridBagLayout gbl = new GridBagLayout();
		JPanel mainPanel = new JPanel(gbl);
		JLabel dummyLabel = new JLabel();
		
		// The two empty labels at rows 0 and 4 have weighty 1.0 and zero size. They share any
		// extra height equally, which keeps the three sections centred vertically.
		Insets insets = new Insets(0, 0, 0, 0);
		GridBagConstraints constrains = 
			new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.VERTICAL,
									insets, 0, 0);
		gbl.setConstraints(dummyLabel, constrains);
		mainPanel.add(dummyLabel);
		
		dummyLabel = new JLabel();
		constrains = 
			new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.VERTICAL,
									insets, 0, 0);
		gbl.setConstraints(dummyLabel, constrains);
		mainPanel.add(dummyLabel);
		
		
		// This spring sits in column 3 of each section with weightx 1.0. It takes the spare width
		// so the chart and label columns stay packed at the left. The constraints object is reused
		// for every section.
		JLabel innerEastSpring = new JLabel();
		insets = new Insets(0, 0, 0, 0);
		GridBagConstraints innerEastSpringConstrains = 
			new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL,
									insets, 0, 0);
		
		// Pre-increment makes the SDL section land at (1,1); afterwards only y grows, giving rows
		// 2 and 3 for the SVA sections.
		int x=0, y=0;
		GridBagLayout gbl2 = new GridBagLayout();
		JPanel sdlPanel = new JPanel(gbl2);
		sdlBorder = new TitledBorder(" SDL ");
		sdlPanel.setBorder(sdlBorder);
		constrains = 
			new GridBagConstraints(++x, ++y, 1, 1, 1.0, 0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL,
									insets, 0, 0);
		gbl.setConstraints(sdlPanel, constrains);
		mainPanel.add(sdlPanel);
		
		gbl2.setConstraints(innerEastSpring, innerEastSpringConstrains);
		sdlPanel.add(innerEastSpring);
		
		// Inside a section, column 0 holds the chart across rows 1 to 4. Column 1 holds
		// right-aligned captions with 20 pixels of internal padding, and column 2 holds the value
		// labels. The weighty of 0.5 on captions and values spreads the three rows over the
		// chart's height.
		constrains = 
			new GridBagConstraints(0, 1, 1, 4, 0.0, 0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.VERTICAL,
									insets, 0, 0);
		gbl2.setConstraints(sdlChart, constrains);
		sdlPanel.add(sdlChart);
        
		JLabel sdlmax = new JLabel("Total entries: ");
		sdlmax.setHorizontalAlignment(JLabel.RIGHT);
		constrains = 
			new GridBagConstraints(1, 1, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_END,
									GridBagConstraints.VERTICAL,
									insets, 20, 0);
		gbl2.setConstraints(sdlmax, constrains);
		sdlPanel.add(sdlmax);

		constrains = 
			new GridBagConstraints(2, 1, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_START,
									GridBagConstraints.VERTICAL,
									insets, 0, 0);
		gbl2.setConstraints(sdlTotalEntries, constrains);
		sdlPanel.add(sdlTotalEntries);

		JLabel sdlused = new JLabel("Used entries: ");
		sdlused.setHorizontalAlignment(JLabel.RIGHT);
        constrains = 
			new GridBagConstraints(1, 2, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_END,
									GridBagConstraints.VERTICAL,
									insets, 20, 0);
		gbl2.setConstraints(sdlused, constrains);
		sdlPanel.add(sdlused);
		constrains = 
			new GridBagConstraints(2, 2, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_START,
									GridBagConstraints.VERTICAL,
									insets, 0, 0);
		gbl2.setConstraints(sdlUsedEntries, constrains);
		sdlPanel.add(sdlUsedEntries);

		JLabel sdlfree = new JLabel("Free entries: ");
		sdlfree.setHorizontalAlignment(JLabel.RIGHT);
		constrains = 
			new GridBagConstraints(1, 3, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_END,
									GridBagConstraints.VERTICAL,
									insets, 20, 0);
		gbl2.setConstraints(sdlfree, constrains);
		sdlPanel.add(sdlfree);
		constrains = 
			new GridBagConstraints(2, 3, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_START,
									GridBagConstraints.VERTICAL,
									insets, 0, 0);
		gbl2.setConstraints(sdlFreeEntries, constrains);
		sdlPanel.add(sdlFreeEntries);
		
		
		// Moves to mainPanel row 2 for the SVA24 section.
		y++;
		
		GridBagLayout gbl3 = new GridBagLayout();
		JPanel sva24Panel = new JPanel(gbl3);
		sva24Border = new TitledBorder(" SVA24 ");
		sva24Panel.setBorder(sva24Border);
		constrains = 
			new GridBagConstraints(x, y, 1, 1, 1.0, 0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL,
									insets, 0, 0);
		gbl.setConstraints(sva24Panel, constrains);
		mainPanel.add(sva24Panel);
		
		// A fresh spring label is needed because a Swing component can belong to only one
		// container at a time.
		innerEastSpring = new JLabel();
		gbl3.setConstraints(innerEastSpring, innerEastSpringConstrains);
		sva24Panel.add(innerEastSpring);
		
		constrains = 
			new GridBagConstraints(0, 1, 1, 4, 0.0, 0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL,
									insets, 0, 0);
		gbl3.setConstraints(sva24Chart, constrains);
		sva24Panel.add(sva24Chart);
		
		JLabel sva24max = new JLabel("Total space: ");
		sva24max.setHorizontalAlignment(JLabel.RIGHT);
		constrains = 
			new GridBagConstraints(1, 1, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_END,
									GridBagConstraints.VERTICAL,
									insets, 20, 0);
		gbl3.setConstraints(sva24max, constrains);
		sva24Panel.add(sva24max);
		constrains = 
			new GridBagConstraints(2, 1, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_START,
									GridBagConstraints.VERTICAL,
									insets, 0, 0);
		gbl3.setConstraints(sva24TotalEntries, constrains);
		sva24Panel.add(sva24TotalEntries);
		
		JLabel sva24used = new JLabel("Used space: ");
		sva24used.setHorizontalAlignment(JLabel.RIGHT);
		constrains = 
			new GridBagConstraints(1, 2, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_END,
									GridBagConstraints.VERTICAL,
									insets, 20, 0);
		gbl3.setConstraints(sva24used, constrains);
		sva24Panel.add(sva24used);
		constrains = 
			new GridBagConstraints(2, 2, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_START,
									GridBagConstraints.VERTICAL,
									insets, 0, 0);
		gbl3.setConstraints(sva24UsedEntries, constrains);
		sva24Panel.add(sva24UsedEntries);
		
		JLabel sva24free = new JLabel("Free space: ");
		sva24free.setHorizontalAlignment(JLabel.RIGHT);
		constrains = 
			new GridBagConstraints(1, 3, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_END,
									GridBagConstraints.VERTICAL,
									insets, 20, 0);
		gbl3.setConstraints(sva24free, constrains);
		sva24Panel.add(sva24free);
		constrains = 
			new GridBagConstraints(2, 3, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_START,
									GridBagConstraints.VERTICAL,
									insets, 0, 0);
		gbl3.setConstraints(sva24FreeEntries, constrains);
		sva24Panel.add(sva24FreeEntries);
		
		// Moves to mainPanel row 3 for the SVA31 section.
		y++;
 
		GridBagLayout gbl4 = new GridBagLayout();
		JPanel sva31Panel = new JPanel(gbl4);
		sva31Border = new TitledBorder(" SVA31 ");
		sva31Panel.setBorder(sva31Border);
		constrains = 
			new GridBagConstraints(x, y, 1, 1, 1.0, 0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL,
									insets, 0, 0);
		gbl.setConstraints(sva31Panel, constrains);
		mainPanel.add(sva31Panel);
		
		innerEastSpring = new JLabel();
		gbl4.setConstraints(innerEastSpring, innerEastSpringConstrains);
		sva31Panel.add(innerEastSpring);
		
		constrains = 
			new GridBagConstraints(0, 1, 1, 4, 0.0, 0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL,
									insets, 0, 0);
		gbl4.setConstraints(sva31Chart, constrains);
		sva31Panel.add(sva31Chart);
		
		JLabel sva31max = new JLabel("Total space: ");
		sva31max.setHorizontalAlignment(JLabel.RIGHT);
        constrains = 
			new GridBagConstraints(1, 1, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_END,
									GridBagConstraints.VERTICAL,
									insets, 20, 0);
		gbl4.setConstraints(sva31max, constrains);
		sva31Panel.add(sva31max);
		constrains = 
			new GridBagConstraints(2, 1, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_START,
									GridBagConstraints.VERTICAL,
									insets, 0, 0);
		gbl4.setConstraints(sva31TotalEntries, constrains);
		sva31Panel.add(sva31TotalEntries);
        
		JLabel sva31used = new JLabel("Used space: ");
		sva31used.setHorizontalAlignment(JLabel.RIGHT);
        constrains = 
			new GridBagConstraints(1, 2, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_END,
									GridBagConstraints.VERTICAL,
									insets, 20, 0);
		gbl4.setConstraints(sva31used, constrains);
		sva31Panel.add(sva31used);
		constrains = 
			new GridBagConstraints(2, 2, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_START,
									GridBagConstraints.VERTICAL,
									insets, 0, 0);
		gbl4.setConstraints(sva31UsedEntries, constrains);
		sva31Panel.add(sva31UsedEntries);
		
		JLabel sva31free = new JLabel("Free space: ");
		sva31free.setHorizontalAlignment(JLabel.RIGHT);
        constrains = 
			new GridBagConstraints(1, 3, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_END,
									GridBagConstraints.VERTICAL,
									insets, 20, 0);
		gbl4.setConstraints(sva31free, constrains);
		sva31Panel.add(sva31free, constrains);
		constrains = 
			new GridBagConstraints(2, 3, 1, 1, 0.0, 0.5,
									GridBagConstraints.LINE_START,
									GridBagConstraints.VERTICAL,
									insets, 0, 0);
		gbl4.setConstraints(sva31FreeEntries, constrains);
		sva31Panel.add(sva31FreeEntries, constrains);
        
		
		
		
		// The left-aligned FlowLayout wrapper gives mainPanel its preferred size instead of
		// stretching it over the whole tab.
		JPanel temp=new JPanel(new FlowLayout(FlowLayout.LEFT));
		temp.add(mainPanel);

		// The tab title comes from getDisplayName, so renaming the plugin also renames the tab.
		tPane.addTab(getDisplayName(), temp);
		
			
		}
	}	
	/**
	 * display() - GUI component for the plugin display.
	* @return JPanel
	*/
	public JPanel display() {
		
		// Returns the panel built by the constructor's initPluginPanel call.
		return pluginPanel;
	}
	
	/**
	 * refreshPluginData() 
	 * 
	 * @param datapool HealthDataPool to retrieve data from
	 */
	public void refreshPluginData(HealthDataPool datapool) {
		
		// When system data is not wanted, the display keeps whatever it showed before.
		if(!shallRetrieveData(TYPE_SYSTEM_DATA)) {
			
			return;
		}
		
		try {
			
			// Any failure while fetching the bean is printed and ends the refresh, so
			// registerPluginAtMapper is not called in that case.
			data = (LDSdlData)datapool.getBean(LDSdlData.class);
		}
		
		catch(Throwable t) {
			
			t.printStackTrace();
			return;
		}
		
		if(data == null) {
			
			return;
		}
		
		
		
		
		// Each value label shows the amount followed by its percentage, for example "500 (25%)".
		// The border titles are set last, so an exception thrown by any getter skips every update
		// after it. registerPluginAtMapper still runs afterwards.
		try {
			// SDL
			sdlTotalEntries.setText(data.getSDLTotalEntries()
				+ " ("+data.getSDLTotalEntriesPercent()+"%)");
			sdlUsedEntries.setText(data.getSDLUsedEntries()
				+ " ("+data.getSDLUsedEntriesPercent()+"%)");
			sdlFreeEntries.setText(data.getSDLFreeEntries()
				+ " ("+data.getSDLFreeEntriesPercent()+"%)");
			
			// Chart
			sdlChart.setWholeValue(100.0);
			// With the whole fixed at 100.0, the used percentage is passed directly as the red pie
			// value over the green base.
			sdlChart.setPie(0, "", data.getSDLUsedEntriesPercent(), true, true, true, Color.red);
			sdlChart.repaint();
			
			
			// SVA24
			sva24TotalEntries.setText(data.getSVA24TotalSpace()/1024
				+" KB ("+data.getSVA24TotalSpacePercent()+"%)");
			// SVA amounts are divided by 1024 to show KB; for example, 2097152 used becomes "2048
			// KB".
			sva24UsedEntries.setText(data.getSVA24UsedSpace()/1024
				+" KB ("+data.getSVA24UsedSpacePercent()+"%)");
			sva24FreeEntries.setText(data.getSVA24FreeSpace()/1024
				+" KB ("+data.getSVA24FreeSpacePercent()+"%)");
			
			// Chart
			sva24Chart.setWholeValue(100.0);
			sva24Chart.setPie(0, "", data.getSVA24UsedSpacePercent(), true, true, true, Color.red);
			sva24Chart.repaint();
			
			// SVA31
			sva31TotalEntries.setText(data.getSVA31TotalSpace()/1024
				+" KB ("+data.getSVA31TotalSpacePercent()+"%)");
			// SVA31 follows the same KB conversion and layout as SVA24 above.
			sva31UsedEntries.setText(data.getSVA31UsedSpace()/1024
				+" KB ("+data.getSVA31UsedSpacePercent()+"%)");
			sva31FreeEntries.setText(data.getSVA31FreeSpace()/1024
				+" KB ("+data.getSVA31FreeSpacePercent()+"%)");
			
			// Chart
			sva31Chart.setWholeValue(100.0);
			sva31Chart.setPie(0, "", data.getSVA31UsedSpacePercent(), true, true, true, Color.red);
			sva31Chart.repaint();
			
			// Titles
			sdlBorder.setTitle(" SDL "+"("+data.getSDLUsedEntriesPercent()+" % used)");
			// These titles extend the base strings " SDL ", " SVA24 " and " SVA31 " from
			// initPluginPanel with the used percentage, for example " SVA24 (40 % used)".
			sva24Border.setTitle(" SVA24 "+"("+data.getSVA24UsedSpacePercent()+" % used)");
			sva31Border.setTitle(" SVA31 "+"("+data.getSVA31UsedSpacePercent()+" % used)");
		}
		
		catch(Exception e) { }
		
		// Reached only when a non-null bean was obtained, even if the display updates above
		// stopped early.
		registerPluginAtMapper();
		
	}
	
	/**
	 * getDisplayName() 
	 * 
	 * @return String  name of plugin for display
	 */
	public String getDisplayName() {
		
		// Also used as the tab title in initPluginPanel.
		return "System Directory List";
	}
	
	/**
	 * getCategoryName() 
	 * 
	 * @return String name for categorizing the information of this plugin
	 */
	public String getCategoryName() {
		
		return "Storage";
	}
	
	/**
	 * getBeanClassesNeeded() 
	 * 
	 * @return Class[] array of bean classes needed by this plugin
	 */
	public Class[] getBeanClassesNeeded() {
		
		// Uses the same condition as refreshPluginData, so the pool is asked for LDSdlData only
		// when a refresh would read it; otherwise an empty array is returned.
		if(shallRetrieveData(TYPE_SYSTEM_DATA)) {
			
			return new Class[] { LDSdlData.class };
		}
		
		return new Class[0];
	}
	
	@Override
	public void clearPluginData() {
		
		// After the inherited clear of the panel, each chart gets a full green value of 100.0,
		// which hides the red used share.
		clearPluginData(pluginPanel);
		// Chart
		sdlChart.setPie(0, "", 100.0, true, true, true, Color.green);
		sva24Chart.setPie(0, "", 100.0, true, true, true, Color.green);
		sva31Chart.setPie(0, "", 100.0, true, true, true, Color.green);
		
		// Titles
		sdlBorder.setTitle(" SDL ");
		// Titles go back to the exact strings set in initPluginPanel, dropping the "% used"
		// suffix.
		sva24Border.setTitle(" SVA24 ");
		sva31Border.setTitle(" SVA31 ");
		
	}
}
