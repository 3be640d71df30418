package app.valdatia;

import app.billing.ExceptionUtils;

public final class ScarTag {
    public String tag;

    public ScarTag(String tag) {
        // The stored tag is "ValdaTia" joined with the argument by ExceptionUtils.join, not the
        // argument alone.
        this.tag = ExceptionUtils.join("ValdaTia", tag);
    }
}
