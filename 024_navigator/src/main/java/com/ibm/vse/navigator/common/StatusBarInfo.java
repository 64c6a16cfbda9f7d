package com.ibm.vse.navigator.common;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.StatusPanel;

import javax.swing.SwingUtilities;

/**
 * Holds status bar state for one task and pushes it to the StatusPanel only while it is the
 * frame's active status bar info or displayAlways is set.
 */
public class StatusBarInfo {
  
  public static final String copyright_notice =
    "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  protected      boolean detailsTextVisible     = false;
  protected      String  detailsText            = "";

  protected      boolean statusTextVisible      = false;
  protected      String  statusText             = "";

  protected      boolean progressBarVisible     = false;
  protected      int     progressBarMin         = 0;
  protected      int     progressBarMax         = 1;
  protected      int     progressBarValue       = 0;

  protected      boolean progressTextVisible    = false;
  protected      String  progressTextBegin      = "";
  protected      String  progressTextMiddle     = "";
  protected      String  progressTextEnd        = "";

  protected      boolean cancelButtonVisible    = false;   
  protected      boolean cancelButtonEnabled    = false;
  protected      DataConnection cancelButtonDataConnection = null;

/**
* Creates a status bar info with default settings.
*/
public StatusBarInfo() {

  detailsTextVisible     = false;
  detailsText            = "";

  progressBarVisible     = false;
  progressBarMin         = 0;
  progressBarMax         = 1;
  progressBarValue       = 0;

  progressTextVisible    = false;
  progressTextBegin      = "";
  progressTextMiddle     = "";
  progressTextEnd        = "";

  cancelButtonVisible    = false;
  cancelButtonEnabled    = false;
  cancelButtonDataConnection = null;
  
  // Workers start with worked set to true so the first off-thread update is queued.
  ccbdw = new CheckCancelButtonDisplayWorker();
  ccbdw.setWorked( true );
  
  cstdw = new CheckStatusTextDisplayWorker();
  cstdw.setWorked( true );
  
  cdtdw = new CheckDetailsTextDisplayWorker();
  cdtdw.setWorked( true );

  cpbtdw = new CheckProgressBarTextDisplay();
  cpbtdw.setWorked( true );
  
  statusPanel = null;

  displayAlways = false;
  cancelPressed = false;
  
}
/**
 * Creates a status bar info whose cancel button is associated with a connection.
 * @param connection the connection to be cancelled by the cancel button
 */
public StatusBarInfo(DataConnection connection) {

  this();
  
  setCancelButtonDataConnection(connection);

}
/**
* Sets the dataConnection to which the cancel button is associated.
*/
public void setCancelButtonDataConnection(com.ibm.vse.navigator.communication.DataConnection newCancelButtonDataConnection) {
  cancelButtonDataConnection = newCancelButtonDataConnection;
}
/**
* Sets the statusTextVisible flag.
*/
public void setStatusTextVisible(boolean newStatusTextVisible) {
  statusTextVisible = newStatusTextVisible;
  checkStatusTextDisplay();
}
/**
* Sets the detailsTextVisible flag.
*/
public void setDetailsTextVisible(boolean newDetailsTextVisible) {
  detailsTextVisible = newDetailsTextVisible;
  checkDetailsTextDisplay();
}
/**
* Sets the statusText in the status bar.
*/
public void setStatusText(String newStatusText) {
  statusText = newStatusText;
  checkStatusTextDisplay();
}
/**
* Sets the detailsText in the status bar.
*/
public void setDetailsText(String newDetailsText) {
  detailsText = newDetailsText;
  checkDetailsTextDisplay();
}
/**
* Gets the detailsText in the status bar.
*/
public String getDetailsText() {
  return detailsText;
}
/**
* Sets the progressBarVisible flag.
*/
public void setProgressBarVisible(boolean newProgressBarVisible) {
  // Progress bar and progress text exclude each other: showing one hides the other. Hiding one
  // does not show the other.
  if ( newProgressBarVisible ) progressTextVisible = false;
  progressBarVisible = newProgressBarVisible;
  checkProgressBarTextDisplay();
}
/**
* Sets the progressBarMin.
*/
public void setProgressBarMin(int newProgressBarMin) {
  progressBarMin = newProgressBarMin;
  checkProgressBarTextDisplay();
}
/**
* Sets the progrssBarMax.
*/
public void setProgressBarMax(int newProgressBarMax) {
  progressBarMax = newProgressBarMax;
  checkProgressBarTextDisplay();
}
/**
* Sets the progressBarValue.
*/
public void setProgressBarValue(int newProgressBarValue) {
  progressBarValue = newProgressBarValue;
  checkProgressBarTextDisplay();
}
/**
* Sets the progressTextVisible flag.
*/
public void setProgressTextVisible(boolean newProgressTextVisible) {
  // Mirror of setProgressBarVisible: showing the text hides the bar.
  if ( newProgressTextVisible ) progressBarVisible = false;
  progressTextVisible = newProgressTextVisible;
  checkProgressBarTextDisplay();
}
/**
* sets the progressTextBegin.
*/
public void setProgressTextBegin(String newProgressTextBegin) {
  progressTextBegin = newProgressTextBegin;
  checkProgressBarTextDisplay();
}
/**
* sets the progressTextMiddle.
*/
public void setProgressTextMiddle(String newProgressTextMiddle) {
  progressTextMiddle = newProgressTextMiddle;
  checkProgressBarTextDisplay();
}
/**
* sets the progrssTextEnd.
*/
public void setProgressTextEnd(String newProgressTextEnd) {
  progressTextEnd = newProgressTextEnd;
  checkProgressBarTextDisplay();
}
/**
* Sets the cancelButtonVisible flag.
*/
public void setCancelButtonVisible(boolean newCancelButtonVisible) {
  // Showing the cancel button always enables it; hiding leaves the enabled state unchanged.
  if ( newCancelButtonVisible ) cancelButtonEnabled = true;
  cancelButtonVisible = newCancelButtonVisible;
  checkCancelButtonDisplay();
}
/**
* Sets the cancelled status flag.
*/
public void setCanceled(boolean newCancelled) {
  // The enabled state is the inverse of the argument. A cancel is sent to the connection, if one
  // is set, only when the argument is true. cancelPressed is only ever set to true; nothing in
  // this class clears it.
  cancelButtonEnabled = !newCancelled;
  if ( newCancelled && cancelButtonDataConnection!=null )
    cancelButtonDataConnection.sendCancel();
  if ( newCancelled )
    cancelPressed = true;
  checkCancelButtonDisplay();
}
/**
* Returns the cancelled status flag.
*/
public boolean wasCanceled() {
  return cancelPressed;
}
/**
* Shows only the given details text: status text, progress, and cancel button are hidden.
*/
public void showDetailText(String newDetailsText) {
  setCancelButtonVisible(false);
  setStatusTextVisible(false);
  setDetailsTextVisible(true);
  setProgressTextVisible(false);
  setProgressBarVisible(false);
  setDetailsText(newDetailsText);
}
/**
* Shows the given status text in place of the details text.
*/
public void showStatusText(String newStatusText) {
  setDetailsTextVisible(false);
  setStatusText(newStatusText);
  setStatusTextVisible(true);
}
/**
* Shows the cancel button for the given connection.
*/
public void showCancelButton(DataConnection connection) {
  setCancelButtonDataConnection(connection);
  setCancelButtonVisible(true);
}
/**
* Shows the progress text made of begin (e.g. a count) and end.
*/
public void showProgressText(String begin, String end) {
  setProgressTextBegin(begin);
  setProgressTextMiddle("");
  setProgressTextEnd(end);
  setProgressTextVisible(true);
}
/**
* Replaces the begin of the progress text (e.g. a count).
*/
public void updateProgressTextBegin(String begin) {
  setProgressTextBegin(begin);
}
/**
* Updates the status panel.
*/
public void updateStatusPanel() {

  checkStatusTextDisplay();
  checkDetailsTextDisplay();
  checkProgressBarTextDisplay();
  checkCancelButtonDisplay();
  
}
protected boolean displayAlways = false; 
/**
* sets the display mode : either active or always.
* default is active so always false.
*/
public void setDisplayAlways(boolean newDisplayAlways) {
  displayAlways = newDisplayAlways;
}
protected StatusPanel statusPanel = null;
/**
* sets the status panel to be used.
*/
public void setStatusPanel(StatusPanel newStatusPanel) {
  statusPanel = newStatusPanel;
}
/**
* Returns the current statusPanel.
* @return com.ibm.vse.navigator.mainframe.StatusPanel
*/
public StatusPanel getStatusPanel() {

  // Fetched lazily from the frame and cached. It stays null while no frame exists and is not
  // refreshed if the frame later changes its panel.
  if ( statusPanel==null && VSENavigator.getNavFrame() != null )
    statusPanel   = VSENavigator.getNavFrame().getStatusPanel();

  return statusPanel;

}
/**
* Updates the detailsTextDisplay.
*/
protected void checkDetailsTextDisplay() {
  // Swing components must be updated on the event dispatch thread,
  // so off that thread the update is queued
  
  if ( VSENavigator.getNavFrame() == null ) return;
  
  if ( VSENavigator.getNavFrame().getActiveStatusBarInfo() == this || displayAlways ) {

    if ( SwingUtilities.isEventDispatchThread() ) {
      cdtdw.run();
    } else {
      // worked is false while a queued run is pending, so further off-thread requests are skipped.
      // The pending run reads the fields when it executes and so still shows the latest values.
      if ( cdtdw.hasWorked() ) {
        cdtdw.setWorked(false);
        SwingUtilities.invokeLater(cdtdw);
      }
    }
  }

}
/**
* Updates the statusTextDisplay.
*/
protected void checkStatusTextDisplay() {
  // Swing components must be updated on the event dispatch thread,
  // so off that thread the update is queued
  
  if ( VSENavigator.getNavFrame() == null ) return;

  if ( VSENavigator.getNavFrame().getActiveStatusBarInfo() == this || displayAlways ) {

    if ( SwingUtilities.isEventDispatchThread() ) {
      cstdw.run();
    } else {
      // Same coalescing as in checkDetailsTextDisplay.
      if ( cstdw.hasWorked() ) {
        cstdw.setWorked(false);
        SwingUtilities.invokeLater(cstdw);
      }
    }
  }

}
/**
 * Updates the progress bar and progress text display.
 */
protected void checkProgressBarTextDisplay() {
  // Swing components must be updated on the event dispatch thread,
  // so off that thread the update is queued
  
  if ( VSENavigator.getNavFrame() == null ) return;

  if ( VSENavigator.getNavFrame().getActiveStatusBarInfo() == this || displayAlways ) {

    if ( SwingUtilities.isEventDispatchThread() ) {
      cpbtdw.run();
    } else {
      // Same coalescing as in checkDetailsTextDisplay.
      if ( cpbtdw.hasWorked() ) {
        cpbtdw.setWorked(false);
        SwingUtilities.invokeLater(cpbtdw);
      }
    }
  }
}
/**
 * Updates the cancel button display.
 */
protected void checkCancelButtonDisplay() {
  // Swing components must be updated on the event dispatch thread,
  // so off that thread the update is queued
  
  if ( VSENavigator.getNavFrame() == null ) return;

  if ( VSENavigator.getNavFrame().getActiveStatusBarInfo() == this || displayAlways ) {

    if ( SwingUtilities.isEventDispatchThread() ) {
      ccbdw.run();
    } else {
      // Same coalescing as in checkDetailsTextDisplay.
      if ( ccbdw.hasWorked() ) {
        ccbdw.setWorked(false);
        SwingUtilities.invokeLater(ccbdw);
      }
    }
  }

}
  // Set once the cancel was requested.
  protected boolean cancelPressed = false;
  // Cancel button display worker.
  protected CheckCancelButtonDisplayWorker ccbdw = null;
  class CheckCancelButtonDisplayWorker implements Runnable {
    protected volatile boolean worked = false;
    public void setWorked( boolean state ){ worked = state; }
    public boolean hasWorked() { return worked; }
    public void run() {
      worked = true;
      StatusPanel statusPanel = getStatusPanel();
      if ( cancelButtonVisible ) {
        // When shown, state is set before the button appears; when hidden, it is hidden first and
        // then updated, so it is current when shown again.
        statusPanel.cancelButton.setEnabled(cancelButtonEnabled);
        statusPanel.cancelButton.setVisible(true);
      } else {
        statusPanel.cancelButton.setVisible(false);
        statusPanel.cancelButton.setEnabled(cancelButtonEnabled);
      }
      statusPanel.repaint();
    }
  }

