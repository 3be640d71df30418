/*
 * Holds the app environment, event transport and two providers that the kind-switched factories in
 * this package read. Fields are final and set once; the constructor accepts nulls, which surface
 * only when a factory's get() checks that field.
 */
package app.inject;

import session.SessionListener;

import environment.AppEnvironment;

import logging.EventLogger;

import provider.Provider;

import transport.EventTransport;

public final class DependencyHolder {

    public final Provider<SessionListener> sessionProvider;
    public final Provider<EventLogger> configProvider;
    public final EventTransport transport;
    public final AppEnvironment appInfo;

    public DependencyHolder(
            AppEnvironment appInfo,
            EventTransport transport,
            Provider<SessionListener> sessionProvider,
            Provider<EventLogger> configProvider) {
        this.appInfo = appInfo;
        this.transport = transport;
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
    }
}
