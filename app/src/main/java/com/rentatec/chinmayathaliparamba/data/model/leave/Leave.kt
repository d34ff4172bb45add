package com.rentatec.chinmayathaliparamba.data.model.leave

/**
 * One leave request; the reason's key is spelled "reson".
 */
class Leave(
    val reson: String,
    val from: String,
    val to: String,
    val status: String
)
