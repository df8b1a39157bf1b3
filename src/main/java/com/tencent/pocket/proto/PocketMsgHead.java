/*
 * Defines the nano-protobuf message header that wraps every Pocket packet body, plus the integer
 * codes used in its digest, compression, encryption and error fields. MsgHead.clear sets a default
 * for each field. writeTo and computeSerializedSize emit only the fields that differ from those
 * defaults, and mergeFrom reads them back by tag, so all four must agree on defaults and field
 * numbers. Enum-like fields accept only the codes listed here or in PocketMsgType; any other value
 * read from the wire is consumed and dropped.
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
 * Codes for MsgHead's digestmod, compressMethod, encryptMethod and errno fields; mergeFrom ignores
 * values outside these sets for those fields.
 */
public interface PocketMsgHead {
    public static final int DIGEST_NONE = 0;
    public static final int DIGEST_HMAC_SHA1 = 1;
    public static final int COMPRESS_NONE = 0;
    public static final int COMPRESS_GZIP = 1;
    public static final int ENCRYPT_NONE = 0;
    public static final int ENCRYPT_AES = 1;
    /**
     * errno has no zero code, and 1 is also its cleared default, so a head holding
     * ERROR_INVALID_TICKET puts no field 8 on the wire.
     */
    public static final int ERROR_INVALID_TICKET = 1;
    public static final int ERROR_SESSION_EXPIRED = 2;
    public static final int ERROR_BUSY = 3;

    public static final class MsgHead extends MessageNano {
        /**
         * Defaults to 0x1001, the QQLogin_Req code; only the six PocketMsgType codes are accepted
         * when parsing.
         */
        public int type;
        public long seq;
        public String sid;
        public boolean ok;
        public int errno;
        public int compressMethod;
        public int encryptMethod;
        public int digestmod;
        public byte[] digest;
        /**
         * Uses -1 as its absent value, so a size of 0 is still serialized.
         */
        public int rawSize;
        public int appid;
        public long uin;
        public byte[] st;

