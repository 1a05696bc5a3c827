package com.tencent.ibg.tcfoundation.database;

import io.realm.annotations.RealmModule;

/**
 * 初始化realm数据库模块。
 */
@RealmModule
public class LibraryModule {

}
