/*
 * Wraps one push, keeping the argument array it was given and reading arguments by position as
 * objects or text.
 */
package com.nf.event;

/**
 * What NFNotification hands a subscriber: the push's type and its arguments.
 */
public final class NFEvent {
    public final String mType;
    public final Object[] mData;

    public NFEvent(String type, Object[] data) {
        mType = type;
        mData = data == null ? new Object[0] : data;
    }

    /** The argument at index, or null past the end. */
    public Object getObject(int index) {
        // Only the upper end is checked, so the index must not be negative.
        return index < mData.length ? mData[index] : null;
    }

    public Object getObject() {
        return getObject(0);
    }

    public String getString(int index) {
        Object value = getObject(index);
        return value == null ? null : value.toString();
    }

    public String getString() {
        return getString(0);
    }
}
