/*
 * Wraps the weekly test schedule reply, whose schedule is nested lists of WeekTest slots.
 */
package com.rentatec.chinmayathaliparamba.data.model.weektest

import java.util.ArrayList

class WeekTestResponse(
        val login:Boolean,
        val success:Boolean,
        val error:String,
        val weeklytestschedule:ArrayList<ArrayList<WeekTest>>
)
