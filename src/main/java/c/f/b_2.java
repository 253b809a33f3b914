/*
 * Two static forwarders to f_2. One passes a sequence with a transform function. The other passes
 * a sequence with several CharSequence arguments, two ints, a function and a trailing Object.
 */
package c.f;

public final class b_2 extends f_2 {
    public static <T, R> a_2<R> a(a_2<? extends T> sequence, c.c.a.a_2<? super T, ? extends R> transform) {
        return f_2.a(sequence, transform);
    }

    public static String a(a_2 sequence, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, c.c.a.a_2 function, int i2, Object obj) {
        return f_2.a(sequence, charSequence, charSequence2, charSequence3, i, charSequence4, function, i2, obj);
    }
}
