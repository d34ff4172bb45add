package com.rentatec.chinmayathaliparamba.data.model.profile

/**
 * Reply of the student details endpoint.
 */
class ProfileResponse(
    val login: Boolean,
    val error: String,
    val student: Profile
)
