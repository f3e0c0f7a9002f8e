/*
 * Gson type token that keeps List<Boolean> available despite erasure.
 */
package welvirel

import com.google.gson.reflect.TypeToken

class BooleanListTypeToken : TypeToken<List<Boolean>>()
