/*
 * Shows a system's IPL settings and its DASD volume list as a plugin panel with two tabs. The
 * first tab holds captioned value labels in titled boxes, and the second holds a volume table, a
 * "used only" checkbox and two duplicate VOLID flags. refreshPluginData takes the SIR, IPLPROC,
 * MAP and volume beans from the data pool, writes the label texts, drops the cached used-volume
 * list and installs a table model over all volumes. The checkbox switches the table between all
 * volumes and a cached copy of the USED rows. The inner cell renderer is always pointed at the
 * same VolumeData as the table model, so it can look up per-row duplicate flags by row index.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.data.IplProcData;
import com.ibm.vse.healthcheck.data.MapCommandData;
import com.ibm.vse.healthcheck.data.SirData;
import com.ibm.vse.healthcheck.data.VolumeData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Registers itself as the listener of the "used only" checkbox, so actionPerformed receives that
 * checkbox's events.
 */
public class IplprocPlugin extends GenericPlugin implements ActionListener {

    public static final String copyright_notice = "Licensed Materials - Property of Acme Systems "
            + "(C) Copyright Acme Systems 2004    All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or "
            + "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

    private SirData sirData;

    private IplProcData IPLData;

    private MapCommandData mapData;

    private VolumeData volData;

    /**
     * Cached copy of only the USED rows of volData, built on first demand by showUsedVolumes; null
     * means not built yet, and every successful refresh resets it to null.
     */
    private VolumeData usedVolsData = null;

    /**
     * Value labels created in initPluginPanel through addParameter and filled with text by
     * refreshPluginData; they are plain display fields, never read back.
     */
    private HealthLabel iplproc, ipldate, supv, sec, vio, vpool, vsize,
            getvisHigh, getvisLow, psizeHigh, psizeLow, syscat, sysrec, bufsize,
            pasize, jacc, nparts, serverpart;

    /**
     * Single renderer for every table column; its data must be the same VolumeData the current
     * table model shows, or the duplicate colouring would read flags for the wrong rows.
     */
    private InnerTableCellRenderer tcr;

    private HealthLabel duplUsedLabel;

    private HealthLabel duplUnusedLabel;

    private JCheckBox chkShowUsed;

    private JTable vol_table;

    private JScrollPane sp;

    /**
     * Builds the whole panel at construction time, so display returns a ready panel even before
     * any data has been loaded.
     */
    public IplprocPlugin(VSEHealth application) {
        super(application);
        initPluginPanel();
    }

