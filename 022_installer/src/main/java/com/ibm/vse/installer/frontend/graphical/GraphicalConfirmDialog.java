package com.ibm.vse.installer.frontend.graphical;

import com.ibm.vse.installer.frontend.AbstractConfirmDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Modal yes/no dialog that stores the user's choice in the inherited agree and rememberEverytime
 * fields. The constructor builds the message label, a "Remember this answer" check box and the two
 * buttons. show() packs the dialog, centres it on the parent and blocks until a button disposes
 * it, then returns this so the caller can read isAgree() and rememberAnswer().
 */
public class GraphicalConfirmDialog extends AbstractConfirmDialog
{
    public static final String copyright_notice3 = "Licensed Materials - Property of IBM " +
        "5686-CF9 (C) Copyright IBM Corp. 2008 " +
        "   All Rights Reserved. US Government Users Restricted Rights " +
        "- Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with IBM Corp.";

    private final JDialog dia;
    private final Frame parentFrame;

    public GraphicalConfirmDialog(String title, String message, Frame parent)
    {
        super(message);
        this.parentFrame = parent;
        // The true flag makes the dialog modal, which is why setVisible() in show() blocks until
        // the dialog closes.
        JDialog jd = new JDialog(parent, true);
        jd.setTitle(title);
        // the dialog can only be closed through the Yes/No buttons
        jd.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        
        // Wrapping in html lets the label render markup such as the <br> in the delete
        // confirmation, and it wraps long text.
        JLabel dialogMessage = new JLabel("<html>" + message + "</html>");
        dialogMessage.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        final JCheckBox jb = new JCheckBox("Remember this answer");
        jb.setBorder(BorderFactory.createEmptyBorder(10, 15, 15, 5));

        jd.getContentPane().setLayout(new BorderLayout());

        JPanel con = new JPanel();
        con.setLayout(new BorderLayout());
        con.add(dialogMessage, BorderLayout.CENTER);
        con.add(jb, BorderLayout.SOUTH);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        JButton yes = new JButton("Yes");
        yes.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Both handlers set both fields before disposing, so the values read after show()
                // reflect the click. The remember flag mirrors the check box whichever button is
                // pressed.
                agree = true;
                if (jb.isSelected())
                {
                    rememberEverytime = true;
                }
                else
                {
                    rememberEverytime = false;
                }
                // dia is assigned at the end of the constructor, and this handler can only run
                // after show(), so dia is always set by then.
                dia.dispose();
            }
        });

        JButton no = new JButton("No");
        no.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                agree = false;
                if (jb.isSelected())
                {
                    rememberEverytime = true;
                }
                else
                {
                    rememberEverytime = false;
                }
                dia.dispose();
            }
        });

        // Added in this order, so "No" is shown left of "Yes".
        buttonPanel.add(no);
        buttonPanel.add(yes);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(con, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jd.getContentPane().add(panel, BorderLayout.CENTER);
        this.dia = jd;
    }

    public AbstractConfirmDialog show()
    {
        // pack() sizes the dialog to its components before it is positioned relative to the
        // parent.
        dia.pack();
        dia.setLocationRelativeTo(parentFrame);
        dia.setVisible(true);
        return this;
    }
}
