package databinding

import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The views of fragment_main that MainFragment binds. */
class FragmentMainBinding(
    @JvmField val root: FrameLayout,
    @JvmField val popularPlaceholder: TextView,
    @JvmField val modsPlaceholder: TextView,
    @JvmField val modsList: RecyclerView,
    @JvmField val popularList: RecyclerView,
    @JvmField val loading: ProgressBar,
    @JvmField val title: TextView,
)
