package com.ibm.vse.installer.frontend.graphical;

import com.ibm.vse.installer.frontend.ResultListener;
import com.ibm.vse.installer.frontend.SwingComponent;
import com.ibm.vse.installer.frontend.graphical.panels.AbstractPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class GraphicalPainter
{	
	public static final String copyright_notice = "Licensed Materials - Property of IBM "+
	"5686-CF9 (C) Copyright IBM Corp. 2008    All Rights Reserved. "+
	"US Government Users Restricted Rights - Use, duplication or disclosure "+
	"restricted by GSA ADP Schedule Contract with IBM Corp.";
	// constant
	public final static int RETURNTYPE_INDEX= 1;
	public final static int RETURNTYPE_TEXT= 2; 
	// object
	protected final HashMap			swingComponents;	// Swing-Controls, Errortext und Returntype
	private final GraphicalPanel	graphicalPanel;
	private final AntiAliasingPanel	contentPanel;
	private final GridBagConstraints c;
	private		  JButton			nextButton= null;
	private		  JButton			cancelButton= null;
	
	private final static ImageIcon	nextButtonIcon;
	private final static ImageIcon	backButtonIcon;
	
	static
	{
		ImageIcon myNB= null, myBB= null;
		try
		{
  			myNB= new ImageIcon(GraphicalPainter.class.getResource("/arrowNext.gif"));
  			myBB= new ImageIcon(GraphicalPainter.class.getResource("/arrowBack.gif"));
		}
		catch (final Throwable t)
		{
			t.printStackTrace();
			myNB= null;
			myBB= null;
		}
		nextButtonIcon= myNB;
		backButtonIcon= myBB;
	}
	public GraphicalPainter()
	{
		contentPanel	= new AntiAliasingPanel();
		graphicalPanel	= new GraphicalPanel();
		swingComponents	= new HashMap();
		
		c= new GridBagConstraints();
		
		contentPanel.setLayout(new GridBagLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		c.gridy= 0;
		c.weightx= 1.0;
		c.fill= GridBagConstraints.HORIZONTAL;
		c.anchor= GridBagConstraints.NORTHWEST;
		c.insets= new Insets(3, 3, 3, 3);
	}

	// ****************************************************************************************
	// END CONSTRUCTOR
	// ****************************************************************************************
	
	/**
	 * @param caption String, e.g. "myCaption"
	 * @return none
	 */
	public void paintCheckBoxWithCaption(final String id, final String caption, final char mnemonic, final ResultListener resultVariable, boolean defaultValue)
	{
		// Definition
		c.gridy++;
		final JCheckBox myChecker= new JCheckBox(caption, defaultValue);
		myChecker.setOpaque(false);
		if (mnemonic != '\u0000')
			myChecker.setMnemonic(mnemonic);
		
		// Component
	    myChecker.addItemListener(new ItemListener()
	    {
	      public void itemStateChanged(ItemEvent e)
	      { 
	    	   resultVariable.setResult(id, myChecker.isSelected());
	      }
	    });
	    
	    // Swing-Component
		addSwingComponent(id, new SwingComponent(myChecker, resultVariable, SwingComponent.CHECKBOX));
		
		// Painting
    	contentPanel.add(myChecker, c);
	}

	public void paintClosingFeather()
	{
		c.gridy++;
		c.weighty= 1.0;
		c.fill= GridBagConstraints.BOTH;
		
		final JLabel label= new JLabel(" ");
		label.setOpaque(false);
    	contentPanel.add(label, c);
    	c.weighty= 0.0;
		c.fill= GridBagConstraints.HORIZONTAL;
	}
	
	/**
	 * @param caption String, e.g. "myCaption"
	 * @return none
	 */
	public void paintLabel(final String caption)
	{
		// Definition
		c.gridy++;
		final JLabel label= new JLabel(caption);
		label.setOpaque(false);
		
		// Painting
    	contentPanel.add(label, c);
	}
	
	/**
	 * @param caption String, e.g. "myCaption"
	 * @param names String[], e.g. {"First","Second","Third"}
	 * @return none
	 */
	public void paintRadioButton(final String caption, String id, String[] names, ResultListener resultVar, int returnType)
	{
		// Definitions
		c.gridy++;
		
		final JPanel groupie= new JPanel();
		groupie.setLayout(new GridBagLayout());
		groupie.setOpaque(false);
		final ButtonGroup group= new ButtonGroup();
		
		final GridBagConstraints gridie= new GridBagConstraints();
	    gridie.anchor	= GridBagConstraints.WEST;
	    gridie.fill		= GridBagConstraints.HORIZONTAL;
	    gridie.gridx	= -1;
    	gridie.gridy	= 0;
    	gridie.gridheight= 1;
    	gridie.gridwidth= 1;
    	gridie.weightx	= 1.0;
    	gridie.weighty	= 0.0;
    	gridie.insets	= new Insets(3, 3, 3, 3);
    	
	    JRadioButton r= null;
	    groupie.setBorder(BorderFactory.createTitledBorder(caption));
	    for (int i=0; i < names.length; i++)
	    {
	    	gridie.gridy= i;
	    	r= new JRadioButton(names[i]);
	    	r.setOpaque(false);
	    	group.add(r);
	    	groupie.add(r, gridie);
	    } // of FOR

    	// Swing-Component store
	    if (returnType == RETURNTYPE_INDEX)
	    	addSwingComponent(id, new SwingComponent(groupie, resultVar, SwingComponent.RADIOBUTTON_INDEX));
	    else
	    		addSwingComponent(id, new SwingComponent(groupie, resultVar, SwingComponent.RADIOBUTTON_TEXT));
	    
	    // Painting
    	contentPanel.add(groupie, c);
	}

	public void paintProgressBar(final String id)
	{
		// Definition
		c.gridy++;
		final JProgressBar jprogress= new JProgressBar(0, 100);
		jprogress.setOpaque(false);
		jprogress.setStringPainted(true);
		jprogress.setValue(20);
		
		// Swing-Component store
		addSwingComponent(id, new SwingComponent(jprogress, null, SwingComponent.PROGRESSBAR));
	    
	    // Painting
    	contentPanel.add(jprogress, c);
	}	
	
	/**
	 * @param content String, e.g. "myContent\nSecondLine"
	 * @param caption String, "What I have to say", e.g. "Readme-Viewer"
	 * @return none
	 */
	public void paintScrollPane(final String id, final String content, final String caption, final boolean wrapContent)
	{
		// Definition
		c.gridy++;
		c.fill= GridBagConstraints.BOTH;
		c.weighty= 1.0;
		c.weightx= 1.0;
		
		final JTextArea view= new JTextArea();
		final JScrollPane textScroller= new JScrollPane(view);
		view.setLineWrap(wrapContent);
		view.setWrapStyleWord(true);
	    textScroller.setOpaque(false);
		textScroller.setBorder(BorderFactory.createTitledBorder(caption));
	    view.setEditable(false);
	    view.setText(content);
	    
	    // Painting
	    contentPanel.add(textScroller, c);
	    
	    // Clearing
	    c.fill= GridBagConstraints.HORIZONTAL;
	    c.weighty= 0.0;
	    
	    // Swing-Component store
	    addSwingComponent(id, new SwingComponent(view, textScroller, null, SwingComponent.TEXTAREA));
	}

	/**
	 * @param caption String, e.g. "myCaption"
	 * @param defaultValue initial text of the field
	 * @return none
	 */
	public void paintTextfieldWithCaption(final String id, final String caption, final char mnemonic, final ResultListener resultVariable, String defaultValue)
	{
		// Painting
    	c.gridy++;
    	// Definitions
    	final JPanel jp= new JPanel();
    	jp.setOpaque(false);
    	jp.setLayout(new GridBagLayout());
    	final GridBagConstraints f= new GridBagConstraints();
    	f.insets= new Insets(8, 3, 3, 3);
    	f.gridx= 0;
    	f.gridy= 0;
    	f.fill= GridBagConstraints.HORIZONTAL;
    	f.weighty= 0.0;
    	f.weightx= 1.0;
    	final JLabel captionLabel= new JLabel(caption);
    	captionLabel.setOpaque(false);
    	jp.add(captionLabel, f);
    	f.gridy++;
   		final JTextField myText= new JTextField(defaultValue);
   		myText.setOpaque(false);
   		captionLabel.setLabelFor(myText);
   		if (mnemonic != '\u0000')
   			captionLabel.setDisplayedMnemonic(mnemonic);
   		jp.add(myText, f);
   		contentPanel.add(jp, c);
    	
		// Component store
		addSwingComponent(id, new SwingComponent(myText, captionLabel, resultVariable, SwingComponent.TEXTFIELD));
	}	
	
	/**
	 * @param caption String, e.g. "myCaption", also used as title of the directory chooser
	 * @param defaultValue initial directory path
	 * @return none
	 */
	public void paintDirectoryChooserTextfield(final String id, final String caption, final char mnemonic, final ResultListener resultVariable, String defaultValue)
	{
		// Painting
    	// Definitions
		c.gridy++;
    	final JPanel jp= new JPanel();
    	jp.setOpaque(false);
    	jp.setLayout(new GridBagLayout());
   		final JTextField myText= new JTextField(defaultValue);
   		myText.setOpaque(false);
    	final GridBagConstraints f= new GridBagConstraints();
    	f.insets= new Insets(3, 3, 3, 3);
    	f.gridx= 0;
    	f.gridy= 0;
    	f.fill= GridBagConstraints.HORIZONTAL;
    	f.anchor= GridBagConstraints.WEST;
    	f.weighty= 0.0;
    	f.weightx= 1.0;
    	final JLabel captionLabel= new JLabel(caption);
   		captionLabel.setLabelFor(myText);
   		if (mnemonic != '\u0000')
   			captionLabel.setDisplayedMnemonic(mnemonic);
   		jp.add(captionLabel, f);
    	f.gridy++;
   		jp.add(myText, f);
   		f.gridx++;
   		f.weightx= 0.0;
   		JButton jbBrowse= new JButton("Browse");
   		jbBrowse.setMnemonic('r');
   		jbBrowse.setOpaque(false);
   		jbBrowse.addActionListener(
	        new ActionListener()
	        {
	          public void actionPerformed(ActionEvent e)
	          {
	      		JFileChooser fc= new JFileChooser(myText.getText());
	      		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	      		fc.setDialogTitle(caption);
	      		int state= fc.showSaveDialog(GraphicalMainFrame.getInstance());
	      		if (state == JFileChooser.APPROVE_OPTION)
	      			myText.setText(fc.getSelectedFile().getPath());
	          }
		    }); // of Browse-listener
   		jp.add(jbBrowse, f);
   		contentPanel.add(jp, c);
    	
		// Component store
		addSwingComponent(id, new SwingComponent(myText, resultVariable, SwingComponent.TEXTFIELD));
	}
	
	/**
	 * @param caption String, e.g. "myCaption"
	 * @param defaultValue initial text of the field
	 * @return none
	 */
	public void paintBorderTextField(final String id, final String caption, final ResultListener resultVariable, String defaultValue)
	{
		// Painting
    	c.gridy++;
    	final JTextField myText= new JTextField(defaultValue);
    	Insets store= c.insets;
    	c.insets= new Insets(8, 3, 3, 3);
 		myText.setOpaque(false);
    	myText.setBorder(BorderFactory.createTitledBorder(caption));
    	contentPanel.add(myText, c);
    	c.insets= store;
    	
    	// Component store
		addSwingComponent(id, new SwingComponent(myText, resultVariable, SwingComponent.TEXTFIELD));
	}

	/**
	 * @param caption String, e.g. "myCaption"
	 * @param items String[], entries of the combo box
	 * @return none
	 */
	public void paintComboBox(final String caption, final String id, final ResultListener resultVariable, String[] items, final int returnType)
	{
		// Painting
    	c.gridy++;
    	// Definitions
		final GridBagConstraints f= new GridBagConstraints();
		final JPanel jp= new JPanel();
		jp.setOpaque(false);

		jp.setLayout(new GridBagLayout());
		f.insets= new Insets(3, 3, 3, 3);
		f.gridx= 0;
		f.fill= GridBagConstraints.HORIZONTAL;
		f.anchor= GridBagConstraints.WEST;
		f.weightx= 0.0;
		f.weighty= 0.0;
		jp.add(new JLabel(caption), f);
		f.gridx++;
		f.weightx= 1.0;

		final JComboBox cb= new JComboBox(items);
		cb.setOpaque(false);
		jp.add(cb, f);
		if (returnType == RETURNTYPE_INDEX)
	    	addSwingComponent(id, new SwingComponent(cb, resultVariable, SwingComponent.COMBOBOX_INDEX));
	    else
	    		addSwingComponent(id, new SwingComponent(cb, resultVariable, SwingComponent.COMBOBOX_TEXT));
		contentPanel.add(jp, c);
	}
	
    /**
     * Retrieve root panel
     * @return  root panel
     */
	public GraphicalPanel getGraphicalPanel()
	{
	    return graphicalPanel;
	}
	
    public void init()
    {
        graphicalPanel.setContentPanel(contentPanel);
    }

    /**
     * clear all content and rebuild mainpanel
     */
    public void clearContent()
    {
        contentPanel.removeAll();
        init();
    }
	
	/**
	 * Adds a NEXT-Button to the main frame.<br>
	 * It holds automatically the list of all current Swing-Components.<br>
	 */
	public void addNextButton(final AbstractStates states, final AbstractPanel dialog, final boolean enabled)
	{
		nextButton= new JButton("Next");
		nextButton.setIcon(nextButtonIcon);
		nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
		nextButton.setMnemonic('n');
		nextButton.setEnabled(enabled);
		nextButton.addActionListener(
	        new ActionListener()
	        {
	          public void actionPerformed(final ActionEvent e)
	          {
				  final Iterator keyIte= swingComponents.keySet().iterator();
				  while (keyIte.hasNext() == true)
				  {
					  final String oneKey= (String) keyIte.next();
					  dialog.setValueOfResult(oneKey);
				  }
	              states.next();
	          }
		    }); // of Next-listener
		graphicalPanel.addButton(nextButton);
	}

	/**
	 * Enables/Disables the Next Button on the MainFrame
	 * @param enabled boolean, true or false
	 */
	public void setNextButtonEnabled(boolean enabled)
	{
		if (nextButton != null)
			nextButton.setEnabled(enabled);
	}
	
	/**
	 * Adds a BACK-Button to the main frame
	 */
	public void addBackButton(final AbstractStates states)
	{
		final JButton backButton= new JButton("Back");
		backButton.setIcon(backButtonIcon);
		backButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		backButton.setMnemonic('b');
		backButton.addActionListener(
	        new ActionListener()
	        {
	          public void actionPerformed(ActionEvent e)
	          {
	              states.back();
	          }
		    }); // of Back-listener
		graphicalPanel.addButton(backButton);
	}

	// ******************************************************************************************
	// OTHERS
	// ******************************************************************************************

	public void addCancelButton()
	{
		cancelButton= new JButton("Cancel");
		cancelButton.setMnemonic('c');
		cancelButton.addActionListener(
	        new ActionListener()
	        {
	          public void actionPerformed(ActionEvent e)
	          {
	          	GraphicalMainFrame.getInstance().handleExitAction();
	          }
		    }); // of Cancel-listener
		graphicalPanel.addButton(cancelButton);
	}
	/**
	 * 
	 * @param enabled true or false
	 */
	public void setCancelButtonEnabled(boolean enabled)
	{
		if (cancelButton != null)
			cancelButton.setEnabled(enabled);
	}
	/**
	 * 
	 * @param buttonText text for button
	 * @param mnemonic for Button or '\u0000' for no mnemonic
	 */
	public void setCancelButtonText(String buttonText, char mnemonic)
	{
		if (cancelButton != null)
		{
			cancelButton.setText(buttonText);
			if (mnemonic != '\u0000')
				cancelButton.setMnemonic(mnemonic);
		}
	}
	public void addFinishButton()
	{
		final JButton finishButton= new JButton("Finish");
		finishButton.setMnemonic('f');
		finishButton.addActionListener(
	        new ActionListener()
	        {
	          public void actionPerformed(ActionEvent e)
	          {
	              System.exit(0);
	          }
		    }); // of Finish-listener
		graphicalPanel.addButton(finishButton);
	}

	public void addStartButton(final AbstractStates states)
	{
		final JButton startButton= new JButton("Start");
		startButton.setMnemonic('s');
		startButton.addActionListener(
	        new ActionListener()
	        {
	          public void actionPerformed(ActionEvent e)
	          {
		          states.startInstallation();
	          }
		    }); // of Start-listener
		graphicalPanel.addButton(startButton);
	}

	public void addDeinstallButton(final AbstractStates states)
	{
		final JButton startButton= new JButton("Deinstall");
		startButton.setMnemonic('d');
		startButton.addActionListener(
	        new ActionListener()
	        {
	          public void actionPerformed(ActionEvent e)
	          {
		          states.startInstallation();
	          }
		    }); // of Deinstall-listener
		graphicalPanel.addButton(startButton);
	}
	
	/**
	 * Adds a SwingComponent to a Hashtable.
	 */
	private void addSwingComponent(final String id, final SwingComponent component)
	{
		component.setId(id);
		swingComponents.put(id, component);
	}
	
	/**
	 * Returns the SwingComponent stored under the given id.
	 * @return null when not found
	 */
	public SwingComponent getSwingComponent(final String id)
	{
		return (SwingComponent) swingComponents.get(id);
	}
	
	private class GraphicalPanel extends JPanel
	{
		public static final String copyright_notice0 = "Licensed Materials - Property of IBM "+
		"5686-CF9 (C) Copyright IBM Corp. 2008    All Rights Reserved. "+
		"US Government Users Restricted Rights - Use, duplication or disclosure "+
		"restricted by GSA ADP Schedule Contract with IBM Corp.";
		//Here is where the specific info like size, button information,
		//logo and main content panel are created 
		private final AntiAliasingPanel buttonPanel= new AntiAliasingPanel();
		private final AntiAliasingPanel mainPane;

		public GraphicalPanel()
		{
			//initialise button panel
		  	buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		  	mainPane= new AntiAliasingPanel();
		  	mainPane.setLayout(new BorderLayout());
			mainPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			mainPane.setOpaque(false);
		  	this.setLayout(new BorderLayout());
		  	this.setOpaque(false);
		  	this.add(mainPane, BorderLayout.CENTER);
		  	this.add(buttonPanel, BorderLayout.SOUTH);
		}
	    /**
	     * 
	     * @param content set the content panel areas
	     */
		public void setContentPanel(final JPanel content)
		{
		  	final Component[] buttons= buttonPanel.getComponents();
		  
		  	Dimension maxSize= null;
		  	double maxWidth= 0;
		
		  	// align all buttons with the largest width
		  	for (int i= 0; i < buttons.length; i++)
		  	{
		    	if ((buttons[i] instanceof JButton) && (buttons[i].getPreferredSize().getWidth() > maxWidth))
		    	{
		    		maxWidth= buttons[i].getPreferredSize().getWidth();
		      		maxSize= buttons[i].getPreferredSize();
		    	}
		  	}
		  	for (int i= 0; i < buttons.length; i++)
		    	if (buttons[i] instanceof JButton)
		      		((JButton)buttons[i]).setPreferredSize(maxSize);
		
		  	mainPane.removeAll();
		  	mainPane.add(content, BorderLayout.CENTER);
		}
		
		protected void setCaption(final JButton myButton, final String caption)
		{
		  	myButton.setText(caption);
		}
		
		protected void addJButton(final JButton myButton)
		{
		  	buttonPanel.add(myButton);
		}
		/**
		 * 
		 * @param button add the button to the button area
		 */
	    protected void addButton(final JButton button)
	    {
	        buttonPanel.add(button);
	    }
	}
}
