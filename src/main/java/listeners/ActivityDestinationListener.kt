/*
 * Shows or hides MainActivity's bottom navigation bar on each destination change. The bar is
 * hidden on the splash and premium screens.
 */
package listeners

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.syrop.bedwars.battle.R
import dev.orange.seventyfour.MainActivity

/**
 * Hides the bottom bar on the splash and premium screens and shows it everywhere else.
 */
class ActivityDestinationListener(private val activity: MainActivity) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Any other destination, including new ones added later, shows the bar.
        val hidden = destination.id == R.id.splashFragment || destination.id == R.id.premFragment
        activity.bottomNavigationView.visibility = if (hidden) View.GONE else View.VISIBLE
    }
}
