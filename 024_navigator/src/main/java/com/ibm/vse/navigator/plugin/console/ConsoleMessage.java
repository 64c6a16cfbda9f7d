package com.ibm.vse.navigator.plugin.console;

import com.ibm.vse.connector.VSEConsoleMessage;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Toolkit;

//---------------------------------------------------------------------------------
//
//  Class : ConsoleMessage
//  -----
//
//  Purpose : Store Console message. Text, Foreground color, Foreground Flags, 
//  --------  Background Color, Background Flags, Highlight Color, Message Attributes,
//            Level, Description, Home Job Name, Number Of Hidden messages, 
//            Message Number
//            Control paint of the message (brighter, highlight usscore ..)
//
//---------------------------------------------------------------------------------

public class ConsoleMessage
{
	public static final String copyright_notice =
    	"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	//---------------------------------------------------------------------------------
	// Constructors and Attributes
	//---------------------------------------------------------------------------------
	public long createTime = System.currentTimeMillis();
	//	Text
	public String text;
	//	Foreground Color
	public Color foregroundColor;
	//	Foreground Flag
	public int foregroundFlags;
	//	Background  Color
	public Color backgroundColor;
	//	Background Flags
	public int backgroundFlags;
	//	Highlight Color
	public Color highlightColor;
	//	Message Attributes
	public int msgAttributes;
	//	Message Level
	public int msgLevel;
	//	Message Description
	public int msgDescription;
	//	Home Job Name
	public String jobName;
	//	Number Of Hidden message
	public int jobNumber;
	//	Message Number
	public int msgNumber;
	//	True while the alarm beep for this message is still to be emitted
	public boolean notBeeped = false;

	//---------------------------------------------------------------------------------
	//
	//  Method Name : ConsoleMessage
	//  ------------
	//
	//  Parameters :
	//  ------------
	//  text : Message Text
	//
	//---------------------------------------------------------------------------------
	public ConsoleMessage(String text) {
		// Defaults: white highlight, green text on black, all flags zero (so no alarm), empty job
		// name.
		this(text, Color.white, Color.green, 0, Color.black, 0, 0, 0, 0, "", 0, 0);
	}

	//---------------------------------------------------------------------------------
	//
	//  Method Name : ConsoleMessage
	//  ------------
	//
	//  Parameters :
	//  ------------
	//  text            : Message Text
	//  highlightColor  : Highlight Color
	//  foregroundColor : Foreground Color
	//  foregroundFlags : Foreground Flag
	//  backgroundColor : Background Color
	//  backgroundFlags : Background Flag
	//  msgAttributes   : Message Attributes
	//  msgLevel        : Message Level
	//  msgDescription  : Message Description
	//  jobName         : Home Job Name
	//  jobNumber       : Number Of Hidden message
	//  msgNumber       : Message Number
	//
	//---------------------------------------------------------------------------------
	public ConsoleMessage(
		String text,
		Color highlightColor,
		Color foregroundColor,
		int foregroundFlags,
		Color backgroundColor,
		int backgroundFlags,
		int msgAttributes,
		int msgLevel,
		int msgDescription,
		String jobName,
		int jobNumber,
		int msgNumber) {
		// A null text becomes empty, so toString and drawString never get null.
		if (text == null)
			text = "";
		// Text is capped at 126 characters; a 200-character text keeps its first 126.
		if (text.length() > 126) // truncate text if necessary
			text = text.substring(0, 126);
		this.text = text;

		this.foregroundColor = foregroundColor;
		this.foregroundFlags = foregroundFlags;
		this.backgroundColor = backgroundColor;
		this.backgroundFlags = backgroundFlags;
		this.highlightColor = highlightColor;
		this.msgAttributes = msgAttributes;
		this.msgLevel = msgLevel;
		this.msgDescription = msgDescription;
		// A null job name becomes empty; longer names keep only their first 8 characters.
		if (jobName == null)
			jobName = "";
		if (jobName.length() > 8) // truncate text if necessary
			jobName = jobName.substring(0, 8);
		this.jobName = jobName;
		this.jobNumber = jobNumber;
		this.msgNumber = msgNumber;
		// The alarm flag in either flag word arms exactly one beep, which the first paintMessage
		// call emits.
		notBeeped =
			((backgroundFlags | foregroundFlags) & VSEConsoleMessage.FLAG_SNDALARM) != 0;
	}

	//---------------------------------------------------------------------------------
	//
	//  Method Name :   paintMessage           
	//  ------------
	//
	//  Parameters :
	//  ------------
	//  g        : Graphics
	//  x        : position x to start to paint
	//  y        : position y to start to paint
	//  maxwidth : Width available to paint the message
	//  lineSize : message bigger size
	//
	//---------------------------------------------------------------------------------
	public void paintMessage(Graphics g, int x, int y, int maxwidth, int lineSize) {

		Color bgColor, fgColor, hlColor;

		bgColor = backgroundColor;
		fgColor = foregroundColor;
		hlColor = highlightColor;

		// Bright is tested by equality, not by bit: a flag word holding FLAG_BRIGHT together with
		// any other bit is not brightened. A bright foreground takes the highlight color instead.
		if (backgroundFlags == VSEConsoleMessage.FLAG_BRIGHT)
			bgColor = bgColor.brighter();
		if (foregroundFlags == VSEConsoleMessage.FLAG_BRIGHT)
			fgColor = hlColor;

		// The flag is cleared before beeping, so later repaints of the same message stay silent.
		if (notBeeped) {
			notBeeped = false;
			Toolkit.getDefaultToolkit().beep();
		}

		// Reverse video in either flag word swaps the colors after the bright adjustment, so a
		// bright foreground's highlight color ends up as the fill.
		if ((backgroundFlags & VSEConsoleMessage.FLAG_RVIDEOHLT
			| (foregroundFlags & VSEConsoleMessage.FLAG_RVIDEOHLT))
			!= 0) {
			Color c = bgColor;

			bgColor = fgColor;
			fgColor = c;
		}

		// Equal colors would make the text invisible, so green on black is forced.
		if (bgColor.equals(fgColor)) // this should never happen
			{
			bgColor = Color.black;
			fgColor = Color.green;
		}

		// A black background is not filled; whatever is already drawn beneath shows through.
		if (!bgColor.equals(Color.black)) {
			g.setColor(bgColor);
			g.fillRect(x, y - g.getFontMetrics().getAscent(), maxwidth, lineSize);
		}
		g.setColor(fgColor);
		g.drawString(text, x, y);
		// The underline runs along y, the text baseline, across the full maxwidth.
		if ((backgroundFlags & VSEConsoleMessage.FLAG_USCOREHLT
			| (foregroundFlags & VSEConsoleMessage.FLAG_USCOREHLT))
			!= 0) {
			g.drawLine(x, y, x + maxwidth, y);
		}
	}

	//---------------------------------------------------------------------------------
	//
	//  Method Name :	toString              
	//  ------------
	//
	//---------------------------------------------------------------------------------
	public String toString() {
		return text;
	}
}
