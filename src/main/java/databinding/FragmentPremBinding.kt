package databinding

import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton

/** The views of fragment_prem that PremFragment binds. */
class FragmentPremBinding(
    @JvmField val root: ScrollView,
    @JvmField val disclaimer: TextView,
    @JvmField val priceText: TextView,
    @JvmField val subscribeButton: AppCompatButton,
    @JvmField val premRefuseBtn: TextView,
)
