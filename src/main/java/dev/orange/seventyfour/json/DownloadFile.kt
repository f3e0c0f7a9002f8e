/*
 * Describes one downloadable file by its ID, name, path, title and url, all plain strings.
 */
package dev.orange.seventyfour.json

data class DownloadFile(
    val ID: String,
    val name: String,
    val path: String,
    val title: String,
    val url: String,
)
