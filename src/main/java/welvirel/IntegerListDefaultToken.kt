/*
 * Gson type token that keeps List<Int> available despite erasure.
 */
package welvirel

import com.google.gson.reflect.TypeToken

class IntegerListDefaultToken : TypeToken<List<Int>>()
