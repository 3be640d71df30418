package e9;

/** Stand-in for a Remote Config value (see d_2): its text and its source, 1 default or 2 remote. */
public class g_2 {
    private final String value;
    private final int source;

    public g_2(String value, int source) {
        this.value = value;
        this.source = source;
    }

    /** The value as text. */
    public String a() {
        return value;
    }

    public int getSource() {
        return source;
    }
}
