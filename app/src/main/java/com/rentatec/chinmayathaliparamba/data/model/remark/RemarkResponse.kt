/*
 * Carries login and success flags, an error string and a list of Remark entries.
 */
package com.rentatec.chinmayathaliparamba.data.model.remark

class RemarkResponse(
    val login: Boolean,
    val success: Boolean,
    val error: String,
    val remarks: ArrayList<Remark>
)
