package com.ibm.vse.navigator.common;

/**
 * The class VSEDate is used to store a given date in the format DD.MM.YYYY.
 *  
 */
public class VSEDate {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public int day;
    public int month;
    public int year;

    public VSEDate() {
        day = 1;
        month = 1;
        year = 1980;
    }

    /**
     * Creates an VSEDate instance using the passed day, month and year parameters.
     * 
     * @param day
     * @param month
     * @param year
     */
    public VSEDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    /**
     * Parses "DD.MM.YYYY", or "DD/MM/YYYY" when the string has no dot at all. "24.12.2004" gives
     * day 24, month 12, year 2004. If two separators are not found after position 0, a
     * VSEDateException is thrown.
     */
    public VSEDate(String dateString) throws NumberFormatException, VSEDateException {
        int firstSeparator;
        int secondSeparator;

        firstSeparator = dateString.indexOf(".");
        // With no dot, firstSeparator + 1 is 0, so this search also returns -1 and the slash
        // fallback runs. A single dot, as in "1.2/2004", skips the fallback and is rejected.
        secondSeparator = dateString.indexOf(".", firstSeparator + 1);
      
        // fall back to DD/MM/YYYY when no dots are present
        if (firstSeparator == -1 && secondSeparator == -1) {
            firstSeparator = dateString.indexOf("/");
            secondSeparator = dateString.indexOf("/", firstSeparator + 1);
        }
      
        if (firstSeparator > 0 && secondSeparator > 0) {
            String dayS = dateString.substring(0, firstSeparator);
            String monthS = dateString.substring(firstSeparator + 1, secondSeparator);
            // The year runs to the end of the string, so trailing text makes parseInt throw
            // NumberFormatException.
            String yearS = dateString.substring(secondSeparator + 1, dateString.length());

            this.day = Integer.parseInt(dayS);
            this.month = Integer.parseInt(monthS);
            this.year = Integer.parseInt(yearS);

            // The day is checked only against 1..31, not against the month, so "31.02.2004"
            // passes.
            if (this.day < 1 || this.day > 31 || this.month < 1 || this.month > 12 || this.year < 1900) {
                throw new VSEDateException("Invalid date");
            }
        } else {
            throw new VSEDateException("Invalid date");
        }
    }

    /**
     * Returns the day.
     * 
     * @return Returns the day.
     */
    public int getDay() {
        return day;
    }

    /**
     * Returns the month.
     * 
     * @return Returns the month.
     */
    public int getMonth() {
        return month;
    }

    /**
     * Returns the year.
     * 
     * @return Returns the year.
     */
    public int getYear() {
        return year;
    }

}
