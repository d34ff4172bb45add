/*
 * Holds one weekly activity record as five read-only text fields, with no behaviour.
 */
package com.rentatec.chinmayathaliparamba.data.model.weeklyactivity

class WeeklyActivity (
        val concept_presented:String,
        val suggested_home_task:String,
        val issuedby:String,
        val issuedon:String,
        val todate:String
)
