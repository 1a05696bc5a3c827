/*
 * Realm-persisted model class that declares no fields of its own.
 */
package com.tencent.ibg.tcfoundation.database.model;

import io.realm.RealmObject;

public class ProfileEntry extends RealmObject {
}
