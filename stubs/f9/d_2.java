package f9;

/** Stand-in for a Remote Config value cache (see e9.d_2): empty until values are set. */
public class d_2 {
    public c_2 container;

    public c_2 c() {
        return container;
    }
}
