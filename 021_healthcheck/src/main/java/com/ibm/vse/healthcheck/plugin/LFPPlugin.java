package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.data.LFPData;
import com.ibm.vse.healthcheck.data.LFPDataCollection;
import com.ibm.vse.system.utils.LfpActiveTask;
import com.ibm.vse.system.utils.LfpBufferMgrPool;
import com.ibm.vse.system.utils.LfpInstance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Plugin to summarize the information about any LFP instances that are running on the 
 * local system.
 * 
 * The information is displayed in its own category in the tree panel. 
 * There is one tab per active LFP instance.
 * 
 */
public class LFPPlugin extends GenericPlugin {

    /** copyright statement */
    public static final String copyright_notice2 = "Licensed Materials - Property of IBM "+//
            "(C) Copyright IBM Corp. 2010    All Rights Reserved. "+//
            "US Government Users Restricted Rights - Use, duplication or disclosure "+//
            "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    // the pattern for displaying numbers
    private final DecimalFormat numberFormat = new DecimalFormat();

    /**
     * Creates an object of this plugin
     * 
     * @param application
     *            The main application
     */
    public LFPPlugin(VSEHealth application) {
        super(application);
        // The grouping pattern puts a separator every three digits, so 1234567 shows as
        // "1,234,567". The separator character comes from the default locale.
        numberFormat.applyPattern("###,###,###,###"); //$NON-NLS-1$

        // Building the panel in the constructor means display() returns a panel before the first
        // refresh.
        initPluginPanel();
    }

    //tabbed pane
    private HealthTabbedPane tabbedPane;



    /**
     * Initialize the panel
     */
    public void initPluginPanel() {
        // The guard makes repeated calls no-ops. The panel and tabbed pane are built only while
        // pluginPanel is still null.
        if (pluginPanel == null) {
            pluginPanel = new JPanel(new BorderLayout());

            tabbedPane = new HealthTabbedPane();
            pluginPanel.add(tabbedPane, BorderLayout.CENTER);

            addInitialTab();
        }
    }

    /**
     * Add a initial panel
     */
    private void addInitialTab() {
        JPanel tabPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel mainPanel = new JPanel(new GridBagLayout());
        tabPanel.add(mainPanel);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.weightx = 1;
        constraints.weighty = 1;

        constraints.gridx = 0;
        constraints.gridy = 0;

        // status label
        JLabel label = new JLabel("No data loaded yet."); //$NON-NLS-1$
        label.setForeground(Color.blue.darker());
        mainPanel.add(label, constraints);

        // This placeholder is removed by the first refresh that gets a collection.
        tabbedPane.addTab("No data", tabPanel); //$NON-NLS-1$
    }

    /**
     * Add a panel to indicate that there is no active LFP instance
     */
    private void addNoLfpRunningTab() {
        JPanel tabPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel mainPanel = new JPanel(new GridBagLayout());
        tabPanel.add(mainPanel);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.weightx = 1;
        constraints.weighty = 1;

        constraints.gridx = 0;
        constraints.gridy = 0;

        // status label
        JLabel label = new JLabel("There is no active LFP instance on the system."); //$NON-NLS-1$
        label.setForeground(Color.blue.darker());
        mainPanel.add(label, constraints);

        tabbedPane.addTab("(No active LFP instance)", tabPanel); //$NON-NLS-1$
    }

    /**
     * Add a panel for one LFP instance 
     * 
     * @param inst
     *            The LfpInstance object to take all data from
     */
    private void addTab(LfpInstance inst) {
        // Each tab gets its own constraints, because addParameter and the loops below keep
        // changing gridx, gridy, fill and gridwidth on this object.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.weightx = 1;
        constraints.weighty = 1;
        int currentRow;

        // The instance id becomes the suffix of every value label name on this tab and part of the
        // tab title.
        String instanceId = inst.instanceId;

        // panel for **Instance
        JPanel instancePanel = new JPanel(new GridBagLayout());
        instancePanel.setBorder(new TitledBorder("Instance")); //$NON-NLS-1$
        currentRow = 0;

        addParameter("Status", instanceId, // // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), instancePanel, constraints, inst.instance_Status,
                true);

        addParameter("Window Size", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), instancePanel, constraints,
                inst.instance_WindowSize);

