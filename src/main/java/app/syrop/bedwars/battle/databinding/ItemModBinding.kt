/*
 * Inflates the item_mod row and looks up its name, picture, two download icons, not-viewed marker
 * and two tag views once. The binding then exposes them as fields.
 */
package app.syrop.bedwars.battle.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.syrop.bedwars.battle.R

/** The views of item_mod, a row of the mods list. */
class ItemModBinding(
    @JvmField val root: View,
    @JvmField val modName: TextView,
    @JvmField val modPictures: ImageView,
    @JvmField val modDownloaded: ImageView,
    @JvmField val modDownloadedChecked: ImageView,
    @JvmField val modNotViewed: View,
    @JvmField val modTagOne: TextView,
    @JvmField val modTagTwo: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemModBinding {
            val root = inflater.inflate(R.layout.item_mod, parent, attach)
            // Every view is looked up from root; a missing id gives null, which the non-null
            // constructor parameters reject with an exception. Keep the argument order in step
            // with the constructor, since several arguments share a type and a swap would still
            // compile.
            return ItemModBinding(
                root, root.findViewById(R.id.mod_name), root.findViewById(R.id.mod_pictures),
                root.findViewById(R.id.mod_downloaded), root.findViewById(R.id.mod_downloaded_checked),
                root.findViewById(R.id.mod_not_viewed), root.findViewById(R.id.mod_tag_one),
                root.findViewById(R.id.mod_tag_two),
            )
        }
    }
}
