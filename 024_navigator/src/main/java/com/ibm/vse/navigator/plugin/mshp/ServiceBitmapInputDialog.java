/*
 * A modal Swing dialog that collects a country, a seven-digit customer number and an output file
 * name, and keeps them in a properties file between runs. The caller builds it with a config file,
 * then calls startDialog, which preloads the fields from that file and blocks until OK or Cancel
 * hides the dialog. OK runs checkInputData, which validates the fields, writes them back to the
 * same file and records them for the getters. The country list and the name/code tables must hold
 * the same spellings, since selections are converted both ways by name.
 */
package com.ibm.vse.navigator.plugin.mshp;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Bring up a dialog which will allow the user to specify the necessary values to
 * generate the service bitmap and write it in an output file.
 */
public class ServiceBitmapInputDialog extends JDialog implements ActionListener {

    /**
     * Set only by checkInputData after the input is accepted, so the getters return null until OK
     * has succeeded once.
     */
    private String customerNumber = null;
    private String countryCode = null;
    private String targetFileName = null;
    
    private Frame parentFrame = null;
    
    /**
     * Read by startDialog and rewritten by checkInputData; both use the keys customernumber,
     * outputfile and countrycode.
     */
    private File svcCfgFile = null;
    private Properties propCfg = new Properties();

    private JTextField TFcustnumber;
    private JComboBox  CBctrycode;
    private JTextField TFfilename;
    private JButton    Bbrowse;
    private JButton    Bok;
    private JButton    Bcancel;

    /**
     * Built lazily by getCountryCodes; the code-to-name table has Integer keys and the
     * name-to-code table has String keys.
     */
    private Hashtable  countryCodeToName = null;
    private Hashtable  countryNameToCode = null;
    
    /**
     * Result of the last startDialog call: true only after OK passed validation, false after
     * Cancel.
     */
    private boolean    returnValue = false;

    protected boolean editMode;

    /**
     * Constructor
     * @param parent the gui element, which is the parent
     * @param serviceName the name, which is assigned to the service and displayed
     */    
    public ServiceBitmapInputDialog(Frame parent, String serviceName, File svcCfgFile) {
        // The true argument makes the dialog modal, so the show call in startDialog blocks until
        // the dialog is hidden.
        super(parent, "Service Configuration for "+serviceName, true);
        parentFrame = parent;
        this.svcCfgFile = svcCfgFile;
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        initGui();
    }

    /**
     * Preloads the fields from the config file, shows the dialog and returns whether OK was
     * accepted; the entered values are then read through the getters.
     */
    public boolean startDialog() {
        FileInputStream in = null;
        try {
            in = new FileInputStream(svcCfgFile);
            propCfg.load(new BufferedInputStream(in));
            in.close();
        } catch (Exception e) {
            try { if (in != null) in.close(); } catch (Exception x) { }
            // Any failure while opening or parsing deletes the config file, so the dialog starts
            // with empty fields and the next OK writes a fresh file.
            svcCfgFile.delete();
        }

        String v = (String)propCfg.get("customernumber");
        if (v != null) TFcustnumber.setText(v);

        v = (String)propCfg.get("outputfile");
        if (v != null) TFfilename.setText(v);

        v = (String)propCfg.get("countrycode");
        if (v != null) {
            // The stored code is parsed as a decimal integer so it matches the Integer keys of the
            // code-to-name table, e.g. "724" gives the name Germany.
            Integer countryCode = new Integer(v);
            String countryName = (String) getCountryCodes(1).get(countryCode);
            
            // The loop has no break, but each name occurs once in the list, so at most one index
            // is selected; if nothing matches, the combo box keeps its first entry.
            for (int inx = 0; inx < CBctrycode.getItemCount(); inx++) {
                if (((String)CBctrycode.getItemAt(inx)).equals(countryName)) {
                    CBctrycode.setSelectedIndex(inx);
                }
            }
        }

        // show dialog
        this.show();
        return returnValue;
    }

    /**
     * Generate the GUI
     */
    private void initGui() {
        // The main panel must be built before the button panel and before pack, since pack sizes
        // the dialog from the components already added.
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(getMainPanel(), BorderLayout.CENTER);
        this.getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
        this.pack();
        this.setLocationRelativeTo(parentFrame);
    }

