/*
 * Empty class whose only role is the Realm @RealmModule annotation it carries.
 */
package com.tencent.ibg.tcbusiness.database;

import io.realm.annotations.RealmModule;

@RealmModule
public class BusinessModule {
}
