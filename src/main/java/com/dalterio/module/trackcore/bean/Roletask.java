/*
 * Defines the RoleTask protobuf message: an immutable value holding an optional nested BasicInfo
 * plus a uid and several role, server and task fields, along with its mutable Builder and a read
 * interface that both implement. A static block builds the file descriptor from an embedded
 * serialized form that depends on Comm's descriptor, then derives the message descriptor and a
 * reflection accessor table from it, so that block has to finish before any descriptor-based
 * access. Bytes come in through PARSER, which runs the tag-dispatch constructor; values go out
 * through writeTo and getSerializedSize, which skip any field that holds its default. Builders are
 * filled by setters or merges and turned into messages by buildPartial, which copies each field
 * across. String fields are stored as either a String or a ByteString and converted lazily, then
 * cached, the first time they are read in the other form.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holder class that cannot be instantiated; it owns the file-level descriptor state and nests the
 * message, its builder and the shared read interface, all of which reach the descriptor through
 * its static fields.
 */
public final class Roletask {

    /**
     * Private so the class is only a namespace; every member used from outside is static.
     */
    private Roletask() {
    }

    /**
     * Widens to the lite overload, whose body is empty, so calling this leaves the given registry
     * unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    /**
     * Set exactly once in the static block from the file descriptor's first message type; the
     * message, the builder and the accessor table all return or use this same instance.
     */
    private static final Descriptors.Descriptor
            internal_static_com_dalterio_module_trackcore_bean_RoleTask_descriptor;
    /**
     * Reflection table that ties each field descriptor to the accessor methods named in the static
     * block; the message and the builder both expose it through internalGetFieldAccessorTable, and
     * its accessors are resolved lazily on first use.
     */
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_com_dalterio_module_trackcore_bean_RoleTask_fieldAccessorTable;

