/*
 * Holds one complaint with its batch, status, remark and attached files.
 */
package com.rentatec.chinmayathaliparamba.data.model.complaints_new

class Complaints(
    val date: String, val batch: String, val complaint: String, val status: String, val remark: String,
    val files: ArrayList<ComplaintFiles>
)
