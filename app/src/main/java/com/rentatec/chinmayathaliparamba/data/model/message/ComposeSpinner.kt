package com.rentatec.chinmayathaliparamba.data.model.message

/**
 * One teacher a message can be sent to; user_id is the recipient id.
 */
class ComposeSpinner(
    val teacher: String,
    val user_id: String
)
