package com.rentatec.chinmayathaliparamba.data.model.message

/**
 * Reply of the inbox endpoint.
 */
class InboxResponse(
    val login: Boolean,
    val error: String,
    val inboxlist: ArrayList<Inbox>
)
