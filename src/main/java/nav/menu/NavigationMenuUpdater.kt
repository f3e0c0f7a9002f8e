/*
 * Keeps a navigation bar's checked item in step with the current destination. It holds the bar
 * only through a weak reference. On each destination change it checks every menu item that
 * NavigationUI.matchDestination reports as matching. Once the bar has been garbage-collected, it
 * unregisters itself from the controller.
 */
package nav.menu

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference
import ui.NavigationUI

class NavigationMenuUpdater(
    private val menuViewRef: WeakReference<NavigationBarView>,
    private val navController: NavController,
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?,
    ) {
        val menuView = menuViewRef.get()
        // Removing this listener from inside its own callback stops later calls once the view is
        // gone.
        if (menuView == null) {
            navController.removeOnDestinationChangedListener(this)
            return
        }
        val menu = menuView.menu
        // The range 0..<size covers indices 0 to size-1, so an empty menu means no iterations.
        for (index in 0..<menu.size()) {
            val item = menu.getItem(index)
            // Non-matching items are left as they are; this loop never unchecks anything itself.
            if (NavigationUI.matchDestination(destination, item.itemId))
                item.isChecked = true
        }
    }
}
