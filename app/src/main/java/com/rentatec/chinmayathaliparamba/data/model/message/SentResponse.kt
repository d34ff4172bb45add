package com.rentatec.chinmayathaliparamba.data.model.message

/**
 * Reply of the sent items endpoint.
 */
class SentResponse(
    val login: Boolean,
    val error: String,
    val sentitems: ArrayList<Sent>
)
