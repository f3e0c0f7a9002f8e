package welvirel

import z3.a_2

/**
 * Declares List<Int> like IntegerListTypeToken, but as its own class.
 */
class IntegerListCacheToken : a_2<List<Int>>()
