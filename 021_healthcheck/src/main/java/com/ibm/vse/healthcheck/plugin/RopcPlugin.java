/*
 * Builds a Swing panel with two tabs of runtime options for one partition and fills it from a
 * shared data pool. The first tab shows an online record and the second a batch record. The
 * constructor calls initPluginPanel, which creates every label through createLabels and then lays
 * out each tab with addTab, which uses addLine for each option row. Later, refreshPluginData
 * writes text into those same label fields, so labels must exist before either layout or refresh
 * runs. The inherited partition selects which record is shown, and shallRetrieveData gates both
 * refreshPluginData and getBeanClassesNeeded in the same way.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.analysis.HealthLabel;
import com.ibm.vse.healthcheck.analysis.HealthTabbedPane;
import com.ibm.vse.healthcheck.data.RopcBatchData;
import com.ibm.vse.healthcheck.data.RopcBatchDataCollection;
import com.ibm.vse.healthcheck.data.RopcData;
import com.ibm.vse.healthcheck.data.RopcDataCollection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Shows the LE runtime options for CICS (online) and for batch.
 */
public class RopcPlugin extends GenericPlugin {
     public static final String copyright_notice = "Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft Ltd. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd."; //$NON-NLS-1$

  /**
   * Set from the pool on every refresh that passes the first guard. It keeps its value even when a
   * later check in that refresh returns early.
   */
  private RopcDataCollection data_coll;
  private RopcBatchDataCollection batch_data_coll;
  /**
   * Record for this partition taken from data_coll. If it is null, the refresh stops before any
   * label is written.
   */
  private RopcData ropc_data;
  private RopcBatchData batch_ropc_data;
  /**
   * Created once in initPluginPanel. addTab appends tabs in call order, so position 0 holds the
   * online tab and position 1 the batch tab, matching the order of tabs.
   */
  private HealthTabbedPane tPane;
  /**
   * Indexed by tabIndex in addTab. Its order must agree with the index initPluginPanel passes and
   * with the tabIndex == 1 test in addLine, or titles and label names would disagree.
   */
  private String tabs[] = {
                          "Runtime Options for CICS", //$NON-NLS-1$
                          "Runtime Options for Batch"}; //$NON-NLS-1$
  /**
   * The _onl fields are laid out on tab 0 and filled from ropc_data. In each option row the _act,
   * _opt and _set labels go into grid columns 0, 2 and 3, with the caption in column 1.
   */
  private HealthLabel enclave_onl;
  private HealthLabel env_onl;
  private HealthLabel country_onl;
  private HealthLabel local_country_onl;
  private HealthLabel abtermenc_onl_act;
  private HealthLabel all31_onl_act;
  private HealthLabel debug_onl_act;
  private HealthLabel heap_onl_act;
  private HealthLabel stack_onl_act;
  private HealthLabel storage_onl_act;
  private HealthLabel test_onl_act;
  private HealthLabel trace_onl_act;
  private HealthLabel abtermenc_onl_opt;
  private HealthLabel all31_onl_opt;
  private HealthLabel debug_onl_opt;
  private HealthLabel heap_onl_opt;
  private HealthLabel stack_onl_opt;
  private HealthLabel storage_onl_opt;
  private HealthLabel test_onl_opt;
  private HealthLabel trace_onl_opt;
  private HealthLabel abtermenc_onl_set;
  private HealthLabel all31_onl_set;
  private HealthLabel debug_onl_set;
  private HealthLabel heap_onl_set;
  private HealthLabel stack_onl_set;
  private HealthLabel storage_onl_set;
  private HealthLabel test_onl_set;
  private HealthLabel trace_onl_set;
  private HealthLabel termTHDAct_onl_act;
  private HealthLabel termTHDAct_onl_opt;
  private HealthLabel termTHDAct_onl_set;
  private HealthLabel trap_onl_act;
  private HealthLabel trap_onl_opt;
  private HealthLabel trap_onl_set;
  /**
   * The _bat fields mirror the online group one for one, sit on tab 1 and are filled from
   * batch_ropc_data.
   */
  private HealthLabel enclave_bat;
  private HealthLabel env_bat;
  private HealthLabel country_bat;
  private HealthLabel local_country_bat;
  private HealthLabel abtermenc_bat_act;
  private HealthLabel all31_bat_act;
  private HealthLabel debug_bat_act;
  private HealthLabel heap_bat_act;
  private HealthLabel stack_bat_act;
  private HealthLabel storage_bat_act;
  private HealthLabel test_bat_act;
  private HealthLabel trace_bat_act;
  private HealthLabel abtermenc_bat_opt;
  private HealthLabel all31_bat_opt;
  private HealthLabel debug_bat_opt;
  private HealthLabel heap_bat_opt;
  private HealthLabel stack_bat_opt;
  private HealthLabel storage_bat_opt;
  private HealthLabel test_bat_opt;
  private HealthLabel trace_bat_opt;
  private HealthLabel abtermenc_bat_set;
  private HealthLabel all31_bat_set;
  private HealthLabel debug_bat_set;
  private HealthLabel heap_bat_set;
  private HealthLabel stack_bat_set;
  private HealthLabel storage_bat_set;
  private HealthLabel test_bat_set;
  private HealthLabel trace_bat_set;
  private HealthLabel termTHDAct_bat_act;
  private HealthLabel termTHDAct_bat_opt;
  private HealthLabel termTHDAct_bat_set;
  private HealthLabel trap_bat_act;
  private HealthLabel trap_bat_opt;
  private HealthLabel trap_bat_set;

