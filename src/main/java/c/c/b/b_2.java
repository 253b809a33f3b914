/*
 * Serializable interface that extends c.a_2 and adds one getArity accessor.
 */
package c.c.b;

import java.io.Serializable;

public interface b_2 extends c.a_2, Serializable {
    int getArity();
}
