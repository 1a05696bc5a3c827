// Stand-in for Realm's model base class (io.realm.RealmObject). Realm's database engine is native
// code that can't run here, so this plain stand-in only lets model classes be declared.
package io.realm;

public abstract class RealmObject {
}
