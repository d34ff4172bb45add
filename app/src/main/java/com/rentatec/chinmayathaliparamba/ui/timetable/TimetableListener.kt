/*
 * Lets the adapter ask its host to select the page for today.
 */
package com.rentatec.chinmayathaliparamba.ui.timetable

interface TimetableListener {

    fun setCurrentPage()
}
