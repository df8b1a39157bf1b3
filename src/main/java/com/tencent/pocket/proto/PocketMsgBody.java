/*
 * Defines protobuf nano message bodies for several request/response pairs (login, logout, echo,
 * idip, app version) as nested classes of one holder interface. Every class follows the same
 * cycle: clear sets each field to its default, writeTo emits only fields that differ from that
 * default, in field-number order, and computeSerializedSize tests the same conditions so the size
 * it reports matches the bytes written. mergeFrom reads tags until the input ends, overwriting
 * known fields and skipping the rest, and parseFrom always merges into a fresh instance. The
 * cachedSize field inherited from MessageNano is reset to -1 by clear so a stale size is never
 * reused.
 */
package com.tencent.pocket.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Member types of an interface are implicitly public and static, so each nested message is
 * reachable as PocketMsgBody.Name without an enclosing instance.
 */
public interface PocketMsgBody {

    /**
     * Carries one byte field, a2, as protobuf field 5 with the length-delimited wire type; an
     * empty array is the default and is never put on the wire.
     */
    static final class QQLoginReq extends MessageNano {
        /**
         * Shared zero-length array, created on first use under the library's global lazy-init
         * lock; volatile so the unlocked read in emptyArray sees a fully built array.
         */
        private static volatile QQLoginReq[] _emptyArray;
        public byte[] a2;

        /**
         * Double-checked: the unlocked null test skips the lock once the array exists, and the
         * second test inside the lock stops two racing threads from each creating one. Every
         * caller gets the same instance, which can be shared because it holds no elements.
         */
        public static QQLoginReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QQLoginReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Delegates to clear so a new instance and a reset instance start from identical defaults.
         */
        public QQLoginReq() {
            clear();
        }

        /**
         * Besides restoring defaults, setting cachedSize to -1 marks the cached serialized size as
         * unknown, so the next size query calls computeSerializedSize again. Returns this for
         * chaining.
         */
        public QQLoginReq clear() {
            this.a2 = WireFormatNano.EMPTY_BYTES;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // The test compares by content, so any zero-length array counts as default and is
            // skipped, not only the shared EMPTY_BYTES instance.
            if (!Arrays.equals(this.a2, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(5, this.a2);
            }
            // For a plain MessageNano the base writeTo writes nothing of its own; this class's
            // bytes are exactly the field written above.
            super.writeTo(output);
        }

        /**
         * Must test the same condition as writeTo; if the two drift apart, a length prefix
         * computed from this size would not match the bytes. A 3-byte a2 gives 1 tag byte + 1
         * length byte + 3 = 5.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!Arrays.equals(this.a2, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(5, this.a2);
            }
            return size;
        }

        public QQLoginReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // readTag returns 0 at the end of the buffer, which is the normal way out of the
                // loop.
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tag 42 is (5 << 3) | 2: field 5, wire type 2. If the field appears twice, the
                // later value replaces the earlier.
                if (tag == 42) {
                    this.a2 = input.readBytes();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Merging into a new instance keeps any earlier state out of the result; malformed bytes
         * surface as InvalidProtocolBufferNanoException from the library helper.
         */
        public static QQLoginReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QQLoginReq(), data);
        }

