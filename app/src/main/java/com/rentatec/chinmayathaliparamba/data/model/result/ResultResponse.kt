/*
 * Pairs a login flag with a list of Result entries.
 */
package com.rentatec.chinmayathaliparamba.data.model.result

data class ResultResponse(
    val login: Boolean,
    val results: ArrayList<Result>
) {

    /**
     * Builds the same text a data class would generate by default.
     */
    override fun toString(): String {
        return "ResultResponse(login=$login, results=$results)"
    }
}
