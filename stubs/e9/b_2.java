package e9;

/** Stand-in for a Remote Config realtime update (see d_2). */
public abstract class b_2 {
}
