package com.ibm.vse.installer.frontend.graphical.panels;

import com.ibm.vse.installer.frontend.ResultListener;
import com.ibm.vse.installer.frontend.SwingComponent;
import com.ibm.vse.installer.frontend.graphical.AbstractStates;
import com.ibm.vse.installer.frontend.graphical.GraphicalPainter;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/** 
 * an abstract class of a panel, meaning a whole screen of the program
 * it build content panels(scrollpane) a border settings properties panel a button panel
 * The content window is different for every panel.
 */


public abstract class AbstractPanel 
{
	/*
	 * license text
	 */
	public static final String copyright_notice3 = "Licensed Materials - Property of Example Corp 5686-CF9 (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
    //designates super class for all panels having Graphicalpainter and listener
	protected final GraphicalPainter graphicalPainter;
	
	// the installer states (panel flow controller)
    protected final AbstractStates states;
    
    /** true if this panel is disabled, false otherwise */
    protected boolean isDisabled = false;
	
	/**
	 * Constructor, builds the content of the panel
	 */
	
	public AbstractPanel(AbstractStates installerStates)
	{
		// The painter must exist before buildContentPanel, which adds every component to it.
		this.graphicalPainter = new GraphicalPainter();
	    this.states = installerStates;
		// This is called from the constructor. buildContentPanel therefore runs before subclass
		// field initializers and constructor bodies, and may rely only on compile-time constants
		// and on the state set in this class.
		buildContentPanel();
	}	
	
	/**
	 * Retrieve the states object from which InstallerStates can be retrieved.
	 * @return the resulting InstallerStates object, so some additional Methods can be executed
	 */
	protected AbstractStates getInstallerStates(){
		return states;
	}
	
	/**
	 * Retrieve the content of the input component with the given id
	 * and pass it to its result listener.
	 * @param id
	 */
	public void setValueOfResult(String id){
		
		// get the swingComponent object from the painter and store its values.
		// id is the identifier of each object inserted by addCheckBoxWithCaption()
			
		SwingComponent component = graphicalPainter.getSwingComponent(id);
        // Type codes are 1 checkbox (Boolean), 2 text field (String), 3 radio index (Integer), 4
        // radio text (String), 5 combo index (Integer) and 6 combo item text (String). Any other
        // code reports nothing.
        int componentType = component.getComponentType();

        // get object type of each object identified into component-object
        switch (componentType)
         {
         	case SwingComponent.CHECKBOX :	// is a checkbox ?
          		component.getResultListener().setResult(id, new Boolean(((JCheckBox)component.getSwingComponent()).isSelected()));
           		break;
         	case SwingComponent.TEXTFIELD :  // is a single line textfield 
         		component.getResultListener().setResult(id, ((JTextField)component.getSwingComponent()).getText());
         		break;
         	case SwingComponent.RADIOBUTTON_INDEX :	 // is a JPanel with a list of radiobuttons, result is the selected index
	          	// Every child of this panel must be a JRadioButton, or the cast fails. If no
	          	// button is selected, setResult is not called.
	          	JPanel panelWithRadioIndex = (JPanel)component.getSwingComponent();
 	          	Component[] allComp = panelWithRadioIndex.getComponents();
 	          	for (int i=0; i < allComp.length; i++)
 	          	{
 	          		if (((JRadioButton)allComp[i]).isSelected())
 	          		{
 	          			// The index is the child position; the third button gives 2.
 	          			component.getResultListener().setResult(id, new Integer(i));
 	          			break;
 	          		}
 	          	}
 	          	break;
         	case SwingComponent.RADIOBUTTON_TEXT :	 // is a JPanel with a list of radiobuttons, result is the selected text
	          	// The same precondition as case 3 applies: all children are radio buttons, and
	          	// none selected means no call.
	          	JPanel panelWithRadioText = (JPanel)component.getSwingComponent();
  	          	Component[] allCompText = panelWithRadioText.getComponents();
  	          	for (int i=0; i < allCompText.length; i++)
  	          	{
  	          		if (((JRadioButton)allCompText[i]).isSelected())
  	          		{
  	          			component.getResultListener().setResult(id, ((JRadioButton)allCompText[i]).getText());
  	          			break;
  	          		}
  	          	}
  	          	break; 
         	case SwingComponent.COMBOBOX_INDEX :     // is a JComboBox, result is the selected index
          		// getSelectedIndex() is -1 when nothing is selected, and that -1 is passed on.
          		component.getResultListener().setResult(id, new Integer(((JComboBox)component.getSwingComponent()).getSelectedIndex()));
           		break;
          	case SwingComponent.COMBOBOX_TEXT :     // is a JComboBox, result is the text of the selected item
            		component.getResultListener().setResult(id, ((JComboBox)component.getSwingComponent()).getSelectedItem().toString());
             		break;
          	} 
        }
	
	/**
	 * add a checkbox to the graphical environment
	 */
	protected void addCheckBoxWithCaption(String id, String caption, char mnemonic, ResultListener resultVariable, boolean defaultValue){
		graphicalPainter.paintCheckBoxWithCaption(id, caption, mnemonic, resultVariable, defaultValue);
	}
	
    /**
    * add a progressbar to the graphical environment
    */
    public void addProgressBar(String id)
    {
        graphicalPainter.paintProgressBar(id);
    }
	
