/*
 * Strict pairwise zipping for sequences and iterables; the iterable form walks both iterators in
 * lockstep and throws instead of truncating when the lengths differ.
 */
package com.e1c.g5.datalayer.misc

fun <T, R> Sequence<T>.zipAll(other: Sequence<R>): Sequence<Pair<T, R>> = MergingAllSequence(this, other) { t1, t2 -> t1 to t2 }

fun <T, R, V> Sequence<T>.zipAll(other: Sequence<R>, transform: (T, R) -> V): Sequence<V> =
 MergingAllSequence(this, other, transform)

fun <T, R> Iterable<T>.zipAll(other: Iterable<R>): List<Pair<T, R>> = zipAll(other) { t1, t2 -> t1 to t2 }

inline fun <T, R, V> Iterable<T>.zipAll(other: Iterable<R>, transform: (T, R) -> V): List<V> {
    val first = iterator()
    val second = other.iterator()
    // Presizes from the receiver's size when it is known, since the other side must match that
    // size anyway.
    val list = if (this is Collection<*>) ArrayList<V>(this.size) else ArrayList<V>()
    // Lists of sizes 2 and 3 transform two pairs and then throw "[second] longer then [first]",
    // discarding the partial list.
    while(bothHasNext(first, second)) {
        val t = first.next()
        val r = second.next()
        list.add(transform(t, r))
    }
    return list
}

// Throws if only one of the iterators has elements left
inline fun <T> bothHasNext(first: Iterator<T>, second: Iterator<T>): Boolean {
    return if (first.hasNext() && second.hasNext()) true
    else if (!first.hasNext() && !second.hasNext()) false
    else throw IllegalArgumentException(if (first.hasNext()) "[first] longer then [second]"
        else "[second] longer then [first]")
}
