package mods

import dev.orange.seventyfour.json.ModData

/**
 * Handles a tap on a mod row.
 */
interface ModActionHandler {
    fun onModClicked(data: ModData)
}
