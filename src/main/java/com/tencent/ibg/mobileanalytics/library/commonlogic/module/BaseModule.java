/*
 * Empty root class for model objects, extended by BaseDaoModule.
 */
package com.tencent.ibg.mobileanalytics.library.commonlogic.module;

/**
 * 模型层
 * 
 */
public abstract class BaseModule{

	public BaseModule() {
		
	}

}
