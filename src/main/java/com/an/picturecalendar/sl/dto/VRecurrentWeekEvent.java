package com.an.picturecalendar.sl.dto;

import java.io.Serializable;

/**
 * This objects stores event iteration data.
 */
public class VRecurrentWeekEvent extends VBaseEvent implements Serializable, Cloneable {

    /**
     * How many weeks lie between repetitions; the value is stored unchecked, so zero or a negative
     * number is kept as given.
     */
    private int mFrequency;
    /**
     * Weekdays are encoded in a string whose format is set by the readers.
     */
    private String mWeekdays;
    private boolean mIsForever;

    /**
     *
     * @return frequency of the weekly iteration.
     */
    public int getFrequency() {
        return mFrequency;
    }

    /**
     *
     * @return weekdays of the weekly iteration.
     */
    public String getWeekdays() {
        return mWeekdays;
    }

    /**
     *
     * @return true, if the current event is forever.
     */
    public boolean isForever() {
        return mIsForever;
    }

    /**
     * Setters
     */

    public void setFrequency(int frequency) {
        mFrequency = frequency;
    }

    public void setIsForever(boolean forever) {
        mIsForever = forever;
    }

    public void setWeekdays(String weekdays) {
        mWeekdays = weekdays;
    }
}
