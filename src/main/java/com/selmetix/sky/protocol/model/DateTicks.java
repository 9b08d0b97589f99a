/*
 * Converts between a Date and a tick count of 100-nanosecond units. Each constructor sets one side
 * and derives the other.
 */
package com.selmetix.sky.protocol.model;

import app.util2.DateFormatHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class DateTicks implements Serializable {
    public static final long OFFSET = 62135596800000L; // milliseconds
    private static final long serialVersionUID = 1L;
    private long ticks;
    private Date date;

    // ticks to date
    public DateTicks(long ticks) {
        this.ticks = ticks;
        setTicks(ticks);
    }

    // date to ticks
    public DateTicks(Date date) {
        // A null date throws NullPointerException at getTime.
        setDate(date);
    }

    /**
     * @return the date
     */
    public Date getDate() {
        return date;
    }

    /**
     * @return the ticks
     */
    public long getTicks() {
        return ticks;
    }

    public void setDate(Date date) {
        this.date = date;
        long ms = date.getTime();
        try {
            DateFormatHelper.getInstance().getDateFormat("yyyy-MM-dd HH:mm:ss").parse("1970-01-01 00:00:00");
            DateFormatHelper.getInstance().getDateFormat("yyyy-MM-dd HH:mm:ss").parse("0001-01-03 00:00:00");

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Worked value: Date(0) gives (0 + 62135596800000 + 28800000) × 10000 =
        // 621356256000000000.
        ticks = (ms + OFFSET + 28800000L) * 10000L;
    }

    public void setTicks(long ticks) {
        this.ticks = ticks;
        // Only the local parameter changes, and the field keeps the given ticks. Integer division
        // drops sub-second ticks, so ticks made from Date(1500) come back as Date(1000).
        ticks = ticks / 10000000L * 1000L;
        date = new Date(ticks - OFFSET - 28800000L);
    }
}
