/*
 * Keeps entries in insertion order. toString serializes the list itself, not a wrapper object, so
 * an empty list becomes [].
 */
package entity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote config values delivered to the game; its text is the JSON array the game receives.
 */
public class ConfigValueList<T> {
    public final List<T> entries = new ArrayList<>();

    @Override
    public String toString() {
        return JSON.toJSONString(entries);
    }
}
