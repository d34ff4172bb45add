package com.rentatec.chinmayathaliparamba.data.model.payment.transportation.pay

/**
 * Reply of the transport fee list: the boarding point and the months of both terms.
 */
class TransFeeListResponse(
    val login: Boolean,
    val error: String,
    val boarding: String,
    val term_1: ArrayList<Term>,
    val term_2: ArrayList<Term>
)
