/*
 * Two helpers over the extractor API: one returns a new empty extractor array, and the other asks
 * the factory for its extractors without passing on the uri or map.
 */
package media;

import android.net.Uri;

import io.bidmachine.media3.extractor.Extractor;
import io.bidmachine.media3.extractor.ExtractorsFactory;

import java.util.Map;

public final class ExtractorUtil {
    static {
        ExtractorsFactory extractorsFactory = ExtractorsFactory.EMPTY;
    }

    public static Extractor[] emptyExtractors() {
        return new Extractor[0];
    }

    public static Extractor[] createExtractors(ExtractorsFactory extractorsFactory, Uri uri, Map map) {
        return extractorsFactory.createExtractors();
    }
}
