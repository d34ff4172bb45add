package com.rentatec.chinmayathaliparamba.data.model.payment.transportation.pay

/**
 * One month of a transport fee term; balance is a whole number string.
 */
class Term(
    val month: String,
    val amount: String,
    val paid: String,
    val balance: String
)
