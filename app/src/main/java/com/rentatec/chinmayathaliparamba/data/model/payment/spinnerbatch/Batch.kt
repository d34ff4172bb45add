package com.rentatec.chinmayathaliparamba.data.model.payment.spinnerbatch

/**
 * One academic batch for the batch spinners; id is sent back as batch_id.
 */
class Batch(
    val id: String,
    val batch: String
)
