/*
 * Supplies two static hooks for a VideoPlayer's surface being resized or released; both ignore
 * every argument and return without side effects, so callers may invoke them in any order.
 */
package surface;

import android.graphics.SurfaceTexture;

import io.bidmachine.rendering.internal.adform.video.player.VideoPlayer;

public final class VideoSurfaceHelper {
    public static void onSurfaceSizeChanged(VideoPlayer videoPlayer, SurfaceTexture surfaceTexture, int i, int i2) {
        // Nothing to do.
    }

    public static void onSurfaceReleased(VideoPlayer videoPlayer, SurfaceTexture surfaceTexture) {
        // Nothing to do.
    }
}
