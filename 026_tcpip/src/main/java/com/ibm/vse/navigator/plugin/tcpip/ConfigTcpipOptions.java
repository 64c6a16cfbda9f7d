/*
 * A Swing panel that lets the user choose an external editor, a help browser and a display
 * language, and keeps those choices in a properties file in the working directory. The constructor
 * lays out the controls on a grid and then calls loadOptions. loadOptions reads the file, caches
 * every entry in two parallel vectors and fills the controls, or falls back to per-OS defaults
 * when the file is absent. Each button press or language change goes through actionPerformed,
 * which ends by calling saveOptions to rewrite the whole file.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ConfigTcpipOptions extends JPanel implements ActionListener
{
   public static final String
      copyright_notice = "Licensed Materials - Property of Acme Software (C) Copyright Acme Software" +
      " 2004    All Rights Reserved. US Government Users Restricted Rights - Use," +
      " duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software";


   JTextField
      tfEditor,
      tfBrowser;

   JComboBox
      cbLang;


   JButton
      bEditor,
      bBrowser;

   JLabel
      label,
      lblProps;


   PowerGridLayout
      pgl;

   ConfigTcpipPanel
      panel;

   ConfigTcpipNLS
      lang;

   JFrame
      frame;


   /**
    * propsfile is a relative path, so it resolves against the process working directory; lastDir
    * is null until it is loaded or a file dialog runs.
    */
   String
      propsfile = "TcpConfig.props",
      lastDir = null,
      pLastmember = null;

   boolean
      listFilled = false;

   /**
    * Parallel vectors: index i of vProps holds the loaded value for the key at index i of vKeys,
    * so saveOptions can write back entries this panel does not edit.
    */
   Vector
      vKeys,
      vProps;


   public ConfigTcpipOptions(ConfigTcpipPanel panel, JFrame frame, ConfigTcpipNLS lang)
   {
      this.frame = frame;
      this.lang = lang;
      this.panel = panel;

      setBorder(new TitledBorder(lang.generalOpts()));

      // instantiate layout info
      pgl = new PowerGridLayout(ConfigTcpipPanel.width, ConfigTcpipPanel.height);

      // set layout
      this.setLayout(pgl);

      label = new JLabel(lang.optsFile());
      pgl.setLayoutInfo(label, 4, 4, 20, 3);
      this.add(label);

      lblProps = new JLabel();
      pgl.setLayoutInfo(lblProps, 26, 4, 60, 3);
      this.add(lblProps);

      label = new JLabel(lang.editor());
      pgl.setLayoutInfo(label, 4, 10, 20, 3);
      this.add(label);

      tfEditor = new JTextField();
      pgl.setLayoutInfo(tfEditor, 26, 10, 60, 0, false);
      this.add(tfEditor);

      bEditor = new JButton("*.*");
      bEditor.addActionListener(this);
      pgl.setLayoutInfo(bEditor, 87, 10, 10, 0);
      this.add(bEditor);

      label = new JLabel(lang.helpBrowser());
      pgl.setLayoutInfo(label, 4, 16, 20, 3);
      this.add(label);

      tfBrowser = new JTextField();
      pgl.setLayoutInfo(tfBrowser, 26, 16, 60, 0, false);
      this.add(tfBrowser);

      bBrowser = new JButton("*.*");
      bBrowser.addActionListener(this);
      pgl.setLayoutInfo(bBrowser, 87, 16, 10, 0);
      this.add(bBrowser);

      label = new JLabel(lang.language());
      pgl.setLayoutInfo(label, 4, 22, 20, 3);
      this.add(label);

      // These item strings are also the stored LANGUAGE values, so a saved value is reselected on
      // load only if it matches one of them exactly.
      cbLang = new JComboBox();
      cbLang.addItem("English");
      cbLang.addItem("German");
      cbLang.addItem("Spanish");
      cbLang.addItem("Japanese");
      cbLang.addActionListener(this);
      pgl.setLayoutInfo(cbLang, 26, 22, 40, 0, false);
      this.add(cbLang);

      // Must run after every control exists, since it writes into tfEditor, tfBrowser, lblProps
      // and cbLang.
      loadOptions();
   }

   public void actionPerformed(ActionEvent ae)
   {
      if (ae.getSource() == bEditor)
      {
         FileDialog fd = new FileDialog(frame, lang.findEditor(), FileDialog.LOAD);
         fd.setDirectory(lastDir);
         // show blocks until the modal dialog closes; getFile is null on cancel, so the field
         // keeps its text, yet lastDir is still replaced by the dialog's directory.
         fd.show();

         frame.toFront();
         frame.requestFocus();

         if (fd.getFile() != null)
            tfEditor.setText(fd.getDirectory() + fd.getFile());

         lastDir = fd.getDirectory();
      }
      else if (ae.getSource() == bBrowser)
      {
         FileDialog fd = new FileDialog(frame, lang.findBrowser(), FileDialog.LOAD);
         fd.setDirectory(lastDir);
         fd.show();

         frame.toFront();
         frame.requestFocus();

         if (fd.getFile() != null)
            tfBrowser.setText(fd.getDirectory() + fd.getFile());

         lastDir = fd.getDirectory();
      }
      else if (ae.getSource() == cbLang)
      {
         // The language choice is not applied here; the status line only tells the user to close
         // the program for it to take effect.
         panel.setStatus(lang.closeToActivateLang());
      }

      // Reached for every source, so each change is written to disk at once.
      this.saveOptions();
   }

   public String getEditor()
   {
      return tfEditor.getText();
   }

   public String getBrowser()
   {
      return tfBrowser.getText();
   }

   /**
    * Any exception is printed and not rethrown, so callers are not told whether the save
    * succeeded.
    */
   public void saveOptions()
   {
      try
      {
         File file = new File(propsfile);
         FileOutputStream fis = new FileOutputStream(file);
         Properties props = new Properties();

         // keep all previously loaded entries
         for (int i=0; i<vKeys.size(); i++)
         {
            props.put((String) vKeys.elementAt(i), (String) vProps.elementAt(i));
         }

         props.put("EDITOR", tfEditor.getText());
         props.put("BROWSER", tfBrowser.getText());
         // Properties is a Hashtable and rejects null values, hence the fallback to the working
         // directory.
         props.put("LASTDIR", lastDir != null ? lastDir : System.getProperty("user.dir"));

         String sLang = (String) cbLang.getSelectedItem();
         if (sLang != null && sLang.length() > 0)
         {
            props.put("LANGUAGE", (String) cbLang.getSelectedItem());
         }

         props.store(fis, "TCP/IP for VSE/ESA Configuration - Properties");
         fis.close();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public void loadOptions()
   {
      try
      {
         // The vectors are reset before the file is opened, so when it is missing they stay empty
         // and the next save writes only the option keys.
         vKeys = new Vector();
         vProps = new Vector();

         File file = new File(propsfile);
         FileInputStream fis = new FileInputStream(file);
         Properties props = new Properties();

         props.load(fis);
         fis.close();

         String key;
         Enumeration keys = props.propertyNames();
         while (keys.hasMoreElements())
         {
            key=(String) keys.nextElement();
            vKeys.addElement(key);
            vProps.addElement(props.getProperty(key));
         }

         tfEditor.setText(props.getProperty("EDITOR"));
         tfBrowser.setText(props.getProperty("BROWSER"));
         lblProps.setText(file.getAbsolutePath());
         lastDir = props.getProperty("LASTDIR");

         String sLang = props.getProperty("LANGUAGE");
         // The listener is detached while the selection is set, so loading does not run
         // actionPerformed, which would show the restart message and save again.
         cbLang.removeActionListener(this);
         if (sLang != null && sLang.length() > 0)
         {
            cbLang.setSelectedItem(sLang);
         }
         else
         {
            cbLang.setSelectedItem("English");
         }
         cbLang.addActionListener(this);
      }
      catch (FileNotFoundException e)
      {
         lblProps.setText(lang.optsFileNotFound());

         // set default editor and browser depending upon operating system
         String os = System.getProperty("os.name");

         // Windows is matched ignoring case, OS/2 with exact case; the last test matches any name
         // containing an X, such as Linux. If none matches, both fields stay empty.
         if (os.toUpperCase().indexOf("WINDOWS") >= 0)
         {
            tfEditor.setText("notepad.exe");
            tfBrowser.setText("netscape.exe");
         }
         else if (os.indexOf("OS/2") >= 0)
         {
            tfEditor.setText("epm.exe");
            tfBrowser.setText("netscape.exe");
         }
         else if (os.toUpperCase().indexOf("X") >= 0)
         {
            tfEditor.setText("vi");
            tfBrowser.setText("netscape");
         }

         lastDir = System.getProperty("user.dir");
      }
      catch (Exception e)
      {
         lblProps.setText(lang.errorLoadingOpts());
         e.printStackTrace();
      }
   }

   /**
    * Unlike the selection made in loadOptions, a change made here fires cbLang's listener, so the
    * status message is shown and the options are saved.
    */
   public void setLang(String lang)
   {
      this.cbLang.setSelectedItem(lang);
   }
}