    /**
     * Returns the file descriptor that the static block's assigner stored; because that happens
     * during class initialization, code reaching this method through the class sees a built
     * descriptor rather than null.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    /**
     * Not final because it is assigned inside the anonymous assigner callback and not directly by
     * the static initializer.
     */
    private static  Descriptors.FileDescriptor
            descriptor;
    static {
        // Serialized descriptor of the .proto file, split across literals only for length; it is
        // handed unchanged to the descriptor builder, and the field numbers and types it declares
        // must agree with the tags read in the parsing constructor and the numbers passed in
        // writeTo.
        String[] descriptorData = {
                "\n\016roletask.proto\022\"com.dalterio.module.tr" +
                        "ackcore.bean\032\ncomm.proto\"\312\002\n\010RoleTask\022<\n" +
                        "\005basic\030\001 \001(\0132-.com.dalterio.module.track" +
                        "core.bean.BasicInfo\022\013\n\003uid\030\002 \001(\r\022\021\n\trole" +
                        "_name\030\003 \001(\t\022\017\n\007role_id\030\004 \001(\t\022\022\n\nrole_lev" +
                        "el\030\005 \001(\003\022\023\n\013server_name\030\006 \001(\t\022\021\n\tserver" +
                        "_id\030\007 \001(\t\022\026\n\016task_parent_id\030\010 \001(\t\022\017\n\007tas" +
                        "k_id\030\t \001(\t\022\021\n\ttask_name\030\n \001(\t\022\022\n\ncoast_t" +
                        "ime\030\013 \001(\003\022\021\n\ttask_type\030\014 \001(\003\022\030\n\020real_ser" +
                        "ver_name\030\r \001(\t\022\026\n\016real_server_id\030\016 \001(\tb" +
                        "\006proto3"
        };
        // Callback the descriptor builder invokes with the finished root; storing it here is what
        // makes getDescriptor() usable on the following lines.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        // A null result supplies no extension registry back to the descriptor
                        // builder.
                        return null;
                    }
                };
        // Builds the file descriptor from the literal, with Comm's descriptor as its single
        // dependency, which is where the BasicInfo type used by field 1 comes from; Comm's class
        // is therefore initialized at this point if it was not already.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[] {
                        Comm.getDescriptor(),
                }, assigner);
        // Takes the first message type of the file; everything else in this class treats that
        // entry as RoleTask, so the index must keep pointing at it.
        internal_static_com_dalterio_module_trackcore_bean_RoleTask_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names must follow field order and match the accessor stems used on both message and
        // builder (getBasic, setUid, getRoleName and so on), because the table finds those methods
        // by name; renaming an accessor without updating this list breaks reflective get and set
        // through the descriptor.
        internal_static_com_dalterio_module_trackcore_bean_RoleTask_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_dalterio_module_trackcore_bean_RoleTask_descriptor,
                new String[] { "Basic", "Uid", "RoleName", "RoleId", "RoleLevel", "ServerName",
                        "ServerId", "TaskParentId", "TaskId", "TaskName", "CoastTime", "TaskType",
                        "RealServerName", "RealServerId", });
        // Touches Comm's descriptor once more so its static state is guaranteed initialized
        // alongside this class; the returned value is discarded.
        Comm.getDescriptor();
    }

    /**
     * Empty body: the heavier overload funnels here, so neither overload adds anything to a
     * registry.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf type {@code com.dalterio.module.trackcore.bean.RoleTask}
     */
    public  static final class RoleTask extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:com.dalterio.module.trackcore.bean.RoleTask)
            RoleTaskOrBuilder {
        /**
         * Fixed serial version for Java serialization of the message class.
         */
        private static final long serialVersionUID = 0L;
        // Use RoleTask.newBuilder() to construct.
        private RoleTask(GeneratedMessageV3.Builder<?> builder) {
            // Used only by Builder.buildPartial, which then assigns every field on the new
            // instance; the superclass constructor takes the builder's unknown fields.
            super(builder);
        }
        /**
         * Sets each field to its proto3 default, zero for numbers and the empty string for text,
         * while basic_ stays null so hasBasic() reports false; both DEFAULT_INSTANCE and the
         * parsing constructor start from this state.
         */
        private RoleTask() {
            uid_ = 0;
            roleName_ = "";
            roleId_ = "";
            roleLevel_ = 0L;
            serverName_ = "";
            serverId_ = "";
            taskParentId_ = "";
            taskId_ = "";
            taskName_ = "";
            coastTime_ = 0L;
            taskType_ = 0L;
            realServerName_ = "";
            realServerId_ = "";
        }

        /**
         * Exposes the unknown-field set gathered while parsing, so tags this class does not
         * recognize survive a parse and are written back out by writeTo.
         */
        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Parsing constructor reached through PARSER, which every parseFrom and parseDelimitedFrom
         * overload eventually calls; it reads tag after tag until end of input, storing known
         * fields and keeping the rest.
         */
        private RoleTask(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Runs the default constructor first so any field absent from the input keeps its
            // proto3 default instead of Java's null or zero-by-accident.
            this();
            // A null registry is rejected before any byte is read, even though only the nested
            // BasicInfo read passes it on.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // Each tag packs the field number and wire type as (number << 3) | type, so 10
                    // is field 1 length-delimited, 16 is field 2 varint and 26 is field 3
                    // length-delimited; readTag returns 0 once the input is exhausted.
                    int tag = input.readTag();
                    switch (tag) {
                        // Zero marks end of input, which is the normal way the loop finishes.
                        case 0:
                            done = true;
                            break;
                        // Any tag not listed below, including a known field number arriving with
                        // an unexpected wire type, is stored in unknownFields; the loop stops when
                        // the helper returns false.
                        default: {
                            if (!parseUnknownFieldProto3(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 as a length-delimited nested message.
                        case 10: {
                            // A repeated occurrence of field 1 is merged into the BasicInfo
                            // already read instead of replacing it: the earlier value becomes a
                            // builder, the new value is read, then merged on top, so sub-fields
                            // set only in the first occurrence survive.
                            Comm.BasicInfo.Builder subBuilder = null;
                            if (basic_ != null) {
                                subBuilder = basic_.toBuilder();
                            }
                            // The registry is forwarded so the nested parse follows the same rules
                            // as this one.
                            basic_ = input.readMessage(Comm.BasicInfo.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(basic_);
                                basic_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        case 16: {

                            // A uint32 arrives in a signed Java int, so values above 2147483647
                            // appear negative: a wire value of 4294967295 reads back as -1.
                            uid_ = input.readUInt32();
                            break;
                        }
                        case 26: {
                            // readStringRequireUtf8 throws on invalid UTF-8, so one malformed
                            // string aborts the whole parse instead of being stored.
                            String s = input.readStringRequireUtf8();

                            roleName_ = s;
                            break;
                        }
                        case 34: {
                            String s = input.readStringRequireUtf8();

                            roleId_ = s;
                            break;
                        }
                        case 40: {

                            // Scalar fields simply overwrite on each occurrence, so if tag 40
                            // appears twice the last value read wins.
                            roleLevel_ = input.readInt64();
                            break;
                        }
                        case 50: {
                            String s = input.readStringRequireUtf8();

                            serverName_ = s;
                            break;
                        }
                        case 58: {
                            String s = input.readStringRequireUtf8();

                            serverId_ = s;
                            break;
                        }
                        // Tag 66 is field 8, length-delimited, as (8 << 3) | 2.
                        case 66: {
                            String s = input.readStringRequireUtf8();

                            taskParentId_ = s;
                            break;
                        }
                        case 74: {
                            String s = input.readStringRequireUtf8();

                            taskId_ = s;
                            break;
                        }
                        case 82: {
                            String s = input.readStringRequireUtf8();

                            taskName_ = s;
                            break;
                        }
                        // Tag 88 is field 11 as a varint; like role_level it is read as a signed
                        // 64-bit value.
                        case 88: {

                            coastTime_ = input.readInt64();
                            break;
                        }
                        case 96: {

                            // Tag 96 is field 12; any int64 is accepted with no range check.
                            taskType_ = input.readInt64();
                            break;
                        }
                        // Tag 106 is field 13, length-delimited, as (13 << 3) | 2.
                        case 106: {
                            String s = input.readStringRequireUtf8();

                            realServerName_ = s;
                            break;
                        }
                        // Tag 114 is field 14, the last known field; anything numbered higher
                        // falls to the default branch.
                        case 114: {
                            String s = input.readStringRequireUtf8();

                            realServerId_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this partly filled message so callers such as Builder.mergeFrom can
                // still recover the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O failures are wrapped so that the constructor only ever throws
                // InvalidProtocolBufferException, and the partial message is attached here too.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so both the finished message and any unfinished
                // one carry the unknown fields seen up to that point.
                this.unknownFields = unknownFields.build();
                // Base-class hook run as the last step of construction, after the unknown fields
                // are fixed.
                makeExtensionsImmutable();
            }
        }
        /**
         * Same descriptor object that the outer class derived from the file descriptor.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return Roletask.internal_static_com_dalterio_module_trackcore_bean_RoleTask_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // ensureFieldAccessorsInitialized binds the accessor names to methods on RoleTask and
            // its Builder on the first call; later calls reuse the bound table.
            return Roletask.internal_static_com_dalterio_module_trackcore_bean_RoleTask_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            RoleTask.class, Builder.class);
        }

        /**
         * Field number constants feed hashCode and match the numbers written by writeTo.
         */
        public static final int BASIC_FIELD_NUMBER = 1;
        /**
         * Null means the field is absent; this is kept distinct from holding BasicInfo's default
         * instance.
         */
        private Comm.BasicInfo basic_;
        /**
         * <code>.com.dalterio.module.trackcore.bean.BasicInfo basic = 1;</code>
         */
        public boolean hasBasic() {
            // Presence is tracked only for this message-typed field; the scalar and string fields
            // have no has-method, so a value equal to its default cannot be told apart from an
            // unset one.
            return basic_ != null;
        }
        /**
         * <code>.com.dalterio.module.trackcore.bean.BasicInfo basic = 1;</code>
         */
        public Comm.BasicInfo getBasic() {
            // Never returns null: an absent field reads as BasicInfo's default instance, so
            // callers that need to know whether it was set must ask hasBasic().
            return basic_ == null ? Comm.BasicInfo.getDefaultInstance() : basic_;
        }
        /**
         * <code>.com.dalterio.module.trackcore.bean.BasicInfo basic = 1;</code>
         */
        public Comm.BasicInfoOrBuilder getBasicOrBuilder() {
            // On an immutable message the stored value itself serves as the read view.
            return getBasic();
        }

        public static final int UID_FIELD_NUMBER = 2;
        /**
         * Holds the raw uint32 bits in a signed int; compare or print it with
         * Integer.toUnsignedLong when values may exceed the signed range.
         */
        private int uid_;
        /**
         * <code>uint32 uid = 2;</code>
         */
        public int getUid() {
            return uid_;
        }

        public static final int ROLE_NAME_FIELD_NUMBER = 3;
        /**
         * Holds either a String or a UTF-8 ByteString; volatile so a conversion cached by one
         * thread is visible to readers on other threads.
         */
        private volatile Object roleName_;
        /**
         * <code>string role_name = 3;</code>
         */
        public String getRoleName() {
            // After a parse the field holds the ByteString read from the wire; the first call
            // decodes it and replaces the field with the String so later calls skip decoding.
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
         * <code>string role_name = 3;</code>
         */
        public ByteString
        getRoleNameBytes() {
            // Converts in the opposite direction and caches the ByteString; writeTo and
            // getSerializedSize call this to test emptiness, so serializing leaves the byte form
            // cached as a side effect.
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
        private volatile Object roleId_;
        /**
         * <code>string role_id = 4;</code>
         */
        public String getRoleId() {
            // Example of the caching: after a parse roleId_ holds bytes, getRoleId() swaps in the
            // decoded String, a later getRoleIdBytes() swaps bytes back in; the value never
            // changes, only its stored form.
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
        /**
         * <code>string role_id = 4;</code>
         */
        public ByteString
        getRoleIdBytes() {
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

        public static final int ROLE_LEVEL_FIELD_NUMBER = 5;
        /**
         * A level of 0 is the default and is neither written nor distinguishable from an unset
         * level.
         */
        private long roleLevel_;
        /**
         * <code>int64 role_level = 5;</code>
         */
        public long getRoleLevel() {
            return roleLevel_;
        }

        public static final int SERVER_NAME_FIELD_NUMBER = 6;
        private volatile Object serverName_;
        /**
         * <code>string server_name = 6;</code>
         */
        public String getServerName() {
            // Same lazy decode-and-cache as the other string getters, keyed on the current form of
            // serverName_.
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
        /**
         * <code>string server_name = 6;</code>
         */
        public ByteString
        getServerNameBytes() {
            // Re-encodes to UTF-8 only while the field holds a String; when it already holds bytes
            // they are returned as they are.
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

        public static final int SERVER_ID_FIELD_NUMBER = 7;
        private volatile Object serverId_;
        /**
         * <code>string server_id = 7;</code>
         */
        public String getServerId() {
            // Returns the empty string, never null, for a message that carried no server_id.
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
        /**
         * <code>string server_id = 7;</code>
         */
        public ByteString
        getServerIdBytes() {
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

        public static final int TASK_PARENT_ID_FIELD_NUMBER = 8;
        private volatile Object taskParentId_;
        /**
         * <code>string task_parent_id = 8;</code>
         */
        public String getTaskParentId() {
            // Decodes and caches like the other string fields; the stored form affects only speed,
            // not the returned text.
            Object ref = taskParentId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                taskParentId_ = s;
                return s;
            }
        }
        /**
         * <code>string task_parent_id = 8;</code>
         */
        public ByteString
        getTaskParentIdBytes() {
            Object ref = taskParentId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                taskParentId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TASK_ID_FIELD_NUMBER = 9;
        private volatile Object taskId_;
        /**
         * <code>string task_id = 9;</code>
         */
        public String getTaskId() {
            // An empty task_id is the default and is treated as absent by writeTo, equals and
            // mergeFrom.
            Object ref = taskId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                taskId_ = s;
                return s;
            }
        }
        /**
         * <code>string task_id = 9;</code>
         */
        public ByteString
        getTaskIdBytes() {
            Object ref = taskId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                taskId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TASK_NAME_FIELD_NUMBER = 10;
        private volatile Object taskName_;
        /**
         * <code>string task_name = 10;</code>
         */
        public String getTaskName() {
            // Decodes task_name on first String access and keeps the String for later calls.
            Object ref = taskName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                taskName_ = s;
                return s;
            }
        }
        /**
         * <code>string task_name = 10;</code>
         */
        public ByteString
        getTaskNameBytes() {
            Object ref = taskName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                taskName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int COAST_TIME_FIELD_NUMBER = 11;
        /**
         * Read and written as a signed int64; 0 is the default and is skipped on output.
         */
        private long coastTime_;
        /**
         * <code>int64 coast_time = 11;</code>
         */
        public long getCoastTime() {
            return coastTime_;
        }

        public static final int TASK_TYPE_FIELD_NUMBER = 12;
        /**
         * Signed int64 with 0 as the default; negative values are accepted as they are and cost
         * ten varint bytes on the wire.
         */
        private long taskType_;
        /**
         * <code>int64 task_type = 12;</code>
         */
        public long getTaskType() {
            return taskType_;
        }

        public static final int REAL_SERVER_NAME_FIELD_NUMBER = 13;
        private volatile Object realServerName_;
        /**
         * <code>string real_server_name = 13;</code>
         */
        public String getRealServerName() {
            // Returns the decoded real_server_name, caching the String once decoded.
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
        /**
         * <code>string real_server_name = 13;</code>
         */
        public ByteString
        getRealServerNameBytes() {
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
        private volatile Object realServerId_;
        /**
         * <code>string real_server_id = 14;</code>
         */
        public String getRealServerId() {
            // Same caching getter for the last string field; the bytes getter below re-encodes
            // when needed.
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
        /**
         * <code>string real_server_id = 14;</code>
         */
        public ByteString
        getRealServerIdBytes() {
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
         * Memo for isInitialized: -1 means not yet checked, 1 means initialized, 0 means not.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            // Fast path for a previously computed answer.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // With no required fields to check, the first call records 1, so every call on this
            // class returns true.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Fields are written in ascending field-number order, each only when it differs from
            // its default; the nested BasicInfo is written whenever present, even if its own
            // content is all defaults.
            if (basic_ != null) {
                output.writeMessage(1, getBasic());
            }
            // A uid of 0 is skipped entirely, so it costs no bytes and reads back as 0.
            if (uid_ != 0) {
                output.writeUInt32(2, uid_);
            }
            // Emptiness is tested on the byte form because that is what is written; writeString
            // then accepts whichever form the field currently holds.
            if (!getRoleNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, roleName_);
            }
            if (!getRoleIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, roleId_);
            }
            // Zero levels are omitted, matching the check in getSerializedSize.
            if (roleLevel_ != 0L) {
                output.writeInt64(5, roleLevel_);
            }
            if (!getServerNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 6, serverName_);
            }
            if (!getServerIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 7, serverId_);
            }
            if (!getTaskParentIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 8, taskParentId_);
            }
            if (!getTaskIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 9, taskId_);
            }
            if (!getTaskNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 10, taskName_);
            }
            // Skipped when zero; otherwise written as a signed varint.
            if (coastTime_ != 0L) {
                output.writeInt64(11, coastTime_);
            }
            if (taskType_ != 0L) {
                output.writeInt64(12, taskType_);
            }
            if (!getRealServerNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 13, realServerName_);
            }
            if (!getRealServerIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 14, realServerId_);
            }
            // Unknown fields go last, so tags not recognized during parsing round-trip unchanged.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize is -1 until the first computation; because the message is immutable the
            // cached value stays valid.
            int size = memoizedSize;
            if (size != -1) return size;

            // Must mirror writeTo field by field, with the same presence checks and field numbers;
            // if they disagree, length-prefixed output declares a size different from the bytes
            // actually written.
            size = 0;
            if (basic_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(1, getBasic());
            }
            // Example: uid 1 costs one tag byte plus one value byte, 2 in total, while uid -1 is
            // treated as unsigned and costs one plus five, 6 in total.
            if (uid_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(2, uid_);
            }
            if (!getRoleNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, roleName_);
            }
            if (!getRoleIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, roleId_);
            }
            // A negative int64 is always encoded as a ten-byte varint, so a role level of -1 adds
            // 11 bytes including the tag.
            if (roleLevel_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(5, roleLevel_);
            }
            if (!getServerNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(6, serverName_);
            }
            if (!getServerIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(7, serverId_);
            }
            if (!getTaskParentIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(8, taskParentId_);
            }
            if (!getTaskIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(9, taskId_);
            }
            if (!getTaskNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(10, taskName_);
            }
            if (coastTime_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(11, coastTime_);
            }
            if (taskType_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(12, taskType_);
            }
            if (!getRealServerNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(13, realServerName_);
            }
            if (!getRealServerIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(14, realServerId_);
            }
            // Unknown fields count toward the size, matching their write at the end of writeTo.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            // Identity shortcut; also covers comparing the default instance with itself.
            if (obj == this) {
                return true;
            }
            // Anything that is not a RoleTask is handed to the base comparison.
            if (!(obj instanceof RoleTask)) {
                return super.equals(obj);
            }
            RoleTask other = (RoleTask) obj;

            boolean result = true;
            // Presence is compared first, so a message whose basic is BasicInfo's default instance
            // is not equal to one where basic is absent.
            result = result && (hasBasic() == other.hasBasic());
            if (hasBasic()) {
                result = result && getBasic()
                        .equals(other.getBasic());
            }
            result = result && (getUid()
                    == other.getUid());
            // Strings are compared as decoded text, so a field held as a String on one side and as
            // a ByteString on the other still compares equal.
            result = result && getRoleName()
                    .equals(other.getRoleName());
            result = result && getRoleId()
                    .equals(other.getRoleId());
            result = result && (getRoleLevel()
                    == other.getRoleLevel());
            result = result && getServerName()
                    .equals(other.getServerName());
            result = result && getServerId()
                    .equals(other.getServerId());
            result = result && getTaskParentId()
                    .equals(other.getTaskParentId());
            result = result && getTaskId()
                    .equals(other.getTaskId());
            result = result && getTaskName()
                    .equals(other.getTaskName());
            result = result && (getCoastTime()
                    == other.getCoastTime());
            result = result && (getTaskType()
                    == other.getTaskType());
            result = result && getRealServerName()
                    .equals(other.getRealServerName());
            result = result && getRealServerId()
                    .equals(other.getRealServerId());
            // Unknown fields take part in equality: two messages with identical known fields but
            // different unrecognized tags are unequal.
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            // memoizedHashCode of 0 means not computed; a hash that really works out to 0 is
            // simply recomputed on each call and stays correct.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Seeds with 41, mixes in the descriptor with 19, then each field as its number times
            // 37 and its value times 53, and finally unknown fields with 29; the first step gives
            // 779 plus the descriptor's hash.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            // basic contributes only when present, in step with equals, so equal messages keep
            // equal hashes.
            if (hasBasic()) {
                hash = (37 * hash) + BASIC_FIELD_NUMBER;
                hash = (53 * hash) + getBasic().hashCode();
            }
            hash = (37 * hash) + UID_FIELD_NUMBER;
            hash = (53 * hash) + getUid();
            hash = (37 * hash) + ROLE_NAME_FIELD_NUMBER;
            hash = (53 * hash) + getRoleName().hashCode();
            hash = (37 * hash) + ROLE_ID_FIELD_NUMBER;
            hash = (53 * hash) + getRoleId().hashCode();
            hash = (37 * hash) + ROLE_LEVEL_FIELD_NUMBER;
            // Internal.hashLong folds the 64-bit level into an int before it is mixed in.
            hash = (53 * hash) + Internal.hashLong(
                    getRoleLevel());
            hash = (37 * hash) + SERVER_NAME_FIELD_NUMBER;
            hash = (53 * hash) + getServerName().hashCode();
            hash = (37 * hash) + SERVER_ID_FIELD_NUMBER;
            hash = (53 * hash) + getServerId().hashCode();
            hash = (37 * hash) + TASK_PARENT_ID_FIELD_NUMBER;
            hash = (53 * hash) + getTaskParentId().hashCode();
            hash = (37 * hash) + TASK_ID_FIELD_NUMBER;
            hash = (53 * hash) + getTaskId().hashCode();
            hash = (37 * hash) + TASK_NAME_FIELD_NUMBER;
            hash = (53 * hash) + getTaskName().hashCode();
            hash = (37 * hash) + COAST_TIME_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getCoastTime());
            hash = (37 * hash) + TASK_TYPE_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getTaskType());
            hash = (37 * hash) + REAL_SERVER_NAME_FIELD_NUMBER;
            hash = (53 * hash) + getRealServerName().hashCode();
            hash = (37 * hash) + REAL_SERVER_ID_FIELD_NUMBER;
            hash = (53 * hash) + getRealServerId().hashCode();
            // Unknown fields are hashed because they also take part in equals.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static RoleTask parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            // Each byte-oriented overload goes through PARSER and reports malformed input as
            // InvalidProtocolBufferException.
            return PARSER.parseFrom(data);
        }
        public static RoleTask parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RoleTask parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RoleTask parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RoleTask parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RoleTask parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RoleTask parseFrom(InputStream input)
                throws java.io.IOException {
            // Stream overloads go through parseWithIOException, which lets a failure of the stream
            // itself surface as an IOException.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static RoleTask parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        public static RoleTask parseDelimitedFrom(InputStream input)
                throws java.io.IOException {
            // Reads a varint length prefix first and then exactly that many bytes as one message,
            // so several messages can share a stream; pairs with writeDelimitedTo.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static RoleTask parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static RoleTask parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            // Reads from an already positioned CodedInputStream until its end or its current
            // limit.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static RoleTask parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        public static Builder newBuilder() {
            // DEFAULT_INSTANCE.toBuilder() takes the branch that returns an empty Builder without
            // merging anything.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(RoleTask prototype) {
            // Merges the prototype onto an empty builder; since mergeFrom skips defaults and the
            // builder starts with defaults, the result holds exactly the prototype's values.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            // The default instance has nothing to copy, so it skips the merge; any other message
            // is copied in through mergeFrom.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            // Builder linked to a parent builder, used when this message is edited as a field of
            // an enclosing builder so changes are reported upward.
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code com.dalterio.module.trackcore.bean.RoleTask}
         */
        public  static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:com.dalterio.module.trackcore.bean.RoleTask)
                RoleTaskOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                // Builder side of the same descriptor that the message exposes.
                return Roletask.internal_static_com_dalterio_module_trackcore_bean_RoleTask_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                // Resolves accessors against the same pair of classes as the message's table, so
                // reflective access works on either.
                return Roletask.internal_static_com_dalterio_module_trackcore_bean_RoleTask_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                RoleTask.class, Builder.class);
            }

            // Construct using com.dalterio.module.trackcore.bean.Roletask.RoleTask.newBuilder()
            private Builder() {
                // Plain builders start from field initializers: defaults, with basic_ null.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                // The parent receives change notifications whenever this builder is modified.
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (RoleTask.alwaysUseFieldBuilders) {
                }
            }
            @Override
            public Builder clear() {
                // super.clear() resets the base state, including unknown fields, before each field
                // returns to its default.
                super.clear();
                if (basicBuilder_ == null) {
                    basic_ = null;
                } else {
                    // Dropping basicBuilder_ detaches any nested builder handed out earlier, so
                    // later edits through it no longer reach this builder.
                    basic_ = null;
                    basicBuilder_ = null;
                }
                uid_ = 0;

                roleName_ = "";

                roleId_ = "";

                roleLevel_ = 0L;

                serverName_ = "";

                serverId_ = "";

                taskParentId_ = "";

                taskId_ = "";

                taskName_ = "";

                coastTime_ = 0L;

                taskType_ = 0L;

                realServerName_ = "";

                realServerId_ = "";

                // Returning this allows clear() to start a chain of setter calls.
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return Roletask.internal_static_com_dalterio_module_trackcore_bean_RoleTask_descriptor;
            }

            @Override
            public RoleTask getDefaultInstanceForType() {
                // The default instance for this type is the shared all-defaults RoleTask.
                return RoleTask.getDefaultInstance();
            }

            @Override
            public RoleTask build() {
                // Because the message's isInitialized can only return true, this never throws and
                // yields the same result as buildPartial.
                RoleTask result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public RoleTask buildPartial() {
                // Builds a new message and assigns every field; strings move across in whatever
                // form the builder holds them, so no decoding happens here.
                RoleTask result = new RoleTask(this);
                if (basicBuilder_ == null) {
                    result.basic_ = basic_;
                } else {
                    // When a nested field builder exists it is the source of truth, so its built
                    // value is used and basic_ is ignored.
                    result.basic_ = basicBuilder_.build();
                }
                result.uid_ = uid_;
                result.roleName_ = roleName_;
                result.roleId_ = roleId_;
                result.roleLevel_ = roleLevel_;
                result.serverName_ = serverName_;
                result.serverId_ = serverId_;
                result.taskParentId_ = taskParentId_;
                result.taskId_ = taskId_;
                result.taskName_ = taskName_;
                result.coastTime_ = coastTime_;
                result.taskType_ = taskType_;
                result.realServerName_ = realServerName_;
                result.realServerId_ = realServerId_;
                // Lets the base class record that the current state has been built, which drives
                // change tracking toward a parent builder.
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                // Clone and the reflective setters below narrow the base return type to Builder so
                // calls can be chained.
                return (Builder) super.clone();
            }
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }
            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }
            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }
            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }
            @Override
            public Builder mergeFrom(Message other) {
                // A RoleTask takes the typed path with proto3 merge rules; any other message goes
                // through the base reflective merge.
                if (other instanceof RoleTask) {
                    return mergeFrom((RoleTask)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(RoleTask other) {
                // Merging the default instance would change nothing, so it returns before touching
                // any field.
                if (other == RoleTask.getDefaultInstance()) return this;
                // Merge rules: basic is merged recursively, while scalars and strings overwrite
                // only when the other value is non-default, so a merge cannot clear a field;
                // merging a uid of 0 into a builder holding 7 leaves 7.
                if (other.hasBasic()) {
                    mergeBasic(other.getBasic());
                }
                if (other.getUid() != 0) {
                    setUid(other.getUid());
                }
                if (!other.getRoleName().isEmpty()) {
                    // The raw field is copied so whichever form other holds, String or ByteString,
                    // is taken without another conversion.
                    roleName_ = other.roleName_;
                    onChanged();
                }
                if (!other.getRoleId().isEmpty()) {
                    roleId_ = other.roleId_;
                    onChanged();
                }
                if (other.getRoleLevel() != 0L) {
                    setRoleLevel(other.getRoleLevel());
                }
                if (!other.getServerName().isEmpty()) {
                    serverName_ = other.serverName_;
                    onChanged();
                }
                if (!other.getServerId().isEmpty()) {
                    serverId_ = other.serverId_;
                    onChanged();
                }
                if (!other.getTaskParentId().isEmpty()) {
                    taskParentId_ = other.taskParentId_;
                    onChanged();
                }
                if (!other.getTaskId().isEmpty()) {
                    taskId_ = other.taskId_;
                    onChanged();
                }
                if (!other.getTaskName().isEmpty()) {
                    taskName_ = other.taskName_;
                    onChanged();
                }
                if (other.getCoastTime() != 0L) {
                    setCoastTime(other.getCoastTime());
                }
                if (other.getTaskType() != 0L) {
                    setTaskType(other.getTaskType());
                }
                if (!other.getRealServerName().isEmpty()) {
                    realServerName_ = other.realServerName_;
                    onChanged();
                }
                if (!other.getRealServerId().isEmpty()) {
                    realServerId_ = other.realServerId_;
                    onChanged();
                }
                // Unknown fields from other are merged into this builder's set.
                this.mergeUnknownFields(other.unknownFields);
                // One final change notification covers the whole merge, even when every field was
                // skipped.
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Builders of this type are always considered initialized.
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                RoleTask parsedMessage = null;
                try {
                    // Parses a whole message from the stream and then merges it, so merge rules
                    // apply to stream input as well.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse failure the partial message attached by the parsing constructor
                    // is recovered for merging.
                    parsedMessage = (RoleTask) e.getUnfinishedMessage();
                    // If the failure came from the stream itself, that IOException is rethrown
                    // instead of the protobuf wrapper.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        // Runs even when an exception is propagating, so fields read before the
                        // failure still land in this builder.
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * At most one of basic_ and basicBuilder_ is in use: once the field builder exists
             * basic_ is nulled, and all reads and writes go through the field builder.
             */
            private Comm.BasicInfo basic_ = null;
            private SingleFieldBuilderV3<
                    Comm.BasicInfo, Comm.BasicInfo.Builder, Comm.BasicInfoOrBuilder> basicBuilder_;
            /**
             * <code>.com.dalterio.module.trackcore.bean.BasicInfo basic = 1;</code>
             */
            public boolean hasBasic() {
                // Presence holds if either holder is active; an existing field builder counts as
                // present even when it still holds defaults.
                return basicBuilder_ != null || basic_ != null;
            }
            /**
             * <code>.com.dalterio.module.trackcore.bean.BasicInfo basic = 1;</code>
             */
            public Comm.BasicInfo getBasic() {
                // Without a field builder the stored value is used, falling back to BasicInfo's
                // default instance when absent.
                if (basicBuilder_ == null) {
                    return basic_ == null ? Comm.BasicInfo.getDefaultInstance() : basic_;
                } else {
                    return basicBuilder_.getMessage();
                }
            }
            /**
             * <code>.com.dalterio.module.trackcore.bean.BasicInfo basic = 1;</code>
             */
            public Builder setBasic(Comm.BasicInfo value) {
                // In plain mode a null value is rejected; otherwise the value is handed to the
                // field builder.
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
             * <code>.com.dalterio.module.trackcore.bean.BasicInfo basic = 1;</code>
             */
            public Builder setBasic(
                    Comm.BasicInfo.Builder builderForValue) {
                if (basicBuilder_ == null) {
                    // The passed builder is built immediately, so later edits to it are not
                    // reflected in this builder.
                    basic_ = builderForValue.build();
                    onChanged();
                } else {
                    basicBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <code>.com.dalterio.module.trackcore.bean.BasicInfo basic = 1;</code>
             */
            public Builder mergeBasic(Comm.BasicInfo value) {
                // Merges into an existing value through a BasicInfo builder; when the field is
                // absent the value is adopted as is.
                if (basicBuilder_ == null) {
                    if (basic_ != null) {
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
             * <code>.com.dalterio.module.trackcore.bean.BasicInfo basic = 1;</code>
             */
            public Builder clearBasic() {
                // Clearing also discards the field builder, returning to plain mode with the field
                // absent.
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
             * <code>.com.dalterio.module.trackcore.bean.BasicInfo basic = 1;</code>
             */
            public Comm.BasicInfo.Builder getBasicBuilder() {

                // Switches to field-builder mode; edits made through the returned builder flow
                // back into this builder and notify any parent.
                onChanged();
                return getBasicFieldBuilder().getBuilder();
            }
            /**
             * <code>.com.dalterio.module.trackcore.bean.BasicInfo basic = 1;</code>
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
             * <code>.com.dalterio.module.trackcore.bean.BasicInfo basic = 1;</code>
             */
            private SingleFieldBuilderV3<
                    Comm.BasicInfo, Comm.BasicInfo.Builder, Comm.BasicInfoOrBuilder>
            getBasicFieldBuilder() {
                // Created lazily, seeded with the current value or the default instance, the
                // parent used for change notifications and this builder's clean flag.
                if (basicBuilder_ == null) {
                    basicBuilder_ = new SingleFieldBuilderV3<
                            Comm.BasicInfo, Comm.BasicInfo.Builder, Comm.BasicInfoOrBuilder>(
                            getBasic(),
                            getParentForChildren(),
                            isClean());
                    // Nulling the plain holder keeps the invariant that only one of the two holds
                    // the value.
                    basic_ = null;
                }
                return basicBuilder_;
            }

            /**
             * No range check: any int is accepted, and negative values stand for uint32 values
             * above 2147483647.
             */
            private int uid_ ;
            /**
             * <code>uint32 uid = 2;</code>
             */
            public int getUid() {
                return uid_;
            }
            /**
             * <code>uint32 uid = 2;</code>
             */
            public Builder setUid(int value) {

                // Setting 0 is allowed; it equals the default and is omitted when the message is
                // written.
                uid_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>uint32 uid = 2;</code>
             */
            public Builder clearUid() {

                // Resets to the default, identical to setUid(0).
                uid_ = 0;
                onChanged();
                return this;
            }

            /**
             * Builder string fields start as "", so their getters never see null.
             */
            private Object roleName_ = "";
            /**
             * <code>string role_name = 3;</code>
             */
            public String getRoleName() {
                // Decodes and caches bytes, which can be stored here by setRoleNameBytes or by a
                // merge that copies the raw field.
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
             * <code>string role_name = 3;</code>
             */
            public ByteString
            getRoleNameBytes() {
                // Encodes once and caches the ByteString so repeated calls reuse it.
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
             * <code>string role_name = 3;</code>
             */
            public Builder setRoleName(
                    String value) {
                // Null is rejected with NullPointerException; the empty string is allowed and
                // means the default.
                if (value == null) {
                    throw new NullPointerException();
                }

                roleName_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string role_name = 3;</code>
             */
            public Builder clearRoleName() {

                // Resets to the default instance's value, which the no-arg constructor sets to the
                // empty string.
                roleName_ = getDefaultInstance().getRoleName();
                onChanged();
                return this;
            }
            /**
             * <code>string role_name = 3;</code>
             */
            public Builder setRoleNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not
                // valid UTF-8, matching what parsing enforces with readStringRequireUtf8.
                checkByteStringIsUtf8(value);

                roleName_ = value;
                onChanged();
                return this;
            }

            /**
             * Holds String or ByteString; the form depends on which setter or merge wrote it last.
             */
            private Object roleId_ = "";
            /**
             * <code>string role_id = 4;</code>
             */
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
            /**
             * <code>string role_id = 4;</code>
             */
            public ByteString
            getRoleIdBytes() {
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
             * <code>string role_id = 4;</code>
             */
            public Builder setRoleId(
                    String value) {
                // Same null rule as setRoleName; note that unlike the nested field there is no way
                // to mark this as present with an empty value.
                if (value == null) {
                    throw new NullPointerException();
                }

                roleId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string role_id = 4;</code>
             */
            public Builder clearRoleId() {

                roleId_ = getDefaultInstance().getRoleId();
                onChanged();
                return this;
            }
            /**
             * <code>string role_id = 4;</code>
             */
            public Builder setRoleIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Byte input is validated as UTF-8 before it is stored, so getRoleId() can always
                // decode it.
                checkByteStringIsUtf8(value);

                roleId_ = value;
                onChanged();
                return this;
            }

            /**
             * Starts at 0, the default that writeTo skips.
             */
            private long roleLevel_ ;
            /**
             * <code>int64 role_level = 5;</code>
             */
            public long getRoleLevel() {
                return roleLevel_;
            }
            /**
             * <code>int64 role_level = 5;</code>
             */
            public Builder setRoleLevel(long value) {

                // Any long is accepted; negative levels are stored and encoded as ten-byte
                // varints.
                roleLevel_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int64 role_level = 5;</code>
             */
            public Builder clearRoleLevel() {

                roleLevel_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Starts empty; getters and setters follow the same String-or-bytes rules as
             * role_name.
             */
            private Object serverName_ = "";
            /**
             * <code>string server_name = 6;</code>
             */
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
            /**
             * <code>string server_name = 6;</code>
             */
            public ByteString
            getServerNameBytes() {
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
             * <code>string server_name = 6;</code>
             */
            public Builder setServerName(
                    String value) {
                // Rejects null before storing, so the field never holds a value the getters cannot
                // convert.
                if (value == null) {
                    throw new NullPointerException();
                }

                serverName_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string server_name = 6;</code>
             */
            public Builder clearServerName() {

                serverName_ = getDefaultInstance().getServerName();
                onChanged();
                return this;
            }
            /**
             * <code>string server_name = 6;</code>
             */
            public Builder setServerNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Validates UTF-8 before storing the raw bytes for server_name.
                checkByteStringIsUtf8(value);

                serverName_ = value;
                onChanged();
                return this;
            }

            /**
             * Default empty; an empty server_id is treated as absent by writeTo and by merges into
             * other builders.
             */
            private Object serverId_ = "";
            /**
             * <code>string server_id = 7;</code>
             */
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
            /**
             * <code>string server_id = 7;</code>
             */
            public ByteString
            getServerIdBytes() {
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
             * <code>string server_id = 7;</code>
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
            /**
             * <code>string server_id = 7;</code>
             */
            public Builder clearServerId() {

                // Restores the empty default taken from the default instance.
                serverId_ = getDefaultInstance().getServerId();
                onChanged();
                return this;
            }
            /**
             * <code>string server_id = 7;</code>
             */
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

            /**
             * Default empty string, held in either form like the other text fields.
             */
            private Object taskParentId_ = "";
            /**
             * <code>string task_parent_id = 8;</code>
             */
            public String getTaskParentId() {
                Object ref = taskParentId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    taskParentId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string task_parent_id = 8;</code>
             */
            public ByteString
            getTaskParentIdBytes() {
                Object ref = taskParentId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    taskParentId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string task_parent_id = 8;</code>
             */
            public Builder setTaskParentId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                taskParentId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string task_parent_id = 8;</code>
             */
            public Builder clearTaskParentId() {

                taskParentId_ = getDefaultInstance().getTaskParentId();
                onChanged();
                return this;
            }
            /**
             * <code>string task_parent_id = 8;</code>
             */
            public Builder setTaskParentIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Validation here keeps bytes stored in the builder consistent with what a parse
                // would have accepted.
                checkByteStringIsUtf8(value);

                taskParentId_ = value;
                onChanged();
                return this;
            }

            /**
             * Starts empty; setTaskId and setTaskIdBytes write the two possible stored forms.
             */
            private Object taskId_ = "";
            /**
             * <code>string task_id = 9;</code>
             */
            public String getTaskId() {
                Object ref = taskId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    taskId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string task_id = 9;</code>
             */
            public ByteString
            getTaskIdBytes() {
                Object ref = taskId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    taskId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string task_id = 9;</code>
             */
            public Builder setTaskId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                // Stores the String as given; conversion to bytes happens later, on demand.
                taskId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string task_id = 9;</code>
             */
            public Builder clearTaskId() {

                taskId_ = getDefaultInstance().getTaskId();
                onChanged();
                return this;
            }
            /**
             * <code>string task_id = 9;</code>
             */
            public Builder setTaskIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                taskId_ = value;
                onChanged();
                return this;
            }

            /**
             * Default empty string for task_name.
             */
            private Object taskName_ = "";
            /**
             * <code>string task_name = 10;</code>
             */
            public String getTaskName() {
                Object ref = taskName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    taskName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string task_name = 10;</code>
             */
            public ByteString
            getTaskNameBytes() {
                Object ref = taskName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    taskName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string task_name = 10;</code>
             */
            public Builder setTaskName(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                taskName_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string task_name = 10;</code>
             */
            public Builder clearTaskName() {

                taskName_ = getDefaultInstance().getTaskName();
                onChanged();
                return this;
            }
            /**
             * <code>string task_name = 10;</code>
             */
            public Builder setTaskNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // UTF-8 check before storing task_name bytes.
                checkByteStringIsUtf8(value);

                taskName_ = value;
                onChanged();
                return this;
            }

            /**
             * Starts at 0; setCoastTime accepts any long without validation.
             */
            private long coastTime_ ;
            /**
             * <code>int64 coast_time = 11;</code>
             */
            public long getCoastTime() {
                return coastTime_;
            }
            /**
             * <code>int64 coast_time = 11;</code>
             */
            public Builder setCoastTime(long value) {

                // Overwrites unconditionally and notifies; unlike mergeFrom, setting 0 here does
                // replace an earlier value.
                coastTime_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int64 coast_time = 11;</code>
             */
            public Builder clearCoastTime() {

                coastTime_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Starts at 0, the default that writeTo omits.
             */
            private long taskType_ ;
            /**
             * <code>int64 task_type = 12;</code>
             */
            public long getTaskType() {
                return taskType_;
            }
            /**
             * <code>int64 task_type = 12;</code>
             */
            public Builder setTaskType(long value) {

                taskType_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int64 task_type = 12;</code>
             */
            public Builder clearTaskType() {

                // Resets to the default, identical to setTaskType(0L).
                taskType_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Default empty string; the same two-form storage as the other text fields.
             */
            private Object realServerName_ = "";
            /**
             * <code>string real_server_name = 13;</code>
             */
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
            /**
             * <code>string real_server_name = 13;</code>
             */
            public ByteString
            getRealServerNameBytes() {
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
             * <code>string real_server_name = 13;</code>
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
            /**
             * <code>string real_server_name = 13;</code>
             */
            public Builder clearRealServerName() {

                realServerName_ = getDefaultInstance().getRealServerName();
                onChanged();
                return this;
            }
            /**
             * <code>string real_server_name = 13;</code>
             */
            public Builder setRealServerNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Validates the bytes before storing real_server_name.
                checkByteStringIsUtf8(value);

                realServerName_ = value;
                onChanged();
                return this;
            }

            /**
             * Default empty string for the last field.
             */
            private Object realServerId_ = "";
            /**
             * <code>string real_server_id = 14;</code>
             */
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
            /**
             * <code>string real_server_id = 14;</code>
             */
            public ByteString
            getRealServerIdBytes() {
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
             * <code>string real_server_id = 14;</code>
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
            /**
             * <code>string real_server_id = 14;</code>
             */
            public Builder clearRealServerId() {

                realServerId_ = getDefaultInstance().getRealServerId();
                onChanged();
                return this;
            }
            /**
             * <code>string real_server_id = 14;</code>
             */
            public Builder setRealServerIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                // Stored as bytes until a String getter decodes and caches them.
                realServerId_ = value;
                onChanged();
                return this;
            }
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Uses the proto3 variant of the base setter for the unknown-field set.
                return super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Merges rather than replaces, so unknown fields gathered from earlier merges are
                // kept.
                return super.mergeUnknownFields(unknownFields);
            }

        }

        // @@protoc_insertion_point(class_scope:com.dalterio.module.trackcore.bean.RoleTask)
        private static final RoleTask DEFAULT_INSTANCE;
        static {
            // Built with the no-arg constructor, so every field is default and basic is absent;
            // mergeFrom and toBuilder compare against it by reference.
            DEFAULT_INSTANCE = new RoleTask();
        }

        public static RoleTask getDefaultInstance() {
            // Shared singleton; it is also what clear methods read defaults from.
            return DEFAULT_INSTANCE;
        }

        /**
         * Single parser shared by all parseFrom overloads; each parse creates a new message
         * through the parsing constructor.
         */
        private static final Parser<RoleTask>
                PARSER = new AbstractParser<RoleTask>() {
            @Override
            public RoleTask parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Partial parse with no initialization check; the inherited parseFrom variants
                // build on this method.
                return new RoleTask(input, extensionRegistry);
            }
        };

        public static Parser<RoleTask> parser() {
            // Exposes the shared parser so other messages can read RoleTask fields nested inside
            // them.
            return PARSER;
        }

        @Override
        public Parser<RoleTask> getParserForType() {
            // Instance-level access to the same shared parser.
            return PARSER;
        }

        @Override
        public RoleTask getDefaultInstanceForType() {
            // Same singleton that getDefaultInstance returns.
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read-only view implemented by both RoleTask and its Builder, so code can read fields from
     * either without building first; every getter returns defaults rather than null for unset
     * fields.
     */
    public  interface RoleTaskOrBuilder extends
            // @@protoc_insertion_point(interface_extends:com.dalterio.module.trackcore.bean.RoleTask)
            MessageOrBuilder {

        /**
         * <code>.com.dalterio.module.trackcore.bean.BasicInfo basic = 1;</code>
         */
        boolean hasBasic();
        /**
         * <code>.com.dalterio.module.trackcore.bean.BasicInfo basic = 1;</code>
         */
        Comm.BasicInfo getBasic();
        /**
         * <code>.com.dalterio.module.trackcore.bean.BasicInfo basic = 1;</code>
         */
        Comm.BasicInfoOrBuilder getBasicOrBuilder();

        /**
         * <code>uint32 uid = 2;</code>
         */
        int getUid();

        /**
         * <code>string role_name = 3;</code>
         */
        String getRoleName();
        /**
         * <code>string role_name = 3;</code>
         */
        ByteString
        getRoleNameBytes();

        /**
         * <code>string role_id = 4;</code>
         */
        String getRoleId();
        /**
         * <code>string role_id = 4;</code>
         */
        ByteString
        getRoleIdBytes();

        /**
         * <code>int64 role_level = 5;</code>
         */
        long getRoleLevel();

        /**
         * <code>string server_name = 6;</code>
         */
        String getServerName();
        /**
         * <code>string server_name = 6;</code>
         */
        ByteString
        getServerNameBytes();

        /**
         * <code>string server_id = 7;</code>
         */
        String getServerId();
        /**
         * <code>string server_id = 7;</code>
         */
        ByteString
        getServerIdBytes();

        /**
         * <code>string task_parent_id = 8;</code>
         */
        String getTaskParentId();
        /**
         * <code>string task_parent_id = 8;</code>
         */
        ByteString
        getTaskParentIdBytes();

        /**
         * <code>string task_id = 9;</code>
         */
        String getTaskId();
        /**
         * <code>string task_id = 9;</code>
         */
        ByteString
        getTaskIdBytes();

        /**
         * <code>string task_name = 10;</code>
         */
        String getTaskName();
        /**
         * <code>string task_name = 10;</code>
         */
        ByteString
        getTaskNameBytes();

        /**
         * <code>int64 coast_time = 11;</code>
         */
        long getCoastTime();

        /**
         * <code>int64 task_type = 12;</code>
         */
        long getTaskType();

        /**
         * <code>string real_server_name = 13;</code>
         */
        String getRealServerName();
        /**
         * <code>string real_server_name = 13;</code>
         */
        ByteString
        getRealServerNameBytes();

        /**
         * <code>string real_server_id = 14;</code>
         */
        String getRealServerId();
        /**
         * <code>string real_server_id = 14;</code>
         */
        ByteString
        getRealServerIdBytes();
    }
}
