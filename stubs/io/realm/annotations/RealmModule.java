// Stand-in for Realm's module annotation (io.realm.annotations.RealmModule): marks a class that
// names a set of Realm model classes. Plain stand-in; Realm's engine is native code.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
}
