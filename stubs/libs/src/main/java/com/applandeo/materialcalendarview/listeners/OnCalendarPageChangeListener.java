/** Stand-in for Material-Calendar-View's page change callback, written for this app. */
package com.applandeo.materialcalendarview.listeners;

public interface OnCalendarPageChangeListener {

    /** Called after the calendar has moved to another month. */
    void onChange();
}
