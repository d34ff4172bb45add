/** Stand-in for Material-Calendar-View's EventDay, written for this app: a day marked with an icon. */
package com.applandeo.materialcalendarview;

import java.util.Calendar;

public class EventDay {

    private final Calendar day;
    private final int imageResource;

    public EventDay(Calendar day, int imageResource) {
        this.day = day;
        this.imageResource = imageResource;
    }

    Calendar getCalendar() {
        return day;
    }

    int getImageResource() {
        return imageResource;
    }
}