  /**
   * super runs first so the inherited partition and pluginPanel are set up; building the panel
   * here means display() already has a finished panel.
   */
  public RopcPlugin(VSEHealth application, String aPartition) {
    super(application, aPartition);
    initPluginPanel();
  }

  public void initPluginPanel() {

    // The null guard makes a second call do nothing, so the label fields stay the ones actually
    // placed in the visible panel.
    if (pluginPanel == null) {
      pluginPanel = new JPanel(new BorderLayout());
      tPane=new HealthTabbedPane();
      pluginPanel.add(tPane,BorderLayout.CENTER);

      // Must run before addTab, which calls setForeground and setName on each label; unset fields
      // would throw a NullPointerException there.
      createLabels();

      // The arguments bind by position and all share one type, so the compiler cannot catch a
      // swap; a swapped pair would show a value under the wrong caption.
      addTab(0, enclave_onl, env_onl, country_onl, local_country_onl,
             abtermenc_onl_act, all31_onl_act, debug_onl_act,
             heap_onl_act, stack_onl_act, storage_onl_act,
             test_onl_act, trace_onl_act,
             abtermenc_onl_opt, all31_onl_opt, debug_onl_opt,
             heap_onl_opt, stack_onl_opt, storage_onl_opt,
             test_onl_opt, trace_onl_opt,
             abtermenc_onl_set, all31_onl_set, debug_onl_set,
             heap_onl_set, stack_onl_set, storage_onl_set,
             test_onl_set, trace_onl_set,
             termTHDAct_onl_act, termTHDAct_onl_opt, termTHDAct_onl_set,
             trap_onl_act, trap_onl_opt, trap_onl_set);
      // Index 1 picks the second tab title and makes addLine build names with "_Bat".
      addTab(1, enclave_bat, env_bat, country_bat, local_country_bat,
             abtermenc_bat_act, all31_bat_act, debug_bat_act,
             heap_bat_act, stack_bat_act, storage_bat_act,
             test_bat_act, trace_bat_act,
             abtermenc_bat_opt, all31_bat_opt, debug_bat_opt,
             heap_bat_opt, stack_bat_opt, storage_bat_opt,
             test_bat_opt, trace_bat_opt,
             abtermenc_bat_set, all31_bat_set, debug_bat_set,
             heap_bat_set, stack_bat_set, storage_bat_set,
             test_bat_set, trace_bat_set,
             termTHDAct_bat_act, termTHDAct_bat_opt, termTHDAct_bat_set,
             trap_bat_act, trap_bat_opt, trap_bat_set);
    }
  }

