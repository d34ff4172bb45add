package com.rentatec.chinmayathaliparamba.data.model.classtest

/**
 * Reply of the class test endpoint; the list key is camelCase "classTests".
 */
class ClassTestResponse(
    val login: Boolean,
    val error: String,
    val classTests: ArrayList<ClassTest>
)
