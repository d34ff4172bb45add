package com.rentatec.chinmayathaliparamba.data.model.material

/**
 * Reply of the materials endpoint.
 */
class MaterialResponse(
    val login: Boolean,
    val error: String,
    val materials: ArrayList<Material>
)
