/*
 * Task states, each in one Group: NOT_RUNNING, RUNNING or FINISHED. The static initializer runs
 * once when the class loads and buckets every constant by group. It then fills two lookup maps,
 * one holding arrays and one holding unmodifiable sets, and byGroupAsArray and byGroup read from
 * them.
 */
package com.sytavia.sedna.base.workflow;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public enum TaskStatus {
    DISABLED(TaskStatus.Group.NOT_RUNNING),
    WAITING(TaskStatus.Group.NOT_RUNNING),
    READY(TaskStatus.Group.RUNNING),
    READY_WITH_MISSING_RECEIVER(TaskStatus.Group.RUNNING),
    ACTIVE(TaskStatus.Group.RUNNING),
    WAITING_FOR_SUBTASK_COMPLETION(TaskStatus.Group.RUNNING),
    AGENT_FAILED(TaskStatus.Group.RUNNING),

    COMPLETED(TaskStatus.Group.FINISHED),
    COMPLETED_WITH_ERROR(TaskStatus.Group.FINISHED),
    CANCELED(TaskStatus.Group.FINISHED),
    SKIPPED(TaskStatus.Group.FINISHED),
    NOT_EXECUTABLE(TaskStatus.Group.FINISHED),
    IGNORED(TaskStatus.Group.FINISHED),
    NOT_EXECUTABLE_COMPLETED(TaskStatus.Group.FINISHED);

    public enum Group {
        NOT_RUNNING,
        RUNNING,
        FINISHED,
    }

    public final Group group;

    TaskStatus(Group group) {
        this.group = group;
    }

    /**
     * Declared before the static block, which needs both maps to exist because static initializers
     * run in textual order.
     */
    private static Map<Group, TaskStatus[]> arrayByGroup = new EnumMap<Group, TaskStatus[]>(Group.class);
    private static Map<Group, Set<TaskStatus>> setByGroup = new EnumMap<Group, Set<TaskStatus>>(Group.class);

    static {
        Map<Group, Set<TaskStatus>> map = new EnumMap<Group, Set<TaskStatus>>(Group.class);
        for (TaskStatus status : TaskStatus.values()) {
            // EnumSet iterates in ordinal order, so e.g. NOT_RUNNING maps to the array {DISABLED,
            // WAITING}.
            Set<TaskStatus> list = map.get(status.group);
            if (list == null) {
                map.put(status.group, list = EnumSet.noneOf(TaskStatus.class));
            }
            list.add(status);
        }
        for (Map.Entry<Group, Set<TaskStatus>> e : map.entrySet()) {
            Set<TaskStatus> set = e.getValue();
            arrayByGroup.put(e.getKey(), set.toArray(new TaskStatus[set.size()]));
            setByGroup.put(e.getKey(), Collections.unmodifiableSet(set));
        }
    }

    /**
     * Returns the array instance built at class load, the same one on every call; a null group
     * gives null.
     */
    public static TaskStatus[] byGroupAsArray(Group group) {
        return arrayByGroup.get(group);
    }

    /**
     * The set is an unmodifiable view, so calling add or remove on it throws
     * UnsupportedOperationException.
     */
    public static Set<TaskStatus> byGroup(Group group) {
        return setByGroup.get(group);
    }
}
