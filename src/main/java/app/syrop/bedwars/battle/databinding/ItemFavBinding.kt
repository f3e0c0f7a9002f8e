/*
 * Inflates the item_fav row and looks up its name, picture and two tag views once, so they can be
 * reached through fields.
 */
package app.syrop.bedwars.battle.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.syrop.bedwars.battle.R

/** The views of item_fav, a row of the favourites list. */
class ItemFavBinding(
    @JvmField val root: View,
    @JvmField val modName: TextView,
    @JvmField val modPictures: ImageView,
    @JvmField val modTagOne: TextView,
    @JvmField val modTagTwo: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemFavBinding {
            val root = inflater.inflate(R.layout.item_fav, parent, attach)
            // The parameters are non-null, so a layout missing any of these ids makes construction
            // throw rather than yield a binding with a null view.
            return ItemFavBinding(
                root, root.findViewById(R.id.mod_name), root.findViewById(R.id.mod_pictures),
                root.findViewById(R.id.mod_tag_one), root.findViewById(R.id.mod_tag_two),
            )
        }
    }
}
