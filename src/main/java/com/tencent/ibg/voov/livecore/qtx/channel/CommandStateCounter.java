/*
 * Aggregates per-command outcome counts in memory and emits them as monitor_command_state
 * analytics events. One instance, created lazily through the holder class, is shared. record adds
 * to the count for a command key, type and code, and flush pushes one event per key and then
 * empties the map. Both methods synchronize on the instance, so a flush never interleaves with a
 * record.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommandStateCounter
{
    private Map<CommandKey, Integer> counts;

    public static CommandStateCounter getInstance() {
        return InstanceHolder.instance;
    }

    private CommandStateCounter() {
        this.counts = new ConcurrentHashMap<CommandKey, Integer>();
    }

    /**
     * Example: record("a", "t", 5, 2, m1) followed by record("a", "t", 5, 3, m2) leaves one entry
     * with count 5. The message takes no part in key equality, and put on an existing key keeps
     * the stored key, so the first message is the one reported.
     */
    public synchronized void record(final String key, final String type, final int code, final int count, final String msg) {
        final CommandKey commandKey = new CommandKey(key, type, code, msg);
        if (this.counts.containsKey(commandKey)) {
            final int old = this.counts.get(commandKey);
            this.counts.put(commandKey, old + count);
        }
        else {
            this.counts.put(commandKey, count);
        }
    }

    public synchronized void flush() {
        if (this.counts != null && !this.counts.isEmpty()) {
            for (final CommandKey key : this.counts.keySet()) {
                new MonitorEvent("monitor_command_state").putAttr("type", key.type).putAttr("cmd_key", key.cmdKey).putAttr("code", key.code).putAttr("msg", key.message).putAttr("count", this.counts.get(key)).push();
            }
            // Clearing after the loop resets every count, so each flush reports only what was
            // recorded since the previous one.
            this.counts.clear();
        }
    }

    private static class InstanceHolder
    {
        private static final CommandStateCounter instance;

        static {
            instance = new CommandStateCounter();
        }
    }

    static class CommandKey
    {
        String type;
        String cmdKey;
        String message;
        int code;

        public CommandKey(final String cmd, final String type, final int code, final String msg) {
            this.cmdKey = cmd;
            this.type = type;
            this.message = msg;
            this.code = code;
        }

        @Override
        public boolean equals(final Object obj) {
            return obj instanceof CommandKey && this.cmdKey.equals(((CommandKey)obj).cmdKey) && this.type.equals(((CommandKey)obj).type) && this.code == ((CommandKey)obj).code;
        }

        @Override
        public int hashCode() {
            // Built from the same three fields that equals compares, so equal keys hash alike;
            // message is left out of both.
            int result = (this.cmdKey != null) ? this.cmdKey.hashCode() : 0;
            result = result * 31 + ((this.type != null) ? this.type.hashCode() : 0);
            result = result * 31 + this.code;
            return result;
        }
    }
}
