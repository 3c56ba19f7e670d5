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
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class AuthMsgBuilder {
    private AuthMsgBuilder() {}

    public static Descriptors.FileDescriptor getDescriptor() { return descriptor; }

    public static void registerAllExtensions(ExtensionRegistry registry) { }

    public static final class AuthRequest extends GeneratedMessage implements AuthRequestOrBuilder
    {
        private AuthRequest(Builder builder) {
            super(builder);

            this.unknownFields = builder.getUnknownFields();
        }
        private AuthRequest(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

        private static final AuthRequest defaultInstance;
        public static AuthRequest getDefaultInstance() {
            return defaultInstance; }

        public AuthRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final UnknownFieldSet unknownFields;

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        private AuthRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            initFields();

            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        case 8:
                            this.bitField0_ |= 1;
                            this.sdkVersion_ = input.readInt32();
                            break;
                        case 18:
                            this.bitField0_ |= 2;
                            this.uckey_ = input.readBytes();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.imuuid_ = input.readInt32();
                            break;
                        case 34:
                            this.bitField0_ |= 8;
                            this.token_ = input.readBytes();
                            break;
                        case 42:
                            this.bitField0_ |= 16;
                            this.deviceUuid_ = input.readBytes();
                            break;
                        case 50:
                            this.bitField0_ |= 32;
                            this.appIdentifier_ = input.readBytes();
                            break;
                        case 56:
                            this.bitField0_ |= 64;
                            this.channelId_ = input.readInt64();
                    }

                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AuthMsgBuilder.internal_static_bean_AuthRequest_descriptor;
        }
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return AuthMsgBuilder.internal_static_bean_AuthRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(AuthRequest.class, Builder.class);
        }
        public static Parser<AuthRequest> PARSER = new AbstractParser<AuthRequest>() {
            public AuthMsgBuilder.AuthRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
            {
                return new AuthMsgBuilder.AuthRequest(input, extensionRegistry);
            }
        };

        public Parser<AuthRequest> getParserForType()
        {
            return PARSER;
        }
        private int bitField0_;
        public static final int SDKVERSION_FIELD_NUMBER = 1;
        private int sdkVersion_;
        public boolean hasSdkVersion() { return (this.bitField0_ & 0x1) == 1; }

        public int getSdkVersion() {
            return this.sdkVersion_;
        }
        public static final int UCKEY_FIELD_NUMBER = 2;
        private Object uckey_;
        public boolean hasUckey() { return (this.bitField0_ & 0x2) == 2; }

        public String getUckey() {
            Object ref = this.uckey_;
            if ((ref instanceof String)) {
                return (String)ref;
            }
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8())
            {
                this.uckey_ = s;
            }
            return s;
        }

        public ByteString getUckeyBytes()
        {
            Object ref = this.uckey_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String)ref);

                this.uckey_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        public static final int IMUUID_FIELD_NUMBER = 3;
        private int imuuid_;
        public boolean hasImuuid() { return (this.bitField0_ & 0x4) == 4; }

        public int getImuuid() {
            return this.imuuid_;
        }
        public static final int TOKEN_FIELD_NUMBER = 4;
        private Object token_;
        public boolean hasToken() { return (this.bitField0_ & 0x8) == 8; }

        public String getToken() {
            Object ref = this.token_;
            if ((ref instanceof String)) {
                return (String)ref;
            }
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8())
            {
                this.token_ = s;
            }
            return s;
        }

        public ByteString getTokenBytes()
        {
            Object ref = this.token_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String)ref);

                this.token_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        public static final int DEVICEUUID_FIELD_NUMBER = 5;
        private Object deviceUuid_;
        public boolean hasDeviceUuid() { return (this.bitField0_ & 0x10) == 16; }

        public String getDeviceUuid() {
            Object ref = this.deviceUuid_;
            if ((ref instanceof String)) {
                return (String)ref;
            }
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8())
            {
                this.deviceUuid_ = s;
            }
            return s;
        }

        public ByteString getDeviceUuidBytes()
        {
            Object ref = this.deviceUuid_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String)ref);

                this.deviceUuid_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        public static final int APPIDENTIFIER_FIELD_NUMBER = 6;
        private Object appIdentifier_;
        public boolean hasAppIdentifier() { return (this.bitField0_ & 0x20) == 32; }

        public String getAppIdentifier() {
            Object ref = this.appIdentifier_;
            if ((ref instanceof String)) {
                return (String)ref;
            }
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8())
            {
                this.appIdentifier_ = s;
            }
            return s;
        }

        public ByteString getAppIdentifierBytes()
        {
            Object ref = this.appIdentifier_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String)ref);

                this.appIdentifier_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        public static final int CHANNELID_FIELD_NUMBER = 7;
        private long channelId_;
        public boolean hasChannelId() { return (this.bitField0_ & 0x40) == 64; }

        public long getChannelId() {
            return this.channelId_;
        }
        private void initFields() {
            this.sdkVersion_ = 0;
            this.uckey_ = "";
            this.imuuid_ = 0;
            this.token_ = "";
            this.deviceUuid_ = "";
            this.appIdentifier_ = "";
            this.channelId_ = 0L;
        }
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() { byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            if (!hasSdkVersion()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasUckey()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasImuuid()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasToken()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasDeviceUuid()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasAppIdentifier()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasChannelId()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException
        {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeInt32(1, this.sdkVersion_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeBytes(2, getUckeyBytes());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeInt32(3, this.imuuid_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                output.writeBytes(4, getTokenBytes());
            }
            if ((this.bitField0_ & 0x10) == 16) {
                output.writeBytes(5, getDeviceUuidBytes());
            }
            if ((this.bitField0_ & 0x20) == 32) {
                output.writeBytes(6, getAppIdentifierBytes());
            }
            if ((this.bitField0_ & 0x40) == 64) {
                output.writeInt64(7, this.channelId_);
            }
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() { int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeInt32Size(1, this.sdkVersion_);
            }

            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, getUckeyBytes());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeInt32Size(3, this.imuuid_);
            }

            if ((this.bitField0_ & 0x8) == 8) {
                size += CodedOutputStream.computeBytesSize(4, getTokenBytes());
            }
            if ((this.bitField0_ & 0x10) == 16) {
                size += CodedOutputStream.computeBytesSize(5, getDeviceUuidBytes());
            }
            if ((this.bitField0_ & 0x20) == 32) {
                size += CodedOutputStream.computeBytesSize(6, getAppIdentifierBytes());
            }
            if ((this.bitField0_ & 0x40) == 64) {
                size += CodedOutputStream.computeInt64Size(7, this.channelId_);
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace() throws ObjectStreamException
        {
            return super.writeReplace();
        }

        public static AuthRequest parseFrom(ByteString data) throws InvalidProtocolBufferException
        {
            return (AuthRequest)PARSER.parseFrom(data);
        }
        public static AuthRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (AuthRequest)PARSER.parseFrom(data, extensionRegistry);
        }

        public static AuthRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (AuthRequest)PARSER.parseFrom(data);
        }
        public static AuthRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (AuthRequest)PARSER.parseFrom(data, extensionRegistry);
        }

        public static AuthRequest parseFrom(InputStream input) throws IOException {
            return (AuthRequest)PARSER.parseFrom(input);
        }
        public static AuthRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (AuthRequest)PARSER.parseFrom(input, extensionRegistry);
        }

        public static AuthRequest parseDelimitedFrom(InputStream input) throws IOException {
            return (AuthRequest)PARSER.parseDelimitedFrom(input);
        }
        public static AuthRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (AuthRequest)PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static AuthRequest parseFrom(CodedInputStream input) throws IOException {
            return (AuthRequest)PARSER.parseFrom(input);
        }
        public static AuthRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (AuthRequest)PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        public static Builder newBuilder(AuthRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() { return newBuilder(this); }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
        {
            Builder builder = new Builder(parent);
            return builder;
        }

        static {
            defaultInstance = new AuthRequest(true);
            defaultInstance.initFields();
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder>
                implements AuthMsgBuilder.AuthRequestOrBuilder
        {
            public static final Descriptors.Descriptor getDescriptor()
            {
                return AuthMsgBuilder.internal_static_bean_AuthRequest_descriptor;
            }
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return AuthMsgBuilder.internal_static_bean_AuthRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(AuthMsgBuilder.AuthRequest.class, Builder.class);
            }

            private Builder()
            {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent)
            {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (AuthMsgBuilder.AuthRequest.alwaysUseFieldBuilders);
            }

            private static Builder create()
            {
                return new Builder();
            }

            public Builder clear()
            {
                super.clear();
                this.sdkVersion_ = 0;
                this.bitField0_ &= -2;
                this.uckey_ = "";
                this.bitField0_ &= -3;
                this.imuuid_ = 0;
                this.bitField0_ &= -5;
                this.token_ = "";
                this.bitField0_ &= -9;
                this.deviceUuid_ = "";
                this.bitField0_ &= -17;
                this.appIdentifier_ = "";
                this.bitField0_ &= -33;
                this.channelId_ = 0L;
                this.bitField0_ &= -65;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType()
            {
                return AuthMsgBuilder.internal_static_bean_AuthRequest_descriptor;
            }

            public AuthMsgBuilder.AuthRequest getDefaultInstanceForType()
            {
                return AuthMsgBuilder.AuthRequest.getDefaultInstance();
            }

            public AuthMsgBuilder.AuthRequest build()
            {
                AuthMsgBuilder.AuthRequest result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public AuthMsgBuilder.AuthRequest buildPartial()
            {
                AuthMsgBuilder.AuthRequest result = new AuthMsgBuilder.AuthRequest(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.sdkVersion_ = this.sdkVersion_;
                if ((from_bitField0_ & 0x2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.uckey_ = this.uckey_;
                if ((from_bitField0_ & 0x4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.imuuid_ = this.imuuid_;
                if ((from_bitField0_ & 0x8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.token_ = this.token_;
                if ((from_bitField0_ & 0x10) == 16) {
                    to_bitField0_ |= 16;
                }
                result.deviceUuid_ = this.deviceUuid_;
                if ((from_bitField0_ & 0x20) == 32) {
                    to_bitField0_ |= 32;
                }
                result.appIdentifier_ = this.appIdentifier_;
                if ((from_bitField0_ & 0x40) == 64) {
                    to_bitField0_ |= 64;
                }
                result.channelId_ = this.channelId_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other)
            {
                if ((other instanceof AuthMsgBuilder.AuthRequest)) {
                    return mergeFrom((AuthMsgBuilder.AuthRequest)other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(AuthMsgBuilder.AuthRequest other)
            {
                if (other == AuthMsgBuilder.AuthRequest.getDefaultInstance()) return this;
                if (other.hasSdkVersion()) {
                    setSdkVersion(other.getSdkVersion());
                }
                if (other.hasUckey()) {
                    this.bitField0_ |= 2;
                    this.uckey_ = other.uckey_;
                    onChanged();
                }
                if (other.hasImuuid()) {
                    setImuuid(other.getImuuid());
                }
                if (other.hasToken()) {
                    this.bitField0_ |= 8;
                    this.token_ = other.token_;
                    onChanged();
                }
                if (other.hasDeviceUuid()) {
                    this.bitField0_ |= 16;
                    this.deviceUuid_ = other.deviceUuid_;
                    onChanged();
                }
                if (other.hasAppIdentifier()) {
                    this.bitField0_ |= 32;
                    this.appIdentifier_ = other.appIdentifier_;
                    onChanged();
                }
                if (other.hasChannelId()) {
                    setChannelId(other.getChannelId());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized()
            {
                if (!hasSdkVersion()) {
                    return false;
                }
                if (!hasUckey()) {
                    return false;
                }
                if (!hasImuuid()) {
                    return false;
                }
                if (!hasToken()) {
                    return false;
                }
                if (!hasDeviceUuid()) {
                    return false;
                }
                if (!hasAppIdentifier()) {
                    return false;
                }
                if (!hasChannelId()) {
                    return false;
                }
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
            {
                AuthMsgBuilder.AuthRequest parsedMessage = null;
                try {
                    parsedMessage = (AuthMsgBuilder.AuthRequest)AuthMsgBuilder.AuthRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AuthMsgBuilder.AuthRequest)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;
            private int sdkVersion_;
            public boolean hasSdkVersion() { return (this.bitField0_ & 0x1) == 1; }

            public int getSdkVersion()
            {
                return this.sdkVersion_;
            }
            public Builder setSdkVersion(int value) {
                this.bitField0_ |= 1;
                this.sdkVersion_ = value;
                onChanged();
                return this;
            }

            public Builder clearSdkVersion() {
                this.bitField0_ &= -2;
                this.sdkVersion_ = 0;
                onChanged();
                return this;
            }
            private Object uckey_ = "";

            public boolean hasUckey() {
                return (this.bitField0_ & 0x2) == 2;
            }

            public String getUckey()
            {
                Object ref = this.uckey_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString)ref).toStringUtf8();
                    this.uckey_ = s;
                    return s;
                }
                return (String)ref;
            }

            public ByteString getUckeyBytes()
            {
                Object ref = this.uckey_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);

                    this.uckey_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setUckey(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.uckey_ = value;
                onChanged();
                return this;
            }

            public Builder clearUckey() {
                this.bitField0_ &= -3;
                this.uckey_ = AuthMsgBuilder.AuthRequest.getDefaultInstance().getUckey();
                onChanged();
                return this;
            }

            public Builder setUckeyBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.uckey_ = value;
                onChanged();
                return this;
            }

            private int imuuid_;
            public boolean hasImuuid() { return (this.bitField0_ & 0x4) == 4; }

            public int getImuuid()
            {
                return this.imuuid_;
            }
            public Builder setImuuid(int value) {
                this.bitField0_ |= 4;
                this.imuuid_ = value;
                onChanged();
                return this;
            }

            public Builder clearImuuid() {
                this.bitField0_ &= -5;
                this.imuuid_ = 0;
                onChanged();
                return this;
            }
            private Object token_ = "";

            public boolean hasToken() {
                return (this.bitField0_ & 0x8) == 8;
            }

            public String getToken()
            {
                Object ref = this.token_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString)ref).toStringUtf8();
                    this.token_ = s;
                    return s;
                }
                return (String)ref;
            }

            public ByteString getTokenBytes()
            {
                Object ref = this.token_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);

                    this.token_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setToken(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 8;
                this.token_ = value;
                onChanged();
                return this;
            }

            public Builder clearToken() {
                this.bitField0_ &= -9;
                this.token_ = AuthMsgBuilder.AuthRequest.getDefaultInstance().getToken();
                onChanged();
                return this;
            }

            public Builder setTokenBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 8;
                this.token_ = value;
                onChanged();
                return this;
            }
            private Object deviceUuid_ = "";

            public boolean hasDeviceUuid() {
                return (this.bitField0_ & 0x10) == 16;
            }

            public String getDeviceUuid()
            {
                Object ref = this.deviceUuid_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString)ref).toStringUtf8();
                    this.deviceUuid_ = s;
                    return s;
                }
                return (String)ref;
            }

            public ByteString getDeviceUuidBytes()
            {
                Object ref = this.deviceUuid_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);

                    this.deviceUuid_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setDeviceUuid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 16;
                this.deviceUuid_ = value;
                onChanged();
                return this;
            }

            public Builder clearDeviceUuid() {
                this.bitField0_ &= -17;
                this.deviceUuid_ = AuthMsgBuilder.AuthRequest.getDefaultInstance().getDeviceUuid();
                onChanged();
                return this;
            }

            public Builder setDeviceUuidBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 16;
                this.deviceUuid_ = value;
                onChanged();
                return this;
            }
            private Object appIdentifier_ = "";

            public boolean hasAppIdentifier() {
                return (this.bitField0_ & 0x20) == 32;
            }

            public String getAppIdentifier()
            {
                Object ref = this.appIdentifier_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString)ref).toStringUtf8();
                    this.appIdentifier_ = s;
                    return s;
                }
                return (String)ref;
            }

            public ByteString getAppIdentifierBytes()
            {
                Object ref = this.appIdentifier_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);

                    this.appIdentifier_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            public Builder setAppIdentifier(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32;
                this.appIdentifier_ = value;
                onChanged();
                return this;
            }

            public Builder clearAppIdentifier() {
                this.bitField0_ &= -33;
                this.appIdentifier_ = AuthMsgBuilder.AuthRequest.getDefaultInstance().getAppIdentifier();
                onChanged();
                return this;
            }

            public Builder setAppIdentifierBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32;
                this.appIdentifier_ = value;
                onChanged();
                return this;
            }

            private long channelId_;
            public boolean hasChannelId() { return (this.bitField0_ & 0x40) == 64; }

            public long getChannelId()
            {
                return this.channelId_;
            }
            public Builder setChannelId(long value) {
                this.bitField0_ |= 64;
                this.channelId_ = value;
                onChanged();
                return this;
            }

            public Builder clearChannelId() {
                this.bitField0_ &= -65;
                this.channelId_ = 0L;
                onChanged();
                return this;
            }
        }
    }

    public static final class AuthResponse extends GeneratedMessage implements AuthResponseOrBuilder
    {
        private AuthResponse(Builder builder) {
            super(builder);

            this.unknownFields = builder.getUnknownFields();
        }
        private AuthResponse(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

        private static final AuthResponse defaultInstance;
        public static AuthResponse getDefaultInstance() {
            return defaultInstance; }

        public AuthResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final UnknownFieldSet unknownFields;

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        private AuthResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            initFields();

            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        case 8:
                            this.bitField0_ |= 1;
                            this.status_ = input.readInt32();
                    }

                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AuthMsgBuilder.internal_static_bean_AuthResponse_descriptor;
        }
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return AuthMsgBuilder.internal_static_bean_AuthResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(AuthResponse.class, Builder.class);
        }
        public static Parser<AuthResponse> PARSER = new AbstractParser<AuthResponse>() {
            public AuthMsgBuilder.AuthResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
            {
                return new AuthMsgBuilder.AuthResponse(input, extensionRegistry);
            }
        };

        public Parser<AuthResponse> getParserForType()
        {
            return PARSER;
        }
        private int bitField0_;
        public static final int STATUS_FIELD_NUMBER = 1;
        private int status_;
        public boolean hasStatus() { return (this.bitField0_ & 0x1) == 1; }

        public int getStatus() {
            return this.status_;
        }
        private void initFields() {
            this.status_ = 0;
        }
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() { byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            if (!hasStatus()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException
        {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeInt32(1, this.status_);
            }
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() { int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeInt32Size(1, this.status_);
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace() throws ObjectStreamException
        {
            return super.writeReplace();
        }

        public static AuthResponse parseFrom(ByteString data) throws InvalidProtocolBufferException
        {
            return (AuthResponse)PARSER.parseFrom(data);
        }
        public static AuthResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (AuthResponse)PARSER.parseFrom(data, extensionRegistry);
        }

        public static AuthResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (AuthResponse)PARSER.parseFrom(data);
        }
        public static AuthResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (AuthResponse)PARSER.parseFrom(data, extensionRegistry);
        }

        public static AuthResponse parseFrom(InputStream input) throws IOException {
            return (AuthResponse)PARSER.parseFrom(input);
        }
        public static AuthResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (AuthResponse)PARSER.parseFrom(input, extensionRegistry);
        }

        public static AuthResponse parseDelimitedFrom(InputStream input) throws IOException {
            return (AuthResponse)PARSER.parseDelimitedFrom(input);
        }
        public static AuthResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (AuthResponse)PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static AuthResponse parseFrom(CodedInputStream input) throws IOException {
            return (AuthResponse)PARSER.parseFrom(input);
        }
        public static AuthResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (AuthResponse)PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        public static Builder newBuilder(AuthResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() { return newBuilder(this); }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
        {
            Builder builder = new Builder(parent);
            return builder;
        }

        static {
            defaultInstance = new AuthResponse(true);
            defaultInstance.initFields();
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder>
                implements AuthMsgBuilder.AuthResponseOrBuilder
        {
            public static final Descriptors.Descriptor getDescriptor()
            {
                return AuthMsgBuilder.internal_static_bean_AuthResponse_descriptor;
            }
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return AuthMsgBuilder.internal_static_bean_AuthResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(AuthMsgBuilder.AuthResponse.class, Builder.class);
            }

            private Builder()
            {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent)
            {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (AuthMsgBuilder.AuthResponse.alwaysUseFieldBuilders);
            }

            private static Builder create()
            {
                return new Builder();
            }

            public Builder clear()
            {
                super.clear();
                this.status_ = 0;
                this.bitField0_ &= -2;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType()
            {
                return AuthMsgBuilder.internal_static_bean_AuthResponse_descriptor;
            }

            public AuthMsgBuilder.AuthResponse getDefaultInstanceForType()
            {
                return AuthMsgBuilder.AuthResponse.getDefaultInstance();
            }

            public AuthMsgBuilder.AuthResponse build()
            {
                AuthMsgBuilder.AuthResponse result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public AuthMsgBuilder.AuthResponse buildPartial()
            {
                AuthMsgBuilder.AuthResponse result = new AuthMsgBuilder.AuthResponse(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.status_ = this.status_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other)
            {
                if ((other instanceof AuthMsgBuilder.AuthResponse)) {
                    return mergeFrom((AuthMsgBuilder.AuthResponse)other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(AuthMsgBuilder.AuthResponse other)
            {
                if (other == AuthMsgBuilder.AuthResponse.getDefaultInstance()) return this;
                if (other.hasStatus()) {
                    setStatus(other.getStatus());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized()
            {
                if (!hasStatus()) {
                    return false;
                }
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
            {
                AuthMsgBuilder.AuthResponse parsedMessage = null;
                try {
                    parsedMessage = (AuthMsgBuilder.AuthResponse)AuthMsgBuilder.AuthResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AuthMsgBuilder.AuthResponse)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;
            private int status_;
            public boolean hasStatus() { return (this.bitField0_ & 0x1) == 1; }

            public int getStatus()
            {
                return this.status_;
            }
            public Builder setStatus(int value) {
                this.bitField0_ |= 1;
                this.status_ = value;
                onChanged();
                return this;
            }

            public Builder clearStatus() {
                this.bitField0_ &= -2;
                this.status_ = 0;
                onChanged();
                return this;
            }
        }
    }

    public static abstract interface AuthRequestOrBuilder extends MessageOrBuilder
    {
        public abstract boolean hasSdkVersion();

        public abstract int getSdkVersion();

        public abstract boolean hasUckey();

        public abstract String getUckey();

        public abstract ByteString getUckeyBytes();

        public abstract boolean hasImuuid();

        public abstract int getImuuid();

        public abstract boolean hasToken();

        public abstract String getToken();

        public abstract ByteString getTokenBytes();

        public abstract boolean hasDeviceUuid();

        public abstract String getDeviceUuid();

        public abstract ByteString getDeviceUuidBytes();

        public abstract boolean hasAppIdentifier();

        public abstract String getAppIdentifier();

        public abstract ByteString getAppIdentifierBytes();

        public abstract boolean hasChannelId();

        public abstract long getChannelId();
    }

    public static abstract interface AuthResponseOrBuilder extends MessageOrBuilder
    {
        public abstract boolean hasStatus();

        public abstract int getStatus();
    }

    private static Descriptors.Descriptor internal_static_bean_AuthRequest_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_bean_AuthRequest_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_bean_AuthResponse_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_bean_AuthResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized auth-msg.proto descriptor
        String[] descriptorData = {"\n\u000eauth-msg.proto\u0012\u0004bean\"\u008d\u0001\n\u000bAuthRequest\u0012\u0012\n\nsdkVersion\u0018\u0001 \u0002(\u0005\u0012\r\n\u0005uckey\u0018\u0002 \u0002(\t\u0012\u000e\n\u0006imuuid\u0018\u0003 \u0002(\u0005\u0012\r\n\u0005token\u0018\u0004 \u0002(\t\u0012\u0012\n\ndeviceUuid\u0018\u0005 \u0002(\t\u0012\u0015\n\rappIdentifier\u0018\u0006 \u0002(\t\u0012\u0011\n\tchannelId\u0018\u0007 \u0002(\u0003\"\u001e\n\fAuthResponse\u0012\u000e\n\u0006status\u0018\u0001 \u0002(\u0005B2\n com.wangjia.im.common.proto.beanB\u000eAuthMsgBuilder"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
            {
                AuthMsgBuilder.descriptor = root;
                AuthMsgBuilder.internal_static_bean_AuthRequest_descriptor = (Descriptors.Descriptor)AuthMsgBuilder.getDescriptor().getMessageTypes().get(0);
                AuthMsgBuilder.internal_static_bean_AuthRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(AuthMsgBuilder.internal_static_bean_AuthRequest_descriptor,
                        new String[] { "SdkVersion", "Uckey", "Imuuid", "Token", "DeviceUuid", "AppIdentifier", "ChannelId" });
                AuthMsgBuilder.internal_static_bean_AuthResponse_descriptor = (Descriptors.Descriptor)AuthMsgBuilder.getDescriptor().getMessageTypes().get(1);
                AuthMsgBuilder.internal_static_bean_AuthResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(AuthMsgBuilder.internal_static_bean_AuthResponse_descriptor,
                        new String[] { "Status" });
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }
}
