package com.rentatec.chinmayathaliparamba.data.model.profile

/**
 * The student's profile details; current is the current class.
 */
class Profile(
    val current: String,
    val name: String,
    val admission_no: String,
    val father_name: String,
    val phone_father: String,
    val mother_name: String,
    val phone_mother: String,
    val present_address: String,
    val permanent_address: String,
    val phone_home: String
)
