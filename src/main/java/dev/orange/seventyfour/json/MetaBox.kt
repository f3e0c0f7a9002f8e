/*
 * Holds a list of DownloadFile entries in its single download_files property.
 */
package dev.orange.seventyfour.json

data class MetaBox(
    val download_files: List<DownloadFile>
)
