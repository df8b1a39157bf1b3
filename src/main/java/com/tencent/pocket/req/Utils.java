/*
 * Frames protobuf-nano messages for the pocket requests and reads the replies back.
 * pack_pocket_msg records in the head how it changed the body, and unpack_pocket_msg reads that
 * head to undo the steps, so both ends must hold the same stKey and hmacKey. Both methods use the
 * private aes and hmacSha1 helpers and keep no state.
 */
package com.tencent.pocket.req;

import com.google.protobuf.nano.MessageNano;
import com.tencent.pocket.proto.PocketMsgHead;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Packet codec. A packet is the MsgHead's length (4 bytes, big-endian), the MsgHead and the
 * payload. The head tells how the payload is carried: encryptMethod ENCRYPT_AES means AES/CBC
 * under MD5(stKey), digestmod DIGEST_HMAC_SHA1 means digest is the HMAC-SHA1 of the payload as
 * sent, and rawSize is the length of the message itself.
 */
class Utils {

    /**
     * Fills rawSize, encryptMethod, digestmod and digest of head. The payload is encrypted when
     * stKey is given and signed when hmacKey is given.
     */
    static byte[] pack_pocket_msg(PocketMsgHead.MsgHead head, byte[] stKey, byte[] hmacKey, byte[] body) {
        try {
            byte[] payload = body;
            // rawSize is the body length before encryption, which unpack compares with the length
            // after decrypting.
            head.rawSize = body.length;
            if (stKey != null) {
                head.encryptMethod = PocketMsgHead.ENCRYPT_AES;
                // PKCS5 padding grows the payload to the next multiple of 16, e.g. a 20-byte body
                // becomes 32 bytes while rawSize stays 20.
                payload = aes(Cipher.ENCRYPT_MODE, stKey, body);
            }
            if (hmacKey != null) {
                head.digestmod = PocketMsgHead.DIGEST_HMAC_SHA1;
                // The digest covers the encrypted payload, so the receiver can check it before
                // decrypting.
                head.digest = hmacSha1(hmacKey, payload);
            }
            byte[] headBytes = MessageNano.toByteArray(head);
            // Example: a 10-byte head and a 32-byte payload give 46 bytes, starting with the int
            // 10 in big-endian order, which is ByteBuffer's default.
            return ByteBuffer.allocate(4 + headBytes.length + payload.length)
                    .putInt(headBytes.length).put(headBytes).put(payload).array();
        } catch (GeneralSecurityException e) {
            // AES/CBC/PKCS5Padding, MD5 and HmacSHA1 are part of every Java platform.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads a packet as its head says. A digest that does not match (or that can't be checked
     * without hmacKey) and a payload whose size is not rawSize are rejected.
     */
    static PocketResponse<byte[]> unpack_pocket_msg(byte[] stKey, byte[] hmacKey, byte[] data)
            throws IOException, NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, InvalidKeyException, InvalidAlgorithmParameterException,
            InvalidResponseException {
        if (data == null || data.length < 4) {
            throw new InvalidResponseException("Packet too short");
        }
        // Reads the first 4 bytes as a big-endian int, matching putInt in pack_pocket_msg.
        int headLength = ByteBuffer.wrap(data).getInt();
        // Written as a subtraction so that a huge headLength cannot overflow 4 + headLength. For
        // example, a 46-byte packet allows a head of up to 42 bytes.
        if (headLength < 0 || headLength > data.length - 4) {
            throw new InvalidResponseException("Invalid head length: " + headLength);
        }
        PocketMsgHead.MsgHead head = PocketMsgHead.MsgHead.parseFrom(Arrays.copyOfRange(data, 4, 4 + headLength));
        // Everything after the head is payload, and it may be empty.
        byte[] payload = Arrays.copyOfRange(data, 4 + headLength, data.length);

        // Checked on the bytes as received, before decryption, in the same order pack_pocket_msg
        // computed it. A head that does not ask for HMAC skips this check.
        if (head.digestmod == PocketMsgHead.DIGEST_HMAC_SHA1
                && (hmacKey == null || !MessageDigest.isEqual(hmacSha1(hmacKey, payload), head.digest))) {
            throw new InvalidResponseException("Invalid digest");
        }
        if (head.encryptMethod == PocketMsgHead.ENCRYPT_AES) {
            if (stKey == null) {
                throw new InvalidResponseException("No key for an encrypted packet");
            }
            payload = aes(Cipher.DECRYPT_MODE, stKey, payload);
        }
        // A rawSize of -1 turns the size check off; any other value must equal the decrypted
        // payload length.
        if (head.rawSize != -1 && head.rawSize != payload.length) {
            throw new InvalidResponseException("Size " + payload.length + " is not rawSize " + head.rawSize);
        }
        return new PocketResponse<byte[]>(head, payload);
    }

    private static byte[] aes(int mode, byte[] stKey, byte[] input) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        // MD5 turns a stKey of any length into a 16-byte key, so the cipher runs as AES-128.
        byte[] key = MessageDigest.getInstance("MD5").digest(stKey);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(input);
    }

    private static byte[] hmacSha1(byte[] hmacKey, byte[] payload) throws NoSuchAlgorithmException,
            InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA1");
        // The same hmacKey gives the same digest on both ends, and unpack compares the two with
        // MessageDigest.isEqual.
        mac.init(new SecretKeySpec(hmacKey, "HmacSHA1"));
        return mac.doFinal(payload);
    }
}
