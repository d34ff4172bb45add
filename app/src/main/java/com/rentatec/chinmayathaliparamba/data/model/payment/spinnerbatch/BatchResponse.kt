package com.rentatec.chinmayathaliparamba.data.model.payment.spinnerbatch

/**
 * Reply of the batch list endpoint.
 */
class BatchResponse(
    val login: Boolean,
    val batches: ArrayList<Batch>
)
