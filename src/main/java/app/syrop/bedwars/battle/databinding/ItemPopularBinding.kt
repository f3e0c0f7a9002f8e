/*
 * Inflates the item_popular card and looks up its name, tag, picture and both download icons once,
 * so they can be reached through fields.
 */
package app.syrop.bedwars.battle.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.syrop.bedwars.battle.R

/** The views of item_popular, a card of the popular list. */
class ItemPopularBinding(
    @JvmField val root: View,
    @JvmField val modName: TextView,
    @JvmField val modTag: TextView,
    @JvmField val modPictures: ImageView,
    @JvmField val modDownloaded: ImageView,
    @JvmField val modDownloadedChecked: ImageView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemPopularBinding {
            val root = inflater.inflate(R.layout.item_popular, parent, attach)
            // Arguments are positional and three of them are ImageViews, so their order must
            // follow the constructor's; a swap compiles but binds the wrong icon.
            return ItemPopularBinding(
                root, root.findViewById(R.id.mod_name), root.findViewById(R.id.mod_tag),
                root.findViewById(R.id.mod_pictures), root.findViewById(R.id.mod_downloaded),
                root.findViewById(R.id.mod_downloaded_checked),
            )
        }
    }
}
