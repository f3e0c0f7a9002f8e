package welvirel

import z3.a_2

/**
 * As a subclass, it keeps List<Boolean> in its generic supertype at runtime.
 */
class BooleanListTypeToken : a_2<List<Boolean>>()
