/*
 * Declares a public interface with one method that takes a String and returns nothing.
 */
package io.realm.internal.b;

public interface a {
    void a(String str);
}
