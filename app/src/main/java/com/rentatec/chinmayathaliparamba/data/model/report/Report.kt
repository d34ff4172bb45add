package com.rentatec.chinmayathaliparamba.data.model.report

/**
 * One report card; url is opened when the row is tapped.
 */
class Report(
    val name: String,
    val url: String
)