        addParameter("Window Threshold", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), instancePanel, constraints,
                inst.instance_WindowThreshold);

        // The packet consolidation row is added only when the value is -1 or more; lower values
        // omit it. Because currentRow is only incremented inside the branch, the following rows
        // move up with no gap.
        if (inst.instance_PacketConsThreshold > -1) { 
            addParameter("Packet Consolidation Threshold", instanceId, // //$NON-NLS-1$
                    0, currentRow++, new HealthLabel(), instancePanel, constraints,
                    inst.instance_PacketConsThreshold);
        }


        addParameter("Tasks Waiting For IUCV Message Limit", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), instancePanel, constraints,
                inst.instance_TasksWaitingForMsgLimit);

        addParameter("Times In Wait For IUCV Message Limit", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), instancePanel, constraints,
                inst.instance_TimesInWaitForMsgLimit);

        addParameter("Tasks Waiting For Packet", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), instancePanel, constraints,
                inst.instance_TasksWaitingForPacket);

        addParameter("Times In Wait For Packet", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), instancePanel, constraints,
                inst.instance_TimesInWaitForPacket);
        addParameter("Getvis Pool Id", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), instancePanel, constraints,
                inst.instance_GetvisPoolId, true);

        // panel for Device
        JPanel devicePanel = new JPanel(new GridBagLayout());
        devicePanel.setBorder(new TitledBorder("Device")); //$NON-NLS-1$
        currentRow = 0;

        addParameter("Status", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), devicePanel, constraints, inst.device_Status);
        addParameter("Packets Waiting For IUCV Message Complete", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), devicePanel, constraints,
                inst.device_PacketsWaitingForMsgComplete);
        addParameter("Configured Local Iucv Message Limit", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), devicePanel, constraints,
                inst.device_ConfiguredLocalIucvMsgLimit);

        addParameter("Actual Local Iucv Message Limit", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), devicePanel, constraints,
                inst.device_ActualLocalIucvMsgLimit);

        addParameter("Actual Remote Iucv Message Limit", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), devicePanel, constraints,
                inst.device_ActualRemoteIucvMsgLimit);

        addParameter("Free Notify Buffers", instanceId, // // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), devicePanel, constraints,
                inst.device_FreeNotifyBuffers);

        addParameter("Mtu Size", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), devicePanel, constraints, inst.device_MtuSize);

        addParameter("Packets Sent", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), devicePanel, constraints, inst.device_PacketsSent);

        addParameter("Packets Received", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), devicePanel, constraints,
                inst.device_PacketsReceived);

        addParameter("Packets Dropped", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), devicePanel, constraints,
                inst.device_PacketsDropped);

        addParameter("IUCV Message Limit Exceeded", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), devicePanel, constraints,
                inst.device_MsgLimitExceeded);

        addParameter("Iucv Source Application Name", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), devicePanel, constraints,
                inst.device_IucvSourceApplName);

        addParameter("Iucv Destination Application Name", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), devicePanel, constraints,
                inst.device_IucvDestApplName);

        addParameter("Iucv Destination Vm Userid", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), devicePanel, constraints,
                inst.device_IucvDestVmUserid);

        // panel for Buffer Manager
        JPanel bufferMgrPanel = new JPanel(new GridBagLayout());
        bufferMgrPanel.setBorder(new TitledBorder("Buffer Manager")); //$NON-NLS-1$
        currentRow = 0;

        addParameter("Currently Used Memory", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), bufferMgrPanel, constraints,
                inst.bufferMgr_CurrentlyUsedMemory);

        addParameter("Initial Memory Size", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), bufferMgrPanel, constraints,
                inst.bufferMgr_InitialMemorySize);

        addParameter("Maximum Memory Size", instanceId, // //$NON-NLS-1$
                0, currentRow++, new HealthLabel(), bufferMgrPanel, constraints,
                inst.bufferMgr_MaximumMemorySize);

        // create a subpanel for each pool
        int poolNumber = 1;
        // Pools are numbered from 1 in list order. An empty list leaves only the three memory
        // rows.
        for (LfpBufferMgrPool pool : inst.bufferMgr_PoolList) {

            JPanel poolPanel = new JPanel(new GridBagLayout());
            poolPanel.setBorder(new TitledBorder("Pool #" + poolNumber)); //$NON-NLS-1$
            poolNumber++;

            // rows inside the pool subpanel
            int poolRow = 0;

            addParameter("Packet Size", instanceId, // //$NON-NLS-1$
                    0, poolRow++, new HealthLabel(), poolPanel, constraints, pool.packetSize);

            addParameter("Initial Pool Size", instanceId, // //$NON-NLS-1$
                    0, poolRow++, new HealthLabel(), poolPanel, constraints, pool.initialPoolSize);

            addParameter("Current Pool Size", instanceId, // //$NON-NLS-1$
                    0, poolRow++, new HealthLabel(), poolPanel, constraints, pool.currentPoolSize);

            addParameter("Pool Count", instanceId, // //$NON-NLS-1$
                    0, poolRow++, new HealthLabel(), poolPanel, constraints, pool.poolCnt);

            addParameter("Available Packet Count", instanceId, // //$NON-NLS-1$
                    0, poolRow++, new HealthLabel(), poolPanel, constraints,
                    pool.availablePacketCnt);

            addParameter("Overall Packet Count", instanceId, // //$NON-NLS-1$
                    0, poolRow++, new HealthLabel(), poolPanel, constraints,
                    pool.overallPacketCnt);

            addParameter("Maximum Packets Used", instanceId, // //$NON-NLS-1$
                    0, poolRow++, new HealthLabel(), poolPanel, constraints,
                    pool.maximumPacketsUsed);

            // Pool subpanels continue below the three memory rows because currentRow is not reset
            // (the first pool lands on row 3). gridwidth 2 spans the name and value columns.
            // addParameter never resets gridwidth, so both gridwidth and fill must be set back
            // before the next addParameter call.
            constraints.gridx = 0;
            constraints.gridy = currentRow++;
            constraints.gridwidth = 2;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            bufferMgrPanel.add(poolPanel, constraints);
            constraints.fill = GridBagConstraints.NONE;
            constraints.gridwidth = 1;
        }

        // created all subcomponents of the bufferManager, so our panel is finished
        // panel for Debug
        JPanel debugPanel = new JPanel(new GridBagLayout());
        debugPanel.setBorder(new TitledBorder("Debug")); //$NON-NLS-1$
        currentRow = 0;

        // Area size and entry count rows exist only when debug is enabled. Otherwise the panel
        // holds a single status row.
        if (inst.debug_IsEnabled) {

            addParameter("Debug Status", instanceId, // //$NON-NLS-1$
                    0, currentRow++, new HealthLabel(), debugPanel, constraints, "Enabled", //$NON-NLS-1$
                    true);

            addParameter("Debug Area Size", instanceId, // //$NON-NLS-1$
                    0, currentRow++, new HealthLabel(), debugPanel, constraints, inst.debug_AreaSize);

            addParameter("Debug Entry Count", instanceId, // //$NON-NLS-1$
                    0, currentRow++, new HealthLabel(), debugPanel, constraints, inst.debug_EntryCnt);

        } else { //if (inst.debug_IsEnabled)

            addParameter("Debug Status", instanceId, // //$NON-NLS-1$
                    0, currentRow++, new HealthLabel(), debugPanel, constraints, "Disabled", //$NON-NLS-1$
                    true);
        }

        // panel for Diagnosis
        JPanel diagnosisPanel = new JPanel(new GridBagLayout());
        diagnosisPanel.setBorder(new TitledBorder("Diagnosis")); //$NON-NLS-1$
        currentRow = 0;

        if (inst.diagnosis_IsEnabled) {

            addParameter("Diagnosis Status", instanceId, // //$NON-NLS-1$
                    0, currentRow++, new HealthLabel(), diagnosisPanel, constraints, "Enabled", //$NON-NLS-1$
                    true);

        } else { //if (inst.diagnosis_IsEnabled)

            addParameter("Diagnosis Status", instanceId, // //$NON-NLS-1$
                    0, currentRow++, new HealthLabel(), diagnosisPanel, constraints, "Disabled", //$NON-NLS-1$
                    true);
        }

        // panel for active tasks
        JPanel tasksPanel = new JPanel(new GridBagLayout());
        tasksPanel.setBorder(new TitledBorder("Active tasks")); //$NON-NLS-1$
        currentRow = 0;

        // create a subpanel for each task
        int taskNumber = 1;
        // Tasks are numbered from 1 in list order. An empty list leaves an empty titled panel.
        for (LfpActiveTask task : inst.tasks_ActiveTaskList) {

            JPanel taskPanel = new JPanel(new GridBagLayout());
            taskPanel.setBorder(new TitledBorder("Task #" + taskNumber)); //$NON-NLS-1$
            taskNumber++;

            // rows inside the task subpanel
            int taskRow = 0;

            addParameter("Task Id", instanceId, // //$NON-NLS-1$
                    0, taskRow++, new HealthLabel(), taskPanel, constraints, task.taskId, true);

            addParameter("Partition Id", instanceId, // //$NON-NLS-1$
                    0, taskRow++, new HealthLabel(), taskPanel, constraints, task.partitionId,
                    true);

            addParameter("Socket Count", instanceId, // //$NON-NLS-1$
                    0, taskRow++, new HealthLabel(), taskPanel, constraints, task.socketCnt);

            addParameter("Level 2 Socket List Count", instanceId, // //$NON-NLS-1$
                    0, taskRow++, new HealthLabel(), taskPanel, constraints, task.l2SocketListCnt);

            addParameter("Pending Requests", instanceId, // //$NON-NLS-1$
                    0, taskRow++, new HealthLabel(), taskPanel, constraints, task.pendingRequests);

            addParameter("Pending Socket Requests", instanceId, // //$NON-NLS-1$
                    0, taskRow++, new HealthLabel(), taskPanel, constraints,
                    task.pendingSocketRequests);

            addParameter("Requests Waiting For Message Limit", instanceId, // //$NON-NLS-1$
                    0, taskRow++, new HealthLabel(), taskPanel, constraints,
                    task.requestsWaitingForMsgLimit);

            addParameter("Times In Wait For IUCV Message Limit", instanceId, // //$NON-NLS-1$
                    0, taskRow++, new HealthLabel(), taskPanel, constraints,
                    task.timesInWaitForMsgLimit);

            addParameter("Packets Waiting For IUCV Receive", instanceId, // //$NON-NLS-1$
                    0, taskRow++, new HealthLabel(), taskPanel, constraints,
                    task.packetsWaitingForIucvReceive);

            addParameter("Times In Wait For Packet", instanceId, // //$NON-NLS-1$
                    0, taskRow++, new HealthLabel(), taskPanel, constraints,
                    task.timesInWaitForPacket);

            addParameter("Free Request Count", instanceId, // //$NON-NLS-1$
                    0, taskRow++, new HealthLabel(), taskPanel, constraints, task.freeRequestCnt);

            // Task subpanels stack from row 0 of tasksPanel. gridwidth and fill are reset for the
            // same reason as in the pool loop.
            constraints.gridx = 0;
            constraints.gridy = currentRow++;
            constraints.gridwidth = 2;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            tasksPanel.add(taskPanel, constraints);
            constraints.fill = GridBagConstraints.NONE;
            constraints.gridwidth = 1;
        }

        // created all subcomponents of the active tasks, so our panel is finished

        // now add all panels
        JPanel tabPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel mainPanel = new JPanel(new GridBagLayout());
        tabPanel.add(mainPanel);

        // Add the tab
        tabbedPane.addTab("LFP Instance " + inst.instanceId, tabPanel); //$NON-NLS-1$

        // add panels

        constraints.fill = GridBagConstraints.BOTH;

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        mainPanel.add(instancePanel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        mainPanel.add(devicePanel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 2;
        mainPanel.add(debugPanel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 3;
        mainPanel.add(diagnosisPanel, constraints);

        // put the panel with the buffer manager next to instance, device, debug and diagnosis
        constraints.gridx = 1;
        constraints.gridy = 0;
        // The buffer manager spans rows 0 to 3, beside the instance, device, debug and diagnosis
        // panels, so a long pool list does not push those panels down.
        constraints.gridheight = 4;
        mainPanel.add(bufferMgrPanel, constraints);

        // put the panel with the active tasks below instance, device, debug and diagnosis and
        // buffer manager
        constraints.gridx = 0;
        constraints.gridy = 5;
        // gridheight must be set back to 1, or the tasks panel would take the 4-row height. Row 4
        // has no component, so GridBagLayout gives it no height.
        constraints.gridheight = 1;
        mainPanel.add(tasksPanel, constraints);
    }

    /**
     * Add the parameter labels to the panel 
     * 
     * @param text the parameter name
     * @param suffix appended to the value label's name
     * @param column the grid column of the name label
     * @param row the grid row
     * @param valueLabel the label showing the value
     * @param panel the panel to add to
     * @param constraints the layout constraints
     * @param value the value text
     */
    private void addParameter(String text, String suffix, int column, int row,
            HealthLabel valueLabel, JPanel panel, GridBagConstraints constraints, String value) {
        // String values are left-aligned unless the caller passes alignRight.
        addParameter(text, suffix, column, row, valueLabel, panel, constraints, value, false);
    }

    /**
     * Add the parameter labels to the panel 
     * 
     * @param text the parameter name
     * @param suffix appended to the value label's name
     * @param column the grid column of the name label
     * @param row the grid row
     * @param valueLabel the label showing the value
     * @param panel the panel to add to
     * @param constraints the layout constraints
     * @param value the numeric value, formatted and aligned right
     */
    private void addParameter(String text, String suffix, int column, int row,
            HealthLabel valueLabel, JPanel panel, GridBagConstraints constraints, int value) {
        // Numeric values are always formatted with the grouping pattern and aligned right.
        addParameter(text,
                suffix,
                column,
                row,
                valueLabel,
                panel,
                constraints,
                numberFormat.format(value),
                true);
    }

    /**
     * Add the parameter labels to the panel 
     * 
     * @param text the parameter name
     * @param suffix appended to the value label's name
     * @param column the grid column of the name label
     * @param row the grid row
     * @param valueLabel the label showing the value
     * @param panel the panel to add to
     * @param constraints the layout constraints
     * @param value the value text
     * @param alignRight whether the value is aligned right
     */
    private void addParameter(String text, String suffix, int column, int row,
            HealthLabel valueLabel, JPanel panel, GridBagConstraints constraints, String value,
            boolean alignRight) {
        // The name label gets a wider right inset of 14 to keep it apart from its value. The
        // caller's Insets object is replaced here rather than changed, so putting the old
        // reference back restores the caller's spacing for the value label.
        Insets temp = constraints.insets;
        constraints.insets = new Insets(2, 2, 2, 14);

        JLabel label = new JLabel(text);
        constraints.gridx = column;
        constraints.gridy = row;
        panel.add(label, constraints);

        constraints.insets = temp;

        valueLabel.setName(text);

        valueLabel.setForeground(Color.blue.darker());
        // The value label's name is the parameter text plus "_" plus the instance id, for example
        // "Status_" followed by the id. The same text is used in several panels ("Status", "Times
        // In Wait For Packet"), so one name can belong to more than one label on a tab.
        valueLabel.setName(text + "_" + suffix); //$NON-NLS-1$
        valueLabel.setText(value);
        if (alignRight) { // numbers shall be aligned right

            valueLabel.setHorizontalAlignment(JLabel.RIGHT);
        }

        constraints.gridx = column + 1;
        constraints.gridy = row;
        // The value label fills its cell horizontally so that right alignment has room to take
        // effect. Fill is then forced back to NONE, which overrides any fill the caller had set.
        // For that reason BOTH is only set in addTab after the last addParameter call.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(valueLabel, constraints);
        constraints.fill = GridBagConstraints.NONE;
    }

    /**
     * get the panel with the data
     */
    @Override
    public JPanel display() {
        // The same panel instance is returned across refreshes; only its tabs are replaced.
        return pluginPanel;
    }

    /**
     * refresh the data
     */
    @Override
    public void refreshPluginData(HealthDataPool pool) {

        // If no data shall be retrieved at this refresh level, we do not need to do anything
        if (!shallRetrieveData(TYPE_SYSTEM_DATA)) {
            return;
        }

        // Get the LFPData now
        LFPDataCollection lfpDataCollection = null;

        // Any Throwable from the pool is printed and the refresh is abandoned. Because removeAll
        // has not run yet, the tabs from the last successful refresh stay visible.
        try {
            lfpDataCollection = (LFPDataCollection) pool.getCollection(LFPDataCollection.class);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }

        // A missing collection also keeps the previous tabs unchanged.
        if (lfpDataCollection == null) {
            return;
        }

        //retrieve all data objects
        List <LFPData> lfpDataList = lfpDataCollection.returnAllData();

        //clear the panel
        tabbedPane.removeAll();

        int numberOfLfpInstances = lfpDataList.size();
        // An empty list gets a placeholder tab, so the pane is never left without tabs after a
        // successful refresh.
        if (numberOfLfpInstances == 0) {

            //at least one tab must exist
            addNoLfpRunningTab();

        } else { //if (numberOfLfpInstances == 0)

            for (LFPData inst : lfpDataList) {
                addTab(inst.returnLfpInstance());
            }
        }

        // This runs only after the tabs are rebuilt. Every early return above skips it.
        registerPluginAtMapper();
    }

    /**
     * Returns the display name
     */
    @Override
    public String getDisplayName() {
        return "LFP"; //$NON-NLS-1$
    }

    /**
     * Returns the category to which the plugin belongs to
     */
    @Override
    public String getCategoryName() {
        return "TCPIP"; //$NON-NLS-1$
    }

    /**
     * Returns a list of classes required for the plugin
     */
    @Override
    public Class[] getBeanClassesNeeded() {
        // When level 1 is not retrieved, no bean classes are requested, and refreshPluginData
        // returns before reading the pool.
        if (shallRetrieveData(TYPE_SYSTEM_DATA)) {
            return new Class[] { LFPDataCollection.class };
        }
        return new Class[] {};
    }
}
