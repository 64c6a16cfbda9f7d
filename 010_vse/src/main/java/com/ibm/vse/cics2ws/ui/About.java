package com.ibm.vse.cics2ws.ui;

import com.ibm.vse.cics2ws.Constants;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SpringLayout;

/**
 *    About dialog of the application
 */
public class About extends JDialog {
	public static final String copyright_notice = "Licensed Materials - Property of Acme 5686-CF8 (C) Copyright Acme Inc. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";
	//color for principal caption
	private final Color myColor = Constants.COLOR_CORPORATE; 
	//font for principal caption
	private final Font myFont = Constants.FONT_CORPORATE;

    private final JButton Bclose; //close dialog

    public About(JFrame parent) {
    	super(parent, "About this application", true);

    	setDefaultCloseOperation(DISPOSE_ON_CLOSE);

       	Container cp = getContentPane();


       	//layout innerPanel
    	cp.setLayout(new SpringLayout());

    	// Rows appear in the order components are added. The grid below expects exactly five, one
    	// column each: header, image, spacer, description, Close button.
    	JLabel header = new JLabel(getHeader());
    	header.setHorizontalAlignment(JLabel.CENTER);
    	cp.add(header);
		header.setForeground(myColor);
		header.setFont(myFont);

       	
       	Bclose = new JButton("Close");
       	Bclose.setMnemonic('C');
       	Bclose.addActionListener(new ActionListener(){
       		public void actionPerformed(ActionEvent evt){
	   		// Hiding and then disposing ends the modal wait that setVisible(true) holds for the
	   		// caller and frees the window's native resources.
	   		setVisible(false);   //disappear
	   		dispose();            //erase
	   		}
	    });


 	   // image file loaded via the class loader
		Image image = getToolkit().getImage(this.getClass().getClassLoader().getResource("images/cics2ws.jpg"));

        // add the image to the dialog
		cp.add(new ImagePanel(loadImage(image)));
		
		// Left empty on purpose: it only fills the third grid row to add space between the image
		// and the description.
		JLabel spaceLabel = new JLabel();
		cp.add(spaceLabel);

		JLabel descrLabel = new JLabel(getDescription());
    	descrLabel.setHorizontalAlignment(JLabel.CENTER);
    	cp.add(descrLabel);

		cp.add(Bclose);

       	//arrange these elements in a grid:
	    SpringUtilities.makeCompactGrid(cp,
						/* number of rows: */    5, 
						/* number of cols: */ 1,
						/* x start: */        15,
						/* y start: */        15,
						/* x pad: */          15,
						/* y pad: */          15);

    	// pack must run first so that centering on the parent uses the final dialog size.
    	pack();
     	setLocationRelativeTo(parent);
	}

    /**
     * Returns the title text for the About dialog.
     * @return the header
     */
    private String getHeader() {
		return new String("CICS2WS Toolkit - Version 2.8");
    }


    /**
     * Returns the description text for the About dialog.
     * @return actual description
     */
    private String getDescription() {
		return new String("For problems or questions please contact support@toolkit.example");
    }
    
    /**
     * Loads an image and waits for it to be loaded (synchronous).
     * Used to prevent clipping images in image panel.
     * @param anImage the image to load
     */		
	private Image loadImage(Image anImage){
		// Blocks until the image has finished loading, so ImagePanel can read its real width and
		// height.
		MediaTracker tracker = new MediaTracker(this);  // this is passed to constructor to create image observer for image loading
		tracker.addImage(anImage, 0);
		
		// wait for the image to be loaded
		try {
			// Returns when image 0 is loaded, aborted or failed; a load error is not checked here.
			// If the thread is interrupted, the image may still be incomplete.
			tracker.waitForID(0);
		} catch (InterruptedException ie) {
			System.err.println("interrupt: " + ie.getMessage());
		}
		return anImage;
	}
}
