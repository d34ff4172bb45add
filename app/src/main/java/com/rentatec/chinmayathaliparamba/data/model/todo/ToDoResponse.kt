package com.rentatec.chinmayathaliparamba.data.model.todo

/**
 * Reply of the to-do list endpoint.
 */
class ToDoResponse(
    val login: Boolean,
    val error: String,
    val todo: ArrayList<ToDo>
)
