package app.protocol;

public final class VersionedPayload extends com.google.protobuf.GeneratedMessageLite
        <VersionedPayload, VersionedPayload.Builder> implements com.google.protobuf.MessageLiteOrBuilder {

    public static final int VERSION_FIELD_NUMBER = 1;
    public static final int CONTENT_FIELD_NUMBER = 2;

    private static final VersionedPayload DEFAULT_INSTANCE = new VersionedPayload();

    private int version_;
    private com.google.protobuf.ByteString content_ = com.google.protobuf.ByteString.EMPTY;
    private static volatile com.google.protobuf.Parser<VersionedPayload> PARSER;

    public static final class Builder
            extends com.google.protobuf.GeneratedMessageLite.Builder<VersionedPayload, Builder>
            implements com.google.protobuf.MessageLiteOrBuilder {

        public Builder() {
            super(VersionedPayload.getDefaultInstance());
        }
    }

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                VersionedPayload.class, DEFAULT_INSTANCE);
    }

    public static VersionedPayload getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static VersionedPayload getEmptyInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object a0, Object a1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionedPayload();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objs = {"version_", "content_"};
                // Encoded field layout: version_ (field 1), content_ (field 2)
                String info = "\u0000\u0002\u0000\u0000\u0001\u0002" +
                        "\u0002\u0000\u0000\u0000\u0001\u0004" +
                        "\u0002\n";
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objs);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                com.google.protobuf.Parser<VersionedPayload> parser = PARSER;
                if (parser == null) {
                    synchronized (VersionedPayload.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
