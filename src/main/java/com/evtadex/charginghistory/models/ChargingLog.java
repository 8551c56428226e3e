/*
 * A charging session stored through Sugar ORM: the SugarRecord base supplies save() and the query
 * methods the service uses. The service creates a row with isDone false when power connects, then
 * sets the end date, full date, end level and done flag on that row when power disconnects.
 */
package com.evtadex.charginghistory.models;

import com.orm.SugarRecord;

import java.util.Date;

public class ChargingLog extends SugarRecord<ChargingLog> {


    String source;
    int startLevel;
    int endLevel;
    Date startDate;
    Date endDate;
    Date fullDate;
    /**
     * A boxed Boolean, so it is null if the no-argument constructor is used; the service's query
     * treats only rows stored as 0 as open.
     */
    Boolean isDone;

    /**
     * Sugar ORM needs a public no-argument constructor to build instances from rows it reads.
     */
    public ChargingLog() {
    }

    public ChargingLog(String source, int startLevel, int endLevel, Date startDate, Date endDate, Date fullDate, Boolean isDone) {
        this.source = source;
        this.startLevel = startLevel;
        this.endLevel = endLevel;
        this.startDate = startDate;
        this.endDate = endDate;
        this.fullDate = fullDate;
        this.isDone = isDone;
    }

    public String getSource() {
        return source;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public int getEndLevel() {
        return endLevel;
    }

    public void setEndLevel(int endLevel) {
        this.endLevel = endLevel;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getFullDate() {
        return fullDate;
    }

    public void setFullDate(Date fullDate) {
        this.fullDate = fullDate;
    }

    public Boolean getIsDone() {
        return isDone;
    }

    /**
     * There is no setter back to false, so once a log is saved as done it is never picked up again
     * as open.
     */
    public void setDone() {
        this.isDone = true;
    }
}
