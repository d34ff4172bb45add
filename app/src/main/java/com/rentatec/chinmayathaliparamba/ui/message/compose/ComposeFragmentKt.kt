package com.rentatec.chinmayathaliparamba.ui.message.compose

/**
 * These are private to this file.
 */
private val ARG_PARAM1 = "param1"

private val ARG_PARAM2 = "param2"
