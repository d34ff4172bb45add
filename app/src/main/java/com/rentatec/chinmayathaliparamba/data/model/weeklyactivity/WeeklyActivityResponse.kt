/*
 * Wraps a weekly activity reply: the boolean login and success flags, an error text and the
 * WeeklyActivity list.
 */
package com.rentatec.chinmayathaliparamba.data.model.weeklyactivity

import java.util.ArrayList

class WeeklyActivityResponse(val login:Boolean,
                               val success:Boolean,
                               val error:String,
                               val weeklyactivity:ArrayList<WeeklyActivity>
)
