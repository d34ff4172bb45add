package com.rentatec.chinmayathaliparamba.data.model.leave

/**
 * Reply of the leave list endpoint.
 */
class LeaveResponse(
    val login: Boolean,
    val error: String,
    val leave: ArrayList<Leave>
)