    /**
     * Insert all text and input fields 
     */
    private JPanel getMainPanel() {

        // Build components
        Bbrowse = new JButton("...");
        Bbrowse.addActionListener(this);
        
        // The entries shown here are looked up by name in the name-to-code table on OK, so each
        // one needs a matching key in initializeCountryCodes.
        CBctrycode = new JComboBox(getCountryList());
        TFcustnumber = new JTextField(10);
        // The custom document lets the field take digits only, up to seven, so the length check in
        // checkInputData also ensures seven digits.
        TFcustnumber.setDocument(new LimitingDigitDocument(7,TFcustnumber));
        TFfilename   = new JTextField(15);
        
        // Build labels
        JLabel LBctrycode    = new JLabel("Country");
        JLabel LBcustnumber  = new JLabel("Customer No.");
        JLabel LBsvcbmpfile  = new JLabel("Output file");

        // Properties for the entire dialog
        JPanel mainpanel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        mainpanel.setLayout(layout);

        // Properties for the labels und their corresponding fields
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5,5,0,0);
        mainpanel.add(LBctrycode,c);
        
        c.gridx = 1;
        c.insets = new Insets(5,5,0,5);
        mainpanel.add(CBctrycode,c);
        
        c.gridx = 0;
        c.gridy++;
        c.insets = new Insets(5,5,0,0);
        mainpanel.add(LBcustnumber,c);
        
        c.gridx = 1;
        c.insets = new Insets(5,5,0,5);
        mainpanel.add(TFcustnumber,c);

        c.gridx = 0;
        c.gridy++;
        c.insets = new Insets(5,5,10,0);
        mainpanel.add(LBsvcbmpfile,c);
        
        c.gridx = 1;
        c.insets = new Insets(5,5,10,0);
        mainpanel.add(TFfilename,c);        
        
        c.gridx = 2;
        c.insets = new Insets(5,0,10,5);
        mainpanel.add(Bbrowse,c);

