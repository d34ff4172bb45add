package com.rentatec.chinmayathaliparamba.data.model.centralizedinfo

/**
 * Reply of the centralized info endpoint.
 */
class CentralizedInfoResponse(
    val login: Boolean,
    val info: ArrayList<CentralizedInfo>
)
