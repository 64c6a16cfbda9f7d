/*
 * A Swing button labelled "Help" that opens a help page through Help.display when clicked. It
 * holds either a fixed page name or a HelpClient that is asked for its page at click time. The two
 * setters keep these exclusive by clearing the other field. On a click a fixed page wins, then the
 * client's page, and "index.html" is the fallback when neither yields one.
 */
package com.ibm.vse.navigator.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class HelpButton extends JButton implements ActionListener
{
   public static final String 
      copyright_notice = "Licensed Materials - Property of Examplesoft "
                       + "(C) Copyright Examplesoft 2004    All Rights Reserved. "
                       + "US Government Users Restricted Rights - "
                       + "Use, duplication or disclosure restricted by GSA "
                       + "ADP Schedule Contract with Examplesoft.";

   /**
    * Asked for its page only when the button is clicked, so the page can follow the client's state
    * at that moment; null whenever a fixed page is set.
    */
   protected HelpClient helpClient;
   protected String url;

   public HelpButton(HelpClient helpClient)
   {
      super("Help");
      setHelpClient(helpClient);
      addActionListener(this);
   }

   public HelpButton(String url)
   {
      super("Help");
      setURL(url);
      addActionListener(this);
   }

   public void setURL(String url)
   {
      this.url = url;
      this.helpClient = null;
   }

   public void setHelpClient(HelpClient helpClient)
   {
      this.url = null;
      this.helpClient = helpClient;
   }

   public void actionPerformed(ActionEvent e)
   {
      String helpURLString = url;
      if (helpURLString == null)
      {
         if (helpClient != null)
            helpURLString = helpClient.getHelpURLString();
         // Reached with no client or with a client that returned null; both cases open the help
         // index.
         if (helpURLString == null)
            helpURLString = "index.html";
      }
      Help.display(helpURLString);
   }

}
