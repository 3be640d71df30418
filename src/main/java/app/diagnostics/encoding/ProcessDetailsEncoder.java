/*
 * Firebase encoders ObjectEncoder that writes a ProcessDetails as four named fields, in the order
 * of the add calls below. INSTANCE is the shared instance to register, and the descriptors are
 * public so other code can refer to the same field names.
 */
package app.diagnostics.encoding;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class ProcessDetailsEncoder implements ObjectEncoder {
    public static final ProcessDetailsEncoder INSTANCE = new ProcessDetailsEncoder();

    public static final FieldDescriptor processNameKey = FieldDescriptor.of("processName");
    public static final FieldDescriptor pidKey = FieldDescriptor.of("pid");
    public static final FieldDescriptor importanceKey = FieldDescriptor.of("importance");
    public static final FieldDescriptor defaultProcessKey = FieldDescriptor.of("defaultProcess");

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Both casts throw ClassCastException if this encoder is called with any other value or
        // context type.
        ProcessDetails processDetails = (ProcessDetails) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        objectEncoderContext.add(processNameKey, processDetails.processName);
        objectEncoderContext.add(pidKey, processDetails.pid);
        objectEncoderContext.add(importanceKey, processDetails.importance);
        objectEncoderContext.add(defaultProcessKey, processDetails.defaultProcess);
    }
}
