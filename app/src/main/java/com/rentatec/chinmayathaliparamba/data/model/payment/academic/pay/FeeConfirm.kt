/*
 * Holds the non-null id, name, head name and amount strings for one fee.
 */
package com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay

class FeeConfirm (
    val id: String,
    val name: String,
    val headname: String,
    val amount: String,
)
