/*
 * Converts between a Date and a tick count in both directions, like DateTicks. The difference is
 * that setTicks finishes the Date through a Calendar step.
 */
package com.selmetix.sky.protocol.model;

import app.util2.DateFormatHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 类描述：java日期转换C#Ticks
 */
public class DateTicksConvert implements Serializable {
    public static final long OFFSET = 62135596800000L; // milliseconds
    private static final long serialVersionUID = 1L;
    private long ticks;
    private Date date;

    // ticks to date
    public DateTicksConvert(long ticks) {
        this.ticks = ticks;
        setTicks(ticks);
    }

    // date to ticks
    public DateTicksConvert(Date date) {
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
        // Each millisecond adds 10000 ticks, after the 28800000 ms shift of 8 hours and OFFSET.
        ticks = (ms + OFFSET + 28800000L) * 10000L;
    }

    public void setTicks(long ticks) {
        this.ticks = ticks;
        // The field keeps the given ticks, while this local value becomes whole seconds counted in
        // milliseconds. Any fraction of a second is lost, so ticks from Date(1500) come back as
        // Date(1000).
        ticks = ticks / 10000000L * 1000L;
        date = new Date(ticks - OFFSET - 2 * 28800000L);
        // Adds back 8 of the 16 hours subtracted just above. So 621356256000000000 yields Date(0)
        // here, as DateTicks does.
        Calendar calendar=Calendar.getInstance();
        // The calendar comes from Calendar.getInstance, so it uses the default time zone and
        // locale.
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY,+8);
        date= calendar.getTime();
    }
}
