@file:JvmName("ProfileFragmentKt")

package com.rentatec.chinmayathaliparamba.ui.profile

/**
 * Codes handed to onProfileItemClicked; keep each value distinct so receivers can tell rows apart.
 */
internal const val ARG_VIEW_PROFILE = 0
internal const val ARG_TODO = 2
internal const val ARG_MSG = 3
internal const val ARG_PWD = 4
internal const val ARG_LOGOUT = 5
internal const val ARG_BELL = 6
internal const val ARG_CALENDAR = 7
