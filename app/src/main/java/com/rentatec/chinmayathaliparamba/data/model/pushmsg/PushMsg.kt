package com.rentatec.chinmayathaliparamba.data.model.pushmsg

/**
 * One stored push message, read from the local database; time is "date time".
 */
class PushMsg(
    val id: Int,
    val title: String,
    val msg: String,
    val time: String
)
