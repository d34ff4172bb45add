package com.rentatec.chinmayathaliparamba.data.model.success

/**
 * Common reply of action endpoints: message on success, error otherwise.
 */
class SuccessResponse(
    val login: Boolean,
    val success: Boolean,
    val error: String,
    val message: String
)