    public void initPluginPanel() {

        // The null check makes later calls do nothing, so the labels and the table are created
        // only once per plugin.
        if (pluginPanel == null) {

            // Create the pluginPanel that actually represents the plugin
            pluginPanel = new JPanel(new BorderLayout());

            // ///////////////////////////////////////////
            // * Create the IPL panel *
            // ///////////////////////////////////////////
            // Create a tabbed pane to organize all of the info we display
            HealthTabbedPane tPane = new HealthTabbedPane();
            pluginPanel.add(tPane, BorderLayout.CENTER);

            // setup a panel to display general info
            JPanel generalPanel = new JPanel(new GridBagLayout());

            // One constraints object is shared by every addParameter call below; each call
            // overwrites gridx and gridy, while the anchor, insets and weights carry over to every
            // cell.
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            c.insets = new Insets(2, 2, 2, 14);
            c.weightx = 1.0;
            c.weighty = 1.0;

            generalPanel.setBorder(new TitledBorder("General"));

            // Add the parameters to the appropriate row with the description
            addParameter("IPLPROC", 0, 0, iplproc = new HealthLabel(),
                    generalPanel, c);
            addParameter("Last IPL", 0, 1, ipldate = new HealthLabel(),
                    generalPanel, c);
            addParameter("Supervisor", 0, 2, supv = new HealthLabel(),
                    generalPanel, c);
            addParameter("Security", 0, 3, sec = new HealthLabel(),
                    generalPanel, c);
            addParameter("PA Size", 0, 4, pasize = new HealthLabel(),
                    generalPanel, c);

            // Captions at x=3 put the second set of pairs in grid columns 3 and 4, to the right of
            // the first set in columns 0 and 1.
            addParameter("Job Accounting", 3, 0, jacc = new HealthLabel(),
                    generalPanel, c);
            addParameter("Copy Blocks", 3, 1, bufsize = new HealthLabel(),
                    generalPanel, c);
            addParameter("NPARTs", 3, 2, nparts = new HealthLabel(),
                    generalPanel, c);
            addParameter("Sec. Server Part.", 3, 3,
                    serverpart = new HealthLabel(), generalPanel, c);
            // A blank caption and value fill the fifth row, so the right-hand set has as many rows
            // as the left one.
            addParameter(" ", 3, 4, new HealthLabel(), generalPanel, c);

            JPanel virtPanel = new JPanel(new GridBagLayout());

            virtPanel.setBorder(new TitledBorder("Virtual"));
            addParameter("VIO", 0, 0, vio = new HealthLabel(), virtPanel, c);

            addParameter("VPOOL", 0, 1, vpool = new HealthLabel(), virtPanel, c);
            addParameter("VSize", 0, 2, vsize = new HealthLabel(), virtPanel, c);

            JPanel getvisPanel = new JPanel(new GridBagLayout());

            getvisPanel.setBorder(new TitledBorder("System GETVIS"));
            addParameter("Above", 0, 0, getvisHigh = new HealthLabel(),
                    getvisPanel, c);

            addParameter("Below", 0, 1, getvisLow = new HealthLabel(),
                    getvisPanel, c);

            JPanel psizePanel = new JPanel(new GridBagLayout());

            psizePanel.setBorder(new TitledBorder("PSIZE"));

            addParameter("Above", 0, 0, psizeHigh = new HealthLabel(),
                    psizePanel, c);
            addParameter("Below", 0, 1, psizeLow = new HealthLabel(),
                    psizePanel, c);

            JPanel sysPanel = new JPanel(new GridBagLayout());

            sysPanel.setBorder(new TitledBorder("DASDs"));
            addParameter("SYSCAT", 0, 0, syscat = new HealthLabel(), sysPanel, c);
            addParameter("SYSREC", 0, 1, sysrec = new HealthLabel(), sysPanel, c);
            // A blank third row gives the DASDs box the same row count as the Virtual box beside
            // it.
            addParameter(" ", 0, 2, new HealthLabel(), sysPanel, c);

            JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JLabel label = new JLabel("Note: This plugin shows"
                    + " the defined values from the IPLPROC.");

            label.setForeground(Color.blue.darker());
            infoPanel.add(label);

            // The left-aligned FlowLayout wrapper lets mainPanel keep its preferred size at the
            // top left of the tab instead of being stretched to fill it.
            JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JPanel mainPanel = new JPanel(new GridBagLayout());

            temp.add(mainPanel);
            tPane.addTab(getDisplayName(), temp);

            // From here on the same constraints place the titled boxes inside mainPanel; fill BOTH
            // makes the boxes sharing a row stretch to equal height, and gridx and gridy are reset
            // because addParameter left them changed.
            c.fill = GridBagConstraints.BOTH;
            c.gridx = 0;
            c.gridy = 0;
            // The General box spans both columns of row 0; the two boxes below it take one column
            // each.
            c.gridwidth = 2;
            mainPanel.add(generalPanel, c);

            c.gridx = 0;
            c.gridy = 1;
            c.gridwidth = 1;
            mainPanel.add(virtPanel, c);

            c.gridx = 1;
            c.gridy = 1;
            mainPanel.add(sysPanel, c);

            // A larger weightx makes column 0 take more of any spare width. It is set back to 1.0
            // right after, so only the GETVIS box carries the larger weight.
            c.weightx = 5.0;
            c.gridx = 0;
            c.gridy = 2;
            mainPanel.add(getvisPanel, c);

            c.weightx = 1.0;
            c.gridx = 1;
            c.gridy = 2;
            mainPanel.add(psizePanel, c);

            c.gridx = 0;
            c.gridy = 3;
            // The note spans both columns along the bottom row.
            c.gridwidth = 2;
            mainPanel.add(infoPanel, c);

            // ///////////////////////////////////////////
            // * Create the Volumes panel *
            // ///////////////////////////////////////////
            String name = "List of Volumes";
            final JPanel volPanel = new JPanel(new BorderLayout());

            volPanel.setBorder(new TitledBorder(name));

            vol_table = new JTable();
            // The real columns appear later, when showAllVolumes or showUsedVolumes installs a
            // VolumesTableModel with setModel.
            vol_table.createDefaultColumnsFromModel();
            vol_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            tcr = new InnerTableCellRenderer();
            vol_table.setDefaultRenderer(Object.class, tcr);
            vol_table.setShowGrid(false);
            // Row and column selection are both turned off, so the single-selection mode below has
            // no visible effect on its own.
            vol_table.setColumnSelectionAllowed(false);
            vol_table.setRowSelectionAllowed(false);
            vol_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            sp = new JScrollPane(vol_table);
            volPanel.add(sp, BorderLayout.CENTER);

            // display also duplication detection stuff
            JPanel bottomPanel = new JPanel(new BorderLayout());
            JPanel chkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            chkShowUsed = new JCheckBox("Show used volumes only");
            chkShowUsed.addActionListener(this);
            chkPanel.add(chkShowUsed);
            bottomPanel.add(chkPanel, BorderLayout.CENTER);

            JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JPanel evalPanel = new JPanel(new GridBagLayout());
            evalPanel.setBorder(new TitledBorder("Duplicate VOLIDs"));
            // A fresh constraints object keeps the evaluation box independent of the main layout,
            // with fill NONE and a wider left inset.
            c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(2, 10, 2, 14);
            c.weightx = 1.0;
            c.weighty = 1.0;
            // Rows start at 1 and use grid columns 0 and 1; the captions double as the component
            // names of the value labels.
            addParameter("Duplicate used VOLIDs", 0, 1,
                    duplUsedLabel = new HealthLabel(), evalPanel, c);
            addParameter("Duplicate unused VOLIDs", 0, 2,
                    duplUnusedLabel = new HealthLabel(), evalPanel, c);
            flowPanel.add(evalPanel);
            bottomPanel.add(flowPanel, BorderLayout.SOUTH);
            volPanel.add(bottomPanel, BorderLayout.SOUTH);

            // Add the panel to the Tabbed pane
            tPane.addTab("Volumes", volPanel);
        }
    }

