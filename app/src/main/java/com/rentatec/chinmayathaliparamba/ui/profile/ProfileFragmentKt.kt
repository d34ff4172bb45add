@file:JvmName("ProfileFragmentKt")

package com.rentatec.chinmayathaliparamba.ui.profile

/**
 * Codes handed to onProfileItemClicked; keep each value distinct so receivers can tell rows apart.
 */
internal const val ARG_VIEW_PROFILE = 0
internal const val ARG_SWITCH = 1
internal const val ARG_TODO = 2
internal const val ARG_MSG = 3
internal const val ARG_PWD = 4
internal const val ARG_LOGOUT = 5
internal const val ARG_BELL = 6
internal const val ARG_CALENDAR = 7
internal const val ARG_REVIEW = 8
internal const val ARG_BUS_MAP = 9
internal const val ARG_BUS_WEB = 10
