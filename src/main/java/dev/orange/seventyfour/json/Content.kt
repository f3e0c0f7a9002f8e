/*
 * Wraps a single rendered string field and stores it as given, with no processing.
 */
package dev.orange.seventyfour.json

data class Content(
    val rendered: String,
)