    /**
     * add a label to the graphical environment
     * @param caption
     */
    protected void addLabel(String caption){
        graphicalPainter.paintLabel(caption);
    }

    /**
     * adds a closing feather to the graphical environment
     *
     */
    protected void addClosingFeather(){
        graphicalPainter.paintClosingFeather();
    }

    /**
     * add a radiobutton with caption to the graphical environment
     * @param caption
     * @param id
     * @param names
     * @param resultVar
     */
    protected void addRadioButton(String caption, String id, String[] names, ResultListener resultVar, int returnType){
        graphicalPainter.paintRadioButton(caption, id, names, resultVar, returnType);
    }

    protected void addScrollPane(String id, String content, String caption, boolean wrapContent){
    	graphicalPainter.paintScrollPane(id, content, caption, wrapContent);
    }
 
    protected void addTextfieldWithCaption(String id, String caption, char mnemonic, ResultListener resultVariable, String defaultValue){
    	graphicalPainter.paintTextfieldWithCaption(id, caption, mnemonic, resultVariable, defaultValue);
    }

    protected void addFileChooserTextfield(String id, String caption, char mnemonic, ResultListener resultVariable, String defaultValue){
    	graphicalPainter.paintDirectoryChooserTextfield(id, caption, mnemonic, resultVariable, defaultValue);
    }


    protected void addComboBox(String caption, String id, ResultListener resultVariable, String[] items, int returnType){
    	graphicalPainter.paintComboBox(caption, id, resultVariable, items, returnType);
    }

    protected void addBorderTextfield(String id, String caption, ResultListener resultVariable, String defaultValue){
    	graphicalPainter.paintBorderTextField(id, caption, resultVariable, defaultValue);
    }

    protected void addNextButton(){
 		// Next is enabled by default. Panels that enable it later use addNextButton(false).
 		graphicalPainter.addNextButton(states, this, true);
 	}

	protected void addNextButton(boolean enabled){
 		graphicalPainter.addNextButton(states, this, enabled);
 	}
	
 	protected void setNextButtonEnabled(boolean enabled){
 		graphicalPainter.setNextButtonEnabled(enabled);
 	}
 	
 	protected void addFinishButton(){
 		graphicalPainter.addFinishButton();
 	}

 	protected void addStartButton(){
 		graphicalPainter.addStartButton(states);
 	}

 	protected void addDeinstallButton(){
 		graphicalPainter.addDeinstallButton(states);
 	}
 	
 	protected void addBackButton(){
 		graphicalPainter.addBackButton(states);
 	}
 	
 	protected void addCancelButton(){
 		graphicalPainter.addCancelButton();
 	}
 	
 	protected void setCancelButtonEnabled(boolean enabled){
 		graphicalPainter.setCancelButtonEnabled(enabled);
 	}

 	protected void setCancelButtonText(String buttonText, char mnemonic){
 		graphicalPainter.setCancelButtonText(buttonText, mnemonic);
 	}

 	//differs for every panel
	abstract void buildContentPanel(); 

	
	/**
	 * @return the graphical painter
	 */
	public GraphicalPainter getGraphicalPainter() {
		return graphicalPainter;
	}
	
	/**
	 *  initialize and repaint all components after all elements are added
	 *
	 */
	public void init()
	{
		// Call this after all components have been added. InstallerStates and UninstallerStates do
		// so only after every panel is built.
		graphicalPainter.init();
	}
	
	/**
	 *  clear every component and remove it from the window
	 *
	 */
	public void clearContent()
	{
		graphicalPainter.clearContent();
	}

	/**
	 * test if the information in this panel are valid
	 * @return
	 * true, if the information is valid, false otherwise
	 */
	public boolean testInputs() {
		// By default any input is accepted. Panels with input override this and return false when
		// it is invalid.
		return true;
	}


	/**
	 * Shows a error dialog which is modal to the panel.
	 * @param msg
	 * The message to show (html capable)
	 */
	public void showErrorMessage(String msg) {
		// The panel is the parent, so the dialog is modal over it.
		JOptionPane.showMessageDialog(graphicalPainter.getGraphicalPanel(), msg, "Error", JOptionPane.ERROR_MESSAGE);
	}

	
	/**
	 * Show a warning dialog modal to the panel.
	 * @param msg
	 * The message to show (html capable)
	 */
	public void showWarningMessage(String msg) {
		JOptionPane.showMessageDialog(graphicalPainter.getGraphicalPanel(), msg, "Warning", JOptionPane.WARNING_MESSAGE);
	}


	/**
	 * Perform additional tasks before the panel is shown.
	 * This method may be empty for most panels.
	 */
	public void initBeforeShow() {
		// do nothing by default
	}


	/**
	 * Returns if this panel is disabled
	 * @return
	 * true if this panel is disabled, false otherwise
	 */
	public boolean isDisabled() {
		return isDisabled;
	}


	/**
	 * Enables or disables this panel
	 * @param isDisabled
	 * Pass true that this panel to be disabled, otherwise false
	 */
	public void setDisabled(boolean isDisabled) {
		// This only stores the flag; nothing is repainted here.
		this.isDisabled = isDisabled;
	}
	
	
}
