/*
 * One static method that takes a timestamp seeker; its body is empty.
 */
package media;

import io.bidmachine.media3.extractor.BinarySearchSeeker;

public final class SeekerUtil {
    public static void handleSeeker(BinarySearchSeeker.TimestampSeeker timestampSeeker) {
    }
}
