package com.rentatec.chinmayathaliparamba.data.model.login

/**
 * The logged-in user: bearer token, user type and the credentials echoed by the server.
 */
class User(
    val access_token: String,
    val type: String,
    val user_name: String,
    val password: String
)