  // Status text display worker.
  protected CheckStatusTextDisplayWorker cstdw = null;
  class CheckStatusTextDisplayWorker implements Runnable {
    protected volatile boolean worked = false;
    public void setWorked( boolean state ){ worked = state; }
    public boolean hasWorked() { return worked; }
    public void run() {
      worked = true;
      StatusPanel statusPanel = getStatusPanel();
      if ( statusTextVisible ) {
        // Every text is shown with one leading blank.
        statusPanel.statusText.setText(" "+statusText);
        statusPanel.statusText.setVisible(true);
      } else {
        statusPanel.statusText.setVisible(false);
        statusPanel.statusText.setText(" "+ statusText);
      }
      statusPanel.repaint();    
    }
  }

  // Details text display worker.
  protected CheckDetailsTextDisplayWorker cdtdw = null;
  class CheckDetailsTextDisplayWorker implements Runnable {
    protected volatile boolean worked = false;
    public void setWorked( boolean state ){ worked = state; }
    public boolean hasWorked() { return worked; }
    public void run() {
      worked = true;
      StatusPanel statusPanel = getStatusPanel();
      if ( detailsTextVisible ) {
        // The label is shrunk to 1x1 and the panel laid out again before the new text is set. When
        // hidden it is moved to y 2000 in the else branch.
        statusPanel.detailsText.reshape(0,0,1,1);
        statusPanel.doLayout();
        statusPanel.detailsText.setText(" "+detailsText);
        statusPanel.detailsText.setVisible(true);
      } else {
        statusPanel.detailsText.reshape(0,2000,1,1);
        statusPanel.detailsText.setVisible(false);
        statusPanel.detailsText.setText(" "+ detailsText);
      }
      statusPanel.repaint();
    }
  }

