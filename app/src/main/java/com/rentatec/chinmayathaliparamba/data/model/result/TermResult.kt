/*
 * Pairs a term name with its mark, both kept as strings.
 */
package com.rentatec.chinmayathaliparamba.data.model.result

data class TermResult(val name: String, val mark: String)
