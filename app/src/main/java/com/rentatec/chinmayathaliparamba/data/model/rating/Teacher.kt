/*
 * Pairs an id string with a teacher string, both read-only.
 */
package com.rentatec.chinmayathaliparamba.data.model.rating

class Teacher(val id: String, val teacher: String)
