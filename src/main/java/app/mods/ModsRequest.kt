/*
 * Fetches a mod list with a GET request, decodes the body into the requested class with Gson, and
 * on delivery marks each mod with the user's viewed, favourite and downloaded state and picks two
 * display tags before publishing the list into AppData. Volley calls parseNetworkResponse on a
 * worker thread and then passes its parsed value to deliverResponse. The listener given to the
 * constructor supplies the tags and is not itself invoked here.
 */
package app.mods

import kotlin.random.Random

import data.AppData
import data.ModsListener

import dev.orange.seventyfour.json.ModsList

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response

import com.android.volley.toolbox.HttpHeaderParser

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Collections

class ModsRequest<T>(
    url: String,
    val clazz: Class<T>,
    val responseListener: Response.Listener<T>,
) : Request<T>(Method.GET, url, null) {
    /**
     * Always null, so getHeaders sends no extra headers.
     */
    private val headers: Map<String, String>? = null
    val gson = Gson()

    override fun deliverResponse(response: T) {

        // responseListener must also be a ModsListener; otherwise this cast throws ClassCastException.
        val listener = responseListener as ModsListener
        val tags = listener.tags
        val premTag = listener.premTag

        // A null or empty list leaves AppData untouched, so earlier results stay published.
        val list = response as ModsList?
        if (!list.isNullOrEmpty()) {
            // Mark the mods the user has already viewed, favourited or downloaded.
            list.forEach { data ->
                if (AppData.viewed.isNotEmpty()) {
                    // Each flag is set by a linear scan, so marking costs the list size times each
                    // AppData collection's size.
                    for (id in AppData.viewed) {
                        if (id == data.id) {
                            data.viewed = true
                        }
                    }
                }
                if (AppData.favorites.isNotEmpty()) {
                    for (id in AppData.favorites) {
                        if (id == data.id) {
                            data.fav = true
                        }
                    }
                }
                if (AppData.downloads.isNotEmpty()) {
                    for (id in AppData.downloads) {
                        if (id == data.id) {
                            data.downloaded = true
                        }
                    }
                }
                data.premium = false
                // nextInt(tags.size - 1) yields 0..size-2, so tagIndex + 1 below is still a valid
                // index: with five tags, tagIndex 0..3 puts tagTwo at 1..4. Fewer than two tags
                // makes the bound zero or negative and nextInt throws.
                var tagIndex = Random.nextInt(tags.size - 1)
                data.tagOne = if (data.premium) premTag else tags[tagIndex]
                tagIndex++
                data.tagTwo = tags[tagIndex]
            }
            // For duplicate ids the last mod wins, while the key order follows each id's first
            // appearance.
            val map = list.associateBy { it.id }
            AppData.modsById = map

            AppData.modIds = map.keys.toMutableList()

            // Set after the map and ids are stored, so anything reacting to this flag already sees
            // the new data.
            AppData.mods.value = true
        }
    }

    override fun getHeaders(): Map<String, String> {
        return headers ?: Collections.emptyMap()
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
        return try {

            // A missing body becomes an empty byte array, so decoding gives an empty string
            // instead of failing on null.
            val data = response.data ?: ByteArray(0)
            val json = String(
                data,
                Charset.forName(
                    HttpHeaderParser.parseCharset(response.headers),
                ),
            )

            val parsed = gson.fromJson(json, clazz)
            // Cache headers parsed from the response let Volley cache the result.
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response))

        } catch (uee: UnsupportedEncodingException) {
            // Only encoding and JSON syntax failures become error responses; other exceptions propagate.
            Response.error(ParseError(uee))
        } catch (se: JsonSyntaxException) {
            Response.error(ParseError(se))
        }
    }
}
