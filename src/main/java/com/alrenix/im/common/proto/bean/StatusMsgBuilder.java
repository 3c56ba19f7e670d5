/*
 * Defines an immutable protocol-buffers message, StatusMsg, with a string imuuid, an int
 * statusType and a string des, plus the mutable Builder that creates it. The outer class parses a
 * serialized schema once, when the class loads, and keeps the resulting descriptor and field
 * accessor table in static fields that both the message and the Builder read for reflection. Bytes
 * are decoded by the parsing constructor behind PARSER, while Builder setters, mergeFrom and
 * buildPartial create messages in code. Field presence is tracked in a bit mask, kept separate
 * from the values, so an explicit empty string or zero is told apart from an absent field.
 */
package com.alrenix.im.common.proto.bean;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class StatusMsgBuilder {
    /**
     * Holds only static members and nested types, so it is never instantiated.
     */
    private StatusMsgBuilder() {
    }

    /**
     * The schema declares no extensions, so there is nothing to add to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
    }

    /**
     * Read-only view shared by StatusMsg and its Builder, so callers can read fields from either
     * one.
     */
    public interface StatusMsgOrBuilder
        extends MessageOrBuilder {
        boolean hasImuuid();

        String getImuuid();

        ByteString getImuuidBytes();

        boolean hasStatusType();

        int getStatusType();

        boolean hasDes();

        String getDes();

        ByteString getDesBytes();
    }

    /**
     * Immutable once buildPartial or the parsing constructor returns, which is what makes the
     * memoized size and initialization results below stay valid.
     */
    public static final class StatusMsg
        extends GeneratedMessage
        implements StatusMsgOrBuilder {
        /**
         * Only the unknown fields are taken here; buildPartial assigns the field values and
         * presence bits right after this returns.
         */
        private StatusMsg(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only by the static initializer to create the default instance, which has no unknown
         * fields.
         */
        private StatusMsg(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Assigned in the static block at the end of StatusMsg; it has every field at its default
         * and no presence bit set.
         */
        private static final StatusMsg defaultInstance;

        public static StatusMsg getDefaultInstance() {
            return defaultInstance;
        }

        public StatusMsg getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final UnknownFieldSet unknownFields;

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads tags until readTag returns 0 at end of input. A tag is the field number shifted
         * left by three, OR the wire type: 10 = (1<<3)|2 is imuuid as length-delimited, 16 =
         * (2<<3)|0 is statusType as a varint, and 26 is des. If a field appears twice, the later
         * value overwrites the earlier one.
         */
        private StatusMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            // Runs first so that fields missing from the input keep the values "" and 0.
            initFields();
            UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Tags this message does not know are kept in unknownFields so that
                            // writing the message back reproduces them. A false result ends the
                            // loop early.
                            if (!parseUnknownField(input,
                                unknownFields,
                                extensionRegistry,
                                tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            bitField0_ |= 0x00000001;
                            // The raw bytes are stored; UTF-8 decoding waits until getImuuid is
                            // first called.
                            imuuid_ = input.readBytes();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            // A negative statusType arrives as a ten-byte varint, because int32
                            // values are sign-extended to 64 bits on the wire.
                            statusType_ = input.readInt32();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            des_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly read message so that Builder.mergeFrom can still merge the
                // fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O failures are wrapped in the same exception type so that the partial
                // message travels with them too.
                throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on both success and failure, so even an unfinished message has a non-null
                // unknownFields.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return StatusMsgBuilder.internal_static_bean_StatusMsg_descriptor;
        }

        /**
         * Ties the descriptor to the accessor methods of this class and the Builder, for
         * reflective get and set by field.
         */
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return StatusMsgBuilder.internal_static_bean_StatusMsg_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                    StatusMsg.class, StatusMsg.Builder.class);
        }

        /**
         * Each parse calls the parsing constructor, which does not check required fields.
         * AbstractParser's parseFrom methods check isInitialized afterwards and throw if imuuid or
         * statusType is missing.
         */
        public static Parser<StatusMsg> PARSER =
            new AbstractParser<StatusMsg>() {
                public StatusMsg parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                    return new StatusMsg(input, extensionRegistry);
                }
            };

        @Override
        public Parser<StatusMsg> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 means imuuid is set, 0x2 statusType and 0x4 des.
         */
        private int bitField0_;
        public static final int IMUUID_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString, depending on which form was last asked for.
         */
        private Object imuuid_;

        public boolean hasImuuid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Decodes stored bytes as UTF-8. The String is cached only when the bytes are valid UTF-8,
         * so getImuuidBytes can still return the exact bytes that were received. With invalid
         * input each call decodes again, with replacement characters.
         */
        public String getImuuid() {
            Object ref = imuuid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    imuuid_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a cached String to UTF-8 and keeps the ByteString in its place, so the
         * serialization steps that follow reuse it.
         */
        public ByteString getImuuidBytes() {
            Object ref = imuuid_;
            if (ref instanceof String) {
                ByteString b =
                    ByteString.copyFromUtf8(
                        (String) ref);
                imuuid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int STATUSTYPE_FIELD_NUMBER = 2;
        private int statusType_;

        public boolean hasStatusType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Returns 0 when the field is absent; use hasStatusType to tell the two apart.
         */
        public int getStatusType() {
            return statusType_;
        }

        public static final int DES_FIELD_NUMBER = 3;
        private Object des_;

        public boolean hasDes() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public String getDes() {
            Object ref = des_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    des_ = s;
                }
                return s;
            }
        }

        public ByteString getDesBytes() {
            Object ref = des_;
            if (ref instanceof String) {
                ByteString b =
                    ByteString.copyFromUtf8(
                        (String) ref);
                des_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Defaults for the parsing constructor and the default instance; no presence bits are
         * touched.
         */
        private void initFields() {
            imuuid_ = "";
            statusType_ = 0;
            des_ = "";
        }

        /**
         * -1 means not yet computed, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * imuuid and statusType are required and des is optional. For example, a message with only
         * imuuid set returns false and caches 0.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            if (!hasImuuid()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasStatusType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the set fields in field-number order and then any unknown fields, so re-encoding
         * a parsed message keeps the fields it did not recognise.
         */
        public void writeTo(CodedOutputStream output)
            throws IOException {
            // Fills the size cache before writing. The return value is not used here.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getImuuidBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, statusType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getDesBytes());
            }
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Sums tag, length and payload for each set field. For example, imuuid "abc" costs 1+1+3 =
         * 5 bytes and statusType 5 costs 1+1 = 2, giving 7 before unknown fields. The total is
         * cached, which relies on the message being immutable.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                    .computeBytesSize(1, getImuuidBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                    .computeInt32Size(2, statusType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                    .computeBytesSize(3, getDesBytes());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Java serialization goes through the superclass's replacement object, not through these
         * fields.
         */
        @Override
        protected Object writeReplace()
            throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * The parseFrom overloads all delegate to PARSER and throw InvalidProtocolBufferException
         * when input is malformed or a required field is missing.
         */
        public static StatusMsg parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static StatusMsg parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static StatusMsg parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static StatusMsg parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static StatusMsg parseFrom(java.io.InputStream input)
            throws IOException {
            return PARSER.parseFrom(input);
        }

        public static StatusMsg parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first, then exactly that many bytes, so several messages
         * can follow one another on one stream.
         */
        public static StatusMsg parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static StatusMsg parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static StatusMsg parseFrom(
            CodedInputStream input)
            throws IOException {
            return PARSER.parseFrom(input);
        }

        public static StatusMsg parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts from a copy of the prototype's set fields; its unset fields stay unset in the
         * builder.
         */
        public static Builder newBuilder(
            StatusMsg prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Used for builders nested in a parent builder, so that changes here are reported to that
         * parent.
         */
        @Override
        protected Builder newBuilderForType(
            BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart with the same fields and presence-bit layout as StatusMsg. It is not
         * thread-safe.
         */
        public static final class Builder
            extends GeneratedMessage.Builder<Builder>
            implements StatusMsgOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return StatusMsgBuilder.internal_static_bean_StatusMsg_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return StatusMsgBuilder.internal_static_bean_StatusMsg_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                        StatusMsg.class, StatusMsg.Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * StatusMsg has no message-typed fields, so there are no nested field builders to
             * create.
             */
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets each value and clears its bit, returning the builder to the state of a fresh
             * one.
             */
            public Builder clear() {
                super.clear();
                imuuid_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                statusType_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                des_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            /**
             * Copies through buildPartial, so the clone succeeds even when required fields are
             * unset.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return StatusMsgBuilder.internal_static_bean_StatusMsg_descriptor;
            }

            public StatusMsg getDefaultInstanceForType() {
                return StatusMsg.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException when imuuid or statusType has not been set; use
             * buildPartial to skip this check.
             */
            public StatusMsg build() {
                StatusMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value even when its bit is clear, so an unset field carries the
             * builder's default. Only the presence bits decide what hasX reports and what gets
             * serialized. The String and ByteString values are immutable, so sharing them with the
             * result is harmless.
             */
            public StatusMsg buildPartial() {
                StatusMsg result = new StatusMsg(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.imuuid_ = imuuid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.statusType_ = statusType_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.des_ = des_;
                result.bitField0_ = to_bitField0_;
                // Tells the superclass the builder produced a message; it may keep being modified
                // afterwards.
                onBuilt();
                return result;
            }

            /**
             * The StatusMsg fast path avoids the descriptor-driven, field-by-field merge the
             * superclass uses for other Message types.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof StatusMsg) {
                    return mergeFrom((StatusMsg) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Overwrites only the fields set in other. For example, with imuuid "a" here and other
             * holding only statusType 3, the result keeps "a" and gains 3. The default instance
             * has nothing set and is skipped at once.
             */
            public Builder mergeFrom(StatusMsg other) {
                if (other == StatusMsg.getDefaultInstance()) return this;
                if (other.hasImuuid()) {
                    bitField0_ |= 0x00000001;
                    // Copies the stored object as it is, so bytes that were never decoded stay
                    // undecoded.
                    imuuid_ = other.imuuid_;
                    onChanged();
                }
                if (other.hasStatusType()) {
                    setStatusType(other.getStatusType());
                }
                if (other.hasDes()) {
                    bitField0_ |= 0x00000004;
                    des_ = other.des_;
                    onChanged();
                }
                // Unknown fields from other are merged into those already held.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Not memoized, because the builder's fields can change between calls.
             */
            public final boolean isInitialized() {
                if (!hasImuuid()) {

                    return false;
                }
                if (!hasStatusType()) {

                    return false;
                }
                return true;
            }

            /**
             * Parses into a temporary message and merges it in the finally block, so fields read
             * before a parse error still reach this builder before the exception is rethrown.
             */
            public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
                StatusMsg parsedMessage = null;
                try {
                    parsedMessage = StatusMsg.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (StatusMsg) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Same bit layout as StatusMsg.bitField0_.
             */
            private int bitField0_;

            private Object imuuid_ = "";

            public boolean hasImuuid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Unlike StatusMsg.getImuuid, this caches the decoded String whatever the validity of
             * the bytes, so the original bytes are replaced after the first call.
             */
            public String getImuuid() {
                Object ref = imuuid_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    imuuid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getImuuidBytes() {
                Object ref = imuuid_;
                if (ref instanceof String) {
                    ByteString b =
                        ByteString.copyFromUtf8(
                            (String) ref);
                    imuuid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException; otherwise the field is marked present,
             * even for "".
             */
            public Builder setImuuid(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                imuuid_ = value;
                onChanged();
                return this;
            }

            /**
             * Restores the default "" taken from the default instance and clears the presence bit.
             */
            public Builder clearImuuid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                imuuid_ = getDefaultInstance().getImuuid();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes without checking UTF-8; they are decoded only when getImuuid reads
             * them.
             */
            public Builder setImuuidBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                imuuid_ = value;
                onChanged();
                return this;
            }

            private int statusType_;

            public boolean hasStatusType() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public int getStatusType() {
                return statusType_;
            }

            /**
             * Any int, 0 included, marks the field present.
             */
            public Builder setStatusType(int value) {
                bitField0_ |= 0x00000002;
                statusType_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears presence and restores 0, the same value as the default instance.
             */
            public Builder clearStatusType() {
                bitField0_ = (bitField0_ & ~0x00000002);
                statusType_ = 0;
                onChanged();
                return this;
            }

            private Object des_ = "";

            public boolean hasDes() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * Same caching as getImuuid: the decoded String replaces the bytes on first read.
             */
            public String getDes() {
                Object ref = des_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    des_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getDesBytes() {
                Object ref = des_;
                if (ref instanceof String) {
                    ByteString b =
                        ByteString.copyFromUtf8(
                            (String) ref);
                    des_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException; des is optional, so leaving it unset does
             * not affect build.
             */
            public Builder setDes(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                des_ = value;
                onChanged();
                return this;
            }

            /**
             * Restores "" from the default instance and clears the presence bit.
             */
            public Builder clearDes() {
                bitField0_ = (bitField0_ & ~0x00000004);
                des_ = getDefaultInstance().getDes();
                onChanged();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation, the same as setImuuidBytes.
             */
            public Builder setDesBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                des_ = value;
                onChanged();
                return this;
            }


            // @@protoc_insertion_point(builder_scope:bean.StatusMsg)
        }

        static {
            // The default instance gets "" and 0 from initFields but no presence bits, so every
            // hasX on it returns false.
            defaultInstance = new StatusMsg(true);
            defaultInstance.initFields();
        }

        // @@protoc_insertion_point(class_scope:bean.StatusMsg)
    }

    /**
     * Assigned by the descriptor assigner in the static block below; they stay null until that
     * block has run.
     */
    private static Descriptors.Descriptor
        internal_static_bean_StatusMsg_descriptor;
    private static
    GeneratedMessage.FieldAccessorTable
        internal_static_bean_StatusMsg_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor
        descriptor;

    static {
        // Serialized schema that the protobuf runtime parses when this class loads.
        String[] descriptorData = {
            "\n\020status-msg.proto\022\004bean\"<\n\tStatusMsg\022\016" +
                "\n\006imuuid\030\001 \002(\t\022\022\n\nstatusType\030\002 \002(\005\022\013\n\003de" +
                "s\030\003 \001(\tB4\n com.alrenix.im.common.proto.be" +
                "anB\020StatusMsgBuilder"
        };
        // Called once with the built file descriptor. It stores it and takes the first, and only,
        // message type. The names "Imuuid", "StatusType" and "Des" have to match the accessor
        // method suffixes, because FieldAccessorTable looks up hasImuuid, getImuuid, setImuuid and
        // the others by reflection.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
            new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                public ExtensionRegistry assignDescriptors(
                    Descriptors.FileDescriptor root) {
                    descriptor = root;
                    internal_static_bean_StatusMsg_descriptor =
                        getDescriptor().getMessageTypes().get(0);
                    internal_static_bean_StatusMsg_fieldAccessorTable = new
                        GeneratedMessage.FieldAccessorTable(
                        internal_static_bean_StatusMsg_descriptor,
                        new String[]{"Imuuid", "StatusType", "Des",});
                    // Returning null signals that no extension registry is needed.
                    return null;
                }
            };
        // The empty array means this schema depends on no other descriptor files.
        Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                }, assigner);
    }

    // @@protoc_insertion_point(outer_class_scope)
}
