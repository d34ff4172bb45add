/**
 * Stand-in for Material-Calendar-View's CalendarView, written for this app: a month header with
 * previous/next buttons, a row of weekday names and a grid of days, with each event's icon under its day.
 * Turning the page shows the other month and then calls the matching listener.
 */
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarView extends LinearLayout {

    private static final int WEEKS = 6;
    private static final int DAYS = 7;

    private final Calendar currentPage;
    private final List<EventDay> events = new ArrayList<>();
    private final TextView monthTitle;
    private final TextView[] dayNumbers = new TextView[WEEKS * DAYS];
    private final ImageView[] dayIcons = new ImageView[WEEKS * DAYS];
    private OnCalendarPageChangeListener forwardListener;
    private OnCalendarPageChangeListener previousListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        currentPage = Calendar.getInstance();
        currentPage.set(Calendar.DAY_OF_MONTH, 1);
        currentPage.set(Calendar.HOUR_OF_DAY, 0);
        currentPage.set(Calendar.MINUTE, 0);
        currentPage.set(Calendar.SECOND, 0);
        currentPage.set(Calendar.MILLISECOND, 0);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = headerButton("\u2039", "Previous month");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turnPage(-1);
            }
        });
        TextView forward = headerButton("\u203A", "Next month");
        forward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turnPage(1);
            }
        });
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(previous, new LayoutParams(dp(48), dp(48)));
        header.addView(monthTitle, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(forward, new LayoutParams(dp(48), dp(48)));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout weekdays = new LinearLayout(context);
        weekdays.setOrientation(HORIZONTAL);
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar weekday = Calendar.getInstance();
        weekday.set(Calendar.DAY_OF_WEEK, currentPage.getFirstDayOfWeek());
        for (int i = 0; i < DAYS; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(weekdayFormat.format(weekday.getTime()));
            weekdays.addView(name, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            weekday.add(Calendar.DAY_OF_MONTH, 1);
        }
        addView(weekdays, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int day = 0; day < DAYS; day++) {
                int index = week * DAYS + day;
                // A cell here has no click handling, so tapping a day does nothing, unlike the
                // library, whose day cells report taps to a day click listener.
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                cell.setPadding(0, dp(4), 0, dp(4));
                dayNumbers[index] = new TextView(context);
                dayNumbers[index].setGravity(Gravity.CENTER);
                cell.addView(dayNumbers[index]);
                dayIcons[index] = new ImageView(context);
                cell.addView(dayIcons[index], new LayoutParams(dp(20), dp(20)));
                row.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        showPage();
    }

    public void setOnForwardPageChangeListener(OnCalendarPageChangeListener listener) {
        this.forwardListener = listener;
    }

    public void setOnPreviousPageChangeListener(OnCalendarPageChangeListener listener) {
        this.previousListener = listener;
    }

    /** The first day of the month now shown. */
    public Calendar getCurrentPageDate() {
        return (Calendar) currentPage.clone();
    }

    /** Replaces the marked days; each shows its icon under the day number. */
    public void setEvents(List<EventDay> eventDays) {
        events.clear();
        events.addAll(eventDays);
        showPage();
    }

    /**
     * The month changes only through the two header buttons in this stub, whereas the library's
     * calendar can also be swiped from month to month, and each swipe fires the same forward or
     * previous listener.
     */
    private void turnPage(int months) {
        currentPage.add(Calendar.MONTH, months);
        showPage();
        OnCalendarPageChangeListener listener = months > 0 ? forwardListener : previousListener;
        if (listener != null) {
            listener.onChange();
        }
    }

    private void showPage() {
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(currentPage.getTime()));
        int offset = (currentPage.get(Calendar.DAY_OF_WEEK) - currentPage.getFirstDayOfWeek() + DAYS) % DAYS;
        int daysInMonth = currentPage.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int index = 0; index < WEEKS * DAYS; index++) {
            int dayOfMonth = index - offset + 1;
            // Cells before the first and after the last day stay blank in this stub, whereas the
            // library fills them with the neighbouring months' days in a separate colour.
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                dayNumbers[index].setText("");
                dayIcons[index].setImageDrawable(null);
                dayIcons[index].setVisibility(INVISIBLE);
                continue;
            }
            dayNumbers[index].setText(String.valueOf(dayOfMonth));
            int icon = iconFor(dayOfMonth);
            if (icon != 0) {
                dayIcons[index].setImageResource(icon);
                dayIcons[index].setVisibility(VISIBLE);
            } else {
                dayIcons[index].setImageDrawable(null);
                dayIcons[index].setVisibility(INVISIBLE);
            }
        }
    }

    /** The icon of the last event on that day of the shown month, or 0. */
    private int iconFor(int dayOfMonth) {
        int icon = 0;
        for (EventDay event : events) {
            Calendar day = event.getCalendar();
            if (day.get(Calendar.YEAR) == currentPage.get(Calendar.YEAR)
                    && day.get(Calendar.MONTH) == currentPage.get(Calendar.MONTH)
                    && day.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
                icon = event.getImageResource();
            }
        }
        return icon;
    }

    private TextView headerButton(String label, String description) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setContentDescription(description);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        button.setClickable(true);
        return button;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
