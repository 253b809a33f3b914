/*
 * Passes an array to d_2.a and returns the List that call gives back.
 */
package c.a;

import java.util.List;

public final class a_2 extends e_2 {
    public static final <T> List<T> a(T[] array) {
        return d_2.a(array);
    }
}