    // This method is used to easily add a parameter to a panel
    // Includes the label before it and formats as appropriate
    private void addParameter(String text, int x, int y, HealthLabel value,
            JPanel panel, GridBagConstraints c) {

        // Places a caption at (x, y) and the value label at (x+1, y). The shared constraints are
        // left with gridx = x+1, which is why every caller sets both positions again.
        JLabel label = new JLabel(text);

        c.gridx = x;
        c.gridy = y;
        panel.add(label, c);

        // Set the appearance of the parameter
        value.setForeground(Color.blue.darker());

        // Make sure to set the name so it can be programmatically accessed
        value.setName(text);

        // Moving one column right puts the value directly beside its caption in the same row.
        c.gridx++;
        c.gridy = y;
        panel.add(value, c);
    }

    public JPanel display() {

        return pluginPanel;
    }

    /**
     * Leaves the display as it was when system data is not being retrieved, when a bean fetch
     * throws, or when the SIR, IPLPROC or MAP bean is missing. Otherwise it fills every label,
     * refreshes the table and the duplicate flags, and then registers with the mapper.
     */
    public void refreshPluginData(HealthDataPool pool) {

        // check if we should retrieve any data for this plugin
        if (!shallRetrieveData(TYPE_SYSTEM_DATA)) {
            return;
        }
        // Get all beans and supply them to the table cell renderer.
        try {
            // Any exception during the fetches or casts, including a ClassCastException, is
            // printed and ends the refresh. Fields already reassigned before the failure keep
            // their new values.
            sirData = (SirData) pool.getBean(SirData.class);
            IPLData = (IplProcData) pool.getBean(IplProcData.class);
            mapData = (MapCommandData) pool.getBean(MapCommandData.class);
            volData = (VolumeData) pool.getBean(VolumeData.class);
            // Clearing the cache makes the next "used only" view rebuild from the newly fetched
            // volume list.
            usedVolsData = null;
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }

        // The volume bean is not required; its absence is handled below by showing "-" for the
        // SYSREC CUU and for both duplicate flags.
        if ((sirData == null) || (IPLData == null) || (mapData == null)) {
            return;
        }

        // Setup displays first
        iplproc.setText("" + IPLData.getIplProcName());

        supv.setText("" + sirData.getSupvr());

        sec.setText("" + IPLData.getSecured());

        ipldate.setText("" + sirData.getIplDateAndTime());

        if (IPLData.getJobAccounting()) {
            jacc.setText("YES");
        } else {
            jacc.setText("NO");
        }

        bufsize.setText("" + IPLData.getBufSize());

        // The test is strictly greater than 1048576, so a size of exactly 1048576 is shown as 1024
        // KB and 2097152 is shown as 2 MB.
        if (IPLData.getPASize() > 1048576) // > 1 MB
        {
            pasize.setText("" + (IPLData.getPASize() / 1024) / 1024 + " MB");
        } else {
            pasize.setText("" + (IPLData.getPASize() / 1024) + " KB");
        }

        nparts.setText("" + IPLData.getNParts());

        serverpart.setText("" + IPLData.getSecServerPartition());

        vio.setText("" + IPLData.getVIO());

        if (IPLData.getVPool() > 1048576) // > 1 MB
        {
            vpool.setText("" + (IPLData.getVPool() / 1024) / 1024 + " MB");
        } else {
            vpool.setText("" + IPLData.getVPool() / 1024 + " KB");
        }

        // The virtual size shown comes from the MAP command's total space, not from the IPLPROC
        // bean, and uses the same KB/MB rule as PA Size.
        if (mapData.getTotalSpace() > 1048576) // > 1 MB
        {
            vsize.setText("" + ((mapData.getTotalSpace() / 1024) / 1024)
                    + " MB");
        } else {
            vsize.setText("" + (mapData.getTotalSpace() / 1024) + " KB");
        }

        getvisHigh.setText("" + IPLData.getGetvisHigh());

        getvisLow.setText("" + IPLData.getGetvisLow());

        psizeHigh.setText("" + IPLData.getPSizeHigh());

        psizeLow.setText("" + IPLData.getPSizeLow());

        // SYSCAT is followed by the IPL device from the SIR data in parentheses.
        syscat.setText("" + IPLData.getSysCat() + " (" + sirData.getIplDevice()
                + ")");

        // SYSREC is followed by the CUU of the matching used volume, or "-".
        sysrec.setText("" + IPLData.getSysRec() + " ("
                + getSysRecCUU(IPLData.getSysRec()) + ")");

        // The renderer needs the application to find out whether analysis has been run, and the
        // full volume list, which matches the model that showAllVolumes installs next.
        tcr.setApplication(application);
        tcr.setData(volData);

        // setup the volumes data
        showAllVolumes();

        if (volData != null) {
            if (volData.getUsedDuplicateVolid()) {
                duplUsedLabel.setText("Yes");
            } else {
                duplUsedLabel.setText("No");
            }
            if (volData.getUnusedDuplicateVolid()) {
                duplUnusedLabel.setText("Yes");
            } else {
                duplUnusedLabel.setText("No");
            }
        } else {
            duplUsedLabel.setText("-");
            duplUnusedLabel.setText("-");
        }

        // Register plugin at mapper
        registerPluginAtMapper();
    }

