/*
 * Carries a login flag and a list of Report entries, with no success flag or error string.
 */
package com.rentatec.chinmayathaliparamba.data.model.report

class ReportResponse(
    val login: Boolean,
    val report: ArrayList<Report>
)
