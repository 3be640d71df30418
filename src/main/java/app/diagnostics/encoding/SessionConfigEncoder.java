/*
 * Firebase encoders ObjectEncoder that writes a SessionConfig as three named fields under the
 * descriptor names, in the order of the add calls; INSTANCE is the shared instance to register.
 */
package app.diagnostics.encoding;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class SessionConfigEncoder implements ObjectEncoder {
    public static final SessionConfigEncoder INSTANCE = new SessionConfigEncoder();

    public static final FieldDescriptor performanceKey = FieldDescriptor.of("performance");
    public static final FieldDescriptor crashlyticsKey = FieldDescriptor.of("crashlytics");
    public static final FieldDescriptor samplingRateKey = FieldDescriptor.of("sessionSamplingRate");

    @Override
    public final void encode(Object value, Object context) throws IOException {
        SessionConfig sessionConfig = (SessionConfig) value;
        // Values are passed straight through, so how the two flags and the sampling rate are
        // written depends on the context's handling of their field types.
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        objectEncoderContext.add(performanceKey, sessionConfig.performance);
        objectEncoderContext.add(crashlyticsKey, sessionConfig.crashlytics);
        objectEncoderContext.add(samplingRateKey, sessionConfig.sessionSamplingRate);
    }
}
