/*
 * Defines a subclass whose constructor passes the constant 5 to the inherited method a.
 */
package io.realm.internal.a;

public class b extends a {
    public b() {
        a(5);
    }
}
