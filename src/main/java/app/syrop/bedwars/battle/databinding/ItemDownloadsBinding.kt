/*
 * Inflates the item_downloads row and looks up its name and picture views once, so the row's views
 * can be reached through fields.
 */
package app.syrop.bedwars.battle.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.syrop.bedwars.battle.R

/** The views of item_downloads, a row of the downloaded list. */
class ItemDownloadsBinding(@JvmField val root: View, @JvmField val modName: TextView, @JvmField val modPictures: ImageView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemDownloadsBinding {
            // When attach is true, LayoutInflater returns parent instead of the row, so root is
            // then the parent and the views are found by searching it.
            val root = inflater.inflate(R.layout.item_downloads, parent, attach)
            return ItemDownloadsBinding(root, root.findViewById(R.id.mod_name), root.findViewById(R.id.mod_pictures))
        }
    }
}
