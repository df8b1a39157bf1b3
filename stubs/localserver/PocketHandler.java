/*
 * Part of the local server that stands in for the app's web servers (see LocalServer).
 * Handler "pocket": the pocket server (sign-in sessions and the game's IDIP interface), which
 * speaks octet-stream packets: the head's length (4 bytes, big-endian), the head (a protobuf
 * message: 2 seq, 5 sid, 7 ok, 8 errno, 12 digestmod, 13 digest, 14 rawSize, 21 uin, 22 st) and
 * the payload.
 *
 * The real server opens the QQ ticket (st) with a key shared with the QQ sign-in service and so
 * learns the session key the app encrypts with. The sign-in stand-in shares no such key, so this
 * stand-in can't read encrypted payloads: it takes the uin and st of the head as they come, and
 * its answers are not encrypted (the head says so). What it checks is its own part: the session
 * (sid) it gave out and the HMAC-SHA1 of each packet under that session's key.
 *
 * Option op=login: a head with uin and st opens a session (store= keeps it; one open session an
 * account, so a second login gets the open one) and answers QQLoginRsp {1 uin, 2 sid, 3 hmacKey}.
 * op=logout closes the session. Otherwise the answer is
 * IdipRsp {1 idipRsp}: the entry of the session's uin in the data file, as JSON text (404 when
 * the file has none). An unknown or closed session is answered with errno 2 (session expired),
 * a packet whose HMAC does not match with errno 1.
 */
package localserver;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class PocketHandler implements Handler {
	private static final int ERROR_INVALID_TICKET = 1;
	private static final int ERROR_SESSION_EXPIRED = 2;
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final HexFormat HEX = HexFormat.of();

	/** The fields of a request's head that the server reads, and its payload. */
	private static final class Packet {
		long seq;
		String sid = "";
		int digestmod;
		byte[] digest = new byte[0];
		long uin;
		byte[] st = new byte[0];
		byte[] payload;
	}

	@Override
	public synchronized Answer handle(Request r, Route route) throws Exception {
		Packet in = read(r.body);
		if (in == null) {
			return Answer.status(400);
		}
		String op = route.option("op", "idip");
		String store = route.option("store", "pocket-sessions");
		if (op.equals("login")) {
			if (in.uin == 0 || in.st.length == 0) {
				return answer(in, false, ERROR_INVALID_TICKET, null, null);
			}
			JSONObject session = session(store, "uin", in.uin);
			if (session == null) {
				byte[] id = new byte[8];
				byte[] key = new byte[16];
				RANDOM.nextBytes(id);
				RANDOM.nextBytes(key);
				session = new JSONObject().put("sid", HEX.formatHex(id)).put("uin", in.uin).put("key", HEX.formatHex(key)).put("open", true);
				Stores.add(store, session);
			}
			byte[] body = message(128, new Field(1, in.uin), new Field(2, session.getString("sid")),
					new Field(3, HEX.parseHex(session.getString("key"))));
			return answer(in, true, 0, null, body);
		}
		JSONObject session = session(store, "sid", in.sid);
		if (session == null) {
			return answer(in, false, ERROR_SESSION_EXPIRED, null, null);
		}
		byte[] key = HEX.parseHex(session.getString("key"));
		if (in.digestmod != 1 || !MessageDigest.isEqual(hmac(key, in.payload), in.digest)) {
			return answer(in, false, ERROR_INVALID_TICKET, null, null);
		}
		if (op.equals("logout")) {
			session.put("open", false);
			return answer(in, true, 0, key, new byte[0]);
		}
		Object data = Data.json(route.dataFile(r));
		Object entry = data instanceof JSONObject ? ((JSONObject) data).opt(String.valueOf(session.getLong("uin"))) : null;
		if (entry == null) {
			return Answer.status(404);
		}
		String text = entry.toString();
		return answer(in, true, 0, key, message(text.length() * 3 + 16, new Field(1, text)));
	}

	/** The open session whose field (sid or uin) has the value, or null. */
	private static JSONObject session(String store, String field, Object value) throws Exception {
		JSONArray sessions = Stores.items(store);
		for (int i = 0; i < sessions.length(); i++) {
			JSONObject s = sessions.getJSONObject(i);
			if (s.getString(field).equals(String.valueOf(value)) && s.getBoolean("open")) {
				return s;
			}
		}
		return null;
	}

	private static Packet read(byte[] data) {
		if (data.length < 4) {
			return null;
		}
		int headLength = ByteBuffer.wrap(data).getInt();
		if (headLength < 0 || headLength > data.length - 4) {
			return null;
		}
		Packet p = new Packet();
		CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(data, 4, headLength);
		try {
			for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
				switch (tag >>> 3) {
					case 2: p.seq = in.readUInt64(); break;
					case 5: p.sid = in.readString(); break;
					case 12: p.digestmod = in.readInt32(); break;
					case 13: p.digest = in.readBytes(); break;
					case 21: p.uin = in.readInt64(); break;
					case 22: p.st = in.readBytes(); break;
					default: in.skipField(tag); break;
				}
			}
		} catch (IOException e) {
			return null;
		}
		p.payload = Arrays.copyOfRange(data, 4 + headLength, data.length);
		return p;
	}

	/** A packet answering in: not encrypted; signed when key is given. */
	private static Answer answer(Packet in, boolean ok, int errno, byte[] key, byte[] body) throws Exception {
		byte[] payload = body == null ? new byte[0] : body;
		byte[] head = message(128,
				new Field(2, in.seq), new Field(7, ok), ok ? null : new Field(8, errno), new Field(14, payload.length),
				key == null ? null : new Field(12, 1), key == null ? null : new Field(13, hmac(key, payload)));
		byte[] packet = ByteBuffer.allocate(4 + head.length + payload.length)
				.putInt(head.length).put(head).put(payload).array();
		return new Answer(200, "application/octet-stream", packet);
	}

	/** One field of a message to write: a number, a flag, a text or bytes. */
	private static final class Field {
		final int number;
		final Object value;

		Field(int number, Object value) {
			this.number = number;
			this.value = value;
		}
	}

	private static byte[] message(int maxSize, Field... fields) throws IOException {
		byte[] buf = new byte[maxSize];
		CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(buf);
		for (Field f : fields) {
			if (f == null) {
				continue;
			} else if (f.value instanceof Long) {
				out.writeInt64(f.number, (Long) f.value);
			} else if (f.value instanceof Integer) {
				out.writeInt32(f.number, (Integer) f.value);
			} else if (f.value instanceof Boolean) {
				out.writeBool(f.number, (Boolean) f.value);
			} else if (f.value instanceof String) {
				out.writeString(f.number, (String) f.value);
			} else {
				out.writeBytes(f.number, (byte[]) f.value);
			}
		}
		return Arrays.copyOf(buf, out.position());
	}

	private static byte[] hmac(byte[] key, byte[] data) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key, "HmacSHA1"));
		return mac.doFinal(data);
	}
}
