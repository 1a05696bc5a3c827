/*
 * Declares a public interface with no members, so implementing it adds no methods.
 */
package io.realm.a;

public interface a {
}
