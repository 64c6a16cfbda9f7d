/*
 * Pairs a date with a time of day, exposes their six fields, orders two timestamps field by field
 * from year down to second, and formats them as day.month.year hour:mm:ss.
 */
package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;

public class Timestamp {

    public static final String copyright_notice =
            "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"
                    + "    All Rights Reserved. US Government Users Restricted Rights - Use, duplication "
                    + "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private VSEDate date;
    private VSETime time;

    public Timestamp() {
        date = new VSEDate(0, 0, 0);
        time = new VSETime(0, 0, 0);
    }

    /**
     * Keeps the given objects themselves, so later changes to them show through this timestamp;
     * copy() gives one that shares nothing.
     */
    public Timestamp(VSEDate date, VSETime time) {
        this.date = date;
        this.time = time;
    }

    public int getYear() {
        return date.getYear();
    }

    public int getMonth() {
        return date.getMonth();
    }

    public int getDay() {
        return date.getDay();
    }

    public int getHour() {
        return time.hour;
    }

    public int getMinute() {
        return time.minute;
    }

    public int getSecond() {
        return time.second;
    }

    public Timestamp copy() {
        // VSEDate takes day, month, year in that order; building new date and time objects keeps
        // the copy independent of the original.
        VSEDate d = new VSEDate(date.day, date.month, date.year);
        VSETime t = new VSETime(time.hour, time.minute, time.second);
        return new Timestamp(d, t);
    }

    /**
     * Returns at the first differing field, e.g. 3.5.2004 10:00:00 against 3.5.2004 9:59:59 gives
     * 1 at the hour step without reaching minutes; 0 only when all six fields match, and a null
     * argument throws NullPointerException.
     */
    public int compareTo(Timestamp ts) {

        if (this.getYear() > ts.getYear()) return 1;
        if (this.getYear() < ts.getYear()) return -1;

        if (this.getMonth() > ts.getMonth()) return 1;
        if (this.getMonth() < ts.getMonth()) return -1;

        if (this.getDay() > ts.getDay()) return 1;
        if (this.getDay() < ts.getDay()) return -1;

        if (this.getHour() > ts.getHour()) return 1;
        if (this.getHour() < ts.getHour()) return -1;

        if (this.getMinute() > ts.getMinute()) return 1;
        if (this.getMinute() < ts.getMinute()) return -1;

        if (this.getSecond() > ts.getSecond()) return 1;
        if (this.getSecond() < ts.getSecond()) return -1;

        return 0;
    }

    /**
     * Only minute and second are padded to two digits, so day 3, month 5, year 2004 at 9:07:05
     * gives "3.5.2004 9:07:05", and the no-argument timestamp gives "0.0.0 0:00:00".
     */
    public String toString() {
        String strSecond = "";
        if (time.second < 10)
            strSecond = "0" + time.second;
        else
            strSecond = "" + time.second;

        String strMinute = "";
        if (time.minute < 10)
            strMinute = "0" + time.minute;
        else
            strMinute = "" + time.minute;

        return date.getDay() + "." + date.getMonth() + "." + date.getYear() + " " + time.hour
                + ":" + strMinute + ":" + strSecond;
    }
}
