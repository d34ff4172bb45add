/*
 * Keeps received push messages in one SQLite table so they outlive the app process: insertData
 * adds a row, queryMessages reads every row back as PushMsg objects, and deleteData removes one by
 * id. readableDatabase and writableDatabase open the file on first use, running onCreate on a
 * fresh install and onUpgrade when DB_VERSION rises.
 */
package com.rentatec.chinmayathaliparamba.data.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.rentatec.chinmayathaliparamba.data.model.pushmsg.PushMsg

/**
 * Local SQLite store of the push messages shown on the notification screen.
 */
class ChinmayaDb(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    /**
     * Raising DB_VERSION triggers onUpgrade, which drops every stored message.
     */
    companion object {
        const val DB_NAME = "chinmaya.db"
        const val DB_VERSION = 1

        const val TABLE_PUSH = "push_messages"
        const val COLUMN_ID = "id"
        const val COLUMN_TITLE = "title"
        const val COLUMN_MSG = "msg"
        const val COLUMN_TIME = "time"
    }

    /**
     * AUTOINCREMENT ids only grow and are never reused after a delete, so ordering by id DESC in
     * queryMessages lists the newest insert first.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_PUSH ($COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "$COLUMN_TITLE TEXT, $COLUMN_MSG TEXT, $COLUMN_TIME TEXT)"
        )
    }

    /**
     * Drops and recreates the table rather than migrating rows.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_PUSH")
        onCreate(db)
    }

    /**
     * Every stored message, newest first; a missing text column reads as "".
     */
    fun queryMessages(): ArrayList<PushMsg> {
        val list = ArrayList<PushMsg>()
        readableDatabase.query(
            TABLE_PUSH,
            arrayOf(COLUMN_ID, COLUMN_TITLE, COLUMN_MSG, COLUMN_TIME),
            null, null, null, null,
            "$COLUMN_ID DESC"
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // Cursor columns are read by position and follow the projection order above: 0 id,
                // 1 title, 2 msg, 3 time.
                list.add(
                    PushMsg(
                        cursor.getInt(0),
                        cursor.getString(1) ?: "",
                        cursor.getString(2) ?: "",
                        cursor.getString(3) ?: ""
                    )
                )
            }
        }
        return list
    }

    /**
     * Stores one received push message; time is "yyyy-MM-dd HH:mm".
     */
    fun insertData(title: String, msg: String, time: String) {
        writableDatabase.insert(TABLE_PUSH, null, ContentValues().apply {
            put(COLUMN_TITLE, title)
            put(COLUMN_MSG, msg)
            put(COLUMN_TIME, time)
        })
    }

    fun deleteData(id: Int) {
        // An id with no matching row deletes nothing.
        writableDatabase.delete(TABLE_PUSH, "$COLUMN_ID = ?", arrayOf(id.toString()))
    }
}
