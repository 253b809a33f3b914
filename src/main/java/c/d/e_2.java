/*
 * Static int helpers. Each passes its arguments unchanged to the same-named method of h and
 * returns that method's result.
 */
package c.d;

public final class e_2 extends h {
    public static final int a(int i, int i2) {
        return h.a(i, i2);
    }

    public static final int a(int i, int i2, int i3) {
        return h.a(i, i2, i3);
    }

    public static final int b(int i, int i2) {
        return h.b(i, i2);
    }

    public static final b_2 c(int i, int i2) {
        return h.c(i, i2);
    }

    public static final d_2 d(int i, int i2) {
        return h.d(i, i2);
    }
}
