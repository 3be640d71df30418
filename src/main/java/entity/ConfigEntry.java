/*
 * A fastjson bean whose JSON names are mKey, mValue and mSource, the names the game reads.
 */
package entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One remote config value the game receives: its key, its text and its source (0 static,
 * 1 default, 2 remote).
 */
public class ConfigEntry {
    @JSONField(name = "mKey")
    public String key;
    @JSONField(name = "mValue")
    public String value;
    @JSONField(name = "mSource")
    public int source;
}
