/*
 * Picks a factory once at class load and forwards a(d_2) to it to get a String.
 */
package c.c.b;

public class e_2 {
    private static final f_2 a;
    private static final c.e.b_2[] b;

    public static String a(d_2 type) {
        return a.a(type);
    }

    static {
        f_2 reflectionFactoryImpl = null;
        try {
            // Loading the class by name lets this work when that implementation is absent. Any of
            // the caught failures leaves the local null.
            reflectionFactoryImpl = (f_2) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
        }
        // Falls back to a plain f_2, so field a is never null once the static block has run.
        a = reflectionFactoryImpl != null ? reflectionFactoryImpl : new f_2();
        b = new c.e.b_2[0];
    }
}
