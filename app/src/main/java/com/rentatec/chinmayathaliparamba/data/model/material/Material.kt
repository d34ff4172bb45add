package com.rentatec.chinmayathaliparamba.data.model.material

/**
 * One study material; a data class because the filter list removes its "All" placeholder by
 * equality.
 */
data class Material(
    val subject: String,
    val title: String,
    val details: String,
    val link: String,
    val file: String
)
