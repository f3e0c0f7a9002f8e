package app.mods

import a6.c_2

import app.data.AppData
import app.data.ModsTags

import dev.orange.seventyfour.json.ModsList

import o1.n_2
import o1.o
import o1.q_2
import o1.l_2

import p1.e

import v3.h_2
import v3.s_2

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Collections

class ModsRequest<T>(
    url: String,
    val clazz: Class<T>,
    val errorListener: q_2.b_2<T>,
) : o<T>(url) {
    val headers: Map<String, String>? = null
    val gson = h_2()

    override fun b(response: T) {

        // errorListener must also be a ModsTags; otherwise this cast throws ClassCastException.
        val listener = errorListener as ModsTags
        val tags = listener.tags
        val premTag = listener.premTag

        // A null or empty list leaves AppData untouched, and modsLoaded is not set.
        val list = response as ModsList?
        if (!list.isNullOrEmpty()) {
            // Mark the mods the user has already viewed, favourited or downloaded.
            list.forEachIndexed { _, data ->
                if (AppData.viewedIds.isNotEmpty()) {
                    for (id in AppData.viewedIds) {
                        if (id == data.id) {
                            data.viewed = true
                        }
                    }
                }
                if (AppData.favIds.isNotEmpty()) {
                    for (id in AppData.favIds) {
                        if (id == data.id) {
                            data.fav = true
                        }
                    }
                }
                if (AppData.downloadedIds.isNotEmpty()) {
                    for (id in AppData.downloadedIds) {
                        if (id == data.id) {
                            data.downloaded = true
                        }
                    }
                }
                // premium is always false here, so tagOne always comes from tags and never from
                // premTag.
                data.premium = false
                // tagTwo reads the next index, so the drawn index must stay below tags.size - 1,
                // and tags needs at least two entries.
                var tagIndex = c_2.a.b(tags.size - 1)
                data.tagOne = if (data.premium) premTag else tags[tagIndex]
                tagIndex++
                data.tagTwo = tags[tagIndex]
            }
            // For duplicate ids, the last mod in the list wins.
            val map = list.associateBy { it.id }
            AppData.mods = map

            AppData.modIds = map.keys.toMutableSet()

            // Set after mods and modIds are assigned, so anything reacting to it sees both filled.
            AppData.modsLoaded.j(true)
        }
    }

    override fun e(): Map<String, String> {
        // headers is always null, so this always returns an empty map.
        return headers ?: Collections.emptyMap()
    }

    override fun k(response: l_2): q_2<T> {
        return try {

            // A missing body is parsed as an empty string.
            val data = response.a ?: ByteArray(0)
            val json = String(
                data,
                Charset.forName(
                    e.c(response.b),
                ),
            )

            val parsed = gson.b(json, clazz)
            return q_2(parsed, e.b(response))

        } catch (uee: UnsupportedEncodingException) {
            // Only encoding and s_2 failures become error responses; other exceptions propagate.
            q_2(n_2(uee))
        } catch (se: s_2) {
            q_2(n_2(se))
        }
    }
}
