/*
 * Copies a collection into an array by walking its iterator, and uses the reported size only as a
 * first guess. The array grows by about half when more elements arrive and is trimmed when fewer
 * arrive. The typed version reuses the caller's array when it fits and writes null after the last
 * copied element.
 */
package app.util.kotlin

fun Collection<*>.toArray(): Array<Any?> {
    val size = this.size
    if (size == 0) return EMPTY_ARRAY
    val iter: Iterator<*> = this.iterator()
    if (!iter.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = iter.next()
        if (i >= result.size) {
            if (!iter.hasNext()) return result
            // (3i+1)/2, where ushr treats an overflowed sum as unsigned; for example, i = 10 gives
            // 31 ushr 1 = 15.
            var newSize = i * 3 + 1 ushr 1
            // If growth overflowed or stalled, the size is capped at Int.MAX_VALUE - 2, and an
            // array already at the cap throws OutOfMemoryError.
            if (newSize <= i) {
                if (i >= OPTIMAL_ARRAY_SIZE) throw OutOfMemoryError()
                newSize = OPTIMAL_ARRAY_SIZE
            }
            result = result.copyOf(newSize)
        } else {
            // If the collection reported 5 elements but gave 3, copyOf(3) trims the result.
            if (!iter.hasNext()) return result.copyOf(i)
        }
    }
}

private val OPTIMAL_ARRAY_SIZE = Int.MAX_VALUE - 2

/**
 * Zero-length result shared by every empty collection.
 */
val EMPTY_ARRAY = arrayOfNulls<Any>(0)

@Suppress("UNCHECKED_CAST")
fun <T> Collection<*>.toArray(array: Array<T>): Array<T> {
    val size = this.size
    if (size == 0) {
        // An empty source still writes null into slot 0 of a non-empty caller array.
        if (array.isNotEmpty()) array[0] = @Suppress("UNCHECKED_CAST") (null as T)
        return array
    }
    val iter: Iterator<*> = this.iterator()
    if (!iter.hasNext()) {
        if (array.isNotEmpty()) array[0] = @Suppress("UNCHECKED_CAST") (null as T)
        return array
    }
    // A new array keeps the caller's runtime component type through reflection.
    var result = if (size <= array.size) array else
        java.lang.reflect.Array.newInstance(
            (array as Any).javaClass.componentType,
            size
        ) as Array<T>
    var i = 0
    while (true) {
        result[i++] = iter.next() as T
        if (i >= result.size) {
            if (!iter.hasNext()) return result
            var newSize = i * 3 + 1 ushr 1
            if (newSize <= i) {
                if (i >= OPTIMAL_ARRAY_SIZE) throw OutOfMemoryError()
                newSize = OPTIMAL_ARRAY_SIZE
            }
            result = result.copyOf(newSize) as Array<T>
        } else {
            if (!iter.hasNext()) {
                // This branch runs only when i < result.size, so array[i] is within range.
                if (result === array) {
                    // Mark the end of the copied elements with null
                    array[i] = null as T
                    return array
                }
                result = result.copyOf(i) as Array<T>
                return result
            }
        }
    }
}
