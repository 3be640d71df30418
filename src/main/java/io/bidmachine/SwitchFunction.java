/*
 * A second multi-purpose callback class built the same way: each constant fixes a kind and each
 * interface method switches on it. One immutable instance per kind can therefore serve as a bundle
 * creator, listener event, cache key factory, extractor factory, DRM session reference,
 * track-selection listener, or ad or rendering executable. Methods behave specifically only for
 * the kinds listed in their switch, and any other kind takes the default branch. Several methods
 * ignore kind entirely and always delegate to one helper.
 */
package io.bidmachine;

import android.net.Uri;
import android.os.Bundle;

import renderer.RendererCapabilitiesHelper;
import execution.SafeExecuteHelper;
import io.bidmachine.media3.common.Bundleable;
import io.bidmachine.media3.common.ColorInfo;
import io.bidmachine.media3.common.HeartRating;
import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.common.PlaybackException;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.Rating;
import io.bidmachine.media3.common.ThumbRating;
import io.bidmachine.media3.common.TrackGroup;
import io.bidmachine.media3.common.Tracks;
import io.bidmachine.media3.common.util.Consumer;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.datasource.DataSpec;
import io.bidmachine.media3.datasource.cache.CacheKeyFactory;
import io.bidmachine.media3.exoplayer.Renderer;
import io.bidmachine.media3.exoplayer.analytics.PlayerId;
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener;
import io.bidmachine.media3.exoplayer.drm.DrmSessionManager;
import io.bidmachine.media3.exoplayer.offline.DownloadHelper;
import io.bidmachine.media3.exoplayer.source.MediaParserExtractorAdapter;
import io.bidmachine.media3.exoplayer.source.ProgressiveMediaExtractor;
import io.bidmachine.media3.exoplayer.source.SampleQueue;
import io.bidmachine.media3.exoplayer.trackselection.TrackSelector;
import io.bidmachine.media3.extractor.Extractor;
import io.bidmachine.media3.extractor.ExtractorsFactory;
import io.bidmachine.media3.extractor.flv.FlvExtractor;
import io.bidmachine.media3.extractor.mp3.Mp3Extractor;
import io.bidmachine.media3.extractor.ts.Ac4Extractor;
import io.bidmachine.media3.extractor.wav.WavExtractor;
import cache.CacheKeyBuilder;
import drm.ReleaseHelper;
import io.bidmachine.utils.lazy.LazyValue;
import media.ExtractorUtil;

import java.util.Map;

