/*
 * Describes one receipt by its number, batch, amount, method, date, status and receipt URL, all as
 * non-null strings.
 */
package com.rentatec.chinmayathaliparamba.data.model.payment.academic.viewreceipt

class AcademicReceipt (
    val receiptno: String,
    val batch: String,
    val amount: String,
    val method: String,
    val date: String,
    val status: String,
    val receipt_url: String,
)