        /**
         * Shared zero-length array built once on demand with double-checked locking on the
         * library's lazy-init lock; volatile makes the finished array visible to other threads.
         */
        private static volatile MsgHead[] _emptyArray;
        public static MsgHead[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MsgHead[0];
                    }
                }
            }
            return _emptyArray;
        }

        public MsgHead() {
            clear();
        }

        /**
         * Restores every field to the value that writeTo treats as absent. Resetting cachedSize to
         * -1 makes the library recompute the size instead of reusing a stale one. Returns this for
         * chaining.
         */
        public MsgHead clear() {
            type = 0x1001;
            seq = 0;
            sid = "";
            ok = false;
            errno = 1;
            compressMethod = 0;
            encryptMethod = 0;
            digestmod = 0;
            digest = WireFormatNano.EMPTY_BYTES;
            rawSize = -1;
            appid = 0;
            uin = 0;
            st = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in ascending field-number order and skips each one equal to its clear()
         * default. A reader recovers omitted fields as those defaults only if it starts from a
         * cleared MsgHead.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.type != 0x1001) {
                output.writeInt32(1, this.type);
            }
            if (this.seq != 0) {
                output.writeUInt64(2, this.seq);
            }
            if (!this.sid.equals("")) {
                output.writeString(5, this.sid);
            }
            if (this.ok != false) {
                output.writeBool(7, this.ok);
            }
            if (this.errno != 1) {
                output.writeInt32(8, this.errno);
            }
            if (this.compressMethod != 0) {
                output.writeInt32(10, this.compressMethod);
            }
            if (this.encryptMethod != 0) {
                output.writeInt32(11, this.encryptMethod);
            }
            if (this.digestmod != 0) {
                output.writeInt32(12, this.digestmod);
            }
            // Arrays.equals compares content, so any zero-length digest is omitted, not only the
            // shared EMPTY_BYTES instance.
            if (!Arrays.equals(this.digest, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(13, this.digest);
            }
            if (this.rawSize != -1) {
                output.writeInt32(14, this.rawSize);
            }
            if (this.appid != 0) {
                output.writeInt32(20, this.appid);
            }
            if (this.uin != 0) {
                output.writeInt64(21, this.uin);
            }
            if (!Arrays.equals(this.st, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(22, this.st);
            }
            super.writeTo(output);
        }

        /**
         * Must test exactly the same conditions as writeTo, because the library sizes the output
         * buffer from this value; if the two disagree, serialization writes a different number of
         * bytes than were reserved.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0x1001) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (this.seq != 0) {
                size += CodedOutputByteBufferNano.computeUInt64Size(2, this.seq);
            }
            if (!this.sid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.sid);
            }
            if (this.ok != false) {
                size += CodedOutputByteBufferNano.computeBoolSize(7, this.ok);
            }
            if (this.errno != 1) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, this.errno);
            }
            if (this.compressMethod != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.compressMethod);
            }
            if (this.encryptMethod != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, this.encryptMethod);
            }
            if (this.digestmod != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(12, this.digestmod);
            }
            if (!Arrays.equals(this.digest, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(13, this.digest);
            }
            if (this.rawSize != -1) {
                size += CodedOutputByteBufferNano.computeInt32Size(14, this.rawSize);
            }
            if (this.appid != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(20, this.appid);
            }
            if (this.uin != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(21, this.uin);
            }
            if (!Arrays.equals(this.st, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(22, this.st);
            }
            return size;
        }

        /**
         * Reads tags until the end of input. Each tag is fieldNumber << 3 | wireType; for example
         * 42 = 5 << 3 | 2 is the length-delimited sid, and 178 = 22 << 3 | 2 is st. Fields absent
         * from the input keep whatever this object already held, so merging into a reused head
         * mixes old and new values.
         */
        @Override
        public MsgHead mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of input.
                    case 0:
                        return this;
                    case 8: {
                        // An unknown type code is read but leaves type unchanged, so a fresh head
                        // keeps 0x1001.
                        int value = input.readInt32();
                        switch (value) {
                            case 0x1001:
                            case 0x1002:
                            case 0x1003:
                            case 0x1004:
                            case 0x1005:
                            case 0x1006:
                                this.type = value;
                                break;
                        }
                        break;
                    }
                    case 16:
                        this.seq = input.readUInt64();
                        break;
                    case 42:
                        this.sid = input.readString();
                        break;
                    case 56:
                        this.ok = input.readBool();
                        break;
                    // errno accepts only 1 to 3, matching the ERROR_ codes.
                    case 64: {
                        int value = input.readInt32();
                        switch (value) {
                            case 1:
                            case 2:
                            case 3:
                                this.errno = value;
                                break;
                        }
                        break;
                    }
                    case 80: {
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                                this.compressMethod = value;
                                break;
                        }
                        break;
                    }
                    case 88: {
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                                this.encryptMethod = value;
                                break;
                        }
                        break;
                    }
                    case 96: {
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                                this.digestmod = value;
                                break;
                        }
                        break;
                    }
                    case 106:
                        this.digest = input.readBytes();
                        break;
                    // rawSize has no range check; any int, negatives included, is stored.
                    case 112:
                        this.rawSize = input.readInt32();
                        break;
                    case 160:
                        this.appid = input.readInt32();
                        break;
                    case 168:
                        this.uin = input.readInt64();
                        break;
                    case 178:
                        this.st = input.readBytes();
                        break;
                    // Unrecognised fields are skipped. parseUnknownField returns false on an
                    // end-group tag, which ends this message.
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Parses a complete byte array into a fresh, cleared head; malformed input raises
         * InvalidProtocolBufferNanoException.
         */
        public static MsgHead parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MsgHead(), data);
        }

        /**
         * Reads until end of input or an end-group tag rather than to a length, so the stream
         * should hold only this message.
         */
        public static MsgHead parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new MsgHead().mergeFrom(input);
        }
    }
}
