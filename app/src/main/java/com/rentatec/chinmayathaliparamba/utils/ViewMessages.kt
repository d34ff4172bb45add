package com.rentatec.chinmayathaliparamba.utils

import android.graphics.Color
import android.view.View
import android.widget.Toast

import androidx.annotation.StringRes

import com.google.android.material.snackbar.Snackbar

/*
 * Short messages shown from a view. Each exists as an extension on View and as a plain
 * (view, message) function; the extension forms carry their own JVM names so the two do not clash.
 * A toast takes only the view's context, so it outlives the view; a snackbar is tied to the view.
 */

@JvmName("showToastOn")
fun View.showToast(message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun showToast(view: View, message: String) {
    view.showToast(message)
}

@JvmName("showErrorToastOn")
fun View.showErrorToast(message: String) {
    colouredToast(this, message, Color.rgb(0xC6, 0x28, 0x28))
}

fun showErrorToast(view: View, message: String) {
    view.showErrorToast(message)
}

@JvmName("showSuccessToastOn")
fun View.showSuccessToast(message: String) {
    colouredToast(this, message, Color.rgb(0x2E, 0x7D, 0x32))
}

fun showSuccessToast(view: View, message: String) {
    view.showSuccessToast(message)
}

@JvmName("showSnackeBarOn")
fun View.showSnackeBar(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
}

fun showSnackeBar(view: View, message: String) {
    view.showSnackeBar(message)
}

/** The snackbar form for a string resource, as LoginFragment's validation messages are. */
fun View.showSnackeBar(@StringRes message: Int) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
}

/**
 * A long toast whose background, where the platform still gives the toast a view, gets the
 * colour.
 */
@Suppress("DEPRECATION")
private fun colouredToast(view: View, message: String, colour: Int) {
    val toast = Toast.makeText(view.context, message, Toast.LENGTH_LONG)
    toast.view?.background?.setTint(colour)
    toast.show()
}
