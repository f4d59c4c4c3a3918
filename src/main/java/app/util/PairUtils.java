package app.util;

import kotlin.Pair;
import kotlin.TuplesKt;

public class PairUtils {

    // Builds a map entry of key -> (first, second).
    public static Pair entry(Object first, Object second, Object key) {
        // The key is the third argument but becomes the first element of the returned pair.
        return TuplesKt.to(key, new Pair<>(first, second));
    }
}
