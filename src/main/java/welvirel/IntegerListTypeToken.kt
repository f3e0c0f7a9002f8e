package welvirel

import z3.a_2

/**
 * As a subclass, it keeps List<Int> in its generic supertype at runtime.
 */
class IntegerListTypeToken : a_2<List<Int>>()
