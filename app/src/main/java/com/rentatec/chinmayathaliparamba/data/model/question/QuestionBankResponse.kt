package com.rentatec.chinmayathaliparamba.data.model.question

/**
 * Reply of the question bank endpoint.
 */
class QuestionBankResponse(
    val login: Boolean,
    val error: String,
    val questionbank: ArrayList<QuestionBank>
)
