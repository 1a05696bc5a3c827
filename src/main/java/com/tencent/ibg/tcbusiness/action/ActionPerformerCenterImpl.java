/*
 * Keeps one shared registry of ActionPerformer objects in two map levels: group name to
 * PerformerGroup, then action name to performer. The interface methods use the group
 * "default_group", so a performer registered in another group is found only through
 * getPerformerInGroup with that group name. Groups are created on first registration, and no
 * method here removes groups or performers.
 */
package com.tencent.ibg.tcbusiness.action;

import com.tencent.ibg.tcutils.util.Logger;

import java.util.HashMap;

public class ActionPerformerCenterImpl implements ActionPerformerCenter {
	private static ActionPerformerCenterImpl instance = null;
	private HashMap<String, PerformerGroup> groups = new HashMap<String, PerformerGroup>();
	
	/**
	 * Holds one group's action-name-to-performer map; entries enter only through
	 * registerPerformerInGroup, which never stores a null performer.
	 */
	private static class PerformerGroup {
		public HashMap<String, ActionPerformer> performers = new HashMap<String, ActionPerformer>();
	}
	
	/**
	 * Created on the first call, then returned to every later caller.
	 */
	public static ActionPerformerCenter getInstance() {
		if (instance == null) {
			instance = new ActionPerformerCenterImpl();
		}
		return instance;
	}
	
	private ActionPerformerCenterImpl() {

	}
	
	@Override
	public boolean registerPerformer(String actionName,
			ActionPerformer performer) {
		return registerPerformerInGroup(actionName, performer, "default_group");
	}
	
	/**
	 * Returns false, after logging, for a null argument or for an action name the group already
	 * has; the first performer stays, so registering again never replaces it.
	 */
	public boolean registerPerformerInGroup(String actionName, ActionPerformer performer, String groupName) {
		boolean result = false;
		
		if (actionName != null && performer != null && groupName != null) {
			PerformerGroup group = groups.get(groupName);
			if (group == null) {
				group = new PerformerGroup();
				groups.put(groupName, group);
			}
			
			if (group.performers.containsKey(actionName)) {
				Logger.log("TCActionPerformerCenter", String.format("registerActionPerformer--Action performer exist for type:%s in group:%s", actionName, groupName));
				result = false;
			} else {
				group.performers.put(actionName, performer);
				result = true;
			}
			
		} else {
			Logger.log("TCActionPerformerCenter", "registerActionPerformer--Parameter Error");
			result = false;
		}
		
		return result;
	}

	@Override
	public ActionPerformer getPerformer(String actionName) {
		return getPerformerInGroup(actionName, "default_group");
	}
	
	/**
	 * Returns null, after logging, when an argument is null, the group was never created, or the
	 * group has no entry for the action name.
	 */
	public ActionPerformer getPerformerInGroup(String actionName, String groupName) {
		ActionPerformer performer = null;
		if (actionName != null && groupName != null) {
			PerformerGroup group = groups.get(groupName);
			if (group == null) {
				Logger.log("TCActionPerformerCenter", String.format("getActionPerformer--Action performer NOT exist for type:%s in group:%s", actionName, groupName));
				performer = null;
			} else {
				if (!group.performers.containsKey(actionName)) {
					Logger.log("TCActionPerformerCenter", String.format("getActionPerformer--Action performer NOT exist for type:%s in group:%s", actionName, groupName));
					performer = null;
				} else {
					performer = group.performers.get(actionName);
				}
			}
		} else {
			Logger.log("TCActionPerformerCenter", "getActionPerformer--Parameter Error");
			performer = null;
		}
		
		return performer;
	}
}
