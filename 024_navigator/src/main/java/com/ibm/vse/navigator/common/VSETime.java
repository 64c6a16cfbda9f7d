package com.ibm.vse.navigator.common;

/**
 * The class VSETime is used to store a given time of day in the format HH:MM:SS.
 */
public class VSETime {

    public int hour;
    public int minute;
    public int second;

    public VSETime() {
        hour = 0;
        minute = 0;
        second = 0;
    }

    /**
     * Creates an VSETime instance using the passed hour, minute and second parameters.
     * 
     * @param hour
     * @param minute
     * @param second
     */
    public VSETime(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

}
