package com.ibm.vse.cics2ws.ui;

import java.awt.LayoutManager;

/**
 * A wizard-style page. Each page holds the pages that its back, forward and cancel actions switch
 * to. A null target means that action is not available. Subclasses must provide help text, a
 * non-null tab name, a forward check and the data transfer for each direction.
 */
public abstract class AbstractPanel extends AntiAliasingPanel {
	public static final String copyright_notice_2 = "Licensed Materials - Property of Acme 5686-CF8 (C) Copyright Acme Inc. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";
	/**
	 * All three stay null, meaning no action is available, until initializeNavigationPanels or the
	 * setters are called.
	 */
	private AbstractPanel panelBack;
	private AbstractPanel panelForward;
	private AbstractPanel panelCancel;

    public AbstractPanel(LayoutManager newLayout) {
        super(newLayout);
    }

	/**
	 * Keeps JPanel's default FlowLayout.
	 */
	public AbstractPanel() {
	}

	/**
	 * Initializes the navigation panel field.
 	 * 
  	 * @param panelBack 	the pane which will be switched to when moving "back"
 	 *                      null means back-action not available
 	 * 
  	 * @param panelForward 	the pane which will be switched to when moving "forward"
 	 *                      null means forward-action not available
 	 * 
  	 * @param panelCancel 	the pane which will be switched to when moving "cancel", i.e. cancel or finish
 	 *                      null means cancel-action not available
	 */
	public void initializeNavigationPanels(AbstractPanel panelBack,
			AbstractPanel panelForward, AbstractPanel panelCancel) {
		// Each of the three may be null independently. The order of these calls does not matter.
		this.setPanelBack(panelBack);
		this.setPanelForward(panelForward);
		this.setPanelCancel(panelCancel);
	}

	public abstract String getHelp();

	/**
	 * Returns the name of the tab (i.e. tab header or "title" text).
	 * This method must NOT return NULL.
	 */
	public abstract String tabName();

	/**
	 * Checks the gui for consistency before moving to the
	 * panel on the right hand side (i.e. before pressing the forward
	 * button).
	 */
	public abstract boolean checkForward();

	/**
	 * Transfers data from the gui to the generator before moving to the
	 * panel on the right hand side (i.e. the target panel).
	 * For BackActions: see transferDataBackward.
	 * The target panel may be needed to decide whether a message is
	 * to be shown to the user or not.
	 * 
	 * @return	whether to stay on this panel
	 */
	public abstract boolean transferDataForward(AbstractPanel targetPanel);

	/**
	 * Transfers data from the gui to the generator before moving to the
	 * panel on the left hand side (i.e. the target panel).
	 * For ForwardActions: see transferDataForward.
	 * The target panel may be needed to decide whether a message is
	 * to be shown to the user or not.
	 * 
	 * @return	whether to stay on this panel
	 */
	public abstract boolean transferDataBackward(AbstractPanel targetPanel);

	/**
	 * Returns the navigation panel to be switched to when performing a
	 * "back" action.
	 * 
	 * @return	the panel, or null if the action is not available
	 */
	public AbstractPanel getPanelBack() {
		return panelBack;
	}

	/**
	 * Sets the navigation panel to be switched to when performing a
	 * "back" action.
	 * 
	 * @param newPanel	the panel to use
	 */
	public void setPanelBack(AbstractPanel newPanel) {
		panelBack = newPanel;
	}

	/**
	 * Returns the navigation panel to be switched to when performing a
	 * "forward" action.
	 * 
	 * @return	the panel, or null if the action is not available
	 */
	public AbstractPanel getPanelForward() {
		return panelForward;
	}

	/**
	 * Sets the navigation panel to be switched to when performing a
	 * "forward" action.
	 * 
	 * @param newPanel	the panel to use
	 */
	public void setPanelForward(AbstractPanel newPanel) {
		panelForward = newPanel;
	}

	/**
	 * Returns the navigation panel to be switched to when performing a
	 * "cancel" action.
	 * 
	 * @return	the panel, or null if the action is not available
	 */
	public AbstractPanel getPanelCancel() {
		return panelCancel;
	}

	/**
	 * Sets the navigation panel to be switched to when performing a
	 * "cancel" action.
	 * 
	 * @param newPanel	the panel to use
	 */
	public void setPanelCancel(AbstractPanel newPanel) {
		panelCancel = newPanel;
	}
}
