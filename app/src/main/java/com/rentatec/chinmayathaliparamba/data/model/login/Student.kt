package com.rentatec.chinmayathaliparamba.data.model.login

/**
 * One student of the account; the list is stored in preferences as JSON, and base_url is that
 * student's API root.
 */
class Student(
    val id: String,
    val name: String,
    val current_class: String,
    val img_url: String,
    val class_type: Int,
    val base_url: String
)
