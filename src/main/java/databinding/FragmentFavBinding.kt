package databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** The views of fragment_fav that FavFragment binds. */
class FragmentFavBinding(@JvmField val root: ConstraintLayout, @JvmField val emptyData: TextView, @JvmField val favRvMods: RecyclerView)
