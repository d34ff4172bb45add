package com.rentatec.chinmayathaliparamba.ui.parent.complaints_new.complaints_download_dialog

/**
 * Argument keys private to this file.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_COMPLAINT = "complaints"
