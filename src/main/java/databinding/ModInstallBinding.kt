package databinding

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The views of fragment_bottom_mod, the install sheet. */
class ModInstallBinding(
    @JvmField val root: LinearLayout,
    @JvmField val adsAppTitleBar: TextView,
    @JvmField val modFav: ImageView,
    @JvmField val welviRelBtn: Button,
    @JvmField val statusText: TextView,
    @JvmField val welviRelThreeDots: TextView,
    @JvmField val modPictures: ImageView,
    @JvmField val modTagOne: TextView,
    @JvmField val modTagTwo: TextView,
    @JvmField val modTitle: TextView,
)
