package com.rentatec.chinmayathaliparamba.ui.parent.profileswitch

/**
 * Private to this file; nothing outside it can use these keys.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
