package com.rentatec.chinmayathaliparamba.data.model.message

/**
 * Reply of the teacher list endpoint, in the shape the compose screen reads.
 */
class ComposeSpinnerResponse(
    val login: Boolean,
    val error: String,
    val teachers: ArrayList<ComposeSpinner>
)
