package com.rentatec.chinmayathaliparamba.data.model.payment.transportation.reciept

/**
 * One transport fee receipt.
 */
class TransportReceipt(
    val receipt_no: String,
    val admission_no: String,
    val student: String,
    val batch: String,
    val campus: String,
    val amount: String,
    val method: String,
    val date: String,
    val status: String
)
