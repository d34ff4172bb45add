package com.rentatec.chinmayathaliparamba.data.model.todo

/**
 * One to-do entry; id is sent back to delete it.
 */
class ToDo(
    val id: String,
    val title: String,
    val details: String,
    val date: String
)
