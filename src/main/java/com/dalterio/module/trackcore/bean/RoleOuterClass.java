/*
 * Defines the wire-format record for a role and its RoleAction enum, with the schema built once
 * from an embedded descriptor that depends on Comm's descriptor. Role is immutable. Parsing goes
 * through PARSER into a constructor that reads tags in a loop, and building goes through Builder,
 * whose fields mirror Role's and are copied across in buildPartial. Each string field holds either
 * a String or a ByteString and converts lazily in either direction, caching the last form
 * requested. Serialization writes only fields that differ from their defaults, and each instance
 * memoizes its size and hash. The static descriptor setup in RoleOuterClass must finish before
 * Role's descriptor, its accessor table or RoleAction's descriptor can be used.
 */
package com.dalterio.module.trackcore.bean;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holder for the file-level descriptor and the nested Role, RoleOrBuilder and RoleAction types; it
 * carries no instance state of its own.
 */
public final class RoleOuterClass {
    /**
     * Private so the holder cannot be instantiated; all of its members are static or nested types.
     */
    private RoleOuterClass() {
    }

    /**
     * The body is empty because the schema declares no extensions, so registering against any
     * registry leaves it unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        // The cast routes the full registry to the lite overload, so both overloads share one
        // behavior.
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Role's message descriptor, taken in the static block as message type index 0 of the file
     * descriptor.
     */
    private static final Descriptors.Descriptor internal_static_com_dalterio_module_trackcore_bean_Role_descriptor;
    /**
     * Reflection table for Role, built from the descriptor and the camel-case field names listed
     * in the static block.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_dalterio_module_trackcore_bean_Role_fieldAccessorTable;

    /**
     * Returns the descriptor assigned in the static block; any caller reaching this has already
     * triggered class initialization, so the value is set.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Not final because it is assigned from inside the assigner callback rather than directly in
     * the static block.
     */
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized schema split into string chunks; the library joins and parses them, so the
        // chunks must stay byte-for-byte intact and in order.
        String[] descriptorData = {
                "\n\nrole.proto\022\"com.dalterio.module.trackcore"
                        + ".bean\032\ncomm.proto\"\235\003\n\004Role\022<\n\005basic\030\001 \001"
                        + "(\0132-.com.dalterio.module.trackcore.bean."
                        + "BasicInfo\022\013\n\003uid\030\002 \001(\r\022\021\n\trole_name\030\003 \001("
                        + "\t\022\017\n\007role_id\030\004 \001(\t\022\023\n\013server_name\030\005 \001(\t\022"
                        + "\021\n\tserver_id\030\006 \001(\t\022\022\n\nparty_name\030\007 \001(\t\022\021"
                        + "\n\tvip_level\030\010 \001(\005\022\022\n\nrole_level\030\t \001(\005\022\023\n"
                        + "\013create_time\030\n \001(\003\022>\n\006action\030\013 \001(\0162..co"
                        + "m.dalterio.module.trackcore.bean.RoleAct"
                        + "ion\022<\n\007runique\030\014 \001(\0162+.com.dalterio.modu"
                        + "le.trackcore.bean.YesOrNo\022\030\n\020real_serve"
                        + "r_name\030\r \001(\t\022\026\n\016real_server_id\030\016 \001(\t*<\n\n"
                        + "RoleAction\022\t\n\005ENTER\020\000\022\n\n\006CREATE\020\001\022\013\n\007UPL"
                        + "EVEL\020\002\022\n\n\006UPDATE\020\003b\006proto3"
        };
        // Callback the library invokes with the built file descriptor; it stores the root and
        // returns no extension registry, so no options are re-parsed.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Comm's descriptor is passed as the sole dependency because Role's fields refer to
        // Comm.BasicInfo and Comm.YesOrNo; building fails if a referenced type cannot be resolved.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{
                Comm.getDescriptor(),}, assigner);
        // Index 0 holds only while Role is the first message type in the descriptor; adding a
        // message ahead of it would point this at the wrong type.
        internal_static_com_dalterio_module_trackcore_bean_Role_descriptor = getDescriptor().getMessageTypes().get(0);
        // Names run in field-number order 1 to 14, and reflection derives accessor names from
        // them, so "Uid" binds to getUid and setUid; reordering or renaming breaks reflective
        // access.
        internal_static_com_dalterio_module_trackcore_bean_Role_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_dalterio_module_trackcore_bean_Role_descriptor, new String[]{"Basic", "Uid", "RoleName", "RoleId", "ServerName", "ServerId", "PartyName", "VipLevel", "RoleLevel", "CreateTime", "Action", "Runique", "RealServerName", "RealServerId",});
        Comm.getDescriptor();
    }

    /**
     * Read-only view shared by Role and Builder, so code can read fields from either without
     * building a message first.
     */
    public interface RoleOrBuilder extends MessageOrBuilder {
        boolean hasBasic();

        Comm.BasicInfo getBasic();

        Comm.BasicInfoOrBuilder getBasicOrBuilder();

        int getUid();

        String getRoleName();

        ByteString getRoleNameBytes();

        String getRoleId();

        ByteString getRoleIdBytes();

        String getServerName();

        ByteString getServerNameBytes();

        String getServerId();

        ByteString getServerIdBytes();

        String getPartyName();

        ByteString getPartyNameBytes();

        int getVipLevel();

        int getRoleLevel();

        long getCreateTime();

        int getActionValue();

        RoleAction getAction();

        int getRuniqueValue();

        Comm.YesOrNo getRunique();

        String getRealServerName();

        ByteString getRealServerNameBytes();

        String getRealServerId();

        ByteString getRealServerIdBytes();
    }

    /**
     * Immutable role message; instances come from PARSER, from Builder.buildPartial or from
     * DEFAULT_INSTANCE.
     */
    public static final class Role extends GeneratedMessageV3 implements RoleOrBuilder {
        private static final long serialVersionUID = 0L;

        /**
         * Used by buildPartial, which assigns every field right after this returns.
         */
        private Role(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Sets every field to its default, so DEFAULT_INSTANCE and the start of every parse see
         * zeros, empty strings and enum number 0, with basic_ left null.
         */
        private Role() {
            uid_ = 0;
            roleName_ = "";
            roleId_ = "";
            serverName_ = "";
            serverId_ = "";
            partyName_ = "";
            vipLevel_ = 0;
            roleLevel_ = 0;
            createTime_ = 0L;
            action_ = 0;
            runique_ = 0;
            realServerName_ = "";
            realServerId_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Parses one message from the stream; fields absent from the input keep the defaults set
         * by this().
         */
        private Role(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starting from defaults means a message with no bytes at all parses to a Role equal
            // to the default instance.
            this();
            // A null registry is rejected up front even though this message declares no
            // extensions.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Collects every tag not handled below, so unrecognized fields survive a parse and
            // re-serialize.
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                // Reads tags until end of input or an end-group tag, assigning each known field as
                // it appears; for a scalar field seen twice the last value wins.
                while (!done) {
                    // A tag is the field number shifted left by three, ORed with the wire type;
                    // readTag returns 0 at end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Returns false only on an end-group tag, which also stops the loop;
                            // any other unknown tag is stored in unknownFields.
                            if (!parseUnknownFieldProto3(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited
                        // nested BasicInfo.
                        case 10: {
                            Comm.BasicInfo.Builder subBuilder = null;
                            // If basic appears more than once, the earlier value is kept as a
                            // builder so the new occurrence merges into it instead of replacing
                            // it.
                            if (basic_ != null) {
                                subBuilder = basic_.toBuilder();
                            }
                            basic_ = input.readMessage(Comm.BasicInfo.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                // Merging the fresh value on top means the later occurrence's set
                                // fields override the earlier ones while unset fields carry over.
                                subBuilder.mergeFrom(basic_);
                                basic_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 16 is field 2 with wire type 0; readUInt32 returns a Java int, so an
                        // unsigned value of 4294967295 is held here as -1.
                        case 16: {

                            uid_ = input.readUInt32();
                            break;
                        }
                        // Tag 26 is field 3, length-delimited; readStringRequireUtf8 throws on
                        // malformed UTF-8, so stored strings are always decoded text.
                        case 26: {
                            String s = input.readStringRequireUtf8();

                            roleName_ = s;
                            break;
                        }
                        // Tags 34, 42, 50 and 58 follow the same pattern for fields 4 to 7, each a
                        // length-delimited UTF-8 string.
                        case 34: {
                            String s = input.readStringRequireUtf8();

                            roleId_ = s;
                            break;
                        }
                        case 42: {
                            String s = input.readStringRequireUtf8();

                            serverName_ = s;
                            break;
                        }
                        case 50: {
                            String s = input.readStringRequireUtf8();

                            serverId_ = s;
                            break;
                        }
                        case 58: {
                            String s = input.readStringRequireUtf8();

                            partyName_ = s;
                            break;
                        }
                        // Tag 64 is field 8 as a varint; readInt32 keeps the sign, so negative
                        // levels round-trip.
                        case 64: {

                            vipLevel_ = input.readInt32();
                            break;
                        }
                        case 72: {

                            roleLevel_ = input.readInt32();
                            break;
                        }
                        case 80: {

                            // Tag 80 is field 10 as a 64-bit varint into a long.
                            createTime_ = input.readInt64();
                            break;
                        }
                        // Tag 88 is field 11; the raw number is kept even if no RoleAction
                        // constant matches, so getAction maps it to UNRECOGNIZED while
                        // getActionValue returns it unchanged.
                        case 88: {
                            int rawValue = input.readEnum();

                            action_ = rawValue;
                            break;
                        }
                        // Tag 96 is field 12, stored as a raw number in the same way as action.
                        case 96: {
                            int rawValue = input.readEnum();

                            runique_ = rawValue;
                            break;
                        }
                        // Tag 106 is field 13 (13 << 3 | 2), a length-delimited UTF-8 string.
                        case 106: {
                            String s = input.readStringRequireUtf8();

                            realServerName_ = s;
                            break;
                        }
                        // Tag 114 is field 14 (14 << 3 | 2), the last known field.
                        case 114: {
                            String s = input.readStringRequireUtf8();

                            realServerId_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partially filled message so callers such as Builder.mergeFrom can
                // still recover fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O failure is wrapped as a protocol error, again carrying the partial
                // message.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs in finally so even a message abandoned mid-parse has its unknown fields set
                // and its extensions frozen.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return RoleOuterClass.internal_static_com_dalterio_module_trackcore_bean_Role_descriptor;
        }

        /**
         * ensureFieldAccessorsInitialized binds the reflective accessors lazily on first use,
         * against both Role and Builder.
         */
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return RoleOuterClass.internal_static_com_dalterio_module_trackcore_bean_Role_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(Role.class, Builder.class);
        }

        public static final int BASIC_FIELD_NUMBER = 1;
        /**
         * Null means field 1 was never set; hasBasic reports presence from this null check.
         */
        private Comm.BasicInfo basic_;

        public boolean hasBasic() {
            return basic_ != null;
        }

        /**
         * Returns the shared default BasicInfo rather than null when unset, so callers can chain
         * getters without checks.
         */
        public Comm.BasicInfo getBasic() {
            return basic_ == null ? Comm.BasicInfo.getDefaultInstance() : basic_;
        }

        public Comm.BasicInfoOrBuilder getBasicOrBuilder() {
            return getBasic();
        }

        public static final int UID_FIELD_NUMBER = 2;
        /**
         * Holds the uint32 value as a signed int; see the parse case for how large values appear.
         */
        private int uid_;

        public int getUid() {
            return uid_;
        }

        public static final int ROLE_NAME_FIELD_NUMBER = 3;
        /**
         * Holds either a String or a ByteString; volatile so a conversion cached by one thread is
         * seen by others reading the same instance.
         */
        private volatile Object roleName_;

        /**
         * Decodes a ByteString once and caches the String in its place, so later calls return the
         * cached object.
         */
        public String getRoleName() {
            Object ref = roleName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                roleName_ = s;
                return s;
            }
        }

        /**
         * Encodes the String as UTF-8 once and caches the ByteString, which writeTo and
         * getSerializedSize rely on to avoid repeated encoding.
         */
        public ByteString getRoleNameBytes() {
            Object ref = roleName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                roleName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ROLE_ID_FIELD_NUMBER = 4;
        /**
         * Same String-or-ByteString caching as roleName_; field number 4.
         */
        private volatile Object roleId_;

        public String getRoleId() {
            Object ref = roleId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                roleId_ = s;
                return s;
            }
        }

        public ByteString getRoleIdBytes() {
            Object ref = roleId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                roleId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SERVER_NAME_FIELD_NUMBER = 5;
        /**
         * Same caching scheme; field number 5.
         */
        private volatile Object serverName_;

        public String getServerName() {
            Object ref = serverName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                serverName_ = s;
                return s;
            }
        }

        public ByteString getServerNameBytes() {
            Object ref = serverName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                serverName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SERVER_ID_FIELD_NUMBER = 6;
        /**
         * Same caching scheme; field number 6.
         */
        private volatile Object serverId_;

        public String getServerId() {
            Object ref = serverId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                serverId_ = s;
                return s;
            }
        }

        public ByteString getServerIdBytes() {
            Object ref = serverId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                serverId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int PARTY_NAME_FIELD_NUMBER = 7;
        /**
         * Same caching scheme; field number 7.
         */
        private volatile Object partyName_;

        public String getPartyName() {
            Object ref = partyName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                partyName_ = s;
                return s;
            }
        }

        public ByteString getPartyNameBytes() {
            Object ref = partyName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                partyName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int VIP_LEVEL_FIELD_NUMBER = 8;
        /**
         * Signed int32, serialized as a varint only when non-zero.
         */
        private int vipLevel_;

        public int getVipLevel() {
            return vipLevel_;
        }

        public static final int ROLE_LEVEL_FIELD_NUMBER = 9;
        private int roleLevel_;

        public int getRoleLevel() {
            return roleLevel_;
        }

        public static final int CREATE_TIME_FIELD_NUMBER = 10;
        /**
         * Signed int64; 0 counts as unset and is not written.
         */
        private long createTime_;

        public long getCreateTime() {
            return createTime_;
        }

        public static final int ACTION_FIELD_NUMBER = 11;
        /**
         * Raw enum number; may hold a value that no RoleAction constant carries.
         */
        private int action_;

        public int getActionValue() {
            return action_;
        }

        /**
         * Maps the number through valueOf; for action_ = 7, forNumber(7) returns null and the
         * result is UNRECOGNIZED.
         */
        public RoleAction getAction() {
            @SuppressWarnings("deprecation")
            RoleAction result = RoleAction.valueOf(action_);
            return result == null ? RoleAction.UNRECOGNIZED : result;
        }

        public static final int RUNIQUE_FIELD_NUMBER = 12;
        /**
         * Raw Comm.YesOrNo number, kept as read even when unknown.
         */
        private int runique_;

        public int getRuniqueValue() {
            return runique_;
        }

        /**
         * Unknown numbers map to Comm.YesOrNo.UNRECOGNIZED instead of null, mirroring getAction.
         */
        public Comm.YesOrNo getRunique() {
            @SuppressWarnings("deprecation")
            Comm.YesOrNo result = Comm.YesOrNo.valueOf(runique_);
            return result == null ? Comm.YesOrNo.UNRECOGNIZED : result;
        }

        public static final int REAL_SERVER_NAME_FIELD_NUMBER = 13;
        /**
         * Same String-or-ByteString caching as the other string fields; field number 13.
         */
        private volatile Object realServerName_;

        public String getRealServerName() {
            Object ref = realServerName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                realServerName_ = s;
                return s;
            }
        }

        public ByteString getRealServerNameBytes() {
            Object ref = realServerName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                realServerName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int REAL_SERVER_ID_FIELD_NUMBER = 14;
        /**
         * Same caching scheme; field number 14.
         */
        private volatile Object realServerId_;

        public String getRealServerId() {
            Object ref = realServerId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                realServerId_ = s;
                return s;
            }
        }

        public ByteString getRealServerIdBytes() {
            Object ref = realServerId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                realServerId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * -1 means not yet checked and 1 means initialized.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Role has no required fields, so the first call stores 1 and every call returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in ascending field-number order and skips each one holding its default
         * value, so a default Role writes only its unknown fields.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Presence, not content, decides here: an explicitly set but empty BasicInfo is still
            // written.
            if (basic_ != null) {
                output.writeMessage(1, getBasic());
            }
            if (uid_ != 0) {
                output.writeUInt32(2, uid_);
            }
            // Calling getRoleNameBytes caches the encoded form, so the writeString call that
            // follows reuses it rather than encoding again.
            if (!getRoleNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, roleName_);
            }
            if (!getRoleIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, roleId_);
            }
            if (!getServerNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, serverName_);
            }
            if (!getServerIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 6, serverId_);
            }
            if (!getPartyNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 7, partyName_);
            }
            // Zero is skipped; negative values are written as 10-byte varints because int32 is
            // sign-extended on the wire.
            if (vipLevel_ != 0) {
                output.writeInt32(8, vipLevel_);
            }
            if (roleLevel_ != 0) {
                output.writeInt32(9, roleLevel_);
            }
            if (createTime_ != 0L) {
                output.writeInt64(10, createTime_);
            }
            // Skips the value whose number equals ENTER's, which is 0.
            if (action_ != RoleAction.ENTER.getNumber()) {
                output.writeEnum(11, action_);
            }
            // Skips the value whose number equals Comm.YesOrNo.UNKONWN1's.
            if (runique_ != Comm.YesOrNo.UNKONWN1.getNumber()) {
                output.writeEnum(12, runique_);
            }
            if (!getRealServerNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 13, realServerName_);
            }
            if (!getRealServerIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 14, realServerId_);
            }
            // Unknown fields go last, after every known field.
            unknownFields.writeTo(output);
        }

        /**
         * Computes the byte count writeTo will produce, using the same default checks so the two
         * always agree.
         */
        public int getSerializedSize() {
            int size = memoizedSize;
            // -1 marks a size not yet computed; any other value is returned from the cache.
            if (size != -1) {
                return size;
            }

            size = 0;
            if (basic_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(1, getBasic());
            }
            if (uid_ != 0) {
                // For uid 300, one tag byte plus two varint bytes gives 3.
                size += CodedOutputStream
                        .computeUInt32Size(2, uid_);
            }
            if (!getRoleNameBytes().isEmpty()) {
                // For roleName "abc", one tag byte, one length byte and three data bytes give 5.
                size += GeneratedMessageV3.computeStringSize(3, roleName_);
            }
            if (!getRoleIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, roleId_);
            }
            if (!getServerNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, serverName_);
            }
            if (!getServerIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(6, serverId_);
            }
            if (!getPartyNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(7, partyName_);
            }
            if (vipLevel_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(8, vipLevel_);
            }
            if (roleLevel_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(9, roleLevel_);
            }
            // A negative createTime costs 10 varint bytes plus the tag byte.
            if (createTime_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(10, createTime_);
            }
            if (action_ != RoleAction.ENTER.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(11, action_);
            }
            if (runique_ != Comm.YesOrNo.UNKONWN1.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(12, runique_);
            }
            if (!getRealServerNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(13, realServerName_);
            }
            if (!getRealServerIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(14, realServerId_);
            }
            size += unknownFields.getSerializedSize();
            // Caching is valid because Role is immutable once built.
            memoizedSize = size;
            return size;
        }

        /**
         * Two Roles are equal when presence of basic, every field value and the unknown fields all
         * match.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Any other object type goes to the superclass, which compares reflectively.
            if (!(obj instanceof Role)) {
                return super.equals(obj);
            }
            Role other = (Role) obj;

            // Comparing presence first means an unset basic and a set-but-default basic are not
            // equal.
            if (hasBasic() != other.hasBasic()) return false;
            if (hasBasic()) {
                if (!getBasic()
                        .equals(other.getBasic())) return false;
            }
            if (getUid() != other.getUid()) return false;
            if (!getRoleName()
                    .equals(other.getRoleName())) return false;
            if (!getRoleId()
                    .equals(other.getRoleId())) return false;
            if (!getServerName()
                    .equals(other.getServerName())) return false;
            if (!getServerId()
                    .equals(other.getServerId())) return false;
            if (!getPartyName()
                    .equals(other.getPartyName())) return false;
            if (getVipLevel()
                    != other.getVipLevel()) return false;
            if (getRoleLevel()
                    != other.getRoleLevel()) return false;
            if (getCreateTime()
                    != other.getCreateTime()) return false;
            // Raw numbers are compared, so two different unrecognized values are unequal even
            // though both map to UNRECOGNIZED.
            if (action_ != other.action_) return false;
            if (runique_ != other.runique_) return false;
            if (!getRealServerName()
                    .equals(other.getRealServerName())) return false;
            if (!getRealServerId()
                    .equals(other.getRealServerId())) return false;
            // Unknown fields count too, so messages that differ only in fields this schema does
            // not know are not equal.
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /**
         * 0 marks an uncomputed hash; the computed result is cached for later calls.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            // Mixing in the descriptor's hash separates Roles from other message types whose
            // fields happen to match.
            hash = (19 * hash) + getDescriptor().hashCode();
            // basic contributes only when present, matching how equals treats it.
            if (hasBasic()) {
                // Each field adds its number times 37 and then its value times 53, so the same
                // value under different fields hashes differently.
                hash = (37 * hash) + BASIC_FIELD_NUMBER;
                hash = (53 * hash) + getBasic().hashCode();
            }
            hash = (37 * hash) + UID_FIELD_NUMBER;
            hash = (53 * hash) + getUid();
            hash = (37 * hash) + ROLE_NAME_FIELD_NUMBER;
            hash = (53 * hash) + getRoleName().hashCode();
            hash = (37 * hash) + ROLE_ID_FIELD_NUMBER;
            hash = (53 * hash) + getRoleId().hashCode();
            hash = (37 * hash) + SERVER_NAME_FIELD_NUMBER;
            hash = (53 * hash) + getServerName().hashCode();
            hash = (37 * hash) + SERVER_ID_FIELD_NUMBER;
            hash = (53 * hash) + getServerId().hashCode();
            hash = (37 * hash) + PARTY_NAME_FIELD_NUMBER;
            hash = (53 * hash) + getPartyName().hashCode();
            hash = (37 * hash) + VIP_LEVEL_FIELD_NUMBER;
            hash = (53 * hash) + getVipLevel();
            hash = (37 * hash) + ROLE_LEVEL_FIELD_NUMBER;
            hash = (53 * hash) + getRoleLevel();
            hash = (37 * hash) + CREATE_TIME_FIELD_NUMBER;
            // Internal.hashLong folds the 64-bit value into an int so both halves affect the hash.
            hash = (53 * hash) + Internal.hashLong(
                    getCreateTime());
            hash = (37 * hash) + ACTION_FIELD_NUMBER;
            // Raw enum numbers are hashed, consistent with equals comparing them raw.
            hash = (53 * hash) + action_;
            hash = (37 * hash) + RUNIQUE_FIELD_NUMBER;
            hash = (53 * hash) + runique_;
            hash = (37 * hash) + REAL_SERVER_NAME_FIELD_NUMBER;
            hash = (53 * hash) + getRealServerName().hashCode();
            hash = (37 * hash) + REAL_SERVER_ID_FIELD_NUMBER;
            hash = (53 * hash) + getRealServerId().hashCode();
            // Unknown fields are mixed in last with multiplier 29.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Buffer, ByteString and byte-array variants all delegate to PARSER and report malformed
         * input as InvalidProtocolBufferException.
         */
        public static Role parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Role parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Role parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Role parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Role parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Role parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream variants go through parseWithIOException so a genuine I/O failure surfaces as
         * IOException rather than a wrapped protocol error.
         */
        public static Role parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Role parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Delimited variants first read a varint length prefix and then parse exactly that many
         * bytes, allowing several messages in one stream.
         */
        public static Role parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static Role parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Parses straight from an existing CodedInputStream, leaving the stream positioned after
         * the message.
         */
        public static Role parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Role parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Part of the Message contract; it returns a fresh empty Builder just like newBuilder.
         */
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * DEFAULT_INSTANCE.toBuilder takes the branch for the default instance and returns an
         * empty Builder with nothing merged.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts empty and merges the prototype, so only the prototype's non-default fields are
         * copied.
         */
        public static Builder newBuilder(Role prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The default instance skips merging since there is nothing to copy.
         */
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Creates a Builder tied to a parent so edits propagate up when this message is nested
         * inside another builder.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of Role; setters record changes through onChanged and buildPartial
         * snapshots the fields into a new Role.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements RoleOrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return RoleOuterClass.internal_static_com_dalterio_module_trackcore_bean_Role_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return RoleOuterClass.internal_static_com_dalterio_module_trackcore_bean_Role_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(Role.class, Builder.class);
            }

            /**
             * Standalone builder with no parent to notify.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Nested builder; the parent is notified through onChanged when this builder changes.
             */
            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (Role.alwaysUseFieldBuilders) {
                }
            }

            /**
             * Resets every field to its Role default and drops any nested basic builder, so the
             * next build yields a message equal to the default instance.
             */
            @Override
            public Builder clear() {
                super.clear();
                if (basicBuilder_ == null) {
                    basic_ = null;
                } else {
                    basic_ = null;
                    basicBuilder_ = null;
                }
                uid_ = 0;

                roleName_ = "";

                roleId_ = "";

                serverName_ = "";

                serverId_ = "";

                partyName_ = "";

                vipLevel_ = 0;

                roleLevel_ = 0;

                createTime_ = 0L;

                action_ = 0;

                runique_ = 0;

                realServerName_ = "";

                realServerId_ = "";

                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return RoleOuterClass.internal_static_com_dalterio_module_trackcore_bean_Role_descriptor;
            }

            @Override
            public Role getDefaultInstanceForType() {
                return Role.getDefaultInstance();
            }

            /**
             * The check cannot fail here because isInitialized is always true, but it keeps the
             * general contract of throwing on uninitialized messages.
             */
            @Override
            public Role build() {
                Role result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies each field into a new Role; string fields are copied as whatever String or
             * ByteString form they currently hold.
             */
            @Override
            public Role buildPartial() {
                Role result = new Role(this);
                // basic comes from whichever of basic_ or basicBuilder_ is in use, since only one
                // holds the value at a time.
                if (basicBuilder_ == null) {
                    result.basic_ = basic_;
                } else {
                    // Building the nested builder takes a snapshot, so later edits through
                    // getBasicBuilder do not change this result.
                    result.basic_ = basicBuilder_.build();
                }
                result.uid_ = uid_;
                result.roleName_ = roleName_;
                result.roleId_ = roleId_;
                result.serverName_ = serverName_;
                result.serverId_ = serverId_;
                result.partyName_ = partyName_;
                result.vipLevel_ = vipLevel_;
                result.roleLevel_ = roleLevel_;
                result.createTime_ = createTime_;
                result.action_ = action_;
                result.runique_ = runique_;
                result.realServerName_ = realServerName_;
                result.realServerId_ = realServerId_;
                // onBuilt tells the base class a message was produced from the current state.
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            /**
             * These reflective overrides only delegate to the superclass and exist to return
             * Builder for chaining.
             */
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            /**
             * Role arguments take the typed merge below; any other message is merged reflectively
             * by the superclass.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof Role) {
                    return mergeFrom((Role) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies only non-default fields from other, so merging can never reset a field here
             * back to its default.
             */
            public Builder mergeFrom(Role other) {
                // The shared default instance has nothing to copy, so the method returns at once.
                if (other == Role.getDefaultInstance()) {
                    return this;
                }
                // basic merges recursively through mergeBasic instead of being replaced.
                if (other.hasBasic()) {
                    mergeBasic(other.getBasic());
                }
                // With this uid 5 and other uid 0, uid stays 5; with other uid 9, it becomes 9.
                if (other.getUid() != 0) {
                    setUid(other.getUid());
                }
                if (!other.getRoleName().isEmpty()) {
                    // The raw field is copied without decoding, so a ByteString from a parsed
                    // message stays a ByteString until read.
                    roleName_ = other.roleName_;
                    onChanged();
                }
                if (!other.getRoleId().isEmpty()) {
                    roleId_ = other.roleId_;
                    onChanged();
                }
                if (!other.getServerName().isEmpty()) {
                    serverName_ = other.serverName_;
                    onChanged();
                }
                if (!other.getServerId().isEmpty()) {
                    serverId_ = other.serverId_;
                    onChanged();
                }
                if (!other.getPartyName().isEmpty()) {
                    partyName_ = other.partyName_;
                    onChanged();
                }
                if (other.getVipLevel() != 0) {
                    setVipLevel(other.getVipLevel());
                }
                if (other.getRoleLevel() != 0) {
                    setRoleLevel(other.getRoleLevel());
                }
                if (other.getCreateTime() != 0L) {
                    setCreateTime(other.getCreateTime());
                }
                // Compared as raw numbers and copied through setActionValue, so an unrecognized
                // number carries over intact.
                if (other.action_ != 0) {
                    setActionValue(other.getActionValue());
                }
                // Same raw-number copy for runique.
                if (other.runique_ != 0) {
                    setRuniqueValue(other.getRuniqueValue());
                }
                if (!other.getRealServerName().isEmpty()) {
                    realServerName_ = other.realServerName_;
                    onChanged();
                }
                if (!other.getRealServerId().isEmpty()) {
                    realServerId_ = other.realServerId_;
                    onChanged();
                }
                // Unknown fields are merged rather than replaced, keeping this builder's existing
                // ones.
                this.mergeUnknownFields(other.unknownFields);
                // Called even when nothing but unknown fields changed, so the parent always hears
                // about the merge.
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a message from the stream and merges it into this builder.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Role parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error, the partial message recovered from the exception is merged
                    // before the exception is rethrown.
                    parsedMessage = (Role) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the underlying IOException when one caused the
                    // protocol error.
                    throw e.unwrapIOException();
                } finally {
                    // Runs in finally so fields read before a failure still land in the builder.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Only one of basic_ and basicBuilder_ holds the value at a time; once the nested
             * builder exists, basic_ stays null.
             */
            private Comm.BasicInfo basic_ = null;
            private SingleFieldBuilderV3<
                    Comm.BasicInfo, Comm.BasicInfo.Builder, Comm.BasicInfoOrBuilder> basicBuilder_;

            /**
             * Either holder counts as present; once getBasicBuilder has been called, hasBasic is
             * true even if nothing was set.
             */
            public boolean hasBasic() {
                return basicBuilder_ != null || basic_ != null;
            }

            public Comm.BasicInfo getBasic() {
                if (basicBuilder_ == null) {
                    return basic_ == null ? Comm.BasicInfo.getDefaultInstance() : basic_;
                } else {
                    return basicBuilder_.getMessage();
                }
            }

            /**
             * A null value throws NullPointerException in the plain path; in the nested path the
             * nested builder receives the message.
             */
            public Builder setBasic(Comm.BasicInfo value) {
                if (basicBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    basic_ = value;
                    onChanged();
                } else {
                    basicBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * build is called on the given builder now, so later changes to builderForValue do not
             * reach this message.
             */
            public Builder setBasic(
                    Comm.BasicInfo.Builder builderForValue) {
                if (basicBuilder_ == null) {
                    basic_ = builderForValue.build();
                    onChanged();
                } else {
                    basicBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * Merges into an existing basic, or adopts value outright when none is set.
             */
            public Builder mergeBasic(Comm.BasicInfo value) {
                if (basicBuilder_ == null) {
                    if (basic_ != null) {
                        // A copy is built and merged so the existing immutable BasicInfo is never
                        // modified.
                        basic_ =
                                Comm.BasicInfo.newBuilder(basic_).mergeFrom(value).buildPartial();
                    } else {
                        basic_ = value;
                    }
                    onChanged();
                } else {
                    basicBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Clearing also drops the nested builder, so builders handed out earlier by
             * getBasicBuilder are detached.
             */
            public Builder clearBasic() {
                if (basicBuilder_ == null) {
                    basic_ = null;
                    onChanged();
                } else {
                    basic_ = null;
                    basicBuilder_ = null;
                }

                return this;
            }

            /**
             * Switches basic into nested-builder mode and returns that builder; edits made through
             * it show up in later builds.
             */
            public Comm.BasicInfo.Builder getBasicBuilder() {

                onChanged();
                return getBasicFieldBuilder().getBuilder();
            }

            /**
             * Returns the live nested builder view when one exists, otherwise the stored or
             * default message.
             */
            public Comm.BasicInfoOrBuilder getBasicOrBuilder() {
                if (basicBuilder_ != null) {
                    return basicBuilder_.getMessageOrBuilder();
                } else {
                    return basic_ == null ?
                            Comm.BasicInfo.getDefaultInstance() : basic_;
                }
            }

            /**
             * Creates the nested builder on first use, seeded from the current value, and nulls
             * basic_ so the value is held in only one place.
             */
            private SingleFieldBuilderV3<
                    Comm.BasicInfo, Comm.BasicInfo.Builder, Comm.BasicInfoOrBuilder>
            getBasicFieldBuilder() {
                if (basicBuilder_ == null) {
                    basicBuilder_ = new SingleFieldBuilderV3<
                            Comm.BasicInfo, Comm.BasicInfo.Builder, Comm.BasicInfoOrBuilder>(
                            getBasic(),
                            getParentForChildren(),
                            isClean());
                    basic_ = null;
                }
                return basicBuilder_;
            }

            /**
             * Stored as a signed int; the uint32 encoding happens only on write.
             */
            private int uid_;

            public int getUid() {
                return uid_;
            }

            /**
             * Any int is accepted; negative values serialize as large unsigned numbers.
             */
            public Builder setUid(int value) {

                uid_ = value;
                onChanged();
                return this;
            }

            /**
             * Resets to 0, which writeTo then omits.
             */
            public Builder clearUid() {

                uid_ = 0;
                onChanged();
                return this;
            }

            /**
             * Starts as an empty String and may later hold a ByteString after a bytes setter or a
             * merge.
             */
            private Object roleName_ = "";

            /**
             * Decodes a held ByteString once and caches the String, like the Role getter.
             */
            public String getRoleName() {
                Object ref = roleName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    roleName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Encodes once and caches the ByteString form.
             */
            public ByteString getRoleNameBytes() {
                Object ref = roleName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    roleName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Rejects null, so the field never holds a null reference.
             */
            public Builder setRoleName(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                roleName_ = value;
                onChanged();
                return this;
            }

            /**
             * The default instance's value is the empty String.
             */
            public Builder clearRoleName() {

                roleName_ = getDefaultInstance().getRoleName();
                onChanged();
                return this;
            }

            /**
             * checkByteStringIsUtf8 throws IllegalArgumentException on malformed UTF-8, keeping
             * the rule that only valid text is stored.
             */
            public Builder setRoleNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                roleName_ = value;
                onChanged();
                return this;
            }

            private Object roleId_ = "";

            public String getRoleId() {
                Object ref = roleId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    roleId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getRoleIdBytes() {
                Object ref = roleId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    roleId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * roleId setters and clear follow the same null and UTF-8 rules as roleName.
             */
            public Builder setRoleId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                roleId_ = value;
                onChanged();
                return this;
            }

            public Builder clearRoleId() {

                roleId_ = getDefaultInstance().getRoleId();
                onChanged();
                return this;
            }

            public Builder setRoleIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                roleId_ = value;
                onChanged();
                return this;
            }

            private Object serverName_ = "";

            public String getServerName() {
                Object ref = serverName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    serverName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getServerNameBytes() {
                Object ref = serverName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    serverName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * serverName setters and clear follow the same rules.
             */
            public Builder setServerName(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                serverName_ = value;
                onChanged();
                return this;
            }

            public Builder clearServerName() {

                serverName_ = getDefaultInstance().getServerName();
                onChanged();
                return this;
            }

            public Builder setServerNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Bytes must be valid UTF-8 before they are stored.
                checkByteStringIsUtf8(value);

                serverName_ = value;
                onChanged();
                return this;
            }

            private Object serverId_ = "";

            public String getServerId() {
                Object ref = serverId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    serverId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getServerIdBytes() {
                Object ref = serverId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    serverId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * serverId setters and clear follow the same rules.
             */
            public Builder setServerId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                serverId_ = value;
                onChanged();
                return this;
            }

            public Builder clearServerId() {

                serverId_ = getDefaultInstance().getServerId();
                onChanged();
                return this;
            }

            public Builder setServerIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                serverId_ = value;
                onChanged();
                return this;
            }

            private Object partyName_ = "";

            public String getPartyName() {
                Object ref = partyName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    partyName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getPartyNameBytes() {
                Object ref = partyName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    partyName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * partyName setters and clear follow the same rules.
             */
            public Builder setPartyName(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                partyName_ = value;
                onChanged();
                return this;
            }

            public Builder clearPartyName() {

                partyName_ = getDefaultInstance().getPartyName();
                onChanged();
                return this;
            }

            public Builder setPartyNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Rejects malformed UTF-8 before assigning.
                checkByteStringIsUtf8(value);

                partyName_ = value;
                onChanged();
                return this;
            }

            private int vipLevel_;

            public int getVipLevel() {
                return vipLevel_;
            }

            /**
             * Any int is accepted; 0 means unset on the wire.
             */
            public Builder setVipLevel(int value) {

                vipLevel_ = value;
                onChanged();
                return this;
            }

            public Builder clearVipLevel() {

                vipLevel_ = 0;
                onChanged();
                return this;
            }

            private int roleLevel_;

            public int getRoleLevel() {
                return roleLevel_;
            }

            /**
             * Any int is accepted; negative values encode as 10-byte varints.
             */
            public Builder setRoleLevel(int value) {

                roleLevel_ = value;
                onChanged();
                return this;
            }

            public Builder clearRoleLevel() {

                roleLevel_ = 0;
                onChanged();
                return this;
            }

            private long createTime_;

            public long getCreateTime() {
                return createTime_;
            }

            /**
             * Any long is accepted; 0 is treated as unset.
             */
            public Builder setCreateTime(long value) {

                createTime_ = value;
                onChanged();
                return this;
            }

            public Builder clearCreateTime() {

                createTime_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Defaults to 0, which is ENTER's number.
             */
            private int action_ = 0;

            public int getActionValue() {
                return action_;
            }

            /**
             * Stores any number without checking it against RoleAction, so unknown values can be
             * set and are written as-is.
             */
            public Builder setActionValue(int value) {
                action_ = value;
                onChanged();
                return this;
            }

            public RoleAction getAction() {
                @SuppressWarnings("deprecation")
                RoleAction result = RoleAction.valueOf(action_);
                return result == null ? RoleAction.UNRECOGNIZED : result;
            }

            /**
             * Passing UNRECOGNIZED throws IllegalArgumentException from getNumber before any state
             * changes.
             */
            public Builder setAction(RoleAction value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                action_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * Resets to number 0, which writeTo omits.
             */
            public Builder clearAction() {

                action_ = 0;
                onChanged();
                return this;
            }

            private int runique_ = 0;

            public int getRuniqueValue() {
                return runique_;
            }

            /**
             * Stores any number unchecked, like setActionValue.
             */
            public Builder setRuniqueValue(int value) {
                runique_ = value;
                onChanged();
                return this;
            }

            public Comm.YesOrNo getRunique() {
                @SuppressWarnings("deprecation")
                Comm.YesOrNo result = Comm.YesOrNo.valueOf(runique_);
                return result == null ? Comm.YesOrNo.UNRECOGNIZED : result;
            }

            /**
             * Null throws NullPointerException; UNRECOGNIZED throws from getNumber.
             */
            public Builder setRunique(Comm.YesOrNo value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                runique_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * Resets the raw number to 0.
             */
            public Builder clearRunique() {

                runique_ = 0;
                onChanged();
                return this;
            }

            private Object realServerName_ = "";

            public String getRealServerName() {
                Object ref = realServerName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    realServerName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getRealServerNameBytes() {
                Object ref = realServerName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    realServerName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * realServerName setters and clear follow the same null and UTF-8 rules as the other
             * strings.
             */
            public Builder setRealServerName(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                realServerName_ = value;
                onChanged();
                return this;
            }

            public Builder clearRealServerName() {

                realServerName_ = getDefaultInstance().getRealServerName();
                onChanged();
                return this;
            }

            public Builder setRealServerNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Rejects malformed UTF-8 before assigning.
                checkByteStringIsUtf8(value);

                realServerName_ = value;
                onChanged();
                return this;
            }

            private Object realServerId_ = "";

            public String getRealServerId() {
                Object ref = realServerId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    realServerId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getRealServerIdBytes() {
                Object ref = realServerId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    realServerId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * realServerId setters and clear follow the same rules.
             */
            public Builder setRealServerId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                realServerId_ = value;
                onChanged();
                return this;
            }

            public Builder clearRealServerId() {

                realServerId_ = getDefaultInstance().getRealServerId();
                onChanged();
                return this;
            }

            public Builder setRealServerIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Rejects malformed UTF-8 before assigning.
                checkByteStringIsUtf8(value);

                realServerId_ = value;
                onChanged();
                return this;
            }

            /**
             * Uses the proto3 variant of the unknown-field setter from the base class.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            /**
             * Merges into the builder's existing unknown fields instead of replacing them.
             */
            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

        }

        /**
         * Shared all-default Role; returned for unset state and used as the starting point for new
         * builders.
         */
        private static final Role DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Role();
        }

        public static Role getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Single parser used by every parseFrom variant and by Builder.mergeFrom.
         */
        private static final Parser<Role>
                PARSER = new AbstractParser<Role>() {
            public Role parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                // Delegates to the stream constructor, which may throw with a partial message
                // attached.
                return new Role(input, extensionRegistry);
            }
        };

        public static Parser<Role> parser() {
            return PARSER;
        }

        @Override
        public Parser<Role> getParserForType() {
            return PARSER;
        }

        public Role getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Action kinds for a role, with numbers 0 to 3 and UNRECOGNIZED standing in for any other
     * number read from the wire.
     */
    public enum RoleAction
            implements ProtocolMessageEnum {


        ENTER(0),

        CREATE(1),

        UPLEVEL(2),

        UPDATE(3),

        /**
         * Sentinel with -1; it has no wire number, so getNumber refuses it.
         */
        UNRECOGNIZED(-1),
        ;

        public static final int ENTER_VALUE = 0;

        public static final int CREATE_VALUE = 1;

        public static final int UPLEVEL_VALUE = 2;

        public static final int UPDATE_VALUE = 3;

        /**
         * Throws for UNRECOGNIZED, so callers cannot write the sentinel back to the wire.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * Kept as a deprecated alias of forNumber.
         */
        @Deprecated
        public static RoleAction valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for any number outside 0 to 3, which the message getters turn into
         * UNRECOGNIZED.
         */
        public static RoleAction forNumber(int value) {
            switch (value) {
                case 0:
                    return ENTER;
                case 1:
                    return CREATE;
                case 2:
                    return UPLEVEL;
                case 3:
                    return UPDATE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<RoleAction>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Lets the library look up constants by number through forNumber.
         */
        private static final Internal.EnumLiteMap<
                RoleAction> internalValueMap =
                new Internal.EnumLiteMap<RoleAction>() {
                    public RoleAction findValueByNumber(int number) {
                        return RoleAction.forNumber(number);
                    }
                };

        /**
         * Indexes the descriptor's values by ordinal, so constant order here must match the order
         * in the descriptor.
         */
        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        /**
         * Index 0 holds only while RoleAction is the first enum declared in the file descriptor.
         */
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            return RoleOuterClass.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Cached copy of values() so valueOf(descriptor) avoids cloning the array on each call.
         */
        private static final RoleAction[] VALUES = values();

        /**
         * Converts a descriptor value back to a constant, rejecting descriptors that belong to
         * another enum type.
         */
        public static RoleAction valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // An index of -1 marks a value without a known constant, which maps to UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Relies on descriptor index matching declaration order, the same rule
            // getValueDescriptor depends on.
            return VALUES[desc.getIndex()];
        }

        /**
         * Wire number for the constant, returned by getNumber for every constant except
         * UNRECOGNIZED.
         */
        private final int value;

        private RoleAction(int value) {
            this.value = value;
        }
    }

}
