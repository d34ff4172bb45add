package com.rentatec.chinmayathaliparamba

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.rentatec.chinmayathaliparamba.data.db.ChinmayaDb
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Receives the school's push messages and keeps each one in ChinmayaDb, where the notifications
 * page lists them.
 */
class ChinmayaMessagingService : FirebaseMessagingService() {

    /**
     * A notification message gives its title and body; a data message gives "title" and "message".
     * The time stored is when the message arrived.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val title = message.notification?.title ?: message.data["title"] ?: ""
        val msg = message.notification?.body ?: message.data["message"] ?: ""
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())
        ChinmayaDb(this).insertData(title, msg, time)
    }
}