  /**
   * Assigns a fresh label to each of the 68 label fields, 34 per tab; every field read by addTab
   * and refreshPluginData is set here.
   */
  private void createLabels() {
    enclave_onl = new HealthLabel();
    env_onl = new HealthLabel();
    country_onl = new HealthLabel();
    local_country_onl = new HealthLabel();
    abtermenc_onl_act = new HealthLabel();
    all31_onl_act = new HealthLabel();
    debug_onl_act = new HealthLabel();
    heap_onl_act = new HealthLabel();
    stack_onl_act = new HealthLabel();
    storage_onl_act = new HealthLabel();
    test_onl_act = new HealthLabel();
    trace_onl_act = new HealthLabel();
    abtermenc_onl_opt = new HealthLabel();
    all31_onl_opt = new HealthLabel();
    debug_onl_opt = new HealthLabel();
    heap_onl_opt = new HealthLabel();
    stack_onl_opt = new HealthLabel();
    storage_onl_opt = new HealthLabel();
    test_onl_opt = new HealthLabel();
    trace_onl_opt = new HealthLabel();
    abtermenc_onl_set = new HealthLabel();
    all31_onl_set = new HealthLabel();
    debug_onl_set = new HealthLabel();
    heap_onl_set = new HealthLabel();
    stack_onl_set = new HealthLabel();
    storage_onl_set = new HealthLabel();
    test_onl_set = new HealthLabel();
    trace_onl_set = new HealthLabel();
    termTHDAct_onl_act = new HealthLabel();
    termTHDAct_onl_opt = new HealthLabel();
    termTHDAct_onl_set = new HealthLabel();
    trap_onl_act = new HealthLabel();
    trap_onl_opt = new HealthLabel();
    trap_onl_set = new HealthLabel();
    enclave_bat = new HealthLabel();
    env_bat = new HealthLabel();
    country_bat = new HealthLabel();
    local_country_bat = new HealthLabel();
    abtermenc_bat_act = new HealthLabel();
    all31_bat_act = new HealthLabel();
    debug_bat_act = new HealthLabel();
    heap_bat_act = new HealthLabel();
    stack_bat_act = new HealthLabel();
    storage_bat_act = new HealthLabel();
    test_bat_act = new HealthLabel();
    trace_bat_act = new HealthLabel();
    abtermenc_bat_opt = new HealthLabel();
    all31_bat_opt = new HealthLabel();
    debug_bat_opt = new HealthLabel();
    heap_bat_opt = new HealthLabel();
    stack_bat_opt = new HealthLabel();
    storage_bat_opt = new HealthLabel();
    test_bat_opt = new HealthLabel();
    trace_bat_opt = new HealthLabel();
    abtermenc_bat_set = new HealthLabel();
    all31_bat_set = new HealthLabel();
    debug_bat_set = new HealthLabel();
    heap_bat_set = new HealthLabel();
    stack_bat_set = new HealthLabel();
    storage_bat_set = new HealthLabel();
    test_bat_set = new HealthLabel();
    trace_bat_set = new HealthLabel();
    termTHDAct_bat_act = new HealthLabel();
    termTHDAct_bat_opt = new HealthLabel();
    termTHDAct_bat_set = new HealthLabel();
    trap_bat_act = new HealthLabel();
    trap_bat_opt = new HealthLabel();
    trap_bat_set = new HealthLabel();
  }

