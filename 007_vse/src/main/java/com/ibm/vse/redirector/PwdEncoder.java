/*
 * Turns a password typed by the user into the text returned by Utilities.encodePassword. It uses a
 * Swing window when a display is available and a console prompt otherwise. In the console path,
 * main gets the password from readInputString, prints the encoded text and waits for Enter.
 * readInputString hides the typed characters only when isConsoleAvailable finds an interactive
 * console. In the window, Encode fills a read-only output field, any edit of the input clears it,
 * and the copy button puts that field's text on the system clipboard.
 */
package com.ibm.vse.redirector;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PwdEncoder
{
	/**
	 * The plaintext fallback and the final pause both read through this one reader, so neither
	 * read loses input that another reader on System.in might have buffered.
	 */
	final static BufferedReader inrdr = new BufferedReader(new InputStreamReader(System.in));

	public static void main(String[] args) throws Throwable
	{
		if(!GraphicsEnvironment.isHeadless()) {
			// The frame shows itself in its constructor and main returns at once; the Swing event
			// thread keeps the process running until the window is disposed.
			invokeGui();
		}
		else {

			String input = readInputString();
			// Input is null when reading threw an exception or readLine hit end of stream; in that
			// case nothing is encoded and the program ends without the pause.
			if (input != null) {
				String encoded = Utilities.encodePassword(input);
				System.out.println("Encoded (don't copy any blanks): " + encoded);
				System.out.print("Press enter to exit...");
				// Waits for Enter so the encoded text stays readable before the program exits.
				inrdr.readLine();
			}
	
		}
	}


	/**
	 * Read input string, return null if input has failed.
	 */	
	private static String readInputString() {
		
		String input = null;
		try
		{
			if (isConsoleAvailable())
			{
				// Console is reached through reflection so the class still loads where
				// java.io.Console does not exist. isConsoleAvailable has already checked that
				// System.console() does not return null.
				Method consoleMethod = System.class.getMethod("console");
				Object consoleObject = consoleMethod.invoke(null);
				Method readPasswordMethod = consoleObject.getClass().getMethod("readPassword");
				
				System.out.print("Please enter the password (will not be shown): ");
				// If readPassword returns null at end of stream, the String constructor throws,
				// the catch below prints it, and null is returned.
				char[] inputChars = (char[])readPasswordMethod.invoke(consoleObject);
				input = new String(inputChars);
			}	
			else 
			{
				System.out.println("WARNING: The entered password will be shown! Use Java 1.6 to avoid this.");
				System.out.print("Please enter the password: ");
				input = inrdr.readLine();
			}
		}
		catch(Exception e)
		{
			// Any failure, reflection errors included, only prints a trace and leaves input null
			// for the caller to check.
			e.printStackTrace();
		}
		return input;
	}
	
	
	/**
	 * This is true only when the Console class can be loaded and an interactive console is
	 * attached.
	 */
	private static boolean isConsoleAvailable()
	{
		try {
			Class.forName("java.io.Console");
			// Class.forName throws when the class is absent, and the catch turns that or any
			// reflection error into false; console() gives null when no interactive console is
			// attached, for example with redirected input.
			return System.class.getMethod("console").invoke(null) != null;
		}
		catch(Throwable t) {
			return false;
		}
	}
	
	
	private static void invokeGui()
	{
		new PwdEncoderGui();
	}
	


	
	/**
	 * Implements ClipboardOwner because setClipboardContents passes this frame as owner of the
	 * copied text.
	 */
	private static class PwdEncoderGui extends JFrame implements ClipboardOwner
	{
		private JLabel inputLabel;
		private JPasswordField inputTextfield;
		private JLabel outputLabel;
		private JTextField outputTextfield;
		private JButton encodeButton;
		private JButton copyToClipboardButton;
		private JButton exitButton;

	    public PwdEncoderGui()
	    {
	    	super();
	        this.setTitle("Pwd Encoder");	        
	        initGui();
	    }

	    private void initGui()
	    {  
	    	this.inputLabel = new JLabel("Input: ");
	    	this.inputTextfield = new JPasswordField(20);
	    	this.outputLabel = new JLabel("Output: ");
	    	this.outputTextfield = new JTextField(20);
	    	// Read-only, so the field only ever holds what Encode produced or the empty text left
	    	// by an edit.
	    	this.outputTextfield.setEditable(false);
	    	this.encodeButton = new JButton("Encode");
	    	this.encodeButton.setMnemonic('e');
	    	this.copyToClipboardButton = new JButton("Copy to clipboard");
	    	this.copyToClipboardButton.setMnemonic('c');
	    	this.exitButton = new JButton("Exit");
	    	this.exitButton.setMnemonic('x');
	    	
	    	JPanel buttonPanel = new JPanel(new FlowLayout());
	    	buttonPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
	    	buttonPanel.add(encodeButton);
	    	buttonPanel.add(copyToClipboardButton);
	    	buttonPanel.add(exitButton);
	    	
	    	JPanel mainPanel = new JPanel(new GridBagLayout());
	    	mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	    	GridBagConstraints gbc = new GridBagConstraints();
	    	gbc.gridx = 0;
	    	gbc.gridy = 0;
	    	mainPanel.add(inputLabel, gbc);
	    	gbc.gridx = 1;
	    	gbc.gridy = 0;
	    	mainPanel.add(inputTextfield, gbc);
	    	gbc.gridx = 0;
	    	gbc.gridy = 1;
	    	mainPanel.add(outputLabel, gbc);
	    	gbc.gridx = 1;
	    	gbc.gridy = 1;
	    	mainPanel.add(outputTextfield,gbc);
	    	gbc.gridx = 0;
	    	gbc.gridy = 2;
	    	gbc.gridwidth = 2;
	    	gbc.anchor = GridBagConstraints.CENTER;
	    	mainPanel.add(buttonPanel,gbc);
	    	this.getContentPane().setLayout(new BorderLayout()); 
	    	this.getContentPane().add(mainPanel,BorderLayout.CENTER);
	    	
	    	// Clearing on every edit keeps the output from showing the encoding of an earlier
	    	// input.
	    	inputTextfield.getDocument().addDocumentListener(new DocumentListener() {
	    		public void changedUpdate(DocumentEvent e) {
	    			outputTextfield.setText("");
	    		}
	    		public void insertUpdate(DocumentEvent e) {
	    			outputTextfield.setText("");
	    		}
	    		public void removeUpdate(DocumentEvent e) {
	    			outputTextfield.setText("");
	    		}
	    	});
	    	
	    	encodeButton.addActionListener(new ActionListener() {
	    		public void actionPerformed(ActionEvent e) {
	    			// An empty field yields an empty string, which is still passed to
	    			// encodePassword.
	    			String input = new String(inputTextfield.getPassword());
	    			String enc = Utilities.encodePassword(input);
	    			outputTextfield.setText(enc);
	    		}
	    	});

	    	copyToClipboardButton.addActionListener(new ActionListener() {
	    		public void actionPerformed(ActionEvent e) {
	    			// Copies whatever the field shows; after an edit without re-encoding this is
	    			// the empty string.
	    			setClipboardContents(outputTextfield.getText());
	    		}
	    	});

	    	exitButton.addActionListener(new ActionListener() {
	    		public void actionPerformed(ActionEvent e) {
	    			// Closes only this window, the same as the title-bar close set below.
	    			dispose();
	    		}
	    	});
	    	
	    	// pack runs first so that centering on the screen uses the window's final size.
	    	this.pack();
	    	this.setLocationRelativeTo(null);
	        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	    	this.setVisible(true);
	    }
	    
	    public void setClipboardContents(String aString){
	    	StringSelection stringSelection = new StringSelection( aString );
	    	Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	    	clipboard.setContents(stringSelection, this );
	    }

		/**
		 * Nothing needs to happen when another program replaces the clipboard contents.
		 */
		public void lostOwnership(Clipboard clipboard, Transferable contents) {
		}

	}
	
	
}
