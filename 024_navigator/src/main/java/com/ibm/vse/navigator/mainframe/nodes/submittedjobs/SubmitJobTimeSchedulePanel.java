/*
 * Swing panel that collects a job schedule: a due time, a due date, a rerun choice, a daily flag,
 * weekdays or day numbers, and months. The constructor builds every control on PowerGridLayout
 * grids, with two bordered sub-panels for days and months. Only the daily checkbox is wired to
 * itemStateChanged, which enables or disables the date and day controls. The public getters can be
 * called at any time after construction; each reads the current state of the controls and formats
 * it as a string: HHMM, DDMMYY, a parenthesised list or "DAILY", or the raw rerun value.
 */
package com.ibm.vse.navigator.mainframe.nodes.submittedjobs;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class SubmitJobTimeSchedulePanel extends JPanel implements ItemListener
{

   public static final String copyright_notice = 
         "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2004    " + 
         "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
         "or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

   protected JPanel wtagPanel, mtagPanel, duetimePanel;
   protected JPanel duedatePanel, rerunPanel, dnumberPanel, monthPanel;
   protected JComboBox cobHour,cobMinute,cobDay,cobMonth,cobYear,cobRerun;
   protected JCheckBox cbDaily,cbMonday,cbTuesday,cbWednesday,cbThursday,cbFriday,cbSaturday;
   protected JCheckBox cbSunday,cbJanuary,cbFebruary,cbMarch,cbApril,cbMay,cbJune,cbJuly,cbAugust;
   protected JCheckBox cbSeptember,cbOctober,cbNovember,cbDecember;
   protected JLabel label, lbDuedate, lbPoint, lbDayNumber, lbDayEx;
   protected JTextField tfDayNumber;
   protected PowerGridLayout pgl1 = new PowerGridLayout(80,51);
   /**
    * Assigned in the constructor for the Dueday and Duemonth sub-panels, so they are null until
    * construction finishes.
    */
   protected PowerGridLayout pgl2,pgl3;
   
   
	public SubmitJobTimeSchedulePanel() 
	{
		super();

		setLayout(pgl1);
		
		// Set up "Duetime"
		label = new JLabel("Duetime");
		pgl1.setLayoutInfo(label, 2,2, 12,3);
		label.setVerticalAlignment(SwingConstants.TOP);
		add(label);
		
		cobHour = new JComboBox();
		pgl1.setLayoutInfo(cobHour, 15,2, 10,0);
		// The blank first entry means "not set", and getDuetime returns "" if either hour or
		// minute is left blank.
		cobHour.addItem("");
		
		// Entries run from "00" to "23", already zero-padded, so makeTwoPlaces passes them through
		// unchanged.
		for (int index = 0; index < 24; index++)
			if(index<10)
                cobHour.addItem("0"+index);
		    else
			    cobHour.addItem(""+index);
		    
		add(cobHour);
		
        label = new JLabel(":");
        pgl1.setLayoutInfo(label, 27,2, 3,0);
        add(label);
        
        cobMinute = new JComboBox();
        pgl1.setLayoutInfo(cobMinute, 29,2, 10,0);
        cobMinute.addItem("");
        
        // Minutes run from "00" to "59", with the same padding as the hours.
        for (int index = 0; index < 60; index++)
		    if(index<10)
		        cobMinute.addItem("0"+index);
		    else
		    	cobMinute.addItem(""+index);
		
		add(cobMinute);
		
		// Set up "Duedate"
		lbDuedate = new JLabel("Duedate");
		lbDuedate.setVerticalAlignment(SwingConstants.TOP);
		pgl1.setLayoutInfo(lbDuedate, 2,6, 12,3);
		add(lbDuedate);
		
		
		cobDay = new JComboBox();
		pgl1.setLayoutInfo(cobDay, 15,6, 10,0);
		cobDay.addItem("");
		// Days run from "01" to "31" for every month; getDuedate joins the day with whatever month
		// is chosen.
		for(int i=1;i<32;i++)
		  if(i<10)
		      cobDay.addItem("0"+i);
		  else
			  cobDay.addItem(""+i);
		add(cobDay);

		lbPoint = new JLabel(".");
		lbPoint.setVerticalAlignment(SwingConstants.BOTTOM);
		pgl1.setLayoutInfo(lbPoint, 27,6, 3,0);
		add(lbPoint);
		
		
		cobMonth = new JComboBox();
		pgl1.setLayoutInfo(cobMonth, 29,6, 20,0);
		// Full month names are shown here, and getDuedate maps each one to "01".."12".
		cobMonth.addItem("");
		cobMonth.addItem("January");
		cobMonth.addItem("February");
		cobMonth.addItem("March");
		cobMonth.addItem("April");
		cobMonth.addItem("May");
		cobMonth.addItem("June");
		cobMonth.addItem("July");
		cobMonth.addItem("August");
		cobMonth.addItem("September");
		cobMonth.addItem("October");
		cobMonth.addItem("November");
		cobMonth.addItem("December");
		add(cobMonth);

		lbPoint = new JLabel(".");
		lbPoint.setVerticalAlignment(SwingConstants.BOTTOM);
		pgl1.setLayoutInfo(lbPoint, 50,6, 4,0);
		add(lbPoint);
		
		cobYear = new JComboBox();        
		pgl1.setLayoutInfo(cobYear, 53,6, 20,0);
		cobYear.addItem("");
		// The list covers a six-year window: for current year Y it offers Y-2 through Y+3. Every
		// entry has four digits, which the substring(2,4) in getDuedate relies on.
		int currentYear = (new GregorianCalendar()).get(Calendar.YEAR);
		for(int i=(currentYear-2);i<(currentYear+4);i++)
		  cobYear.addItem(""+i);
		add(cobYear);

		// Setup "Rerun"
		label = new JLabel("Rerun");
		label.setVerticalAlignment(SwingConstants.TOP);
		pgl1.setLayoutInfo(label, 2,10, 12,0);
		add(label);

		cobRerun = new JComboBox();
		pgl1.setLayoutInfo(cobRerun, 15,10, 12,0);
		// getRerun returns whichever of "", "YES" or "NO" is selected, without changing it.
		cobRerun.addItem("");
		cobRerun.addItem("YES");
		cobRerun.addItem("NO");
		add(cobRerun);

		// Setup "Daily job submission"
		cbDaily = new JCheckBox("Daily job submission");
		pgl1.setLayoutInfo(cbDaily, 29,10, 50,0);
		// This is the only control that registers the panel as its item listener, so
		// itemStateChanged reacts to this checkbox alone.
		cbDaily.addItemListener(this);
		add(cbDaily);

		
		//   Setup for DueDay
		wtagPanel = new JPanel();
		wtagPanel.setBorder(new TitledBorder("Dueday"));
		pgl2 = new PowerGridLayout(80,20);
		wtagPanel.setLayout(pgl2);
		cbMonday = new JCheckBox("Monday");
		pgl2.setLayoutInfo(cbMonday, 2,2, 37,0);
		wtagPanel.add(cbMonday);
		cbTuesday = new JCheckBox("Tuesday");
		pgl2.setLayoutInfo(cbTuesday, 2,5, 37,0);
		wtagPanel.add(cbTuesday);
		cbWednesday = new JCheckBox("Wednesday");
		pgl2.setLayoutInfo(cbWednesday, 2,8, 37,0);
		wtagPanel.add(cbWednesday);
		cbThursday = new JCheckBox("Thursday");
		pgl2.setLayoutInfo(cbThursday, 2,11, 37,0);
		wtagPanel.add(cbThursday);
		cbFriday = new JCheckBox("Friday");
		pgl2.setLayoutInfo(cbFriday, 42,2, 37,0);
		wtagPanel.add(cbFriday);
		cbSaturday = new JCheckBox("Saturday");
		pgl2.setLayoutInfo(cbSaturday, 42,5, 37,0);
		wtagPanel.add(cbSaturday);
		cbSunday = new JCheckBox("Sunday");
		pgl2.setLayoutInfo(cbSunday, 42,8, 37,0);
		wtagPanel.add(cbSunday);

		// Setup the dnumberPanel
		dnumberPanel = new JPanel();
		dnumberPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		lbDayNumber = new JLabel("Number of day");
		lbDayNumber.setVerticalAlignment(SwingConstants.TOP);
		dnumberPanel.add(lbDayNumber);
		// getDueday uses any non-empty text here verbatim, and that text takes precedence over the
		// weekday checkboxes.
		tfDayNumber = new JTextField(6);
		dnumberPanel.add(tfDayNumber);
		lbDayEx = new JLabel("for example: 1,5-10,28");
		lbDayEx.setVerticalAlignment(SwingConstants.TOP);
		dnumberPanel.add(lbDayEx);
		wtagPanel.add(dnumberPanel);
		pgl2.setLayoutInfo(dnumberPanel, 1,15, 78,4);
		wtagPanel.add(dnumberPanel);

		pgl1.setLayoutInfo(wtagPanel, 1,14, 78,21);		
		add(wtagPanel);

		// The month checkboxes are not touched by itemStateChanged, so they stay enabled whether
		// or not daily submission is chosen.
		monthPanel = new JPanel();
		pgl3 = new PowerGridLayout(90,16);
		monthPanel.setLayout(pgl3);
		monthPanel.setBorder(new TitledBorder("Duemonth"));
		cbJanuary = new JCheckBox("January");
		pgl3.setLayoutInfo(cbJanuary, 2,2, 27,0);
		monthPanel.add(cbJanuary);
		cbFebruary = new JCheckBox("February");
		pgl3.setLayoutInfo(cbFebruary, 2,5, 27,0);
		monthPanel.add(cbFebruary);
		cbMarch = new JCheckBox("March");
		pgl3.setLayoutInfo(cbMarch, 2,8, 27,0);
		monthPanel.add(cbMarch);
		cbApril = new JCheckBox("April");
		pgl3.setLayoutInfo(cbApril, 2,11, 27,0);
		monthPanel.add(cbApril);
		cbMay = new JCheckBox("May");
		pgl3.setLayoutInfo(cbMay, 30,2, 27,0);
		monthPanel.add(cbMay);
		cbJune = new JCheckBox("June");
		pgl3.setLayoutInfo(cbJune, 30,5, 27,0);
		monthPanel.add(cbJune);
		cbJuly = new JCheckBox("July");
		pgl3.setLayoutInfo(cbJuly, 30,8, 27,0);
		monthPanel.add(cbJuly);
		cbAugust = new JCheckBox("August");
		pgl3.setLayoutInfo(cbAugust, 30,11, 27,0);
		monthPanel.add(cbAugust);
		cbSeptember = new JCheckBox("September");
		pgl3.setLayoutInfo(cbSeptember, 58,2, 27,0);
		monthPanel.add(cbSeptember);
		cbOctober = new JCheckBox("October");
		pgl3.setLayoutInfo(cbOctober, 58,5, 27,0);
		monthPanel.add(cbOctober);
		cbNovember = new JCheckBox("November");
		pgl3.setLayoutInfo(cbNovember, 58,8, 27,0);
		monthPanel.add(cbNovember);
		cbDecember = new JCheckBox("December");
		pgl3.setLayoutInfo(cbDecember, 58,11, 27,0);
		monthPanel.add(cbDecember);

		pgl1.setLayoutInfo(monthPanel, 1,35, 78,16);
		add(monthPanel);
	}
    
	/**
	 * Checking the daily box disables the date combos, the day-number field and its labels, and
	 * the weekday boxes; clearing it re-enables them. Time, rerun and month controls are
	 * unaffected. Disabling does not clear any values, so getDuedate still returns a date if one
	 * was picked while daily is checked.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getSource() == cbDaily) {
		  if(cbDaily.isSelected()) {
		    lbDuedate.setEnabled(false);
			lbDuedate.invalidate();
			lbDuedate.validate();
			lbDuedate.repaint();
			cobDay.setEnabled(false);
			lbPoint.setEnabled(false);
			cobMonth.setEnabled(false);
			cobYear.setEnabled(false);
			lbDayNumber.setEnabled(false);
			lbDayNumber.invalidate();
			lbDayNumber.validate();
			lbDayNumber.repaint();
			tfDayNumber.setEnabled(false);
			tfDayNumber.invalidate();
			tfDayNumber.validate();
			tfDayNumber.repaint();
			lbDayEx.setEnabled(false);
			lbDayEx.invalidate();
			lbDayEx.validate();
			lbDayEx.repaint();
			cbMonday.setEnabled(false);
			cbTuesday.setEnabled(false);
			cbWednesday.setEnabled(false);
			cbThursday.setEnabled(false);
			cbFriday.setEnabled(false);
			cbSaturday.setEnabled(false);
			cbSunday.setEnabled(false);
		  } else {
		    lbDuedate.setEnabled(true);
			lbDuedate.invalidate();
			lbDuedate.validate();
			lbDuedate.repaint();
			cobDay.setEnabled(true);
			lbPoint.setEnabled(true);
			cobMonth.setEnabled(true);
			cobYear.setEnabled(true);
			lbDayNumber.setEnabled(true);
			lbDayNumber.invalidate();
			lbDayNumber.validate();
			lbDayNumber.repaint();
			tfDayNumber.setEnabled(true);
			tfDayNumber.invalidate();
			tfDayNumber.validate();
			tfDayNumber.repaint();
			lbDayEx.setEnabled(true);
			lbDayEx.invalidate();
			lbDayEx.validate();
			lbDayEx.repaint();
			cbMonday.setEnabled(true);
			cbTuesday.setEnabled(true);
			cbWednesday.setEnabled(true);
			cbThursday.setEnabled(true);
			cbFriday.setEnabled(true);
			cbSaturday.setEnabled(true);
			cbSunday.setEnabled(true);
		  }
		}
    }
	
	/**
	 * Joins padded hour and minute into HHMM, e.g. "07" and "30" give "0730". If either combo is
	 * blank the result is "" rather than a partial time.
	 */
	public String getDuetime()
	{
		String hour = makeTwoPlaces((String)cobHour.getSelectedItem());
		String minute = makeTwoPlaces((String)cobMinute.getSelectedItem());
		String duetime;
		if (hour.equals("") || minute.equals("")) {
 		  duetime = ""; 
		  return duetime;
		}
		duetime = hour + minute;
		return duetime;
	}

	/**
	 * Returns null for null and "" for "". A one-character string gets a leading zero ("5" becomes
	 * "05"). Longer input is cut to its first two characters ("123" becomes "12").
	 */
	public String makeTwoPlaces(String part)
	// Pad out a string to be two characters long
	{
		if(part == null)
			return null;
		if(part.length() == 0)
		{
			part = "";
			return part;
		}
		else if(part.length() == 1)
			part = "0" + part;

		return part.substring(0, 2);
	}

	/**
	 * Builds DDMMYY from the three combos. For example, day "05", March and a year ending in 27
	 * give "050327". Any blank combo makes the whole result "".
	 */
	public String getDuedate()
	{
		String day = makeTwoPlaces((String)cobDay.getSelectedItem());
		String month = (String)cobMonth.getSelectedItem();
		// These checks run one after another without else; once a name matches, month becomes
		// digits that no later name can equal. A blank month stays "".
		if(month.equals("January"))
		  month = "01";
		if(month.equals("February"))
		  month = "02";
		if(month.equals("March"))
		  month = "03";
		if(month.equals("April"))
		  month = "04";
		if(month.equals("May"))
		  month = "05";
		if(month.equals("June"))
		  month = "06";
		if(month.equals("July"))
		  month = "07";
		if(month.equals("August"))
		  month = "08";
		if(month.equals("September"))
		  month = "09";
		if(month.equals("October"))
		  month = "10";
		if(month.equals("November"))
		  month = "11";
		if(month.equals("December"))
		  month = "12";
		String year = (String)cobYear.getSelectedItem();
		// Keeps the last two digits of the four-digit year, which is only safe for the entries
		// added in the constructor.
		if(!year.equals(""))
		  year = year.substring(2,4);
		String duedate;
		if (day.equals("") || month.equals("") || year.equals("")) {
 		  duedate = ""; 
		  return duedate;
		}
		duedate = day + month + year;
		return duedate;
	}

	/**
	 * Precedence is daily first ("DAILY", with no parentheses), then non-empty day-number text,
	 * then the checked weekdays. Example: Monday and Friday checked give "(MON,FRI)", and text
	 * "1,5-10" gives "(1,5-10)". Nothing checked and no text gives "". The text is not trimmed, so
	 * a field containing only spaces still counts as non-empty.
	 */
	public String getDueday()
	{
		String dueday = "";
		if(cbDaily.isSelected())
		{
			dueday = "DAILY";
			return dueday;
		}
		if(!tfDayNumber.getText().equals(""))
		{
			dueday = tfDayNumber.getText();
		}
		else
		{
			// Weekdays are added in fixed Monday-to-Sunday order, whatever order they were clicked
			// in.
			if(cbMonday.isSelected())
				dueday = makeList(dueday, "MON");

			if(cbTuesday.isSelected())
				dueday = makeList(dueday, "TUE");

			if(cbWednesday.isSelected())
				dueday = makeList(dueday, "WED");

			if(cbThursday.isSelected())
				dueday = makeList(dueday, "THU");
  
			if(cbFriday.isSelected())
				dueday = makeList(dueday, "FRI");

			if(cbSaturday.isSelected())
				dueday = makeList(dueday, "SAT");
    
			if(cbSunday.isSelected())
				dueday = makeList(dueday, "SUN");
		}
		if (dueday.equals(""))
		  return "";
		dueday = "(" + dueday + ")";
		return dueday;
	}

	/**
	 * Appends with a comma only after the first item, so the result never starts with a separator.
	 */
	protected String makeList(String list, String addition)
	{
		if(list.equals(""))
			list = addition;
		else
			list = list + "," + addition;
		return list;
	}
	
	/**
	 * Months are written as numbers without a leading zero, in calendar order. For example,
	 * January and October give "(1,10)", and none checked gives "".
	 */
	public String getDuemonth()
	{
		String duemonth = "";
		if(cbJanuary.isSelected())
			duemonth = makeList(duemonth, "1");

		if(cbFebruary.isSelected())
			duemonth = makeList(duemonth, "2");

		if(cbMarch.isSelected())
			duemonth = makeList(duemonth, "3");

		if(cbApril.isSelected())
			duemonth = makeList(duemonth, "4");

		if(cbMay.isSelected())
			duemonth = makeList(duemonth, "5");

		if(cbJune.isSelected())
			duemonth = makeList(duemonth, "6");

		if(cbJuly.isSelected())
			duemonth = makeList(duemonth, "7");

		if(cbAugust.isSelected())
			duemonth = makeList(duemonth, "8");

		if(cbSeptember.isSelected())
			duemonth = makeList(duemonth, "9");

		if(cbOctober.isSelected())
			duemonth = makeList(duemonth, "10");

		if(cbNovember.isSelected())
			duemonth = makeList(duemonth, "11");

		if(cbDecember.isSelected())
			duemonth = makeList(duemonth, "12");

		if (duemonth.equals(""))
		  return "";
		duemonth = "(" + duemonth + ")";
    	return duemonth;
	}

	public String getRerun()
	{
		String rerun;
		rerun = (String)cobRerun.getSelectedItem();
		return rerun;
	}

}
