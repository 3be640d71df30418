/*
 * Supplies one of two values from a shared DependencyHolder, chosen by the kind fixed at
 * construction. get() reads the holder field on every call rather than caching it, and throws
 * NullPointerException with a fixed message if the field is null. A null holder also fails, at the
 * field read.
 */
package app.inject;

import java.util.Objects;

import logging.EventLogger;

import provider.Provider;

import transport.EventTransport;

import factory.Factory;

public final class FieldProviderFactory implements Factory {
    public final int kind;
    public final DependencyHolder holder;

    public FieldProviderFactory(DependencyHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    // kind 0 provides the event transport, any other value the logger provider
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                {
                    EventTransport transport = holder.transport;
                    // Failing here stops a null transport from reaching callers that expect a
                    // value.
                    Objects.requireNonNull(transport, "Cannot return null from a non-@Nullable @Provides method");
                    return transport;
                }
            default:
                {
                    // The Provider object itself is returned, not a logger taken from it.
                    Provider<EventLogger> configProvider = holder.configProvider;
                    Objects.requireNonNull(configProvider, "Cannot return null from a non-@Nullable @Provides method");
                    return configProvider;
                }
        }
    }
}
