// Stand-in for Realm's proxy mediator base (io.realm.internal.RealmProxyMediator): getModelClasses()
// gives the model classes a module holds, transformerApplied() whether the bytecode transformer ran.
// Plain stand-in; Realm's engine is native code.
package io.realm.internal;

import java.util.Set;

public abstract class RealmProxyMediator {

	public abstract Set<Class<? extends Object>> getModelClasses();

	public abstract boolean transformerApplied();
}
