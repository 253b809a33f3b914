/*
 * Forwards an Iterable to q.a and returns the element that call returns.
 */
package c.a;

public final class g extends q {
    public static final <T> T a(Iterable<? extends T> iterable) {
        return q.a(iterable);
    }
}
