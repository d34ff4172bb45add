package com.rentatec.chinmayathaliparamba.data.model.login

/**
 * Reply of the login endpoint; error is only sent when login is false.
 */
class LoginResponse(
    val login: Boolean,
    val error: String?,
    val user: User,
    val students: ArrayList<Student>
)
