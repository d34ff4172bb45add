package com.rentatec.chinmayathaliparamba.data.model.centralizedinfo

/**
 * One centralized info row; link may be empty when nothing is attached.
 */
class CentralizedInfo(
    val title: String,
    val type: String,
    val date: String,
    val link: String
)