        /**
         * Reads from the stream's current position until readTag reports 0 or an end-group tag
         * stops the loop.
         */
        public static QQLoginReq parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QQLoginReq().mergeFrom(input);
        }
    }

    /**
     * Holds uin as field 1 (signed int64 varint), sid as field 2 (string) and hmacKey as field 3
     * (bytes), written in that order.
     */
    static final class QQLoginRsp extends MessageNano {
        private static volatile QQLoginRsp[] _emptyArray;
        public byte[] hmacKey;
        public String sid;
        public long uin;

        public static QQLoginRsp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QQLoginRsp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QQLoginRsp() {
            clear();
        }

        public QQLoginRsp clear() {
            this.uin = 0;
            // sid must stay non-null, since writeTo and computeSerializedSize call equals on it;
            // clear puts "" there.
            this.sid = "";
            this.hmacKey = WireFormatNano.EMPTY_BYTES;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A zero uin is omitted, so a reader sees 0 from its own clear whether or not it was
            // sent. A negative value takes the full 10-byte varint.
            if (this.uin != 0) {
                output.writeInt64(1, this.uin);
            }
            if (!this.sid.equals("")) {
                output.writeString(2, this.sid);
            }
            if (!Arrays.equals(this.hmacKey, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(3, this.hmacKey);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.uin != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.uin);
            }
            if (!this.sid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.sid);
            }
            // Returning early when hmacKey is empty yields the same total as the conditional
            // write. Example: uin 1, sid "ab", empty hmacKey gives (1 tag + 1 varint) + (1 tag + 1
            // length + 2) = 6 bytes.
            if (Arrays.equals(this.hmacKey, WireFormatNano.EMPTY_BYTES)) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeBytesSize(3, this.hmacKey);
        }

        public QQLoginRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tags 8, 18 and 26 are fields 1, 2 and 3 with their expected wire types. A known
                // field number arriving with another wire type, such as tag 9 for field 1, falls
                // through to the unknown branch and is skipped.
                if (tag == 8) {
                    this.uin = input.readInt64();
                } else if (tag == 18) {
                    this.sid = input.readString();
                } else if (tag == 26) {
                    this.hmacKey = input.readBytes();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        public static QQLoginRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QQLoginRsp(), data);
        }

        public static QQLoginRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QQLoginRsp().mergeFrom(input);
        }
    }

    /**
     * Single field: uin as field 1, encoded as a signed int64 varint.
     */
    static final class QQLogoutReq extends MessageNano {
        private static volatile QQLogoutReq[] _emptyArray;
        public long uin;

        public static QQLogoutReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QQLogoutReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QQLogoutReq() {
            clear();
        }

        public QQLogoutReq clear() {
            // uin back to 0 means an unmodified message serializes to zero bytes.
            this.uin = 0;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.uin != 0) {
                output.writeInt64(1, this.uin);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.uin != 0) {
                // Example: uin 300 needs 9 bits, so 2 varint bytes plus 1 tag byte give 3.
                return size + CodedOutputByteBufferNano.computeInt64Size(1, this.uin);
            }
            return size;
        }

        public QQLogoutReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Inverted test: every tag except 8 is handed to the skip path, and tag 8 stores
                // uin.
                if (tag != 8) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.uin = input.readInt64();
                }
            }
        }

        public static QQLogoutReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QQLogoutReq(), data);
        }

        public static QQLogoutReq parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QQLogoutReq().mergeFrom(input);
        }
    }

    /**
     * Has no fields, so it serializes to zero bytes; with no writeTo or computeSerializedSize
     * override, the base versions that write nothing and report 0 apply.
     */
    static final class QQLogoutRsp extends MessageNano {
        private static volatile QQLogoutRsp[] _emptyArray;

        public static QQLogoutRsp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QQLogoutRsp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public QQLogoutRsp() {
            clear();
        }

        /**
         * Only the cached size needs resetting, since there is no field state.
         */
        public QQLogoutRsp clear() {
            this.cachedSize = -1;
            return this;
        }

        /**
         * Every tag is unknown here, so each one is skipped and a body that carries fields still
         * parses into an empty message.
         */
        public QQLogoutRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        public static QQLogoutRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new QQLogoutRsp(), data);
        }

        public static QQLogoutRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new QQLogoutRsp().mergeFrom(input);
        }
    }

    /**
     * 回声请求 包体
     */
    static final class EchoReq extends MessageNano {
        /**
         * Same lazy shared empty array as the other message types, guarded by the one library-wide
         * lock.
         */
        private static volatile EchoReq[] _emptyArray;
        /**
         * Field 1, a UTF-8 string; must be non-null because its emptiness is tested with equals.
         */
        public String msg;

        public static EchoReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EchoReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public EchoReq() {
            clear();
        }

        public EchoReq clear() {
            this.msg = "";
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Content equality means any empty string is skipped, not only the literal assigned by
            // clear.
            if (!this.msg.equals("")) {
                output.writeString(1, this.msg);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.msg.equals("")) {
                return size;
            }
            // computeStringSize counts UTF-8 bytes, not chars: msg "é" is one char but two bytes,
            // so the field costs 1 tag + 1 length + 2 = 4.
            return size + CodedOutputByteBufferNano.computeStringSize(1, this.msg);
        }

        public EchoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tag 10 is (1 << 3) | 2, field 1 length-delimited.
                if (tag != 10) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.msg = input.readString();
                }
            }
        }

        public static EchoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EchoReq(), data);
        }

        public static EchoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new EchoReq().mergeFrom(input);
        }
    }

    /**
     * 回声响应 包体
     */
    static final class EchoRsp extends MessageNano {
        private static volatile EchoRsp[] _emptyArray;
        /**
         * Same field number and type as EchoReq, so the bytes of one parse cleanly as the other.
         */
        public String msg;

        public static EchoRsp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EchoRsp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public EchoRsp() {
            clear();
        }

        public EchoRsp clear() {
            this.msg = "";
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.msg.equals("")) {
                output.writeString(1, this.msg);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Early return keeps the empty case at the base size, matching writeTo, which writes
            // nothing for "".
            if (this.msg.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(1, this.msg);
        }

        public EchoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Any tag other than 10 is skipped; tag 10 replaces msg with the decoded string.
                if (tag != 10) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.msg = input.readString();
                }
            }
        }

        public static EchoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EchoRsp(), data);
        }

        public static EchoRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new EchoRsp().mergeFrom(input);
        }
    }

    /**
     * idip请求 包体
     */
    static final class IdipReq extends MessageNano {
        private static volatile IdipReq[] _emptyArray;
        /**
         * Field 3, int32 varint; a negative value is sign-extended and takes 10 bytes on the wire.
         */
        public int cacheTime;
        /**
         * Field 1, string; must be non-null for the equals checks.
         */
        public String idipReq;
        /**
         * Field 2, bool; only true is written, since false is the default.
         */
        public boolean useCache;

        public static IdipReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new IdipReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public IdipReq() {
            clear();
        }

        public IdipReq clear() {
            this.idipReq = "";
            this.useCache = false;
            this.cacheTime = 0;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.idipReq.equals("")) {
                output.writeString(1, this.idipReq);
            }
            // A true bool costs 2 bytes: 1 tag byte and a single varint byte of 1.
            if (this.useCache) {
                output.writeBool(2, this.useCache);
            }
            if (this.cacheTime != 0) {
                output.writeInt32(3, this.cacheTime);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.idipReq.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.idipReq);
            }
            if (this.useCache) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.useCache);
            }
            if (this.cacheTime != 0) {
                // Example: idipReq "x", useCache true, cacheTime 60 gives 3 + 2 + 2 = 7 bytes.
                return size + CodedOutputByteBufferNano.computeInt32Size(3, this.cacheTime);
            }
            return size;
        }

        public IdipReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tags 10, 16 and 24 are fields 1, 2 and 3; the last two use the varint wire type.
                if (tag == 10) {
                    this.idipReq = input.readString();
                } else if (tag == 16) {
                    // readBool treats any nonzero varint as true.
                    this.useCache = input.readBool();
                } else if (tag == 24) {
                    this.cacheTime = input.readInt32();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        public static IdipReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new IdipReq(), data);
        }

        public static IdipReq parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new IdipReq().mergeFrom(input);
        }
    }

    /**
     * idip响应 包体
     */
    static final class IdipRsp extends MessageNano {
        private static volatile IdipRsp[] _emptyArray;
        /**
         * Field 1, string, the only content of this body; kept non-null by clear.
         */
        public String idipRsp;

        public static IdipRsp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new IdipRsp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public IdipRsp() {
            clear();
        }

        public IdipRsp clear() {
            this.idipRsp = "";
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.idipRsp.equals("")) {
                output.writeString(1, this.idipRsp);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Same early-return shape as the other single-string messages: the empty string adds
            // nothing.
            if (this.idipRsp.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(1, this.idipRsp);
        }

        public IdipRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tag 10 (field 1, length-delimited) is the only one stored; all others are
                // skipped.
                if (tag != 10) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.idipRsp = input.readString();
                }
            }
        }

        public static IdipRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new IdipRsp(), data);
        }

        public static IdipRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new IdipRsp().mergeFrom(input);
        }
    }

    /**
     * app版本信息请求 包体
     */
    static final class AppVerReq extends MessageNano {
        private static volatile AppVerReq[] _emptyArray;
        /**
         * Field 1, int32 varint, omitted when 0.
         */
        public int appVer;
        public String channel;
        public String deviceManufacture;
        public String deviceModel;
        public int osType;
        /**
         * Field 5, a 4-byte fixed32 float, so its cost is 1 tag + 4 bytes whatever the value.
         */
        public float osVer;
        /**
         * Field 3, written with the unsigned uint64 encoding rather than the signed int64 used by
         * the other types; for the same long bits both produce identical varint bytes.
         */
        public long uin;

        public static AppVerReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AppVerReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AppVerReq() {
            clear();
        }

        /**
         * Reset order does not follow field order; only the final defaults matter, and cachedSize
         * is reset last.
         */
        public AppVerReq clear() {
            this.appVer = 0;
            this.channel = "";
            this.uin = 0;
            this.osType = 0;
            this.osVer = 0.0f;
            this.deviceManufacture = "";
            this.deviceModel = "";
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.appVer != 0) {
                output.writeInt32(1, this.appVer);
            }
            if (!this.channel.equals("")) {
                output.writeString(2, this.channel);
            }
            if (this.uin != 0) {
                output.writeUInt64(3, this.uin);
            }
            if (this.osType != 0) {
                output.writeInt32(4, this.osType);
            }
            // Comparing raw bits rather than using != means -0.0f, whose bits differ from 0.0f, is
            // still written, and so is NaN, which != would also treat as differing but bit
            // comparison handles consistently.
            if (Float.floatToIntBits(this.osVer) != Float.floatToIntBits(0.0f)) {
                output.writeFloat(5, this.osVer);
            }
            if (!this.deviceManufacture.equals("")) {
                output.writeString(6, this.deviceManufacture);
            }
            if (!this.deviceModel.equals("")) {
                output.writeString(7, this.deviceModel);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.appVer != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.appVer);
            }
            if (!this.channel.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.channel);
            }
            if (this.uin != 0) {
                // A uin with its top bit set still costs the full 10 varint bytes plus 1 tag byte.
                size += CodedOutputByteBufferNano.computeUInt64Size(3, this.uin);
            }
            if (this.osType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.osType);
            }
            if (Float.floatToIntBits(this.osVer) != Float.floatToIntBits(0.0f)) {
                size += CodedOutputByteBufferNano.computeFloatSize(5, this.osVer);
            }
            if (!this.deviceManufacture.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.deviceManufacture);
            }
            // Last optional field; returning early here keeps the same total as writeTo, which
            // skips an empty deviceModel.
            if (this.deviceModel.equals("")) {
                return size;
            }
            return size + CodedOutputByteBufferNano.computeStringSize(7, this.deviceModel);
        }

        public AppVerReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tags 8, 18, 24, 32, 50 and 58 are fields 1, 2, 3, 4, 6 and 7; 45 is (5 << 3) |
                // 5, field 5 with the fixed32 wire type that the float uses.
                if (tag == 8) {
                    this.appVer = input.readInt32();
                } else if (tag == 18) {
                    this.channel = input.readString();
                } else if (tag == 24) {
                    // readUInt64 stores the raw 64 bits in a long, so values above Long.MAX_VALUE
                    // appear negative.
                    this.uin = input.readUInt64();
                } else if (tag == 32) {
                    this.osType = input.readInt32();
                } else if (tag == 45) {
                    this.osVer = input.readFloat();
                } else if (tag == 50) {
                    this.deviceManufacture = input.readString();
                } else if (tag == 58) {
                    this.deviceModel = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        public static AppVerReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AppVerReq(), data);
        }

        public static AppVerReq parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new AppVerReq().mergeFrom(input);
        }
    }

    /**
     * app版本信息响应 包体
     */
    static final class AppVerRsp extends MessageNano {
        private static volatile AppVerRsp[] _emptyArray;
        public String appSize;
        public String appUrl;
        public int appVer;
        public boolean forceUpgrade;
        public String verDesc;
        /**
         * String fields 2 through 5 are all length-delimited, must be non-null, and are skipped
         * when empty.
         */
        public String verName;

        public static AppVerRsp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AppVerRsp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AppVerRsp() {
            clear();
        }

        /**
         * All six fields go back to defaults, so a reset message serializes to zero bytes.
         */
        public AppVerRsp clear() {
            this.appVer = 0;
            this.verName = "";
            this.appUrl = "";
            this.appSize = "";
            this.verDesc = "";
            this.forceUpgrade = false;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.appVer != 0) {
                output.writeInt32(1, this.appVer);
            }
            if (!this.verName.equals("")) {
                output.writeString(2, this.verName);
            }
            if (!this.appUrl.equals("")) {
                output.writeString(3, this.appUrl);
            }
            if (!this.appSize.equals("")) {
                output.writeString(4, this.appSize);
            }
            if (!this.verDesc.equals("")) {
                output.writeString(5, this.verDesc);
            }
            // forceUpgrade is field 6; it is written only when true, so a reader seeing the field
            // absent reads false.
            if (this.forceUpgrade) {
                output.writeBool(6, this.forceUpgrade);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.appVer != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.appVer);
            }
            if (!this.verName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.verName);
            }
            if (!this.appUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.appUrl);
            }
            if (!this.appSize.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.appSize);
            }
            if (!this.verDesc.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.verDesc);
            }
            if (this.forceUpgrade) {
                // Example: appVer 2 with every other field at its default gives 1 tag + 1 varint =
                // 2 bytes.
                return size + CodedOutputByteBufferNano.computeBoolSize(6, this.forceUpgrade);
            }
            return size;
        }

        public AppVerRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tags 8, 18, 26, 34, 42 and 48 are fields 1 through 6; 8 and 48 are varints and
                // the rest are length-delimited.
                if (tag == 8) {
                    this.appVer = input.readInt32();
                } else if (tag == 18) {
                    this.verName = input.readString();
                } else if (tag == 26) {
                    this.appUrl = input.readString();
                } else if (tag == 34) {
                    this.appSize = input.readString();
                } else if (tag == 42) {
                    this.verDesc = input.readString();
                } else if (tag == 48) {
                    // Any nonzero varint becomes true.
                    this.forceUpgrade = input.readBool();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Malformed input raises InvalidProtocolBufferNanoException instead of returning a partly
         * filled message.
         */
        public static AppVerRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AppVerRsp(), data);
        }

        /**
         * Unlike the byte-array form, this reads from wherever the stream currently stands and
         * leaves its position after the last consumed tag.
         */
        public static AppVerRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new AppVerRsp().mergeFrom(input);
        }
    }
}
