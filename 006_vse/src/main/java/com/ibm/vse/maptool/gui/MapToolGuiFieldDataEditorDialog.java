/*
 * Shows a modal form for editing one FieldData record (name, length, offset, type, decimal
 * position, description) and writes the edits back into that same object. A caller passes the
 * record, title, confirm-button text and a name checker to startDialog, which fills the widgets,
 * shows the dialog, and waits while it is modal. The Change and Cancel buttons, or closing the
 * window, reach changeButtonPressed or cancelButtonPressed through IvjEventHandler and the connEto
 * bridges. Those methods set myReturnVal and hide the dialog, which lets startDialog resume.
 * startDialog then returns the edited record, or null unless the Change path succeeded.
 */
package com.ibm.vse.maptool.gui;

import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.MapTool;
import com.ibm.vse.maptool.io.MapToolUtils;

import java.awt.Insets;

import javax.swing.JOptionPane;

public class MapToolGuiFieldDataEditorDialog
	extends javax.swing.JDialog
{
	public final static String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2005 " +
						" All Rights Reserved.";

    /**
     * Set by startDialog for one run and cleared when it returns; changeButtonPressed uses it to
     * reject names already taken by other fields.
     */
    private MapToolGuiFieldsChecker fieldsChecker = null;   
    private ErrorSimpleDialog errorDialog = null;            
	/**
	 * The record being edited, which is the caller's own object, so a successful Change mutates it
	 * in place; it is null between runs.
	 */
	private FieldData myFieldData = null;
	/**
	 * Outcome code read by startDialog after the dialog is hidden: 0 means no button was used, 1
	 * means Change succeeded, and 3 means cancelled or closed.
	 */
	private int myReturnVal = 0;
	private javax.swing.JButton ivjcancelButton = null;
	private javax.swing.JButton ivjchangeButton = null;
	/**
	 * A single listener object, registered in initConnections on both buttons and on the window
	 * itself.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private javax.swing.JPanel ivjJFrameContentPane = null;
	private javax.swing.JLabel ivjJLabel1 = null;
	private javax.swing.JLabel ivjJLabel2 = null;
	private javax.swing.JLabel ivjJLabel3 = null;
	private javax.swing.JLabel ivjJLabel4 = null;
	private javax.swing.JLabel ivjJLabel4_1 = null;
	private javax.swing.JLabel ivjJLabel5 = null;
	private javax.swing.JTextPane ivjdescField = null;
	private com.ibm.vse.maptool.gui.WholeNumberField ivjlengthField = null;
	private javax.swing.JTextField ivjnameField = null;
	private com.ibm.vse.maptool.gui.WholeNumberField ivjoffsetField = null;
	private com.ibm.vse.maptool.gui.WholeNumberField ivjDecposField = null;
	private javax.swing.JComboBox ivjtypeField = null;
	private javax.swing.JScrollPane ivjJScrollPane1 = null;

	/**
	 * Routes button clicks and the window-closed event to the connEto bridges by comparing the
	 * event source with the lazily built components; the remaining window callbacks are no-ops.
	 */
	class IvjEventHandler
		implements java.awt.event.ActionListener,
		java.awt.event.WindowListener
	{
		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			if (e.getSource() == MapToolGuiFieldDataEditorDialog.this.getcancelButton()) 
				connEtoC1();
			if (e.getSource() == MapToolGuiFieldDataEditorDialog.this.getchangeButton()) 
				connEtoC3();
		}

		public void windowActivated(java.awt.event.WindowEvent e)
		{
		}

		/**
		 * windowClosed fires once the dialog is disposed, for example by the title-bar close under
		 * DISPOSE_ON_CLOSE, and closing is treated as a cancel. Plain setVisible(false) does not
		 * dispose, so hiding after Change does not reach this.
		 */
		public void windowClosed(java.awt.event.WindowEvent e)
		{
			if (e.getSource() == MapToolGuiFieldDataEditorDialog.this)
				connEtoC2(e);
		}

		public void windowClosing(java.awt.event.WindowEvent e)
		{
		}

		public void windowDeactivated(java.awt.event.WindowEvent e)
		{
		}

		public void windowDeiconified(java.awt.event.WindowEvent e)
		{
		}

		public void windowIconified(java.awt.event.WindowEvent e)
		{
		}

		public void windowOpened(java.awt.event.WindowEvent e)
		{
		}
	}

	/**
	 * Without an owner, JDialog's no-arg constructor makes a modeless dialog, so setVisible(true)
	 * in startDialog does not wait for the user.
	 */
	public MapToolGuiFieldDataEditorDialog()
	{
		super();
		initialize();
	}

	/**
	 * Modal variant: setVisible(true) in startDialog blocks until a button or close hides the
	 * dialog.
	 */
	public MapToolGuiFieldDataEditorDialog(java.awt.Frame owner)
	{
		super(owner, true);
		initialize();
	}

	/**
	 * Marks the run as cancelled; myFieldData is left untouched, so the caller's record keeps its
	 * old values.
	 */
	private void cancelButtonPressed()
	{
		myReturnVal = 3;
		setVisible(false);
	}

	/**
	 * Validates the inputs and only then copies them into myFieldData. Any early return leaves the
	 * dialog open and the record unchanged, so the user can correct the input and press Change
	 * again.
	 */
	private void changeButtonPressed()
	{
    		
		if ( getnameField().getText().length() == 0 )
        {
		        	showErrorMsg("Please enter at least a field name!");
		        	return;
        }
        // A name that the checker already knows is rejected, unless it equals the record's current
        // name, so renaming to itself is allowed. The checker is only set during startDialog, so
        // this path expects to run inside a startDialog call.
        if ( fieldsChecker.containsName(getnameField().getText()) && 
             !myFieldData.name.equals(getnameField().getText()) )
        {
        	getErrorDialog().showError();
        	return;
        }
		try
		{
			// new Integer throws NumberFormatException on empty or non-numeric text. The catch
			// below turns any such failure, including one from the decimal-position field, into
			// the same error message before anything is assigned.
			Integer offset = new Integer(getoffsetField().getText());
			Integer length = new Integer(getlengthField().getText());
			Integer type = new Integer( 
					MapToolUtils.getTypeNrByStr((String)gettypeField().getSelectedItem()));
			// Starts from the record's existing decimal position, so an empty decimal field on a
			// type that supports one keeps the old value.
			Integer decimalPos = myFieldData.decimalPos;
			// Worked cases: a type without decimal positions clears the value to null; for a
			// supported type, text "2" stores 2, "0" stores null, and "" keeps the previous value.
			if ( ! MapTool.supportsTypeDecPos(type.intValue()) )
			{
				decimalPos = null;
			}
			else if ( getDecposField().getText().trim().length() > 0 )
			{
				Integer dp = new Integer(getDecposField().getText());
				if ( dp.intValue() == 0 )
				{
					decimalPos = null;
				}
				else
				{
					decimalPos = dp;
				}
			}
			// All parsing is finished before this first assignment, so the record is updated
			// either completely or not at all by the numeric part.
			myFieldData.name = getnameField().getText();
			myFieldData.offset = offset;
			myFieldData.length = length;
			myFieldData.type = type;
			myFieldData.decimalPos = decimalPos;
		}
		catch (Exception e)
		{
			showErrorMsg("One of the number fields (length,offset) is empty!");
			return;
		}
        // An empty description is stored as null rather than "", matching startDialog, which shows
        // null as an empty pane.
        if ( getdescField().getText().length() == 0 )
        {
			myFieldData.desc = null;
        }
        else
	        myFieldData.desc = getdescField().getText();
		// Hiding the modal dialog releases the setVisible(true) call in startDialog, which then
		// reads this value.
		myReturnVal = 1;
		setVisible(false);
	}

	/**
	 * Bridge from the Cancel button; any Throwable from the handler goes to handleException
	 * instead of the event thread.
	 */
	private void connEtoC1()
	{
		try
		{
			cancelButtonPressed();
		}
		catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Bridge from windowClosed; the event itself is not used, and a close counts as a cancel.
	 */
	private void connEtoC2(java.awt.event.WindowEvent event)
	{
		try
		{
			cancelButtonPressed();
		}
		catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Bridge from the Change button, with the same exception routing as the other bridges.
	 */
	private void connEtoC3()
	{
		try
		{
			changeButtonPressed();
		}
		catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	/**
	 * Each widget getter below builds its component on first call and then returns the cached
	 * instance. Because of this, layout, listeners and startDialog all share the same objects no
	 * matter which one asks first.
	 */
	private javax.swing.JButton getcancelButton()
	{
		if (ivjcancelButton == null)
		{
			try
			{
				ivjcancelButton = new javax.swing.JButton();
				ivjcancelButton.setName("cancelButton");
				ivjcancelButton.setText("Cancel");
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjcancelButton;
	}

	private javax.swing.JButton getchangeButton()
	{
		if (ivjchangeButton == null)
		{
			try
			{
				ivjchangeButton = new javax.swing.JButton();
				ivjchangeButton.setName("changeButton");
				ivjchangeButton.setText("Change");
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjchangeButton;
	}

	/**
	 * The description editor is placed inside JScrollPane1, not added to the panel directly, so
	 * long text scrolls.
	 */
	private javax.swing.JTextPane getdescField()
	{
		if (ivjdescField == null)
		{
			try
			{
				ivjdescField = new javax.swing.JTextPane();
				ivjdescField.setName("descField");
				ivjdescField.setBounds(0, 0, 297, 61);
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjdescField;
	}
    
    /**
     * Gets the errorDialog property (ErrorSimpleDialog) value.
     * 
     * @return The errorDialog property value.
     */
    private ErrorSimpleDialog getErrorDialog() 
    {
        // Built once with no owner and reused for each duplicate-name error.
        if ( errorDialog == null )
            errorDialog = new ErrorSimpleDialog(null);
        return errorDialog;
    }

	/**
	 * Builds a three-column GridBagLayout: column 0 holds the labels, column 1 the inputs for rows
	 * 0 to 5, and column 2 the buttons. The nested getJFrameContentPane() calls work because the
	 * field is assigned before the first add.
	 */
	private javax.swing.JPanel getJFrameContentPane()
	{
		if (ivjJFrameContentPane == null)
		{
			try
			{
				ivjJFrameContentPane = new javax.swing.JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				ivjJFrameContentPane.setLayout(new java.awt.GridBagLayout());

				java.awt.GridBagConstraints constraintsnameField = new java.awt.GridBagConstraints();
				constraintsnameField.gridx = 1; constraintsnameField.gridy = 0;
				constraintsnameField.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsnameField.weightx = 1.0;
				constraintsnameField.ipadx = 135;
				constraintsnameField.insets = new java.awt.Insets(11, 18, 5, 36);
				getJFrameContentPane().add(getnameField(), constraintsnameField);

				java.awt.GridBagConstraints constraintstypeField = new java.awt.GridBagConstraints();
				constraintstypeField.gridx = 1; constraintstypeField.gridy = 3;
				constraintstypeField.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintstypeField.weightx = 1.0;
				constraintstypeField.insets = new java.awt.Insets(3, 18, 3, 45);
				getJFrameContentPane().add(gettypeField(), constraintstypeField);

				java.awt.GridBagConstraints constraintsDecposField = new java.awt.GridBagConstraints();
				constraintsDecposField.gridx = 1; constraintsDecposField.gridy = 4;
				constraintsDecposField.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsDecposField.weightx = 1.0;
				// The large right inset of 122 on the decimal, length and offset fields keeps
				// these short number inputs narrower than the name and type fields.
				constraintsDecposField.insets = new java.awt.Insets(3, 18, 3, 122);
				getJFrameContentPane().add(getDecposField(), constraintsDecposField);

				java.awt.GridBagConstraints constraintslengthField = new java.awt.GridBagConstraints();
				constraintslengthField.gridx = 1; constraintslengthField.gridy = 1;
				constraintslengthField.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintslengthField.weightx = 1.0;
				constraintslengthField.insets = new java.awt.Insets(1, 18, 3, 122);
				getJFrameContentPane().add(getlengthField(), constraintslengthField);

				java.awt.GridBagConstraints constraintsoffsetField = new java.awt.GridBagConstraints();
				constraintsoffsetField.gridx = 1; constraintsoffsetField.gridy = 2;
				constraintsoffsetField.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsoffsetField.weightx = 1.0;
				constraintsoffsetField.insets = new java.awt.Insets(3, 18, 3, 122);
				getJFrameContentPane().add(getoffsetField(), constraintsoffsetField);

				java.awt.GridBagConstraints constraintschangeButton = new java.awt.GridBagConstraints();
				constraintschangeButton.gridx = 2; constraintschangeButton.gridy = 0;
				constraintschangeButton.insets = new java.awt.Insets(11, 37, 0, 15);
				getJFrameContentPane().add(getchangeButton(), constraintschangeButton);

				java.awt.GridBagConstraints constraintscancelButton = new java.awt.GridBagConstraints();
				constraintscancelButton.gridx = 2; constraintscancelButton.gridy = 1;
				// Cancel spans rows 1 and 2 beside the length and offset fields, while Change sits
				// in row 0 next to the name.
				constraintscancelButton.gridheight = 2;
				constraintscancelButton.insets = new java.awt.Insets(7, 37, 18, 15);
				getJFrameContentPane().add(getcancelButton(), constraintscancelButton);

				java.awt.GridBagConstraints constraintsJLabel1 = new java.awt.GridBagConstraints();
				constraintsJLabel1.gridx = 0; constraintsJLabel1.gridy = 0;
				constraintsJLabel1.anchor = java.awt.GridBagConstraints.WEST;
				constraintsJLabel1.insets = new java.awt.Insets(11, 9, 11, 19);
				getJFrameContentPane().add(getJLabel1(), constraintsJLabel1);

				java.awt.GridBagConstraints constraintsJLabel2 = new java.awt.GridBagConstraints();
				constraintsJLabel2.gridx = 0; constraintsJLabel2.gridy = 1;
				constraintsJLabel2.anchor = java.awt.GridBagConstraints.WEST;
				constraintsJLabel2.insets = new java.awt.Insets(1, 11, 9, 17);
				getJFrameContentPane().add(getJLabel2(), constraintsJLabel2);

				java.awt.GridBagConstraints constraintsJLabel3 = new java.awt.GridBagConstraints();
				constraintsJLabel3.gridx = 0; constraintsJLabel3.gridy = 2;
				constraintsJLabel3.anchor = java.awt.GridBagConstraints.WEST;
				constraintsJLabel3.insets = new java.awt.Insets(3, 11, 9, 17);
				getJFrameContentPane().add(getJLabel3(), constraintsJLabel3);

				java.awt.GridBagConstraints constraintsJLabel4 = new java.awt.GridBagConstraints();
				constraintsJLabel4.gridx = 0; constraintsJLabel4.gridy = 3;
				constraintsJLabel4.anchor = java.awt.GridBagConstraints.WEST;
				constraintsJLabel4.insets = new java.awt.Insets(3, 11, 12, 17);
				getJFrameContentPane().add(getJLabel4(), constraintsJLabel4);
				
				java.awt.GridBagConstraints constraintsJLabel4_1 = new java.awt.GridBagConstraints();
				constraintsJLabel4_1.gridx = 0; constraintsJLabel4_1.gridy = 4;
				constraintsJLabel4_1.anchor = java.awt.GridBagConstraints.WEST;
				constraintsJLabel4_1.insets = new java.awt.Insets(3, 11, 12, 17);
				getJFrameContentPane().add(getJLabel4_1(), constraintsJLabel4_1);
					
				java.awt.GridBagConstraints constraintsJLabel5 = new java.awt.GridBagConstraints();
				constraintsJLabel5.gridx = 0; constraintsJLabel5.gridy = 5;
				constraintsJLabel5.anchor = java.awt.GridBagConstraints.WEST;
				constraintsJLabel5.insets = new java.awt.Insets(3, 11, 63, 17);
				getJFrameContentPane().add(getJLabel5(), constraintsJLabel5);

				// The description area spans columns 1 and 2 and is the only cell with weighty, so
				// it takes all extra vertical space when the dialog grows.
				java.awt.GridBagConstraints constraintsJScrollPane1 = new java.awt.GridBagConstraints();
				constraintsJScrollPane1.gridx = 1; constraintsJScrollPane1.gridy = 5;
				constraintsJScrollPane1.gridwidth = 2;
				constraintsJScrollPane1.fill = java.awt.GridBagConstraints.BOTH;
				constraintsJScrollPane1.weightx = 1.0;
                constraintsJScrollPane1.weighty = 1.0;
				constraintsJScrollPane1.ipadx = 275;
				constraintsJScrollPane1.ipady = 39;
				constraintsJScrollPane1.insets = new java.awt.Insets(3, 18, 16, 15);
				getJFrameContentPane().add(getJScrollPane1(), constraintsJScrollPane1);
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}

	private javax.swing.JLabel getJLabel1()
	{
		if (ivjJLabel1 == null)
		{
			try
			{
				ivjJLabel1 = new javax.swing.JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setText("Fieldname");
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}

	private javax.swing.JLabel getJLabel2()
	{
		if (ivjJLabel2 == null)
		{
			try
			{
				ivjJLabel2 = new javax.swing.JLabel();
				ivjJLabel2.setName("JLabel2");
				ivjJLabel2.setText("Length");
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabel2;
	}

	private javax.swing.JLabel getJLabel3()
	{
		if (ivjJLabel3 == null)
		{
			try
			{
				ivjJLabel3 = new javax.swing.JLabel();
				ivjJLabel3.setName("JLabel3");
				ivjJLabel3.setText("Offset");
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabel3;
	}
	
	private javax.swing.JLabel getJLabel4_1()
	{
		if (ivjJLabel4_1 == null)
		{
			try
			{
				ivjJLabel4_1 = new javax.swing.JLabel();
				ivjJLabel4_1.setName("JLabel4_1");
				ivjJLabel4_1.setText("Decimal Pos.");
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabel4_1;
	}

	private javax.swing.JLabel getJLabel4()
	{
		if (ivjJLabel4 == null)
		{
			try
			{
				ivjJLabel4 = new javax.swing.JLabel();
				ivjJLabel4.setName("JLabel4");
				ivjJLabel4.setText("Type");
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabel4;
	}

	private javax.swing.JLabel getJLabel5()
	{
		if (ivjJLabel5 == null)
		{
			try
			{
				ivjJLabel5 = new javax.swing.JLabel();
				ivjJLabel5.setName("JLabel5");
				ivjJLabel5.setText("Description");
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabel5;
	}

	private javax.swing.JScrollPane getJScrollPane1()
	{
		if (ivjJScrollPane1 == null)
		{
			try
			{
				ivjJScrollPane1 = new javax.swing.JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				// The recursive getter call is safe because ivjJScrollPane1 is already assigned at
				// this point.
				getJScrollPane1().setViewportView(getdescField());
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}

	private com.ibm.vse.maptool.gui.WholeNumberField getlengthField()
	{
		if (ivjlengthField == null)
		{
			try
			{
				ivjlengthField = new com.ibm.vse.maptool.gui.WholeNumberField();
				ivjlengthField.setName("lengthField");
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjlengthField;
	}

	private javax.swing.JTextField getnameField()
	{
		if (ivjnameField == null)
		{
			try
			{
				ivjnameField = new javax.swing.JTextField();
				ivjnameField.setName("nameField");
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjnameField;
	}

	private com.ibm.vse.maptool.gui.WholeNumberField getoffsetField()
	{
		if (ivjoffsetField == null)
		{
			try
			{
				ivjoffsetField = new com.ibm.vse.maptool.gui.WholeNumberField();
				ivjoffsetField.setName("offsetField");
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjoffsetField;
	}

	/**
	 * The combo's strings are passed to MapToolUtils.getTypeNrByStr when the type is read.
	 * startDialog selects an entry via getTypeStrByNr, and a non-editable JComboBox ignores a
	 * setSelectedItem value that is not in its list.
	 */
	private javax.swing.JComboBox gettypeField()
	{
		if (ivjtypeField == null)
		{
			try
			{
				ivjtypeField = new javax.swing.JComboBox<String>();
				ivjtypeField.setName("typeField");
				ivjtypeField.addItem("STRING");
				ivjtypeField.addItem("UNSIGNED");
				ivjtypeField.addItem("SIGNED");
				ivjtypeField.addItem("PACKED");
				ivjtypeField.addItem("UPACKED");
				ivjtypeField.addItem("ZONED");
				ivjtypeField.addItem("UZONED");
				ivjtypeField.addItem("BINARY");                                
				ivjtypeField.addItem("INVALID"); 
				// Only SELECTED events are handled, because each change also fires a DESELECTED
				// event for the old item and the state only needs recomputing once per change.
				ivjtypeField.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent e) {
						if ( e.getStateChange() == java.awt.event.ItemEvent.SELECTED  )
							updateDecPosFieldEnabledState();
					}
					
				});
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjtypeField;
	}
	
	/*
	 * Enables the decimal position field only if the selected type supports it.
	 */
	private void updateDecPosFieldEnabledState()
	{
		// An empty selection leaves the enabled state as it was.
		if ( gettypeField().getSelectedItem() == null )
			return;
		boolean enabled;
		if ( MapTool.supportsTypeDecPos(
				MapToolUtils.getTypeNrByStr((String)gettypeField().getSelectedItem())) )
		{
			enabled = true;
		}
		else
		{
			enabled = false;
		}
		// The label is toggled along with the field so the disabled state is also visible on the
		// label.
		getDecposField().setEnabled(enabled);
		getJLabel4_1().setEnabled(enabled);
	}

	/**
	 * @return com.ibm.vse.maptool.gui.WholeNumberField
	 */
	private com.ibm.vse.maptool.gui.WholeNumberField getDecposField()
	{
		if (ivjDecposField == null)
		{
			try
			{
				ivjDecposField = new com.ibm.vse.maptool.gui.WholeNumberField();
				ivjDecposField.setName("decposField");
			}
			catch (Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjDecposField;
	}

	private void handleException(Throwable exception)
	{
	}

	/**
	 * Called from initialize after the content pane exists, so the buttons passed here are the
	 * same instances that are placed in the layout.
	 */
	private void initConnections()
		throws java.lang.Exception
	{
		getcancelButton().addActionListener(ivjEventHandler);
		this.addWindowListener(ivjEventHandler);
		getchangeButton().addActionListener(ivjEventHandler);
	}

	private void initialize()
	{
		try
		{
			setName("MapToolGuiFieldDataEditorDialog");
			// A title-bar close disposes the dialog, which fires windowClosed and so records a
			// cancel; it also releases the modal wait in startDialog.
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			setSize(426, 195);
			setTitle("Edit field -");
			setContentPane(getJFrameContentPane());
			initConnections();
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
		// The list sets the Tab order to name, length, offset, type, decimal position,
		// description, Change, Cancel, which differs from the visual row order of length and
		// offset.
		getnameField().requestFocusInWindow();
        java.util.List l = new java.util.ArrayList();
        l.add(getnameField());
        l.add(getlengthField());
        l.add(getoffsetField());
        l.add(gettypeField());
        l.add(getDecposField());
        l.add(getdescField());
        l.add(getchangeButton());
        l.add(getcancelButton());
        setFocusTraversalPolicy(new OrderedFocusTraversalPolicy(l));
	}

	/**
	 * Shows a modal error box owned by this dialog; the edit dialog stays open afterwards.
	 */
	private void showErrorMsg(String message )
	{
		JOptionPane.showMessageDialog(
			this,
			message,
			"Error",
			JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * When user pressed ok then parameter myFieldData is updated with the
	 * modifications and myFieldData is returned. If user doesn't confirm with OK
	 * null will be returned.
	 * @return FieldData
	 * @param fd FieldData
	 * @param title String
	 * @param okText String
	 * @param checker MapToolGuiFieldsChecker
	 */
	public FieldData startDialog(FieldData fd, String title, String okText, 
				MapToolGuiFieldsChecker checker)
	{
		// Preconditions: fd and its length, offset and type must be non-null, because toString and
		// intValue are called on them. okText must be non-empty because charAt(0) is used for the
		// mnemonic.
		myFieldData = fd;
		// Reset so that a reused dialog does not return a previous run's result.
		myReturnVal = 0;
		fieldsChecker = checker;
		setTitle(title);
		getcancelButton().setMnemonic('e');
		// The first character of the confirm text becomes its keyboard mnemonic, for example "Add"
		// gives Alt+A.
		getchangeButton().setMnemonic(okText.charAt(0));
		getnameField().setText(myFieldData.name);
		getlengthField().setText(myFieldData.length.toString());
		getoffsetField().setText(myFieldData.offset.toString());
		if ( myFieldData.decimalPos != null )
		{
			getDecposField().setText(myFieldData.decimalPos.toString());
		}  
		else 
			getDecposField().setText(""); 
        if ( myFieldData.desc != null )
        {
            getdescField().setText(myFieldData.desc);
        }
        else
            getdescField().setText("");            
		// Selecting the item fires the listener only if the selection actually changes.
		gettypeField().setSelectedItem(
			MapToolUtils.getTypeStrByNr(myFieldData.type.intValue()));
		getchangeButton().setText(okText);
		// Called explicitly because the listener does not fire when the type stays the same as in
		// the previous run.
		updateDecPosFieldEnabledState();
		try
		{
			Insets insets = getInsets();
			setSize(
				getWidth() + insets.left + insets.right,
				getHeight() + insets.top + insets.bottom);
			// pack recomputes the size from the components' preferred sizes after the fields have
			// been filled.
			this.pack();
			// Making Change the default button lets Enter submit the form through the same path as
			// a click.
			getRootPane().setDefaultButton(getchangeButton());
            getnameField().requestFocus();
            MapToolUtils.centerFrameOnScreen(this);
            // For the modal dialog, this call blocks until a button handler or a close hides the
            // dialog; everything below runs after the user is done.
            setVisible(true);
		}
		catch (java.lang.Throwable ivjExc)
		{
			System.err.println(
				"Exception occurred in main() of javax.swing.JFrame");
			ivjExc.printStackTrace(System.out);
		}
		// Both references are cleared so the dialog holds neither the checker nor the record
		// between runs.
		fieldsChecker = null;
		FieldData result = myFieldData;
		myFieldData = null;
		// Only a successful Change (1) returns the record. Cancel, close, or a modeless dialog
		// that was never confirmed (0 or 3) return null.
		if ( myReturnVal == 1 )
			return result;
		else
			return null;
	}
}