  // Progress bar/text display worker.
  protected CheckProgressBarTextDisplay cpbtdw = null;
  class CheckProgressBarTextDisplay implements Runnable {
    protected volatile boolean worked = false;
    public void setWorked( boolean state ){ worked = state; }
    public boolean hasWorked() { return worked; }
    public void run() {
      worked = true;
      StatusPanel statusPanel = getStatusPanel();
      if ( progressBarVisible ) {
        // Min, max and value are set even while hidden so the bar is current when shown again.
        statusPanel.progressBar.setMinimum(progressBarMin);
        statusPanel.progressBar.setMaximum(progressBarMax);
        statusPanel.progressBar.setValue(progressBarValue);
        statusPanel.progressBar.setVisible(true);
      } else {
        statusPanel.progressBar.setVisible(false);
        statusPanel.progressBar.setMinimum(progressBarMin);
        statusPanel.progressBar.setMaximum(progressBarMax);
        statusPanel.progressBar.setValue(progressBarValue);
      }
      if ( progressTextVisible ) {
        statusPanel.progressText.setText(
          " "+progressTextBegin+progressTextMiddle+progressTextEnd
        );
        statusPanel.progressText.setVisible(true);
      } else {
        statusPanel.progressText.setVisible(false);
        statusPanel.progressText.setText(
          " "+progressTextBegin+progressTextMiddle+progressTextEnd
        );
      }
      statusPanel.repaint();
    }
  }

}
