package com.rentatec.chinmayathaliparamba.data.model.homework

/**
 * Reply of the homework endpoint: current homework and the history.
 */
class HomeWorkResponse(
    val login: Boolean,
    val error: String,
    val currenthomeworks: ArrayList<HomeWork>,
    val homeworks: ArrayList<HomeWork>
)
