/*
 * One final class stands in for many single-method callbacks used by the ad flow and the bundled
 * media player. Each constant fixes a kind, and every interface method switches on that kind to
 * choose its behaviour. A method behaves specifically only for the kinds its switch names; all
 * other kinds land in its default branch, so calling fromBundle on PROCESS_CLICKED, for example,
 * runs the DefaultTrackSelector.Parameters branch. Instances hold no state apart from the final
 * kind.
 */
package io.bidmachine;

import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;

import io.bidmachine.core.Utils;
import io.bidmachine.media3.common.AdPlaybackState;
import io.bidmachine.media3.common.Bundleable;
import io.bidmachine.media3.common.DebugViewProvider;
import io.bidmachine.media3.common.Format;
import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.common.PlaybackParameters;
import io.bidmachine.media3.common.Timeline;
import io.bidmachine.media3.common.TrackSelectionOverride;
import io.bidmachine.media3.common.VideoSize;
import io.bidmachine.media3.common.util.Consumer;
import io.bidmachine.media3.common.util.TimestampAdjuster;
import io.bidmachine.media3.exoplayer.analytics.PlayerId;
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener;
import io.bidmachine.media3.exoplayer.hls.HlsExtractorFactory;
import io.bidmachine.media3.exoplayer.hls.HlsMediaChunkExtractor;
import io.bidmachine.media3.exoplayer.hls.MediaParserHlsMediaChunkExtractor;
import io.bidmachine.media3.exoplayer.source.chunk.BundledChunkExtractor;
import io.bidmachine.media3.exoplayer.source.chunk.ChunkExtractor;
import io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector;
import io.bidmachine.media3.extractor.Extractor;
import io.bidmachine.media3.extractor.ExtractorInput;
import io.bidmachine.media3.extractor.ExtractorsFactory;
import io.bidmachine.media3.extractor.TrackOutput;
import io.bidmachine.media3.extractor.amr.AmrExtractor;
import io.bidmachine.media3.extractor.metadata.id3.Id3Decoder;
import io.bidmachine.media3.extractor.mp3.Mp3Extractor;
import io.bidmachine.media3.extractor.mp4.Mp4Extractor;
import io.bidmachine.media3.extractor.ts.AdtsExtractor;
import execution.SafeExecuteHelper;
import callback.AdCallbackHelper;
import io.bidmachine.utils.lazy.LazyValue;
import media.ExtractorUtil;

import java.util.List;
import java.util.Map;

