/*
 * Key listener that opens help when F1 is pressed. It uses the same exclusive choice between a
 * fixed page and a HelpClient as HelpButton, with "index.html" as the fallback. It reacts only to
 * key presses, not to typed or released keys.
 */
package com.ibm.vse.navigator.help;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class HelpKeyListener extends KeyAdapter
{
   public static final String 
      copyright_notice = "Licensed Materials - Property of Examplesoft "
                       + "(C) Copyright Examplesoft 2004    All Rights Reserved. "
                       + "US Government Users Restricted Rights - "
                       + "Use, duplication or disclosure restricted by GSA "
                       + "ADP Schedule Contract with Examplesoft.";

   protected HelpClient helpClient;
   /**
    * Fixed page name; when set it takes precedence and the client is null.
    */
   protected String url;

   public HelpKeyListener(HelpClient helpClient)
   {
      setHelpClient(helpClient);
   }

   public HelpKeyListener(String url)
   {
      setURL(url);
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

   public void keyPressed(KeyEvent evt)
   {
      // Only F1 triggers help; the event is not consumed, so other listeners still receive it.
      if ( evt.getKeyCode() == KeyEvent.VK_F1 )
      {
         String helpURLString = url;
         if (helpURLString == null)
         {
            if (helpClient != null)
               helpURLString = helpClient.getHelpURLString();
            if (helpURLString == null)
               helpURLString = "index.html";
         }
         Help.display(helpURLString);
      }
   }

}
