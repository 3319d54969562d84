/*
 * Static one-line wrappers forward to other calls: a drawable container's layout direction, a
 * ClassValue's value for a class, and a new StringJoiner.
 */
package kotlin.streams.jdk8

import java.util.StringJoiner
import me.zhanghai.android.materialprogressbar.internal.DrawableContainerCompat

object StreamsKtExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun readLayoutDirection(compat: DrawableContainerCompat): Int {
        return compat.layoutDirection
    }

    @JvmStatic
    fun lookupCached(o: ClassValue<*>, c: Class<*>): Any? {
        // ClassValue computes the value on the first get for a class and returns that cached value
        // on later calls.
        return o.get(c)
    }

    @JvmStatic
    fun newStringJoiner(delimiter: CharSequence, prefix: CharSequence, suffix: CharSequence): StringJoiner {
        return StringJoiner(delimiter, prefix, suffix)
    }
}