  /**
   * Builds one tab: a left-aligned FlowLayout wrapper holds a GridBag mainPanel, so the grid stays
   * at its preferred size at the top left instead of stretching to fill the tab. The general panel
   * goes in row 0 and the options panel in row 1.
   */
  private void addTab(int tabIndex, HealthLabel enclave, HealthLabel env, HealthLabel country, HealthLabel same_country,
                      HealthLabel abtermenc_act, HealthLabel all31_act, HealthLabel debug_act,
                      HealthLabel heap_act, HealthLabel stack_act, HealthLabel storage_act,
                      HealthLabel test_act, HealthLabel trace_act,
                      HealthLabel abtermenc_opt, HealthLabel all31_opt, HealthLabel debug_opt,
                      HealthLabel heap_opt, HealthLabel stack_opt, HealthLabel storage_opt,
                      HealthLabel test_opt, HealthLabel trace_opt,
                      HealthLabel abtermenc_set, HealthLabel all31_set, HealthLabel debug_set,
                      HealthLabel heap_set, HealthLabel stack_set, HealthLabel storage_set,
                      HealthLabel test_set, HealthLabel trace_set,
                      HealthLabel termTHDAct_act, HealthLabel termTHDAct_opt, HealthLabel termTHDAct_set,
                      HealthLabel trap_act, HealthLabel trap_opt, HealthLabel trap_set) {

    GridBagConstraints c;
    String name;
    JLabel label;

    JPanel temp=new JPanel(new FlowLayout(FlowLayout.LEFT));
    // The tab is registered before its content is built; the children added to temp below appear
    // in it when shown.
    tPane.addTab(tabs[tabIndex], temp);

    JPanel mainPanel = new JPanel(new GridBagLayout());
    temp.add(mainPanel);

    // new panel for the general stuff
    JPanel generalPanel = new JPanel(new GridBagLayout());
    // One constraints object is reused for every cell. GridBagLayout keeps its own copy on add, so
    // changing gridx or gridy afterwards does not move cells already placed.
    c = new GridBagConstraints();
    c.anchor = GridBagConstraints.NORTHWEST;
    c.weightx = 1.0;
    c.weighty = 1.0;
    generalPanel.setBorder(new TitledBorder("General")); //$NON-NLS-1$

    // enclave
    name = "Enclave"; //$NON-NLS-1$
    label = new JLabel(name);
    c.gridx = 0;
    c.gridy = 0;
    // The right inset of 14 pixels separates the caption column from the value column; the same
    // insets repeat for every cell in this panel.
    c.insets = new Insets(2, 2, 2, 14);
    generalPanel.add(label, c);

    // Value labels are dark blue to set them apart from the black captions, and each takes the
    // caption text as its component name.
    enclave.setForeground(Color.blue.darker());
    enclave.setName(name);
    c.gridx = 1;
    c.gridy = 0;
    c.insets = new Insets(2, 2, 2, 14);
    generalPanel.add(enclave, c);

    // environment
    name = "Environment"; //$NON-NLS-1$
    label = new JLabel(name);
    c.gridx = 0;
    c.gridy = 1;
    c.insets = new Insets(2, 2, 2, 14);
    generalPanel.add(label, c);

    env.setForeground(Color.blue.darker());
    env.setName(name);
    c.gridx = 1;
    c.gridy = 1;
    c.insets = new Insets(2, 2, 2, 14);
    generalPanel.add(env, c);

    // country as set in LE
    name = "LE Country setting"; //$NON-NLS-1$
    label = new JLabel(name);
    c.gridx = 0;
    c.gridy = 2;
    c.insets = new Insets(2, 2, 2, 14);
    generalPanel.add(label, c);

    country.setForeground(Color.blue.darker());
    country.setName(name);
    c.gridx = 1;
    c.gridy = 2;
    c.insets = new Insets(2, 2, 2, 14);
    generalPanel.add(country, c);

    // country on the client
    name = "Country Setting on Workstation"; //$NON-NLS-1$
    label = new JLabel(name);
    c.gridx = 0;
    c.gridy = 3;
    c.insets = new Insets(2, 2, 2, 14);
    generalPanel.add(label, c);

    // Receives local_country_onl or local_country_bat, which refreshPluginData fills from the
    // default locale of this JVM.
    same_country.setForeground(Color.blue.darker());
    same_country.setName(name);
    c.gridx = 1;
    c.gridy = 3;
    c.insets = new Insets(2, 2, 2, 14);
    generalPanel.add(same_country, c);

    JPanel optionsPanel = new JPanel(new GridBagLayout());
    // A fresh constraints object also resets insets, but addLine sets insets again for every row.
    c = new GridBagConstraints();
    c.anchor = GridBagConstraints.NORTHWEST;
    c.weightx = 1.0;
    c.weighty = 1.0;
    optionsPanel.setBorder(new TitledBorder("Options")); //$NON-NLS-1$
    // Rows 0 to 9 must stay distinct; reusing a row index would put two labels into the same grid
    // cell.
    addLine(tabIndex, abtermenc_act, "AbTermEnc", abtermenc_opt, abtermenc_set, c, optionsPanel, 0); //$NON-NLS-1$
    addLine(tabIndex, all31_act, "All31", all31_opt, all31_set, c, optionsPanel, 1); //$NON-NLS-1$
    addLine(tabIndex, debug_act, "Debug", debug_opt, debug_set, c, optionsPanel, 2); //$NON-NLS-1$
    addLine(tabIndex, heap_act, "Heap", heap_opt, heap_set, c, optionsPanel, 3); //$NON-NLS-1$
    addLine(tabIndex, stack_act, "Stack", stack_opt, stack_set, c, optionsPanel, 4); //$NON-NLS-1$
    addLine(tabIndex, storage_act, "Storage", storage_opt, storage_set, c, optionsPanel, 5); //$NON-NLS-1$
    addLine(tabIndex, test_act, "Test", test_opt, test_set, c, optionsPanel, 6); //$NON-NLS-1$
    addLine(tabIndex, trace_act, "Trace", trace_opt, trace_set, c, optionsPanel, 7); //$NON-NLS-1$
    addLine(tabIndex, termTHDAct_act, "TermThdAct", termTHDAct_opt, termTHDAct_set, c, optionsPanel, 8); //$NON-NLS-1$
    addLine(tabIndex, trap_act, "Trap", trap_opt, trap_set, c, optionsPanel, 9); //$NON-NLS-1$
    // fill BOTH with zero weights stretches each sub-panel only to the shared column width, so the
    // General and Options borders line up at the same width.
    c = new GridBagConstraints();
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    c.gridx = 0;
    c.gridy = 0;
    mainPanel.add(generalPanel, c);
    c.gridx = 0;
    c.gridy = 1;
    mainPanel.add(optionsPanel, c);
  }

