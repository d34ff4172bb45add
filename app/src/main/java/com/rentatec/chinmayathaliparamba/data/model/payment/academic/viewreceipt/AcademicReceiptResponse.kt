/*
 * Carries a receipt list in the field spelled recipts, together with batches, login and success
 * flags and an error string.
 */
package com.rentatec.chinmayathaliparamba.data.model.payment.academic.viewreceipt

import com.rentatec.chinmayathaliparamba.data.model.payment.spinnerbatch.Batch

class AcademicReceiptResponse (
    val login: Boolean,
    val success: Boolean,
    val error: String,
    val recipts: ArrayList<AcademicReceipt>,
    val batches: ArrayList<Batch>,
)
