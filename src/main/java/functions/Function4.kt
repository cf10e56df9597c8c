/*
 * Four-parameter function type, usable wherever narrower argument or wider result types are
 * expected.
 */
package functions

interface Function4<in P1 : Any?, in P2 : Any?, in P3 : Any?, in P4 : Any?, out R : Any?> :
    Function<R>
