package com.rentatec.chinmayathaliparamba.data.model.assignment

/**
 * Reply of the assignment endpoint: the login flag, the error text and the assignments.
 */
class AssignmentResponse(
    val login: Boolean,
    val error: String,
    val assignments: ArrayList<Assignment>
)