    /**
     * Scans the volume list in order and returns the CUU of the first entry whose VOLID equals
     * sysrec and whose usage is "USED". It returns "-" when there is no volume data or no such
     * entry, so a matching VOLID with any other usage is skipped.
     */
    private String getSysRecCUU(String sysrec) {

        if (volData == null) {
            return "-";
        }

        for (int i = 0; i < volData.getVolidCount(); i++) {

            if (volData.getVolid(i).equals(sysrec)) {

                if (volData.getUsage(i).equals("USED")) {
                    return volData.getCuu(i);
                }
            }
        }
        return "-";
    }

    public String getDisplayName() {

        return "IPL";
    }

    public String getCategoryName() {

        return "System";
    }

    /**
     * Uses the same condition as refreshPluginData, so no beans are requested when the refresh
     * would return early anyway.
     */
    public Class[] getBeanClassesNeeded() {

        // Check if we should retrieve any data...
        if (shallRetrieveData(TYPE_SYSTEM_DATA)) {
            return new Class[] { SirData.class, IplProcData.class,
                    MapCommandData.class, VolumeData.class };
        }

        return new Class[] {};
    }

    /**
     * Draws every table cell as left-aligned text in the table's own colours. Once the application
     * frame reports that analysis has been run, it colours the VOLID and CUU cells of rows flagged
     * as duplicates, looking the flags up by row index in its data.
     */
    public class InnerTableCellRenderer extends HealthTableCellRenderer {

        public static final String copyright_notice = "Licensed Materials - Property of Acme Systems "
                + "(C) Copyright Acme Systems 2004    All Rights Reserved. "
                + "US Government Users Restricted Rights - Use, duplication or "
                + "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

        private VolumeData data;

        private VSEHealth application;

        private boolean isAnalyzed = false;

        public InnerTableCellRenderer() {

        }

