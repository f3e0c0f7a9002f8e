/*
 * One advertised app entry: an image reference, a display name and a link, compared by value.
 */
package dev.orange.seventyfour.json

data class AdsAppData(
    val img: String,
    val name: String,
    val url: String,
)
