/*
 * Shows one row per key in keyList, looking each key up in mods to fill the row's title and
 * picture and to attach a click listener built from that mod and onClick. Display order follows
 * keyList, and mods is only read by key.
 */
package app.billing.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.syrop.bedwars.battle.R
import app.syrop.bedwars.battle.databinding.ItemDownloadsBinding
import com.squareup.picasso.Picasso
import dev.orange.seventyfour.json.ModData
import mods.ModActionHandler

class DownloadsAdapter(
    private val keyList: List<Int>, private val mods: Map<Int, ModData>, private val onClick: ModActionHandler
) : RecyclerView.Adapter<DownloadsAdapter.DownloadsHolder>() {

    class DownloadsHolder(val binding: ItemDownloadsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: DownloadsHolder, position: Int) {
        /**
         * When the key at this position has no entry in mods, binding stops here and the row's
         * views keep whatever they showed before.
         */
        val item = mods[keyList[position]] ?: return
        holder.binding.modName.text = item.title.rendered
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
         * A listener is set on every bind so a recycled row reports the mod now bound to it.
         */
        holder.binding.root.setOnClickListener(ModClickHandler(onClick, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadsHolder {
        return DownloadsHolder(
            binding = ItemDownloadsBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun getItemCount(): Int = keyList.size

}