// Shared implementation of several small callbacks; kind selects what each instance does.
public final class SwitchDispatcher implements LazyValue, Executable, Bundleable.Creator, DebugViewProvider, Consumer, HlsExtractorFactory, ChunkExtractor.Factory, ExtractorsFactory, Id3Decoder.FramePredicate, io.bidmachine.rendering.utils.Executable {
    /**
     * Each constant's number must match the case labels below. A new kind needs a constant plus a
     * case in every method that should react to it, because unmatched kinds fall to the default
     * branch.
     */
    public static final SwitchDispatcher AD_REQUEST_DEFAULT = new SwitchDispatcher(0);
    public static final SwitchDispatcher PROCESS_FINISHED = new SwitchDispatcher(1);
    public static final SwitchDispatcher PROCESS_LOAD_SUCCESS = new SwitchDispatcher(2);
    public static final SwitchDispatcher PROCESS_CLICKED = new SwitchDispatcher(3);
    public static final SwitchDispatcher VISIBILITY_IMPRESSION = new SwitchDispatcher(4);
    public static final SwitchDispatcher UTILS_VALUE = new SwitchDispatcher(5);
    public static final SwitchDispatcher AD_PLAYBACK_STATE_CREATOR = new SwitchDispatcher(6);
    public static final SwitchDispatcher DEBUG_VIEW_PROVIDER = new SwitchDispatcher(7);
    public static final SwitchDispatcher MEDIA_ITEM_CREATOR = new SwitchDispatcher(8);
    public static final SwitchDispatcher LIVE_CONFIGURATION_CREATOR = new SwitchDispatcher(9);
    public static final SwitchDispatcher SUBTITLE_CONFIGURATION_CREATOR = new SwitchDispatcher(10);
    public static final SwitchDispatcher PLAYBACK_PARAMETERS_CREATOR = new SwitchDispatcher(11);
    public static final SwitchDispatcher TIMELINE_CREATOR = new SwitchDispatcher(12);
    public static final SwitchDispatcher TRACK_SELECTION_OVERRIDE_CREATOR = new SwitchDispatcher(13);
    public static final SwitchDispatcher VIDEO_SIZE_CREATOR = new SwitchDispatcher(14);
    public static final SwitchDispatcher DRM_KEYS_RESTORED = new SwitchDispatcher(15);
    public static final SwitchDispatcher HLS_EXTRACTOR_FACTORY = new SwitchDispatcher(16);
    public static final SwitchDispatcher CHUNK_EXTRACTOR_FACTORY = new SwitchDispatcher(17);
    public static final SwitchDispatcher TRACK_SELECTOR_PARAMETERS_CREATOR = new SwitchDispatcher(18);
    public static final SwitchDispatcher CALLBACK_CONSUMER = new SwitchDispatcher(19);
    public static final SwitchDispatcher AMR_EXTRACTORS_FACTORY = new SwitchDispatcher(20);
    public static final SwitchDispatcher ID3_FRAME_PREDICATE = new SwitchDispatcher(21);
    public static final SwitchDispatcher MP3_FRAME_PREDICATE = new SwitchDispatcher(22);
    public static final SwitchDispatcher MP4_EXTRACTORS_FACTORY = new SwitchDispatcher(23);
    public static final SwitchDispatcher ADTS_EXTRACTORS_FACTORY = new SwitchDispatcher(24);
    public static final SwitchDispatcher RENDERING_EXECUTABLE = new SwitchDispatcher(25);
    public final int kind;
    public SwitchDispatcher(int kind) {
        this.kind = kind;
    }
    /**
     * Only kind 15 (DRM_KEYS_RESTORED) notifies a DRM event dispatcher; every other kind,
     * CALLBACK_CONSUMER (19) included, passes the object to AdCallbackHelper.consume.
     */
    @Override public final void accept(Object object) {
        switch(kind) {
            // The object must be a DrmSessionEventListener.EventDispatcher, or the cast throws
            // ClassCastException.
            case(15): ((DrmSessionEventListener.EventDispatcher) object).drmKeysRestored();return;
            default: AdCallbackHelper.consume(object);
        }
    }
    /**
     * Ignores kind and forwards all seven arguments to MediaParserHlsMediaChunkExtractor, so every
     * instance builds HLS chunk extractors the same way.
     */
    @Override public final HlsMediaChunkExtractor createExtractor(Uri uri, Format format, List list, TimestampAdjuster timestampAdjuster, Map map, ExtractorInput extractorInput, PlayerId playerId) {
        return  MediaParserHlsMediaChunkExtractor.a(uri, format, list, timestampAdjuster, map, extractorInput, playerId);
    }
    /**
     * Kind 20 delegates to AmrExtractor and kind 23 to Mp4Extractor; every other kind,
     * ADTS_EXTRACTORS_FACTORY (24) included, delegates to AdtsExtractor.
     */
    @Override public final Extractor[] createExtractors() {
        switch(kind) {
            case(20):  return AmrExtractor.a();
            case(23): return Mp4Extractor.b();
            default: return AdtsExtractor.a();
        }
    }
    /**
     * All three branches are identical: each passes this instance, together with the uri and map,
     * to ExtractorUtil.createExtractors, so kind never changes which helper runs.
     */
    @Override public final Extractor[] createExtractors(Uri uri, Map map) {
        switch(kind) {
            case(20):  return ExtractorUtil.createExtractors(this, uri, map);
            case(23): return ExtractorUtil.createExtractors(this, uri, map);
            default: return ExtractorUtil.createExtractors(this, uri, map);
        }
    }
    /**
     * Ignores kind and forwards every argument to BundledChunkExtractor.
     */
    @Override public final ChunkExtractor createProgressiveMediaExtractor(int position, Format format, boolean z, List list, TrackOutput trackOutput, PlayerId playerId) {
        return  BundledChunkExtractor.a(position, format, z, list, trackOutput, playerId);
    }
    /**
     * Kind 21 hands the five frame values to Id3Decoder; every other kind, MP3_FRAME_PREDICATE
     * (22) included, hands them to Mp3Extractor.
     */
    @Override public final boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        switch(kind) {
            case(21): return  Id3Decoder.a(i, i2, i3, i4, i5);
            default: return Mp3Extractor.b(i, i2, i3, i4, i5);
        }
    }
    /**
     * Kinds 1 to 4 each call the matching AdProcessCallback step. Any other kind, including 0 and
     * RENDERING_EXECUTABLE (25), treats the callback as a RenderingCallback and calls proceed. The
     * callback must have the type its branch casts to, or ClassCastException is thrown.
     */
    @Override public final void execute(Object callback) {
        switch(kind) {
            case(1): ((AdProcessCallback) callback).processFinished(); return;
            case(2): ((AdProcessCallback) callback).processLoadSuccess(); return;
            case(3): ((AdProcessCallback) callback).processClicked(); return;
            case(4): ((AdProcessCallback) callback).processVisibilityTrackerImpression(); return;
            default: ((io.bidmachine.rendering.internal.RenderingCallback) callback).proceed(); return;
        }
    }
    /**
     * Kinds 6 and 8 to 14 each restore a different media3 type from the bundle. Kind 7 has no case
     * here, so it and every other unlisted kind restore DefaultTrackSelector.Parameters, which is
     * the branch TRACK_SELECTOR_PARAMETERS_CREATOR (18) reaches.
     */
    @Override public final Bundleable fromBundle(Bundle bundle) {
        switch(kind) {
            case(6): return AdPlaybackState.a(bundle);
            case(8): return MediaItem.a(bundle);
            case(9): return MediaItem.LiveConfiguration.a(bundle);
            case(10): return MediaItem.SubtitleConfiguration.a(bundle);
            case(11): return PlaybackParameters.a(bundle);
            case(12): return Timeline.a(bundle);
            case(13): return TrackSelectionOverride.a(bundle);
            case(14): return VideoSize.a(bundle);
            default: return DefaultTrackSelector.Parameters.a(bundle);
        }
    }
    /**
     * Only AD_REQUEST_DEFAULT (0) returns AdRequest.defaultValue(); every other kind, UTILS_VALUE
     * (5) included, returns Utils.obtainValue().
     */
    @Override public final Object get() {
        switch(kind) {
            case(0): return AdRequest.defaultValue();
            default: return Utils.obtainValue();
        }
    }
    /**
     * Ignores kind and passes the requested width and height straight through.
     */
    @Override public final SurfaceView getDebugPreviewSurfaceView(int width, int height) {
        return io.bidmachine.media3.common.b_2.a(width, height);
    }
    /**
     * Passes this instance, with its kind, and the object to SafeExecuteHelper.safeExecute, and
     * returns that call's boolean.
     */
    @Override public final boolean safeExecute(Object object) {
        return SafeExecuteHelper.safeExecute(this, object);
    }
}
