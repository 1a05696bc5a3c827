/*
 * Parses a JSON debug message into task id, type, parameter string, expiry and response flag. A
 * missing invalid_time reads as 0, meaning never expires.
 */
package com.tencent.livemaster.business.message.debug;

import com.tencent.ibg.tcutils.util.JsonUtil;

import org.json.JSONObject;

public class DebugCommand {
	String taskId;
	long invalidTime;
	String taskType;
	String taskParam;
	boolean needResponse;
	
	public DebugCommand(String messageStr) {
		JSONObject json = JsonUtil.parseJsonObject(messageStr);
		taskId = json.optString("task_id");
		taskType = json.optString("task_type");
		taskParam = json.optString("task_param");
		invalidTime = json.optLong("invalid_time", 0);
		needResponse = JsonUtil.getBoolean(json, "need_response");
	}
	
	/**
	 * invalid_time is in seconds and is multiplied by 1000 to compare with currentTimeMillis. For
	 * example, 1000 gives 1,000,000 ms, long past, so the result is false.
	 */
	public boolean isValid() {
		if(getInvalidTime() == 0 || (getInvalidTime()*1000-System.currentTimeMillis() ) > 0) {
			return true;
		}
		return false;
	}

	public String getTaskType() {
		return taskType;
	}

	public long getInvalidTime() {
		return invalidTime;
	}

	public String getTaskParam() {
		return taskParam;
	}
}
