package com.rentatec.chinmayathaliparamba.data.model.payment.transportation.pay

/**
 * One month to pay on the transport fee confirm page, built by hand from the confirm reply.
 */
class TransConfirm(
    val month: String,
    val amount: String
)
