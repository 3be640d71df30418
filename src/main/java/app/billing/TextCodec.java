/*
 * Identity decoder for config text: decode returns its argument unchanged, null included.
 */
package app.billing;

/**
 * The bundled config's text codec. The shipped config is plain JSON (the project writes no decoder
 * for the encoding the original build used), so decode returns its text unchanged.
 */
public final class TextCodec {
    private TextCodec() {
    }

    public static String decode(String text) {
        return text;
    }
}
