/*
 * Registers ActionPerformer objects by action name and looks them up later.
 */
package com.tencent.ibg.tcbusiness.action;

public interface ActionPerformerCenter {
	public boolean registerPerformer(String actionName, ActionPerformer performer);
	public ActionPerformer getPerformer(String actionName);
}