  /**
   * Places four cells in one row: the _Act label in column 0, the caption in column 1, and the
   * _Opt and _Set labels in columns 2 and 3. Names join the caption, a source suffix and a column
   * suffix; for example "Heap" with tabIndex 1 gives "Heap_Bat_Opt". Any tabIndex other than 1
   * produces "_Onl". The insets set here apply to all four cells, because only gridx changes
   * afterwards.
   */
  private void addLine(int tabIndex, HealthLabel act, String text, HealthLabel opt, HealthLabel set, GridBagConstraints c, JPanel panel, int row) {

    c.gridx = 0;
    c.gridy = row;
    c.insets = new Insets(2, 2, 2, 14);

    // Information is from ONLine or BATCH ?
    String opts="_Onl"; //$NON-NLS-1$
    if (tabIndex == 1)
      opts="_Bat"; //$NON-NLS-1$

    // Unlike opt and set, the act label keeps the default foreground colour; refreshPluginData
    // writes "NO" or clears it.
    panel.add(act, c);
    act.setName(text+opts+"_Act"); //$NON-NLS-1$

    JLabel label = new JLabel(text);
    c.gridx = 1;
    panel.add(label, c);

    opt.setForeground(Color.blue.darker());
    opt.setName(text+opts+"_Opt"); //$NON-NLS-1$
    c.gridx = 2;
    panel.add(opt, c);

    set.setForeground(Color.blue.darker());
    set.setName(text+opts+"_Set"); //$NON-NLS-1$
    c.gridx = 3;
    panel.add(set, c);

  }

  /**
   * Returns the panel built in the constructor; refreshes change its labels in place rather than
   * building a new panel.
   */
  public JPanel display() {
    return pluginPanel;
  }

