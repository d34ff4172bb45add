package com.rentatec.chinmayathaliparamba.data.model.payment.transportation.reciept

/**
 * Reply of the transport fee receipt endpoint; the list is shown only when login and success are both true.
 */
class TransportReceiptResponse(
    val login: Boolean,
    val success: Boolean,
    val error: String,
    val receipts: ArrayList<TransportReceipt>
)
