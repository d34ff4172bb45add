/*
 * Carries fees as a list of lists of Fee, plus batches, login and success flags and an error.
 */
package com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay

import com.rentatec.chinmayathaliparamba.data.model.payment.spinnerbatch.Batch

class FeeResponse (
    val login: Boolean,
    val success: Boolean,
    val error: String,
    val payments: ArrayList<ArrayList<Fee>>,
    val batches: ArrayList<Batch>,
)
