/*
 * Static null checks and a null-safe equality test. Each failing check builds an exception and
 * then trims its stack trace so the trace starts at the code that called into c_2. b reports a
 * null parameter as an IllegalArgumentException that names the calling class and method. a(Object,
 * String) reports a null value as an IllegalStateException.
 */
package c.c.b;

import java.util.Arrays;
import java.util.List;

public class c_2 {
    private c_2() {
    }

    public static void a() {
        // Throws a c.b_2 with its c_2 frames removed, so this method never returns normally.
        throw ((c.b_2) a(new c.b_2()));
    }

    public static void b(Object obj, String str) {
        if (obj == null) {
            a(str);
        }
    }

    public static void a(Object obj, String str) {
        if (obj == null) {
            throw ((IllegalStateException) a(new IllegalStateException(str + " must not be null")));
        }
    }

    private static void a(String paramName) {
        // Stack: [getStackTrace, a(String), b(Object, String), caller]
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        String className = caller.getClassName();
        String methodName = caller.getMethodName();
        IllegalArgumentException iae = new IllegalArgumentException("Parameter specified as non-null is null: method " + className + "." + methodName + ", parameter " + paramName);
        // Throws an IllegalArgumentException
        throw ((IllegalArgumentException) a(iae));
    }

    public static boolean a(Object obj, Object obj2) {
        // Null equals only null; otherwise obj.equals decides, so the first argument's class sets
        // the rule.
        return obj == null ? obj2 == null : obj.equals(obj2);
    }

    private static <T extends Throwable> T a(T throwable) {
        return (T) a(throwable, c_2.class.getName());
    }

    /**
     * Example: frames [c_2, c_2, Foo, Bar] give a last match at index 1, so [Foo, Bar] is kept.
     * With no match, index stays -1 and subList(0, length) keeps the whole trace.
     */
    static <T extends Throwable> T a(T throwable, String str) {
        // Drops all frames up to and including the last one of the given class
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int length = stackTrace.length;
        int index = -1;
        for (int ii = 0; ii < length; ii++) {
            StackTraceElement stackTraceElement = stackTrace[ii];
            // The loop never breaks, so a later match overwrites an earlier one.
            if (str.equals(stackTraceElement.getClassName())) {
                index = ii;
            }
        }
        List<StackTraceElement> asList = Arrays.asList(stackTrace).subList(index + 1, length);
        throwable.setStackTrace((StackTraceElement[]) asList.toArray(new StackTraceElement[asList.size()]));
        return throwable;
    }
}
