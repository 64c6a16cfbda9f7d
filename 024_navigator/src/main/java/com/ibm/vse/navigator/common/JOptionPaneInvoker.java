/*
 * Shows JOptionPane dialogs and a custom button dialog from any thread, while keeping the Swing
 * work on the event dispatch thread. Each public method wraps its arguments in a Runnable worker.
 * The worker runs at once when the caller is already on the dispatch thread; otherwise it is
 * handed over with invokeAndWait, so the caller blocks until the user answers and then reads the
 * answer stored in the worker. If the hand-off throws, the worker is run on the calling thread
 * instead. Only message dialogs may be handed over with invokeLater and not waited for.
 */
package com.ibm.vse.navigator.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class JOptionPaneInvoker
{
	public final static String copyright_notice = "Licensed Materials - Property of Acme (C) Copyright Acme Ltd. 2004"+
	    "    All Rights Reserved. "+
	    "US Government Users Restricted Rights - Use, duplication "+
	    "or disclosure restricted by GSA ADP Schedule "+
	    "Contract with Acme Ltd.";
    
    /**
     * Shared instance for callers of showDynamicDialog, whose entry points are instance methods
     * rather than static ones.
     */
    static JOptionPaneInvoker myInstance = new JOptionPaneInvoker();

    public static JOptionPaneInvoker getDefaultInstance(){
        return myInstance;
    }
    
    /**
     * Passes no icon, no choices and no initial value, so JOptionPane shows a free text field. The
     * result is the typed String, or null when the user cancels, which is why the cast to String
     * holds.
     */
    public static String showInputDialog(Component parentComponent, Object message, String title,  int messageType){
        return (String) showInputDialog(parentComponent,message,title,
	    messageType,(Icon)null,(Object[])null,(Object)null);
    }
    public static  Object showInputDialog(Component parentComponent, Object message, String title, int messageType, Icon icon, Object[] selectionValues, Object initialSelectionValue ){
        ShowInputDialogWorker siw = new ShowInputDialogWorker(parentComponent, message,title, messageType,icon,selectionValues,initialSelectionValue);
       try{
            // invokeAndWait may not be called from the dispatch thread itself, so the worker runs
            // inline there.
            if ( SwingUtilities.isEventDispatchThread() ) {
                siw.run();
            } else {
                SwingUtilities.invokeAndWait(siw);
            }
        } catch (Exception ex) {
            // On any exception from the hand-off, including one thrown inside the worker and
            // wrapped by invokeAndWait, run is called once more on the current thread.
            siw.run();
        }
        // The answer is read only after run has returned on one of the paths; on the invokeAndWait
        // path, the wait is what makes the worker's field visible to this thread.
        return siw.getAnswer();
        
    }
    
    public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType){
        showMessageDialog(parentComponent,message, title, messageType, false);        
    }
    
    /**
     * With waitForOutput false, which the four-argument overload uses, a call made off the
     * dispatch thread queues the dialog with invokeLater and returns at once; true blocks until
     * the user closes it. On the dispatch thread the modal message dialog always runs inline and
     * blocks.
     */
    public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType, boolean waitForOutput){
        ShowMessageDialogWorker smd = new ShowMessageDialogWorker(parentComponent,message,title,messageType);
        try{
            if ( SwingUtilities.isEventDispatchThread() ) {
                smd.run();
            } else {
		if (waitForOutput)
		    SwingUtilities.invokeAndWait(smd);
		else
		    SwingUtilities.invokeLater(smd);
            }
        } catch (Exception ex) {
            smd.run();
        }

    }
    
    public static int showConfirmDialog(Component parentComponent,Object message,String title,int optionType){
        // Defaults the message type to QUESTION_MESSAGE.
        return showConfirmDialog(parentComponent,message,title,optionType,JOptionPane.QUESTION_MESSAGE);
    }
    
    /**
     * Returns the JOptionPane result, such as YES_OPTION or CLOSED_OPTION, as stored by the worker
     * after the modal dialog closes.
     */
    public static int showConfirmDialog(Component parentComponent, Object message,String title, int optionType, int messageType){
        ShowConfirmDialogWorker scd = new ShowConfirmDialogWorker(parentComponent,message,title,optionType,messageType);
        try{
            if ( SwingUtilities.isEventDispatchThread() ) {
                scd.run();
            } else {
                SwingUtilities.invokeAndWait(scd);
            }
        } catch (Exception ex) {
            scd.run();
        }
        return scd.getAnswer();
    }
    
    
    /**
     * Returns the index of the chosen entry in options, or CLOSED_OPTION (-1) when the window is
     * closed; with options null, the result is one of the standard option constants for
     * optionType.
     */
    public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue){
        return showOptionDialogInternal(parentComponent,message,title,optionType,messageType,icon,options,initialValue);
    }
    
    public static int showOptionDialogInternal(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue){
         ShowOptionDialogWorker sod = new ShowOptionDialogWorker(parentComponent,message,title,optionType,messageType,icon,options,initialValue);
    
        try{
            if ( SwingUtilities.isEventDispatchThread() ) {
                sod.run();
            } else {
                SwingUtilities.invokeAndWait(sod);
            }
        } catch (Exception ex) {
            sod.run();
        }
        return sod.getAnswer();
    }
    
    
    
    // showDynamicDialog
    public String showDynamicDialog( Frame parent, String msg, String title, String[] opt, String initVal ) {
        return showDynamicDialogInternal( parent, msg, title, opt, initVal );
    }

    /**
     * Runs the modal DynamicDialogWorker in the same way as the static methods; the returned text
     * is the label of the button pressed.
     */
    public String showDynamicDialogInternal( Frame parent, String msg, String title, String[] opt, String initVal ) {
        DynamicDialogWorker ddw = new DynamicDialogWorker( this, parent, msg, title, opt, initVal );
        
        try{
            if ( SwingUtilities.isEventDispatchThread() ) {
                ddw.run();
            } else {
                SwingUtilities.invokeAndWait(ddw);
            }
        } catch (Exception ex) {
            ddw.run();
        }
        return ddw.getAnswer();
    }

    
    /**
     * Modal dialog with one button per string in opt, where the label of the clicked button
     * becomes the answer. Because the dialog is modal, setVisible(true) in run blocks until
     * actionPerformed hides it, so getAnswer is ready when run returns.
     */
    public static class DynamicDialogWorker extends JDialog implements Runnable, ActionListener  {
	public final static String copyright_notice2 = "Licensed Materials - Property of Acme (C) Copyright Acme Ltd. 2004"+
	    "    All Rights Reserved. "+
	    "US Government Users Restricted Rights - Use, duplication "+
	    "or disclosure restricted by GSA ADP Schedule "+
	    "Contract with Acme Ltd.";
	
        Frame parent;
        String answer;
        String msg;
        String[] opt;
        String initVal;

        private final JOptionPaneInvoker invoker;

        public DynamicDialogWorker( JOptionPaneInvoker invoker, Frame parent, String msg, String title, String[] opt, String initVal ) { 
            super( parent, title, true );
            this.invoker = invoker;
            this.answer = null;
            this.parent = parent;
            this.msg = msg;
            this.opt = opt;
            this.initVal = initVal;
        }

        public void run() {
            // The close control does nothing, so the user has to press one of the buttons to leave
            // the dialog.
            setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
            getContentPane().setLayout( new BorderLayout() );
            
            JLabel label = new JLabel( msg );
            getContentPane().add( label, BorderLayout.NORTH );

            JPanel panel = new JPanel();
            panel.setLayout( new FlowLayout() );
            // opt and each entry in it must be non-null, since opt.length and opt[i].equals would
            // throw otherwise. For opt {"Yes", "No"} and initVal "No", two buttons appear and No
            // asks for the initial focus.
            for ( int i = 0; i < opt.length; i++ ) {
                JButton b = new JButton( opt[ i ] );
                b.addActionListener( this );
                if ( opt[ i ].equals( initVal ) ) {
                    b.requestDefaultFocus();
                }
                panel.add( b );
            }
            getContentPane().add( panel, BorderLayout.SOUTH );
            pack();
	    setLocationRelativeTo(parent);
            setVisible( true );
        }

        public void actionPerformed( ActionEvent event ) {
            if ( event.getSource() instanceof JButton ) {
                // The button text is returned as is, so duplicate labels in opt cannot be told
                // apart.
                answer = ((JButton) event.getSource()).getText();
                setVisible( false );
            }
        }
        
        public String getAnswer() {
            return answer;
        }
    
    }
    
    /**
     * Holds the arguments so that showOptionDialog can run on the dispatch thread; answer stays 0
     * until run has completed.
     */
    static class ShowOptionDialogWorker implements Runnable{
        int answer;
        Component c;
        String title;
        int optType;
        int msgType;
        Icon icon;
        Object[] opt;
	Object initVal;
        Object msg;
        
        public ShowOptionDialogWorker(Component c, Object msg, String title, int optType, int msgType, Icon icon, Object[] opt, Object initVal){
            this.c = c;
            this.msg = msg;
            this.title = title;
            this.optType = optType;
            this.msgType = msgType;
            this.icon = icon;
            this.opt = opt;
            this.initVal = initVal;
        }
        
        public void run(){
            answer = JOptionPane.showOptionDialog(c,msg, title, optType, msgType,icon,opt,initVal);
        }
        
        public int getAnswer(){ return answer;}
        
    }
    
    static class ShowConfirmDialogWorker implements Runnable{
        int answer;
        int optionType;
        int messageType;
        String title;
        Object message;
        Component c;
        public ShowConfirmDialogWorker(Component c, Object message, String title, int optionType, int messageType){
            this.c = c;
            this.message = message;
            this.title = title;
            this.optionType = optionType;
            this.messageType = messageType;
        }
        
        public void run(){
            answer = JOptionPane.showConfirmDialog(c,message,title,optionType,messageType);
        }
        
        public int getAnswer(){
            return answer;
            
        }
    }
    
    static class ShowMessageDialogWorker implements Runnable{
        int answer;
        int messageType;
        String title;
        Object message;
        Component c;
        
        public ShowMessageDialogWorker(Component c, Object message, String title, int messageType){
            this.c = c;
            this.message = message;
            this.title = title;
            this.messageType = messageType;
        }
        
        public void run(){
            JOptionPane.showMessageDialog(c,message,title,messageType);
        }
    }
    
    /**
     * answer is the Object that JOptionPane returns: a chosen entry of selectionValues, the typed
     * String when selectionValues is null, or null on cancel.
     */
    static class ShowInputDialogWorker implements Runnable{
        int messageType;
        String title;
        Component c;
        Icon icon;
        Object[] selectionValues;
        Object answer;
        Object initialValue;
	Object message;
        
        public ShowInputDialogWorker(Component c, Object message, String title, int messageType, Icon icon, Object[] selectionValues, Object initialSelectionValue){
            this.c = c;
            this.message = message;
            this.title = title;
            this.messageType = messageType;
            this.icon = icon;
            this.selectionValues = selectionValues;
            this.initialValue = initialSelectionValue;
	    
        }
        
        public void run(){      
            answer = JOptionPane.showInputDialog(c,message,title,messageType,
            icon,selectionValues,initialValue);
        }
        
        public Object getAnswer(){
            return answer;
        }
        
    }
}
