package com.rentatec.chinmayathaliparamba.data.model.centralizedinfo

/**
 * Reply of the centralized info endpoint; info is missing from a reply without the list.
 */
class CentralizedInfoResponse(
    val login: Boolean,
    val info: ArrayList<CentralizedInfo>?
)
