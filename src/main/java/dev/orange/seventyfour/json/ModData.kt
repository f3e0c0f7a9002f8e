/*
 * A mod record: fields read from data plus local flags and tags that start false or empty and can
 * change.
 */
package dev.orange.seventyfour.json

data class ModData(
    val content: Content,
    val id: Int,
    val jetpack_featured_media_url: String,
    val meta_box: MetaBox,
    val title: Title,
    var downloaded: Boolean = false,
    var fav: Boolean = false,
    var viewed: Boolean = false,
    var tagOne: String = "",
    var tagTwo: String = "",
    var premium: Boolean = false
)
