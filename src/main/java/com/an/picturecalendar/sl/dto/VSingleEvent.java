package com.an.picturecalendar.sl.dto;

import java.io.Serializable;

/**
 * DTO for a single event, which can be hidden.
 */
public class VSingleEvent extends VBaseEvent implements Serializable {

    /**
     * Hidden events are still stored; only the flag marks them as hidden.
     */
    private boolean mIsHidden;

    /* Getters */
    public boolean isHidden() {
        return mIsHidden;
    }


    /* Setters */

    public void setIsHidden(boolean isHidden) {
        mIsHidden = isHidden;
    }
}
