/*
 * Gson type token that keeps List<Int> available despite erasure.
 */
package welvirel

import com.google.gson.reflect.TypeToken

class IntegerListCacheToken : TypeToken<List<Int>>()