  /**
   * Returns without touching any label when data retrieval is switched off, when either collection
   * is missing, or when either partition record is null. All of these checks come before the first
   * setText, so a refresh either starts writing both tabs or changes nothing.
   * registerPluginAtMapper is reached only after every write succeeds.
   */
  public void refreshPluginData(HealthDataPool pool) {

   if (!shallRetrieveData(TYPE_SYSTEM_DATA))
    return;
    try {
      // get the beans from the pool
      data_coll = (RopcDataCollection) pool.getCollection(RopcDataCollection.class);
      if (data_coll == null)
        return;

      // The inherited partition is the lookup key, so both tabs show the same partition.
      ropc_data = data_coll.returnData(partition);

      batch_data_coll = (RopcBatchDataCollection) pool.getCollection(RopcBatchDataCollection.class);
      if (batch_data_coll == null)
        return;

      batch_ropc_data = batch_data_coll.returnData(partition);

      // Checking both records before writing keeps the two tabs from mixing data from this refresh
      // with stale data from an earlier one.
      if (ropc_data == null || batch_ropc_data == null)
        return;
      // String concatenation turns whatever getEnclave returns into text; a null reference would
      // show the word null.
      enclave_onl.setText("" + ropc_data.getEnclave()); //$NON-NLS-1$
      env_onl.setText("LE for " + ropc_data.getEnviron()); //$NON-NLS-1$
      country_onl.setText(ropc_data.getCountry());
      // Read once and reused for the batch tab, so both tabs show the same workstation country
      // code from the JVM default locale.
      Locale locale = Locale.getDefault();
      local_country_onl.setText(locale.getCountry());

      // A false value writes NO here. A true value clears the label.
      abtermenc_onl_act.setText(ropc_data.getAbTermEnc_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
      all31_onl_act.setText(ropc_data.getAll31_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
      debug_onl_act.setText(ropc_data.getDebug_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
      heap_onl_act.setText(ropc_data.getHeap_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
      stack_onl_act.setText(ropc_data.getStack_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
      storage_onl_act.setText(ropc_data.getStorage_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
      test_onl_act.setText(ropc_data.getTest_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
      trace_onl_act.setText(ropc_data.getTrace_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$

      termTHDAct_onl_act.setText(ropc_data.getTermTHDAct_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
      trap_onl_act.setText(ropc_data.getTrap_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$

      // The _Opt and _Set columns show their getter values converted straight to text, with no
      // mapping like the one applied to the _Act column.
      abtermenc_onl_opt.setText("" + ropc_data.getAbTermEnc_Opt()); //$NON-NLS-1$
      all31_onl_opt.setText("" + ropc_data.getAll31_Opt()); //$NON-NLS-1$
      debug_onl_opt.setText("" + ropc_data.getDebug_Opt()); //$NON-NLS-1$
      heap_onl_opt.setText("" + ropc_data.getHeap_Opt()); //$NON-NLS-1$
      stack_onl_opt.setText("" + ropc_data.getStack_Opt()); //$NON-NLS-1$
      storage_onl_opt.setText("" + ropc_data.getStorage_Opt()); //$NON-NLS-1$
      test_onl_opt.setText("" + ropc_data.getTest_Opt()); //$NON-NLS-1$
      trace_onl_opt.setText("" + ropc_data.getTrace_Opt()); //$NON-NLS-1$
      termTHDAct_onl_opt.setText("" + ropc_data.getTermTHDAct_Opt()); //$NON-NLS-1$
      trap_onl_opt.setText("" + ropc_data.getTrap_Opt()); //$NON-NLS-1$

      abtermenc_onl_set.setText("" + ropc_data.getAbTermEnc_Set()); //$NON-NLS-1$
      all31_onl_set.setText("" + ropc_data.getAll31_Set()); //$NON-NLS-1$
      debug_onl_set.setText("" + ropc_data.getDebug_Set()); //$NON-NLS-1$
      heap_onl_set.setText("" + ropc_data.getHeap_Set()); //$NON-NLS-1$
      stack_onl_set.setText("" + ropc_data.getStack_Set()); //$NON-NLS-1$
      storage_onl_set.setText("" + ropc_data.getStorage_Set()); //$NON-NLS-1$
      test_onl_set.setText("" + ropc_data.getTest_Set()); //$NON-NLS-1$
      trace_onl_set.setText("" + ropc_data.getTrace_Set()); //$NON-NLS-1$
      termTHDAct_onl_set.setText("" + ropc_data.getTermTHDAct_Set()); //$NON-NLS-1$
      trap_onl_set.setText("" + ropc_data.getTrap_Set()); //$NON-NLS-1$
      //
      // BATCH results section
      //
      enclave_bat.setText("" + batch_ropc_data.getEnclave()); //$NON-NLS-1$
      env_bat.setText("LE for " + batch_ropc_data.getEnviron()); //$NON-NLS-1$
      country_bat.setText(batch_ropc_data.getCountry());
      local_country_bat.setText(locale.getCountry());

      abtermenc_bat_act.setText(batch_ropc_data.getAbTermEnc_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
      all31_bat_act.setText(batch_ropc_data.getAll31_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
      debug_bat_act.setText(batch_ropc_data.getDebug_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
      heap_bat_act.setText(batch_ropc_data.getHeap_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
      stack_bat_act.setText(batch_ropc_data.getStack_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
      storage_bat_act.setText(batch_ropc_data.getStorage_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
      test_bat_act.setText(batch_ropc_data.getTest_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
      trace_bat_act.setText(batch_ropc_data.getTrace_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$

      termTHDAct_bat_act.setText(batch_ropc_data.getTermTHDAct_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
      trap_bat_act.setText(batch_ropc_data.getTrap_Act() ? "" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$

      abtermenc_bat_opt.setText("" + batch_ropc_data.getAbTermEnc_Opt()); //$NON-NLS-1$
      all31_bat_opt.setText("" + batch_ropc_data.getAll31_Opt()); //$NON-NLS-1$
      debug_bat_opt.setText("" + batch_ropc_data.getDebug_Opt()); //$NON-NLS-1$
      heap_bat_opt.setText("" + batch_ropc_data.getHeap_Opt()); //$NON-NLS-1$
      stack_bat_opt.setText("" + batch_ropc_data.getStack_Opt()); //$NON-NLS-1$
      storage_bat_opt.setText("" + batch_ropc_data.getStorage_Opt()); //$NON-NLS-1$
      test_bat_opt.setText("" + batch_ropc_data.getTest_Opt()); //$NON-NLS-1$
      trace_bat_opt.setText("" + batch_ropc_data.getTrace_Opt()); //$NON-NLS-1$
      termTHDAct_bat_opt.setText("" + batch_ropc_data.getTermTHDAct_Opt()); //$NON-NLS-1$
      trap_bat_opt.setText("" + batch_ropc_data.getTrap_Opt()); //$NON-NLS-1$

      abtermenc_bat_set.setText("" + batch_ropc_data.getAbTermEnc_Set()); //$NON-NLS-1$
      all31_bat_set.setText("" + batch_ropc_data.getAll31_Set()); //$NON-NLS-1$
      debug_bat_set.setText("" + batch_ropc_data.getDebug_Set()); //$NON-NLS-1$
      heap_bat_set.setText("" + batch_ropc_data.getHeap_Set()); //$NON-NLS-1$
      stack_bat_set.setText("" + batch_ropc_data.getStack_Set()); //$NON-NLS-1$
      storage_bat_set.setText("" + batch_ropc_data.getStorage_Set()); //$NON-NLS-1$
      test_bat_set.setText("" + batch_ropc_data.getTest_Set()); //$NON-NLS-1$
      trace_bat_set.setText("" + batch_ropc_data.getTrace_Set()); //$NON-NLS-1$
      termTHDAct_bat_set.setText("" + batch_ropc_data.getTermTHDAct_Set()); //$NON-NLS-1$
      trap_bat_set.setText("" + batch_ropc_data.getTrap_Set()); //$NON-NLS-1$
    } catch (Throwable t) {
      t.printStackTrace();
      return;
    }

    // Runs only after both tabs have been filled completely without an exception.
    registerPluginAtMapper();
  }
  /**
   * getCICSPartition: Get the partition name
   *
   * @return String name of the CICS partition
   */
  public String getCICSPartition() {
    // Returns the same inherited partition as getPartition.
    return partition;
  }
  /**
   * getPartition: Get the partition name
   *
   * @return String name of the CICS partition
   */
  @Override
  public String getPartition() {
    return partition;
  }
   /**
    * Fixed title string, independent of partition and of the loaded data.
    */
   public String getDisplayName() {
     return "LE-Options"; //$NON-NLS-1$
   }
  /**
   * getBeanClassesNeeded method returns the bean(classes) needed by this plugin
   */
  public Class[] getBeanClassesNeeded() {
   // Uses the same check as refreshPluginData: when retrieval is off, the list is empty and the
   // refresh returns early as well. Otherwise it names exactly the two collection classes that
   // refreshPluginData later requests from the pool and casts to.
   if (shallRetrieveData(TYPE_SYSTEM_DATA))
    return new Class[] { RopcDataCollection.class, RopcBatchDataCollection.class };

   return new Class[] {  };
  }
  
  /**
   * Returns "CICS" as the category for the whole plugin, including its batch tab.
   */
  public String getCategoryName() {
		return "CICS";
  }
}
