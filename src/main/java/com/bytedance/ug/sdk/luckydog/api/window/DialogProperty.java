/*
 * Immutable pair of a priority and a type for a dialog. Each Priority constant carries an int
 * value, and getPriorityNameByValue maps such an int back to the constant's name.
 */
package com.bytedance.ug.sdk.luckydog.api.window;

/**
 * Priority and kind of a queued dialog. The queue shows the higher priority value first; a
 * request names its priority by enum name (key_priority), and popups from the server carry the
 * int value, turned into the name by getPriorityNameByValue.
 */
public class DialogProperty {

    public enum Priority {
        Low(1),
        Default(2),
        High(3),
        Highest(4);

        /**
         * The values run 1 to 4, in the same order as the constants.
         */
        public final int value;

        Priority(int value) {
            this.value = value;
        }
    }

    public enum Type {
        UNKNOWN,
        DIALOG_FLEXIBLE
    }

    public final Priority priority;
    public final Type type;

    public DialogProperty(Priority priority, Type type) {
        this.priority = priority;
        this.type = type;
    }

    /**
     * The name of the priority with this value; an unknown value gives Default.
     */
    public static String getPriorityNameByValue(int value) {
        // A linear scan over the constants: 3 gives High, while 0 or 7 falls through to Default.
        for (Priority priority : Priority.values()) {
            if (priority.value == value) {
                return priority.name();
            }
        }
        return Priority.Default.name();
    }

    @Override
    public String toString() {
        return "DialogProperty{" +
                "priority=" + priority +
                ", type=" + type +
                '}';
    }
}
