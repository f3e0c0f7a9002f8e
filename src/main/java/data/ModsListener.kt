/*
 * Carries the mod tags and the premium tag for the mods request. It ignores the parsed list
 * itself, since the request delivers that elsewhere.
 */
package data

import com.android.volley.Response
import dev.orange.seventyfour.json.ModsList

/**
 * Carries the tags that ModsRequest deals out to the mods; ModsRequest.deliverResponse handles the
 * list itself, so onResponse has nothing left to do.
 */
class ModsListener(val tags: Array<String>, val premTag: String) : Response.Listener<ModsList> {
    override fun onResponse(response: ModsList?) = Unit
}
