// Stand-in for Realm's proxy mediator base (shrunk name io.realm.internal.g of Realm's internal
// mediator): a() gives the model classes a module holds, b() whether the bytecode transformer ran.
// Plain stand-in; Realm's engine is native code.
package io.realm.internal;

import java.util.Set;

public abstract class g {

	public abstract Set<Class<? extends Object>> a();

	public abstract boolean b();
}
