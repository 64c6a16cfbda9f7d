package com.ibm.vse.cics2ws.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class provides an input dialog for only integer input.
 */
public class IntegerInputDialog extends JDialog {
	private static final String DEFAULT_TITLE = "Input";
    private final JButton buttonOK;
    private final JButton buttonCancel;
    private boolean returnValue = false;
    private final IntegerTextField inputTextField;
    private int inputInteger;
    
    public IntegerInputDialog(final JFrame owner, final String message) {
        this(owner, message, null);
    }
    
    public IntegerInputDialog(final JFrame owner, final String message, final String title) {
        // Modal: setVisible(true) in startDialog blocks until closeDialog hides the dialog, and
        // only then is returnValue read.
        super(owner, true);
        this.setLayout(new BorderLayout());
        this.setTitle(title == null ? DEFAULT_TITLE : title);
        buttonOK = new JButton("OK");
        buttonOK.setMnemonic('O');
        buttonCancel = new JButton("Cancel");
        buttonCancel.setMnemonic('C');
        JPanel top = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        inputTextField = new IntegerTextField(5);
        top.add(new JLabel(message));
        top.add(inputTextField);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        buttons.add(buttonOK);
        buttons.add(buttonCancel);
        // Enter anywhere in the dialog activates OK.
        this.getRootPane().setDefaultButton(buttonOK);
        this.add(top,BorderLayout.NORTH);
        this.add(buttons,BorderLayout.SOUTH);
        this.pack();
        this.setLocationRelativeTo(owner);
        this.setResizable(false);
        this.addActionListeners();
        
        // Key events go only to the focused component, so the Escape adapter is attached to the
        // root pane and all its current descendants. Components added later are not covered. Field
        // initializers run before this constructor body, so escKeyAdapter is already set here.
        this.registerWithKeyAdapter(getRootPane(), escKeyAdapter);
    }
    
    /**
     * Registers the escKeyAdapter with the given container and its children.
     * @param container the container to register
     * @param keyAdapter the key adapter to register
     */
    private void registerWithKeyAdapter(Component container, KeyAdapter keyAdapter) {
        container.addKeyListener(keyAdapter); 
        if (container instanceof Container)
        {
            Component[] components = ((Container)container).getComponents();
            for (Component c : components)
            {
                registerWithKeyAdapter(c, keyAdapter);
            }
        }
    }

	/**
	 * This key adapter reacts on escape press on the layer of the root pane,
	 * and calls closeDialog. 
	 */
	private final KeyAdapter escKeyAdapter = new KeyAdapter(){
		@Override
		public void keyPressed(KeyEvent evt) {
			if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
			    closeDialog(false);
			}
		}
	};
    
    private void addActionListeners() {
        buttonCancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event) {
                closeDialog(false);
            }
        });
        buttonOK.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event) {
                closeDialog(true);
            }
        });
        this.addKeyListener(escKeyAdapter);
        
    }
    
    /**
     * Opens the dialog.
     * @return hook to know if the value was input correctly
     */
    public boolean startDialog() {
        returnValue = false;
        this.setVisible(true);
        // The value set by closeDialog during this run, or false if the dialog was closed otherwise.
        return returnValue;
    }
    
    /**
     * Opens the dialog.
     * @param initValue the initial value to show within the dialog
     * @return hook if the value was input correctly or not
     */
    public boolean startDialog(int initValue) {
        // The text is preselected so that typing replaces the initial value.
        inputTextField.setText(Integer.toString(initValue));
        inputTextField.selectAll();
        returnValue = false;
        this.setVisible(true);
        return returnValue;        
    }
    
    
    private void closeDialog(boolean buttonOK) {
        if(buttonOK) {
            // set return value
            IntegerInputDialog.this.returnValue = true;
            //get the result of the dialog also convert it to an integer. Error for empty inputfield + empty String as input.
            try {
                // Empty text, non-digits or a value outside the int range make the result false.
                // The dialog still closes, and inputInteger keeps its previous value (0 at first).
                IntegerInputDialog.this.inputInteger  = Integer.parseInt(inputTextField.getText()); 
            } catch (NumberFormatException nfe) {
                returnValue = false;
            }
            
        } else {
            IntegerInputDialog.this.returnValue = false;
        }
        // Hidden, not disposed, so the same dialog can be started again. Hiding also ends the
        // modal wait in startDialog.
        IntegerInputDialog.this.setVisible(false);
        
    }
    
    /**
     * Meaningful only after startDialog returned true.
     */
    public int getIntValue() {
        return inputInteger;
    }
}
