/*
 * Static forwarders spread over three classes. The String operation goes to n, appending a mapped
 * value to an Appendable goes to k, and the CharSequence test goes to q.
 */
package c.g;

import java.io.IOException;

public final class f_2 extends s {
    public static String a(String str, String str2, String str3, boolean z, int i, Object obj) {
        return n.a(str, str2, str3, z, i, obj);
    }

    public static <T> void a(Appendable appendable, T t, c.c.a.a_2<? super T, ? extends CharSequence> function) throws IOException {
        // Any IOException raised by the Appendable passes straight through to the caller.
        k.a(appendable, t, function);
    }

    public static boolean a(CharSequence charSequence, CharSequence charSequence2, boolean z, int i, Object obj) {
        return q.a(charSequence, charSequence2, z, i, obj);
    }
}
