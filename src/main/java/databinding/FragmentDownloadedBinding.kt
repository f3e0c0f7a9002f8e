package databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** The views of fragment_downloaded that DownloadedFragment binds. */
class FragmentDownloadedBinding(@JvmField val root: ConstraintLayout, @JvmField val downloadedMods: RecyclerView, @JvmField val emptyData: TextView)