        public void setApplication(VSEHealth application) {
            this.application = application;
        }

        public void setData(VolumeData data) {
            this.data = data;
        }

        public void setAnalyzed(boolean value) {
            isAnalyzed = value;
        }

        // Overrides default to display warnings
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object obj, boolean isSelected, boolean hasFocus, int row,
                int column) {
            try {
                // The cell value must be a String. Any other value throws a ClassCastException
                // that the catch below only prints, so the component is returned with whatever
                // state it had from the previous cell.
                setText((String) obj);
                setHorizontalAlignment(SwingConstants.LEFT);
                setBackground(table.getBackground());
                setForeground(table.getForeground());

                // capacity column is right aligned
                if (column == 7) {
                    setHorizontalAlignment(SwingConstants.RIGHT);
                }

                // If the data has been analyzed, mark duplicate VOLIDs
                if (application.getHealthFrame().isAnalyzed()) {

                    // only the VOLID and CUU columns are colored
                    if (column == 3 || column == 4) {
                        // check for duplicate used volids
                        if (data.getUsedDuplicateVolid(row)) {
                            setBackground(Color.red);
                            setForeground(Color.white);
                        }
                        // check for duplicate unused volids
                        if (data.getUnusedDuplicateVolid(row)) {
                            setBackground(Color.orange);
                            setForeground(Color.white);
                        }
                    }
                }

                // The border is built once, on first render, with the table's background colour at
                // that moment, and is then reused for every cell.
                if (unselectedBorder == null) {
                    unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2,
                            5, table.getBackground());
                }

                setBorder(unselectedBorder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }
    }

    /**
     * Reacts only to the checkbox. It does nothing while no volume list has been loaded, so the
     * checkbox can change state without the table changing.
     */
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == chkShowUsed) {
            if (volData == null) {
                return;
            }
            if (chkShowUsed.isSelected()) {
                showUsedVolumes();
            } else {
                showAllVolumes();
            }
        }
    }

    /**
     * Shows only the USED volumes. On the first call after a refresh it builds a compact copy of
     * them; later toggles reuse that copy. The renderer is switched to the same copy so its row
     * indices match the model.
     */
    private void showUsedVolumes() {

        VolumesTableModel model;
        // usedVolsData is built from the current volume data and then reused on later
        // toggles until the next refresh.
        if (usedVolsData != null) {
            model = new VolumesTableModel(usedVolsData, 4, new int[] {});
        }
        // if used-volumes haven't been searched, do it now
        else {
            // k is the next free slot in the compact copy; for example, usages USED, FREE, USED at
            // rows 0, 1 and 2 are copied to slots 0 and 1.
            int k = 0;
            usedVolsData = new VolumeData();
            for (int i = 0; i < volData.getVolidCount(); i++) {
                if (volData.getUsage(i).equals("USED")) {
                    usedVolsData.setVolid(volData.getVolid(i), k);
                    usedVolsData.setCuu(volData.getCuu(i), k);
                    usedVolsData.setCode(volData.getCode(i), k);
                    usedVolsData.setDevtype(volData.getDevtype(i), k);
                    usedVolsData.setUsage(volData.getUsage(i), k);
                    usedVolsData.setShared(volData.getShared(i), k);
                    usedVolsData.setStatus(volData.getStatus(i), k);
                    usedVolsData.setCapacity(volData.getCapacity(i), k);
                    // The duplicate flags are copied row by row, so the colouring in the filtered
                    // view follows the flags of the full list rather than being recomputed for the
                    // subset.
                    usedVolsData.setUsedDuplicateVolid(volData
                            .getUsedDuplicateVolid(i), k);
                    usedVolsData.setUnusedDuplicateVolid(volData
                            .getUnusedDuplicateVolid(i), k);
                    k++;
                }
            }
            model = new VolumesTableModel(usedVolsData, 0, new int[] {});
        }
        // The renderer must read the same VolumeData as the new model before the table repaints,
        // or the duplicate colours would be read for the wrong rows.
        tcr.setData(usedVolsData);
        vol_table.setModel(model);
        sp.repaint();
    }

    /**
     * Shows the whole volume list and points the renderer at the same data. Refreshes call it too,
     * so after new data arrives the table shows all volumes.
     */
    private void showAllVolumes() {
        tcr.setData(volData);
        VolumesTableModel model = new VolumesTableModel(volData, 4,
                new int[] {});
        vol_table.setModel(model);
        sp.repaint();
    }
}
