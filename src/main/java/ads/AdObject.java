package ads;

/**
 * The full-screen ad a SplashAdController may hold; this build sets none, FullCallback clears it.
 */
public class AdObject {
}
