/*
 * Binds favourite mods to rows: each position maps through keyList to a ModData in mods, whose
 * title, two tags and picture fill the row, with the first tag coloured by premium status. The
 * click listener is built from onClick and the bound mod. The row count is the size of keyList, so
 * keys missing from mods still take a position.
 */
package app.billing.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.syrop.bedwars.battle.R
import app.syrop.bedwars.battle.databinding.ItemFavBinding
import com.squareup.picasso.Picasso
import androidx.core.content.res.ResourcesCompat
import dev.orange.seventyfour.json.ModData
import mods.ModActionHandler

class FavAdapter(
    private val keyList: List<Int>,
    private val mods: Map<Int, ModData>,
    private val onClick: ModActionHandler
) : RecyclerView.Adapter<FavAdapter.FavHolder>() {

    class FavHolder(val binding: ItemFavBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: FavHolder, position: Int) {
        /**
         * A key with no entry in mods ends binding early, leaving the row unchanged.
         */
        val item = mods[keyList[position]] ?: return
        holder.binding.modName.text = item.title.rendered
        val resources = holder.binding.root.context.resources
        /**
         * Colours are looked up again on every bind, passing no theme.
         */
        val primaryColor = ResourcesCompat.getColor(resources, R.color.primary, null)
        val modTagColor = ResourcesCompat.getColor(resources, R.color.modTag, null)
        val modTagBgColor = ResourcesCompat.getColor(resources, R.color.modTagBg, null)
        /**
         * Both branches set tint and text colour, because a recycled row would otherwise keep the
         * previous mod's styling; premium mods get the primary tint with white text.
         */
        if (item.premium) {
            holder.binding.modTagOne.backgroundTintList = ColorStateList.valueOf(primaryColor)
            holder.binding.modTagOne.setTextColor(Color.WHITE)
        } else {
            holder.binding.modTagOne.backgroundTintList = ColorStateList.valueOf(modTagBgColor)
            holder.binding.modTagOne.setTextColor(modTagColor)
        }
        if (item.jetpack_featured_media_url.isNotEmpty()) {
            Picasso.get()
                .load(item.jetpack_featured_media_url)
                .into(holder.binding.modPictures, null)
        } else {
            // A recycled row drops the earlier mod's picture and its pending load.
            Picasso.get().cancelRequest(holder.binding.modPictures)
            holder.binding.modPictures.setImageResource(R.drawable.picture)
        }
        holder.binding.modTagOne.text = item.tagOne
        holder.binding.modTagTwo.text = item.tagTwo
        holder.binding.root.setOnClickListener(ModClickForwarder(onClick, item))
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; parent is passed only for
     * its layout parameters.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavHolder {
        return FavHolder(
            binding = ItemFavBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int = keyList.size

}
