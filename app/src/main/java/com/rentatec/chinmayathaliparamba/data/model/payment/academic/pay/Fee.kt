/*
 * Describes one fee line whose amounts and status are nullable strings, while both dates are
 * required; only status is a var, so callers can change it in place.
 */
package com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay

class Fee (
    val id: String?,
    val feename: String?,
    val amount: String?,
    val scholership: String?,
    val payeble: String?,
    val paid_amount: String?,
    val balance: String?,
    var status: String?,
    val start_date: String,
    val end_date: String,
    val installment_check: Boolean,
)
