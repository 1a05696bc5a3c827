// Stand-in for a Realm internal base class (shrunk name io.realm.internal.a.a) whose subclass
// passes one int setting to a(int); it keeps that value. Plain stand-in; Realm's engine is native
// code.
package io.realm.internal.a;

public class a {

	private int value;

	protected void a(int value) {
		this.value = value;
	}
}
