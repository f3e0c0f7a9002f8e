package welvirel

import z3.a_2

/**
 * Another distinct class whose generic supertype records List<Int> at runtime.
 */
class IntegerListDefaultToken : a_2<List<Int>>()
