@file:JvmName("ChangePwdDialogKt")

package com.rentatec.chinmayathaliparamba.ui.changepwd

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
/**
 * These keys are file-private, so ChangePwdDialog.kt cannot refer to them.
 */
private const val ARG_PARAM2 = "param2"
