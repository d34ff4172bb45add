/*
 * Fills the rows of a dialog list with calendar date indicators, each row showing a colour swatch
 * and an event name.
 */
package com.rentatec.chinmayathaliparamba.ui.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.rentatec.chinmayathaliparamba.R

class DateIndicatorsDialogAdapter(
    context: Context,
    events: Array<CalenderFragment.CalendarDateIndicator>
) : ArrayAdapter<CalenderFragment.CalendarDateIndicator>(context, 0, events) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var itemView = convertView
        // A row view is reused when Android passes a convertView, and a new one is inflated only
        // when none is available.
        if (itemView == null) {
            itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_date_indicator, parent, false)
        }
        // If the item or a view id is missing, the empty catch leaves the row unfilled, but the
        // row is still returned.
        try {
            val item: CalenderFragment.CalendarDateIndicator = getItem(position)!!
            val view: View = itemView!!.findViewById(R.id.color_view)
            view.setBackgroundColor(item.color)
            val eventNameView: TextView = itemView.findViewById(R.id.event_name_view)
            eventNameView.text = item.eventName
        } catch (e: Exception) {

        }
        return itemView!!
    }
}
