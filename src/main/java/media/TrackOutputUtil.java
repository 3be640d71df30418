/*
 * Thin wrappers over TrackOutput that add a trailing 0 argument. sampleData reads up to length
 * bytes from the reader and returns the output's count; sampleBytes writes length bytes from the
 * parsable array.
 */
package media;

import io.bidmachine.media3.common.DataReader;
import io.bidmachine.media3.common.util.ParsableByteArray;
import io.bidmachine.media3.extractor.TrackOutput;

import java.io.IOException;

public final class TrackOutputUtil {
    public static int sampleData(TrackOutput trackOutput, DataReader dataReader, int length, boolean allowEndOfInput) throws IOException {
        return trackOutput.sampleData(dataReader, length, allowEndOfInput, 0);
    }

    public static void sampleBytes(TrackOutput trackOutput, ParsableByteArray parsableByteArray, int length) {
        trackOutput.sampleData(parsableByteArray, length, 0);
    }
}
