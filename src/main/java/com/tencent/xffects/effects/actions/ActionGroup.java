/*
 * Holds a time window, an enabled flag, an integer type and a list of BaseAction effects, and
 * copy() makes an independent deep copy of the group.
 */
package com.tencent.xffects.effects.actions;

import java.util.ArrayList;
import java.util.List;

// 一组特效动作及其起止时间
public class ActionGroup {

    protected int type;

    public long startTime;
    public long endTime;
    public boolean enabled;

    public List<BaseAction> actions;

    /**
     * The copy always gets a fresh non-null list, even when actions is null. Null entries, and
     * actions whose copy() returns null, are dropped, so the copy can hold fewer actions than the
     * source.
     */
    public ActionGroup copy() {
        ActionGroup copy = new ActionGroup();

        copy.type = type;

        copy.startTime = startTime;
        copy.endTime = endTime;

        copy.enabled = enabled;

        copy.actions = new ArrayList<>();

        if (actions != null) {
            for (BaseAction action : actions) {
                if (action == null) {
                    continue;
                }

                BaseAction actionCopy = action.copy();
                if (actionCopy != null) {
                    copy.actions.add(actionCopy);
                }
            }
        }

        return copy;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActions(List<BaseAction> actions) {
        this.actions = actions;
    }
}
