/*
 * Defines one wire message with seven scalar and byte fields, plus a mutable builder for it, using
 * the protobuf 2.x runtime. Bytes enter through the static PARSER, which runs the private parsing
 * constructor tag by tag. Objects are built field by field with Builder and frozen by build or
 * buildPartial. Both classes track which fields were set in a bit mask, bitField0_, with one bit
 * per field in field-number order, and the has methods, serialization and the required-field check
 * all read that mask. The outer static block must build the file descriptor before
 * reflection-based calls such as getDescriptor or internalGetFieldAccessorTable can be used.
 */
package com.alrenix.im.common.proto.bean;

/**
 * Holder class with no instances: it owns the descriptor statics and nests the message type, its
 * builder and their shared read interface.
 */
public final class ProtoMsgBuilder {
    /**
     * Private so the holder is never instantiated; everything it offers is static or nested.
     */
    private ProtoMsgBuilder() {
    }

    /**
     * The body is empty, so the registry passed in is left unchanged.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
    }

    /**
     * Read-only view shared by ProtoMsg and ProtoMsg.Builder, so callers can read either one
     * without knowing whether it is still mutable.
     */
    public interface ProtoMsgOrBuilder
            extends com.google.protobuf.MessageOrBuilder {

        /**
         * Each has method reports whether the field was explicitly set or parsed; the paired
         * getter returns the zero default (0, false, 0L or an empty ByteString) when it was not.
         */
        boolean hasProtoType();

        int getProtoType();

        boolean hasFromid();

        int getFromid();

        boolean hasBMultiSync();

        boolean getBMultiSync();

        boolean hasSendTimeMillis();

        long getSendTimeMillis();

        boolean hasPid();

        long getPid();

        boolean hasMsg();

        com.google.protobuf.ByteString getMsg();

        boolean hasToid();

        int getToid();
    }

    /**
     * Immutable message: field values and presence bits are fixed once the parsing constructor or
     * Builder.buildPartial returns.
     */
    public static final class ProtoMsg extends
            com.google.protobuf.GeneratedMessage
            implements ProtoMsgOrBuilder {
        /**
         * Shared instance with every field at its default and no presence bits set; mergeFrom
         * compares against it by identity to skip work.
         */
        private static final ProtoMsg defaultInstance;
        /**
         * Every static parseFrom and parseDelimitedFrom funnels into this parser, which simply
         * runs the private streaming constructor.
         */
        public static com.google.protobuf.Parser<ProtoMsg> PARSER =
                new com.google.protobuf.AbstractParser<ProtoMsg>() {
                    public ProtoMsg parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new ProtoMsg(input, extensionRegistry);
                    }
                };


        static {
            // Uses the noInit constructor and then initFields, so every value holds its default
            // while bitField0_ stays 0 and every has method returns false.
            defaultInstance = new ProtoMsg(true);
            defaultInstance.initFields();
        }

        /**
         * Fields seen on the wire whose tag matches no case below; they are kept so writeTo can
         * emit them again unchanged.
         */
        private final com.google.protobuf.UnknownFieldSet unknownFields;
        /**
         * Presence mask: 0x01 protoType, 0x02 fromid, 0x04 bMultiSync, 0x08 sendTimeMillis, 0x10
         * pid, 0x20 msg, 0x40 toid.
         */
        private int bitField0_;
        /**
         * The field numbers here are the ones encoded into the tags matched in the parsing
         * constructor and passed to the write and size calls.
         */
        public static final int PROTOTYPE_FIELD_NUMBER = 1;
        private int protoType_;
        public static final int FROMID_FIELD_NUMBER = 2;
        private int fromid_;
        public static final int BMULTISYNC_FIELD_NUMBER = 3;
        private boolean bMultiSync_;
        public static final int SENDTIMEMILLIS_FIELD_NUMBER = 4;
        private long sendTimeMillis_;
        public static final int PID_FIELD_NUMBER = 5;
        private long pid_;
        public static final int MSG_FIELD_NUMBER = 6;
        private com.google.protobuf.ByteString msg_;
        public static final int TOID_FIELD_NUMBER = 7;
        private int toid_;
        /**
         * Cache for isInitialized: -1 not yet checked, 0 missing a required field, 1 complete.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * -1 means the size is not computed yet; caching is valid because no field changes after
         * construction.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Used by buildPartial, which copies the values and the presence mask in after this
         * returns; only the unknown fields come from the builder here.
         */
        private ProtoMsg(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Only used for defaultInstance; the flag is ignored and unknown fields start empty.
         */
        private ProtoMsg(boolean noInit) {
            this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
        }

        public static ProtoMsg getDefaultInstance() {
            return defaultInstance;
        }

        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            // Reads a static that the outer class's static block fills, so the descriptor exists
            // by the time any caller can reach this.
            return ProtoMsgBuilder.internal_static_bean_ProtoMsg_descriptor;
        }

        protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            // The accessor table binds lazily on first use, wiring reflective access to the has,
            // get and set methods of both classes.
            return ProtoMsgBuilder.internal_static_bean_ProtoMsg_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ProtoMsg.class, Builder.class);
        }

        public ProtoMsg getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Streaming parse: reads tags until the input ends, storing each known field and setting
         * its presence bit.
         */
        private ProtoMsg(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Defaults are set first so that fields missing from the input read as 0, false or
            // empty rather than null.
            initFields();
            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    com.google.protobuf.UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag is fieldNumber << 3 | wireType, so field 1 as a varint is 1<<3|0 = 8
                    // and field 6 length-delimited is 6<<3|2 = 50; readTag returns 0 at the end of
                    // input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Unmatched tags go to the unknown-field set; parseUnknownField returns
                        // false on an end-group tag, which also ends this message.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // If the same field number appears twice, the later value overwrites the
                        // earlier one, and the bit stays set either way.
                        case 8: {
                            this.bitField0_ |= 0x00000001;
                            this.protoType_ = input.readInt32();
                            break;
                        }
                        case 16: {
                            this.bitField0_ |= 0x00000002;
                            this.fromid_ = input.readInt32();
                            break;
                        }
                        case 24: {
                            this.bitField0_ |= 0x00000004;
                            this.bMultiSync_ = input.readBool();
                            break;
                        }
                        case 32: {
                            this.bitField0_ |= 0x00000008;
                            this.sendTimeMillis_ = input.readInt64();
                            break;
                        }
                        case 40: {
                            this.bitField0_ |= 0x00000010;
                            this.pid_ = input.readInt64();
                            break;
                        }
                        case 50: {
                            this.bitField0_ |= 0x00000020;
                            // readBytes yields a ByteString of the length-prefixed payload; an
                            // empty payload still marks msg as present.
                            this.msg_ = input.readBytes();
                            break;
                        }
                        case 56: {
                            this.bitField0_ |= 0x00000040;
                            this.toid_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches this half-filled message so a caller such as Builder.mergeFrom can
                // still keep the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Plain I/O errors are rewrapped so callers see a single exception type that
                // carries the unfinished message.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so the unfinished message attached above
                // still has a usable unknown-field set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public com.google.protobuf.Parser<ProtoMsg> getParserForType() {
            return PARSER;
        }

        /**
         * Presence comes only from the mask, so a field explicitly set to 0 still reports true
         * here.
         */
        public boolean hasProtoType() {
            return ((this.bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getProtoType() {
            return this.protoType_;
        }

        public boolean hasFromid() {
            return ((this.bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getFromid() {
            return this.fromid_;
        }

        public boolean hasBMultiSync() {
            return ((this.bitField0_ & 0x00000004) == 0x00000004);
        }

        public boolean getBMultiSync() {
            return this.bMultiSync_;
        }

        public boolean hasSendTimeMillis() {
            return ((this.bitField0_ & 0x00000008) == 0x00000008);
        }

        public long getSendTimeMillis() {
            return this.sendTimeMillis_;
        }

        public boolean hasPid() {
            return ((this.bitField0_ & 0x00000010) == 0x00000010);
        }

        public long getPid() {
            return this.pid_;
        }

        public boolean hasMsg() {
            return ((this.bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * Returns ByteString.EMPTY, never null, when msg was absent, because initFields and the
         * Builder both start from EMPTY.
         */
        public com.google.protobuf.ByteString getMsg() {
            return this.msg_;
        }

        public boolean hasToid() {
            return ((this.bitField0_ & 0x00000040) == 0x00000040);
        }

        public int getToid() {
            return this.toid_;
        }

        /**
         * Resets the values only; presence bits are left alone and must be set separately.
         */
        private void initFields() {
            this.protoType_ = 0;
            this.fromid_ = 0;
            this.bMultiSync_ = false;
            this.sendTimeMillis_ = 0L;
            this.pid_ = 0L;
            this.msg_ = com.google.protobuf.ByteString.EMPTY;
            this.toid_ = 0;
        }

        /**
         * Requires protoType, fromid, bMultiSync and sendTimeMillis; pid, msg and toid may be
         * absent.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            // The first call stores its answer, so later calls on this immutable message skip the
            // checks.
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            if (!hasProtoType()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFromid()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasBMultiSync()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSendTimeMillis()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes only the fields whose presence bit is set, in ascending field number order,
         * followed by the preserved unknown fields.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Called for its caching side effect; the value it returns is not used here.
            getSerializedSize();
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, this.protoType_);
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, this.fromid_);
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBool(3, this.bMultiSync_);
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt64(4, this.sendTimeMillis_);
            }
            if (((this.bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt64(5, this.pid_);
            }
            if (((this.bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(6, this.msg_);
            }
            if (((this.bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt32(7, this.toid_);
            }
            // Unknown fields are written after the known ones, so a parse-then-write round trip
            // keeps data this class does not understand.
            getUnknownFields().writeTo(output);
        }

        /**
         * Sums the encoded size of each present field; for example protoType = 1 costs 2 bytes (1
         * tag + 1 varint), while a negative int32 such as -1 costs 11 (1 tag + 10-byte varint).
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(1, this.protoType_);
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(2, this.fromid_);
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(3, this.bMultiSync_);
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(4, this.sendTimeMillis_);
            }
            if (((this.bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(5, this.pid_);
            }
            if (((this.bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(6, this.msg_);
            }
            if (((this.bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(7, this.toid_);
            }
            // Includes unknown fields so the total matches exactly what writeTo emits.
            size += getUnknownFields().getSerializedSize();
            // Memoized because writeTo and framing callers may ask repeatedly, and the fields
            // cannot change afterwards.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization hands off to the superclass, which replaces this object with a
         * serialized-bytes form.
         */
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Non-partial parses through AbstractParser throw InvalidProtocolBufferException if any of
         * the four required fields is missing after reading.
         */
        public static ProtoMsg parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ProtoMsg parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ProtoMsg parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ProtoMsg parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ProtoMsg parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }

        public static ProtoMsg parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first, so several messages can share one stream; it returns
         * null if the stream is already at its end.
         */
        public static ProtoMsg parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static ProtoMsg parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static ProtoMsg parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }

        public static ProtoMsg parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts from an empty builder with no presence bits set.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the fields set in prototype, plus its unknown fields.
         */
        public static Builder newBuilder(ProtoMsg prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * The returned builder is independent; changing it does not affect this message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder tied to a parent builder, which onChanged notifies of edits.
         */
        protected Builder newBuilderForType(
                com.google.protobuf.GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart: setters record values and presence bits, then build or buildPartial
         * copy them into a new ProtoMsg.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<Builder>
                implements ProtoMsgOrBuilder {
            public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
                return ProtoMsgBuilder.internal_static_bean_ProtoMsg_descriptor;
            }

            protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ProtoMsgBuilder.internal_static_bean_ProtoMsg_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ProtoMsg.class, Builder.class);
            }

            /**
             * Same bit layout as ProtoMsg.bitField0_, which buildPartial copies bit by bit.
             */
            private int bitField0_;

            private int protoType_;
            private int fromid_;
            private boolean bMultiSync_;
            private long sendTimeMillis_;
            private long pid_;
            /**
             * Starts as EMPTY rather than null so getMsg has a value before any setter runs.
             */
            private com.google.protobuf.ByteString msg_ = com.google.protobuf.ByteString.EMPTY;
            private int toid_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * The body inside the check is empty, so the flag changes nothing here.
             */
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every value to its default and clears its bit, so the builder is again
             * equivalent to a new one.
             */
            public Builder clear() {
                super.clear();
                this.protoType_ = 0;
                this.bitField0_ = (this.bitField0_ & ~0x00000001);
                this.fromid_ = 0;
                this.bitField0_ = (this.bitField0_ & ~0x00000002);
                this.bMultiSync_ = false;
                this.bitField0_ = (this.bitField0_ & ~0x00000004);
                this.sendTimeMillis_ = 0L;
                this.bitField0_ = (this.bitField0_ & ~0x00000008);
                this.pid_ = 0L;
                this.bitField0_ = (this.bitField0_ & ~0x00000010);
                this.msg_ = com.google.protobuf.ByteString.EMPTY;
                this.bitField0_ = (this.bitField0_ & ~0x00000020);
                this.toid_ = 0;
                this.bitField0_ = (this.bitField0_ & ~0x00000040);
                return this;
            }

            /**
             * Goes through buildPartial so a builder still missing required fields can be copied
             * without throwing.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return ProtoMsgBuilder.internal_static_bean_ProtoMsg_descriptor;
            }

            public ProtoMsg getDefaultInstanceForType() {
                return ProtoMsg.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException if any of protoType, fromid, bMultiSync or
             * sendTimeMillis was never set.
             */
            public ProtoMsg build() {
                ProtoMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies all seven values and rebuilds the mask bit by bit, with no required-field
             * check.
             */
            public ProtoMsg buildPartial() {
                ProtoMsg result = new ProtoMsg(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.protoType_ = this.protoType_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.fromid_ = this.fromid_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.bMultiSync_ = this.bMultiSync_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.sendTimeMillis_ = this.sendTimeMillis_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.pid_ = this.pid_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.msg_ = this.msg_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.toid_ = this.toid_;
                // The mask is stored last, after every value is copied, so its bits describe the
                // values now in result.
                result.bitField0_ = to_bitField0_;
                // Signals the superclass that a message was produced from this builder's state.
                onBuilt();
                return result;
            }

            /**
             * Fast path for the same type; other messages go through the superclass's reflective
             * field-by-field merge.
             */
            public Builder mergeFrom(com.google.protobuf.Message other) {
                if (other instanceof ProtoMsg) {
                    return mergeFrom((ProtoMsg) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(ProtoMsg other) {
                // Merging the shared default instance would change nothing, so the identity check
                // skips the work.
                if (other == ProtoMsg.getDefaultInstance()) return this;
                // Only fields present in other overwrite this builder; absent ones leave current
                // values and bits unchanged.
                if (other.hasProtoType()) {
                    setProtoType(other.getProtoType());
                }
                if (other.hasFromid()) {
                    setFromid(other.getFromid());
                }
                if (other.hasBMultiSync()) {
                    setBMultiSync(other.getBMultiSync());
                }
                if (other.hasSendTimeMillis()) {
                    setSendTimeMillis(other.getSendTimeMillis());
                }
                if (other.hasPid()) {
                    setPid(other.getPid());
                }
                if (other.hasMsg()) {
                    // msg is replaced outright, not appended to.
                    setMsg(other.getMsg());
                }
                if (other.hasToid()) {
                    setToid(other.getToid());
                }
                // Unknown fields from other are merged in, not dropped.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Same four required fields as ProtoMsg.isInitialized, but checked every time because
             * the builder can still change.
             */
            public final boolean isInitialized() {
                if (!hasProtoType()) {

                    return false;
                }
                if (!hasFromid()) {

                    return false;
                }
                if (!hasBMultiSync()) {

                    return false;
                }
                if (!hasSendTimeMillis()) {

                    return false;
                }
                return true;
            }

            /**
             * Parses one message from the stream and merges it into this builder over any existing
             * values.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                ProtoMsg parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // On a parse error the partly read message is kept so the finally block still
                    // merges what was read before the exception propagates.
                    parsedMessage = (ProtoMsg) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // parsedMessage stays null only if the parser failed without attaching a
                    // partial message; then nothing is merged.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public boolean hasProtoType() {
                return ((this.bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getProtoType() {
                return this.protoType_;
            }

            /**
             * Each setter sets the presence bit and calls onChanged so a parent builder, if any,
             * sees the edit; setters return this for chaining.
             */
            public Builder setProtoType(int value) {
                this.bitField0_ |= 0x00000001;
                this.protoType_ = value;
                onChanged();
                return this;
            }

            /**
             * Clearing drops the presence bit as well as the value, so hasProtoType becomes false,
             * not just 0.
             */
            public Builder clearProtoType() {
                this.bitField0_ = (this.bitField0_ & ~0x00000001);
                this.protoType_ = 0;
                onChanged();
                return this;
            }

            public boolean hasFromid() {
                return ((this.bitField0_ & 0x00000002) == 0x00000002);
            }

            public int getFromid() {
                return this.fromid_;
            }

            public Builder setFromid(int value) {
                this.bitField0_ |= 0x00000002;
                this.fromid_ = value;
                onChanged();
                return this;
            }

            public Builder clearFromid() {
                this.bitField0_ = (this.bitField0_ & ~0x00000002);
                this.fromid_ = 0;
                onChanged();
                return this;
            }

            public boolean hasBMultiSync() {
                return ((this.bitField0_ & 0x00000004) == 0x00000004);
            }

            public boolean getBMultiSync() {
                return this.bMultiSync_;
            }

            public Builder setBMultiSync(boolean value) {
                this.bitField0_ |= 0x00000004;
                this.bMultiSync_ = value;
                onChanged();
                return this;
            }

            public Builder clearBMultiSync() {
                this.bitField0_ = (this.bitField0_ & ~0x00000004);
                this.bMultiSync_ = false;
                onChanged();
                return this;
            }

            public boolean hasSendTimeMillis() {
                return ((this.bitField0_ & 0x00000008) == 0x00000008);
            }

            public long getSendTimeMillis() {
                return this.sendTimeMillis_;
            }

            public Builder setSendTimeMillis(long value) {
                this.bitField0_ |= 0x00000008;
                this.sendTimeMillis_ = value;
                onChanged();
                return this;
            }

            public Builder clearSendTimeMillis() {
                this.bitField0_ = (this.bitField0_ & ~0x00000008);
                this.sendTimeMillis_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasPid() {
                return ((this.bitField0_ & 0x00000010) == 0x00000010);
            }

            public long getPid() {
                return this.pid_;
            }

            public Builder setPid(long value) {
                this.bitField0_ |= 0x00000010;
                this.pid_ = value;
                onChanged();
                return this;
            }

            public Builder clearPid() {
                this.bitField0_ = (this.bitField0_ & ~0x00000010);
                this.pid_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasMsg() {
                return ((this.bitField0_ & 0x00000020) == 0x00000020);
            }

            public com.google.protobuf.ByteString getMsg() {
                return this.msg_;
            }

            /**
             * Rejects null up front, so msg_ is never null and getMsg never returns null.
             */
            public Builder setMsg(com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000020;
                this.msg_ = value;
                onChanged();
                return this;
            }

            public Builder clearMsg() {
                this.bitField0_ = (this.bitField0_ & ~0x00000020);
                // Takes its default from the default instance, which initFields set to
                // ByteString.EMPTY.
                this.msg_ = ProtoMsg.getDefaultInstance().getMsg();
                onChanged();
                return this;
            }

            public boolean hasToid() {
                return ((this.bitField0_ & 0x00000040) == 0x00000040);
            }

            public int getToid() {
                return this.toid_;
            }

            public Builder setToid(int value) {
                this.bitField0_ |= 0x00000040;
                this.toid_ = value;
                onChanged();
                return this;
            }

            public Builder clearToid() {
                this.bitField0_ = (this.bitField0_ & ~0x00000040);
                this.toid_ = 0;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Both statics are filled by the assigner callback in the static block below, before any
     * nested class can read them.
     */
    private static com.google.protobuf.Descriptors.Descriptor
            internal_static_bean_ProtoMsg_descriptor;
    private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internal_static_bean_ProtoMsg_fieldAccessorTable;

    /**
     * File-level descriptor, available once the static block has finished.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    private static com.google.protobuf.Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized form of the file descriptor, split into concatenated string literals; the
        // runtime parses it to obtain the field layout.
        String[] descriptorData = {
                "\n\017proto-msg.proto\022\004bean\"\201\001\n\010ProtoMsg\022\021\n\t" +
                        "protoType\030\001 \002(\005\022\016\n\006fromid\030\002 \002(\005\022\022\n\nbMul" +
                        "tiSync\030\003 \002(\010\022\026\n\016sendTimeMillis\030\004 \002(\003\022\013\n\003" +
                        "pid\030\005 \001(\003\022\013\n\003msg\030\006 \001(\014\022\f\n\004toid\030\007 \001(\005B3\n " +
                        "com.alrenix.im.common.proto.beanB\017ProtoM" +
                        "sgBuilder"
        };
        // Callback the runtime invokes once the descriptor is built, to publish it into the
        // statics above.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public com.google.protobuf.ExtensionRegistry assignDescriptors(
                            com.google.protobuf.Descriptors.FileDescriptor root) {
                        descriptor = root;
                        // Takes the first message type in the file as ProtoMsg's descriptor.
                        internal_static_bean_ProtoMsg_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // The names must follow the descriptor's field order; reflection derives
                        // method names like hasProtoType and getProtoType from them.
                        internal_static_bean_ProtoMsg_fieldAccessorTable = new
                                com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                                internal_static_bean_ProtoMsg_descriptor,
                                new String[]{"ProtoType", "Fromid", "BMultiSync", "SendTimeMillis", "Pid", "Msg", "Toid",});
                        // Returning null tells the runtime that no extension registry needs to be
                        // filled.
                        return null;
                    }
                };
        // Builds the descriptor from the serialized data with no dependency files, then runs the
        // assigner.
        com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[]{
                        }, assigner);
    }
}