// Shared implementation of several small callbacks; kind selects what each instance does.
public final class SwitchFunction implements LazyValue, Executable, Function, Bundleable.Creator, ListenerSet.Event, CacheKeyFactory, Consumer, DrmSessionManager.DrmSessionReference, TrackSelector.InvalidationListener, ProgressiveMediaExtractor.Factory, ExtractorsFactory, io.bidmachine.rendering.utils.Executable {
    /**
     * These numbers must stay in step with the case labels below; a new kind needs both a constant
     * and cases in the methods that should react to it.
     */
    public static final SwitchFunction AD_REQUEST_HOLDER = new SwitchFunction(0);
    public static final SwitchFunction AD_PROCESS_DESTROY = new SwitchFunction(1);
    public static final SwitchFunction TO_STRING_FUNCTION = new SwitchFunction(2);
    public static final SwitchFunction BUNDLE_COLOR_INFO = new SwitchFunction(3);
    public static final SwitchFunction BUNDLE_HEART_RATING = new SwitchFunction(4);
    public static final SwitchFunction BUNDLE_DRM_CONFIG = new SwitchFunction(5);
    public static final SwitchFunction BUNDLE_REQUEST_METADATA = new SwitchFunction(6);
    public static final SwitchFunction BUNDLE_PLAYBACK_EXCEPTION = new SwitchFunction(7);
    public static final SwitchFunction BUNDLE_RATING = new SwitchFunction(8);
    public static final SwitchFunction RENDERED_FIRST_FRAME = new SwitchFunction(9);
    public static final SwitchFunction BUNDLE_THUMB_RATING = new SwitchFunction(10);
    public static final SwitchFunction BUNDLE_TRACK_GROUP = new SwitchFunction(11);
    public static final SwitchFunction BUNDLE_TRACKS_GROUP = new SwitchFunction(12);
    public static final SwitchFunction CACHE_KEY_FACTORY = new SwitchFunction(13);
    public static final SwitchFunction PLAYER_LISTENER_EVENT = new SwitchFunction(14);
    public static final SwitchFunction LISTENER_RENDERED_FRAME = new SwitchFunction(15);
    public static final SwitchFunction DRM_KEYS_LOADED = new SwitchFunction(16);
    public static final SwitchFunction DRM_SESSION_RELEASE = new SwitchFunction(17);
    public static final SwitchFunction TRACK_SELECTIONS_INVALIDATED = new SwitchFunction(18);
    public static final SwitchFunction PROGRESSIVE_EXTRACTOR_FACTORY = new SwitchFunction(19);
    public static final SwitchFunction SAMPLE_QUEUE = new SwitchFunction(20);
    public static final SwitchFunction DEFAULT_EXTRACTORS_FACTORY = new SwitchFunction(21);
    public static final SwitchFunction FLV_EXTRACTOR = new SwitchFunction(22);
    public static final SwitchFunction MP3_EXTRACTOR = new SwitchFunction(23);
    public static final SwitchFunction AC4_EXTRACTOR = new SwitchFunction(24);
    public static final SwitchFunction WAV_EXTRACTOR = new SwitchFunction(25);
    public static final SwitchFunction PAUSE_OBSERVER = new SwitchFunction(26);
    public static final SwitchFunction RENDERING_FINISHER = new SwitchFunction(27);
    public final int kind;
    public SwitchFunction(int kind) {
        this.kind = kind;
    }
    /**
     * Only kind 16 tells a DRM event dispatcher that keys were loaded. Every other kind,
     * SAMPLE_QUEUE (20) included, casts the object to a nested SampleQueue type and hands it to
     * SampleQueue, so an object of the wrong type throws ClassCastException.
     */
    @Override public final void accept(Object object) {
        switch(kind) {
            case(16): ((DrmSessionEventListener.EventDispatcher) object).drmKeysLoaded();return;
            default: SampleQueue.a((SampleQueue.c_2) object);
        }
    }
    /**
     * Ignores kind. A null argument throws NullPointerException because toString is called on it;
     * for example, Integer 42 becomes "42".
     */
    @Override public final Object apply(Object object) {
        return object.toString();
    }
    /**
     * Ignores kind; the key comes entirely from CacheKeyBuilder.
     */
    @Override public final String buildCacheKey(DataSpec dataSpec) {
        return CacheKeyBuilder.buildCacheKey(dataSpec);
    }
    /**
     * Kind 21 returns an empty extractor set, 22 returns FLV, 23 returns MP3 and 24 returns AC-4.
     * Every other kind returns WAV.
     */
    @Override public final Extractor[] createExtractors() {
        switch(kind) {
            case(21): return  ExtractorUtil.emptyExtractors();
            case(22): return FlvExtractor.a();
            case(23): return Mp3Extractor.a();
            case(24): return Ac4Extractor.a();
            default: return WavExtractor.a();
        }
    }
    /**
     * Every branch makes the same call, passing this instance with the uri and map to
     * ExtractorUtil.createExtractors, so kind never changes which helper runs.
     */
    @Override public final Extractor[] createExtractors(Uri uri, Map map) {
        switch(kind) {
            case(21): return ExtractorUtil.createExtractors(this, uri, map);
            case(22): return ExtractorUtil.createExtractors(this, uri, map);
            case(23): return ExtractorUtil.createExtractors(this, uri, map);
            case(24):  return ExtractorUtil.createExtractors(this, uri, map);
            default: return ExtractorUtil.createExtractors(this, uri, map);
        }
    }
    /**
     * Ignores kind and builds a new MediaParserExtractorAdapter on each call, so no two callers
     * share an adapter.
     */
    @Override public final ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return  new MediaParserExtractorAdapter(playerId);
    }
    /**
     * Kind 1 destroys an ad process and kind 26 pauses a RenderingCallback. Every other kind,
     * RENDERING_FINISHER (27) included, casts the callback to RenderingFinisher and calls finish.
     * The callback's type must match its branch's cast.
     */
    @Override public final void execute(Object callback) {
        switch(kind) {
            case(1): ((AdProcessCallback) callback).processDestroy(); return;
            case(26): ((io.bidmachine.rendering.internal.RenderingCallback) callback).pause(); return;
            default: ((io.bidmachine.rendering.internal.RenderingFinisher) callback).finish(); return;
        }
    }
    /**
     * Kinds 3 to 8, 10 and 11 each restore their own media3 type, and kind 7 builds a new
     * PlaybackException directly from the bundle. Kind 9 has no case, so it and every other
     * unlisted kind, BUNDLE_TRACKS_GROUP (12) included, restore a Tracks.Group.
     */
    @Override public final Bundleable fromBundle(Bundle bundle) {
        switch(kind) {
            case(3): return ColorInfo.a(bundle);
            case(4): return HeartRating.b(bundle);
            case(5): return MediaItem.DrmConfiguration.a(bundle);
            case(6): return MediaItem.RequestMetadata.a(bundle);
            case(7): return new PlaybackException(bundle);
            case(8): return Rating.a(bundle);
            case(10): return ThumbRating.b(bundle);
            case(11): return TrackGroup.a(bundle);
            default: return Tracks.Group.a(bundle);
        }
    }
    /**
     * Ignores kind, so every instance returns AdRequest$Holder.createValue(), not only
     * AD_REQUEST_HOLDER.
     */
    @Override public final Object get() {
        return AdRequest$Holder.createValue();
    }
    /**
     * Kind 9 calls onRenderedFirstFrame on the listener, and kind 14 passes the listener to
     * io.bidmachine.media3.exoplayer.a_2. Every other kind, LISTENER_RENDERED_FRAME (15) included,
     * behaves the same as kind 9.
     */
    @Override public final void invoke(Object object) {
        switch(kind) {
            case(9): ((Player.Listener) object).onRenderedFirstFrame(); return;
            case(14): io.bidmachine.media3.exoplayer.a_2.c((Player.Listener) object); return;
            default: ((Player.Listener) object).onRenderedFirstFrame();
        }
    }
    /**
     * Ignores kind; hands this instance and the renderer to RendererCapabilitiesHelper.
     */
    @Override public final void onRendererCapabilitiesChanged(Renderer renderer) {
        RendererCapabilitiesHelper.onRendererCapabilitiesChanged(this, renderer);
    }
    /**
     * Ignores kind and passes nothing on, so every invalidation reaches the same DownloadHelper
     * call no matter which selector raised it.
     */
    @Override public final void onTrackSelectionsInvalidated() {
        DownloadHelper.a();
    }
    /**
     * Ignores kind; the release goes through ReleaseHelper without passing this instance or any
     * session.
     */
    @Override public final void release() {
        ReleaseHelper.release();
    }
    /**
     * Both branches make the same call: this instance and the object go to
     * SafeExecuteHelper.safeExecute, and its boolean is returned.
     */
    @Override public final boolean safeExecute(Object object) {
        switch(kind) {
            case(26): return SafeExecuteHelper.safeExecute(this, object);
            default: return  SafeExecuteHelper.safeExecute(this, object);
        }
    }
}