        return mainpanel;
    }

    /**
     * Insert OK and Cancel button
     * @return the JPanel, which contains the two buttons
     */
    private JPanel getButtonPanel() {
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        Bok = new JButton("OK");
        Bok.setMnemonic('o');
        Bok.addActionListener(this);
        Bcancel = new JButton("Cancel");
        Bcancel.setMnemonic('c');
        Bcancel.addActionListener(this);
        
        btnPanel.add(Bok);
        btnPanel.add(Bcancel);
        return btnPanel;
    }

    /**
     * Handle action events of the ok, cancel and browse button
     */
    public void actionPerformed(ActionEvent e) {
        // OK does not hide the dialog by itself; checkInputData hides it only when the input
        // passes its checks.
        if (e.getSource() == Bok) {
            checkInputData();
        } else if (e.getSource() == Bcancel) {
            returnValue = false;
            // Hiding ends the blocking show call in startDialog, which then returns false.
            this.hide();
        } else if(e.getSource() == Bbrowse) {
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setDialogTitle("Save service bitmap");
            fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);

            // Only an approved choice copies the path into the field; cancelling the chooser
            // leaves the field as it was.
            int result = fileChooser.showSaveDialog(this);
            if (result==JFileChooser.APPROVE_OPTION) {
                String name = fileChooser.getSelectedFile().getPath();
                TFfilename.setText(name);
            }
        }
    }

    /**
     * Perform an plausibilty check on the data set in the input fields.
     * If the check is ok, the dialog is closed.
     */
    private void checkInputData() {
        String custNumber = TFcustnumber.getText();
        // Seven characters always means seven digits here, because the field's document rejects
        // anything else.
        if (custNumber==null || custNumber.length()!=7) {
            showInputError(null, "Customer No.", "Field must contain 7 digits.");
            return;
        }
        customerNumber = custNumber;
        
        String filename = TFfilename.getText();
        if (filename==null || filename.length()==0) {
            showInputError(null, "Output file", "Field must contain a filename.");
            return;
        }
        targetFileName = filename;
        
        // Converts the selected name to its Integer code and then to text for storage, e.g.
        // "France" becomes "706"; this is the reverse of the lookup in startDialog.
        String country  = ((Integer)getCountryCodes(2).get(CBctrycode.getSelectedItem())).toString();
        countryCode = country;


        propCfg.put("customernumber", customerNumber);
        propCfg.put("outputfile", targetFileName);
        propCfg.put("countrycode", countryCode);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(svcCfgFile);
            // The file is rewritten whole with all three keys, so any other keys loaded into
            // propCfg earlier are written back as well.
            propCfg.store(out, "Service Configuration");
            out.close();
        } catch (Exception e) {
            // A save failure is only printed; the dialog still closes and reports success, since
            // the values are held in the fields for the getters anyway.
            try { if (out != null) out.close(); } catch (Exception x) { }
            System.out.println("Error saving the dialog values:");
            e.printStackTrace();
        }

        
        // seem's to be OK, so close dialog
        returnValue = true;
        this.hide();
    }
    
    /**
     * Show an error message, hint that data must be entered.
     */
    private void showInputError(Dialog parent, String fieldtext, String errTxt) {
        // Combines a fixed hint naming the field with the specific reason, shown as the second
        // line of the error dialog.
        showError("Field  '" + fieldtext + "'  contains no or wrong input, please enter data or press cancel.", errTxt);
    }
    
    /**
     * Show an error message, hint that data must be entered.
     */
    private void showError(String errTxt, String subErrText) {
        JDialog dlg;
        // Modal with this dialog as owner, so setVisible below blocks until the OK listener hides
        // the error dialog.
        dlg = new JDialog(this, "Error", true);

        dlg.getContentPane().setLayout(new BorderLayout());
        
        Label label = new Label(errTxt);
        dlg.getContentPane().add(label, BorderLayout.NORTH);

        // The second label is added only when a reason is given; otherwise the dialog shows just
        // the main message and the button.
        if (subErrText != null) {
            label = new Label(subErrText);
            dlg.getContentPane().add(label, BorderLayout.CENTER);
        }
        
        JButton btnOK = new JButton("OK");
        btnOK.setMnemonic('o');
        btnOK.addActionListener(new inputErrorActionListener(dlg));
        dlg.getContentPane().add(btnOK, BorderLayout.SOUTH);

        dlg.pack();
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
    
    public String getCountryCode() {
        return this.countryCode;
    }
    
    public String getCustomerNumber() {
        return this.customerNumber;
    }
    
    public String getTargetFileName() {
        return this.targetFileName;
    }

    /**
     * Flag 1 returns the code-to-name table, flag 2 the name-to-code table, and any other value
     * null. Both tables are built on the first call: the name table is filled, then each entry is
     * copied with key and value swapped. Each code in the table occurs once, so the reverse table
     * also has 56 entries and no name is lost.
     */
    private Hashtable getCountryCodes(int flag) {
        if (countryCodeToName == null) {
            countryNameToCode = new Hashtable();
            initializeCountryCodes(countryNameToCode);
            
            Enumeration enumer = countryNameToCode.keys();
            countryCodeToName = new Hashtable();
            while (enumer.hasMoreElements()) {
                Object name = enumer.nextElement();
                Object code = countryNameToCode.get(name);
                countryCodeToName.put(code, name);
            }
        }

        if (flag == 1) return countryCodeToName;        
        if (flag == 2) return countryNameToCode;

        return null;
    }
    
    /**
     * Fills the given table with 56 country names mapped to Integer codes; the names must be
     * spelled exactly as in getCountryList.
     */
    private void initializeCountryCodes(Hashtable v) {
        v.put(  "Albania"       , new Integer(603));
        v.put(  "Argentina"     , new Integer(613));
        v.put(  "Australia"     , new Integer(616));
        v.put(  "Austria"       , new Integer(618));
        v.put(  "Bahrain"       , new Integer(620));
        v.put(  "Belarus"       , new Integer(626));
        v.put(  "Belgium"       , new Integer(624));
        v.put(  "Bolivia"       , new Integer(629));
        v.put(  "Brazil"        , new Integer(631));
        v.put(  "Bulgaria"      , new Integer(644));
        v.put(  "Canada"        , new Integer(649));
        v.put(  "Chile"         , new Integer(655));
        v.put(  "China"         , new Integer(672));
        v.put(  "Colombia"      , new Integer(661));
        v.put(  "Croatia"       , new Integer(704));
        v.put(  "CzechRepublic" , new Integer(668));
        v.put(  "Denmark"       , new Integer(678));
        v.put(  "Ecuador"       , new Integer(683));
        v.put(  "Egypt"         , new Integer(865));
        v.put(  "Finland"       , new Integer(702));
        v.put(  "France"        , new Integer(706));
        v.put(  "Germany"       , new Integer(724));
        v.put(  "Greece"        , new Integer(726));
        v.put(  "HongKong"      , new Integer(738));
        v.put(  "Hungary"       , new Integer(740));
        v.put(  "Iceland"       , new Integer(742));
        v.put(  "Ireland"       , new Integer(754));
        v.put(  "Israel"        , new Integer(756));
        v.put(  "Italy"         , new Integer(758));
        v.put(  "Jordan"        , new Integer(762));
        v.put(  "Kuwait"        , new Integer(767));
        v.put(  "Mexico"        , new Integer(781));
        v.put(  "Netherlands"   , new Integer(788));
        v.put(  "NewZealand"    , new Integer(796));
        v.put(  "Norway"        , new Integer(806));
        v.put(  "Paraguay"      , new Integer(813));
        v.put(  "Peru"          , new Integer(815));
        v.put(  "Poland"        , new Integer(820));
        v.put(  "Portugal"      , new Integer(822));
        v.put(  "Russia"        , new Integer(821));
        v.put(  "Romania"       , new Integer(826));
        v.put(  "Saudi Arabia"  , new Integer(832));
        v.put(  "Singapore"     , new Integer(834));
        v.put(  "Slovakia"      , new Integer(693));
        v.put(  "Slovenia"      , new Integer(708));
        v.put(  "SouthAfrica"   , new Integer(864));
        v.put(  "Spain"         , new Integer(838));
        v.put(  "Sweden"        , new Integer(846));
        v.put(  "Switzerland"   , new Integer(848));
        v.put(  "Turkey"        , new Integer(862));
        v.put(  "Ukraine"       , new Integer(889));
        v.put(  "UnitedArab"    , new Integer(677));
        v.put(  "UnitedKingdom" , new Integer(866));
        v.put(  "UnitedStates"  , new Integer(  0));
        v.put(  "Uruguay"       , new Integer(869));
        v.put(  "Venezuela"     , new Integer(871));
    }
    
    /**
     * Returns the same 56 names as initializeCountryCodes; this order sets the combo box order,
     * and the first entry is the default selection.
     */
    private Vector getCountryList() {
        Vector v = new Vector();
        
        v.add("Albania");
        v.add("Argentina");
        v.add("Australia");
        v.add("Austria");
        v.add("Bahrain");
        v.add("Belarus");
        v.add("Belgium");
        v.add("Bolivia");
        v.add("Brazil");
        v.add("Bulgaria");
        v.add("Canada");
        v.add("Chile");
        v.add("China");
        v.add("Colombia");
        v.add("Croatia");
        v.add("CzechRepublic");
        v.add("Denmark");
        v.add("Ecuador");
        v.add("Egypt");
        v.add("Finland");
        v.add("France");
        v.add("Germany");
        v.add("Greece");
        v.add("HongKong");
        v.add("Hungary");
        v.add("Iceland");
        v.add("Ireland");
        v.add("Israel");
        v.add("Italy");
        v.add("Jordan");
        v.add("Kuwait");
        v.add("Mexico");
        v.add("Netherlands");
        v.add("NewZealand");
        v.add("Norway");
        v.add("Paraguay");
        v.add("Peru");
        v.add("Poland");
        v.add("Portugal"); 
        v.add("Russia");
        v.add("Romania");
        v.add("Saudi Arabia");
        v.add("Singapore");
        v.add("Slovakia");
        v.add("Slovenia");
        v.add("SouthAfrica");
        v.add("Spain");
        v.add("Sweden");
        v.add("Switzerland");
        v.add("Turkey");
        v.add("Ukraine");
        v.add("UnitedArab");
        v.add("UnitedKingdom");
        v.add("UnitedStates");
        v.add("Uruguay");
        v.add("Venezuela");
        
        return v;
    }

    /** 
     * Special document, that limits the length of the content of the text field
     * and accepts digits only.
     */
    static class LimitingDigitDocument extends PlainDocument {
        /**
         * The limit counts characters in the field, not digits inserted per call.
         */
        int maxLength = -1;
        JTextField tfield = null;

        /**
         * The text field must be the one this document is set on, since insertString measures room
         * through it.
         */
        public LimitingDigitDocument(int maxLength, JTextField tf) {
          this.tfield = tf;
          this.maxLength = maxLength;
        }
    
        public void insertString(int offs, String str, AttributeSet a) 
                throws BadLocationException {
            if (str == null)
                return;
    
            // Insertion is refused when the field already holds maxLength characters, and otherwise
            // cut to the room left. The check reads the text field, whose document is this one.
            if (tfield.getText().length() >= maxLength) return;

            // filter out only digits
            char[] digits = str.toCharArray();
            // Non-digits are skipped and the digits packed to the front; count ends as the number
            // of digits kept.
            char[] onlydigits = new char[digits.length];
            int count = 0;
            for (int inx = 0; inx < onlydigits.length; inx++) {
                if (Character.isDigit(digits[inx])) {
                    onlydigits[count++] = digits[inx];
                }
            }
            // Cuts the digits to the room left, e.g. with a limit of 7 and "12345" in the field,
            // pasting "a9b87c" keeps "987", room is 2, and "98" is inserted.
            count = Math.min(count, maxLength - tfield.getText().length());
            str = new String(onlydigits, 0, count);
                    
            super.insertString(offs, str, a);
        }
    }

    /**
     * Action listener for the button which closes the error dialog
     */
    private class inputErrorActionListener implements ActionListener {

        JDialog dlg = null;
        
        public inputErrorActionListener(JDialog dlg) {
            this.dlg = dlg;
        }
        
        /**
         * Do nothing except of closing the error dialog
         */
        public void actionPerformed(ActionEvent e) {
            dlg.setVisible(false);
        }
    }
}
