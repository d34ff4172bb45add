package com.rentatec.chinmayathaliparamba.data.model.classtest

/**
 * One class test; its JSON keys are camelCase, unlike most other replies.
 */
class ClassTest(
    val id: String,
    val subject: String,
    val details: String,
    val name: String,
    val startTime: String,
    val finishTime: String,
    val status: String,
    val uploadedFile: String,
    val files: ArrayList<ClassTestFiles>,
    val canDownload: Boolean,
    val canSubmit: Boolean
)
