/*
 * Sends each ad event to two trackers: first to the session tracking inherited from
 * SessionTrackerImpl, which uses the EventTracker given at construction, then to a
 * BidMachineEventTracker that this class creates and owns. Callers use it like any session
 * tracker, and the second tracker receives the same six arguments unchanged.
 */
package io.bidmachine;

import io.bidmachine.tracking.EventData;
import io.bidmachine.tracking.EventTracker;
import io.bidmachine.tracking.SessionTrackerImpl;
import io.bidmachine.tracking.TrackEventInfo;
import io.bidmachine.tracking.TrackingObject;
import io.bidmachine.utils.BMError;

/**
 * The implementation allows to track events from the ad object
 */
public final class BidMachineSessionTracker extends SessionTrackerImpl {

    /**
     * Each session tracker instance creates its own, so two instances never share it.
     */
    private final BidMachineEventTracker bidMachineEventTracker = new BidMachineEventTracker();

    public BidMachineSessionTracker(EventTracker eventTracker) {
        super(eventTracker);
    }

    @Override
    public void trackEvent(TrackingObject trackingObject,
                           TrackEventType eventType,
                           TrackEventInfo eventTo,
                           AdsType adsType,
                           BMError error,
                           EventData eventData) {
        super.trackEvent(trackingObject, eventType, eventTo, adsType, error, eventData);
        // Runs after the superclass call, so if that call throws, this tracker never sees the
        // event.
        bidMachineEventTracker.trackEvent(trackingObject, eventType, eventTo, adsType, error, eventData);
    }

}
