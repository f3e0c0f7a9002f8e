/*
 * Holds a title's rendered text in one field.
 */
package dev.orange.seventyfour.json

data class Title(
    val rendered: String
)
