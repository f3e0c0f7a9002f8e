/*
 * Fills the main mod list rows from mods, looked up by the key at each position: title, picture,
 * two tags, a downloaded marker pair and an unviewed marker. Each visual flag is set in both
 * directions on every bind, since RecyclerView reuses rows. Clicks go through a
 * BillingClickListener built from onClick, the item and a fixed 0.
 */
package app.billing.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.syrop.bedwars.battle.R
import app.syrop.bedwars.battle.databinding.ItemModBinding
import com.squareup.picasso.Picasso
import androidx.core.content.res.ResourcesCompat
import dev.orange.seventyfour.json.ModData
import mods.ModActionHandler

class ModAdapter(
    private val keys: List<Int>,
    private val mods: Map<Int, ModData>,
    private val onClick: ModActionHandler
) : RecyclerView.Adapter<ModAdapter.ModHolder>() {

    class ModHolder(val binding: ItemModBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ModHolder, position: Int) {
        /**
         * If mods lacks the key, binding stops and the row keeps its old content.
         */
        val item = mods[keys[position]] ?: return
        holder.binding.modName.text = item.title.rendered
        val resources = holder.binding.root.context.resources
        /**
         * Colours are read on every bind without a theme; only the premium branch below uses them.
         */
        val primaryColor = ResourcesCompat.getColor(resources, R.color.primary, null)
        val modTagColor = ResourcesCompat.getColor(resources, R.color.modTag, null)
        val modTagBgColor = ResourcesCompat.getColor(resources, R.color.modTagBg, null)
        if (item.jetpack_featured_media_url.isNotEmpty()) {
            Picasso.get()
                .load(item.jetpack_featured_media_url)
                .into(holder.binding.modPictures, null)
        } else {
            // A recycled row drops the earlier mod's picture and its pending load.
            Picasso.get().cancelRequest(holder.binding.modPictures)
            holder.binding.modPictures.setImageResource(R.drawable.picture)
        }
        /**
         * Exactly one of modDownloaded and modDownloadedChecked is visible: the checked one for
         * downloaded mods, the plain one otherwise.
         */
        if (item.downloaded) {
            holder.binding.modDownloaded.visibility = View.GONE
            holder.binding.modDownloadedChecked.visibility = View.VISIBLE
        } else {
            holder.binding.modDownloaded.visibility = View.VISIBLE
            holder.binding.modDownloadedChecked.visibility = View.GONE
        }
        /**
         * modNotViewed is shown only while the mod is not viewed; it has to be reset here because
         * a recycled row may still show it.
         */
        if (item.viewed) {
            holder.binding.modNotViewed.visibility = View.GONE
        } else {
            holder.binding.modNotViewed.visibility = View.VISIBLE
        }
        /**
         * Premium mods get the primary tint and white text, others the modTagBg tint and modTag
         * text; both properties are set so nothing carries over from a recycled row.
         */
        if (item.premium) {
            holder.binding.modTagOne.backgroundTintList = ColorStateList.valueOf(primaryColor)
            holder.binding.modTagOne.setTextColor(Color.WHITE)
        } else {
            holder.binding.modTagOne.backgroundTintList = ColorStateList.valueOf(modTagBgColor)
            holder.binding.modTagOne.setTextColor(modTagColor)
        }
        holder.binding.modTagOne.text = item.tagOne
        holder.binding.modTagTwo.text = item.tagTwo
        holder.binding.root.setOnClickListener(BillingClickListener(onClick, item, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModHolder {
        return ModHolder(
            binding = ItemModBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount() = keys.size

}
