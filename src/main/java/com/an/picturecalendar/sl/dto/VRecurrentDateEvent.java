package com.an.picturecalendar.sl.dto;

import java.io.Serializable;

/**
 * This objects stores event iteration data.
 */
public class VRecurrentDateEvent extends VBaseEvent implements Serializable, Cloneable {

    /**
     * Only meaningful for monthly or yearly iterations; no range check is made here.
     */
    private int mDay;
    private int mMonth;
    /**
     * When true, the iteration has no end and the end date fields are not what stops it.
     */
    private boolean mIsForever;
    /**
     * Format of the iteration string is defined by the code that reads it.
     */
    private String mIteration;

    /**
     *
     * @return  iteration of the current event.
     */
    public String getIteration() {
        return mIteration;
    }

    /**
     *
     * @return  day of an iteration of the current event.
     */
    public int getDay() {
        return mDay;
    }

    /**
     *
     * @return  month of an iteration of the current event.
     */
    public int getMonth() {
        return mMonth;
    }

    /**
     *
     * @return  true if this event has an iteration forever
     */
    public boolean isForever() {
        return mIsForever;
    }

    /**
     * Setters
     */

    public void setDay(int day) {
        mDay = day;
    }

    public void setIsForever(boolean forever) {
        mIsForever = forever;
    }

    public void setIteration(String iteration) {
        mIteration = iteration;
    }

    public void setMonth(int month) {
        mMonth = month;
    }
}
