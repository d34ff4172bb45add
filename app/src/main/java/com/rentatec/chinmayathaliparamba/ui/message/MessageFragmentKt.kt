package com.rentatec.chinmayathaliparamba.ui.message

/**
 * These are card ids passed to MessageListener.onCardClicked; the host maps each value.
 */
internal const val ARG_INBOX = 0

internal const val ARG_SENT = 1

internal const val ARG_COMPOSE = 2
