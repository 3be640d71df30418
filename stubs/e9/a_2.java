package e9;

import java.util.Set;

/** Stand-in for a Remote Config realtime update (see d_2): the updated keys. */
public class a_2 extends b_2 {
    public final Set<String> a;

    public a_2(Set<String> updatedKeys) {
        a = updatedKeys;
    }
}
