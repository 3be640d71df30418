/*
 * Firebase encoders ObjectEncoder that writes a SessionEvent as its event type, session data and
 * application info. The two nested objects are handed to the context, which encodes them with
 * whatever encoders are registered for their types.
 */
package app.diagnostics.encoding;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class SessionEventEncoder implements ObjectEncoder {
    public static final SessionEventEncoder INSTANCE = new SessionEventEncoder();

    public static final FieldDescriptor eventTypeKey = FieldDescriptor.of("eventType");
    public static final FieldDescriptor sessionDataKey = FieldDescriptor.of("sessionData");
    public static final FieldDescriptor applicationInfoKey = FieldDescriptor.of("applicationInfo");

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // The casts fail with ClassCastException for any other value or context type; fields are
        // written in the order of the add calls.
        SessionEvent sessionEvent = (SessionEvent) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        objectEncoderContext.add(eventTypeKey, sessionEvent.eventType);
        objectEncoderContext.add(sessionDataKey, sessionEvent.sessionData);
        objectEncoderContext.add(applicationInfoKey, sessionEvent.applicationInfo);
    }
}
