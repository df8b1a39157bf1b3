/*
 * Part of the local server that stands in for the app's web servers (see LocalServer).
 * Handler "coral": the comment server. An article's comments are those of the route's data file
 * (data.commentid; {targetid} is the article) and those posted to it, kept in the store store=
 * (e.g. comments-{targetid}); what a user posts is signed with the cookie's uin and skey, and the
 * comment carries that QQ account's nickname and avatar (the sign-in stand-in's account table).
 * Answers are {"errCode":0,"data":...}; a call needing sign-in without the cookie gets errCode 8.
 * Options:
 *   op=list    the article's comments, newest first; above each reply the comment it answers
 *              (and that one's root, when another) as plain rows, since the app quotes a reply's
 *              parent from the row above it; "up" counts the votes kept in votes-{comment id}
 *   op=post    a comment (form targetid, content); with {parent} in the route a reply to that
 *              comment, which also leaves a notice for the parent's author
 *   op=up      a vote of the user for the comment {comment} of the article targetid (one each),
 *              kept in votes-{comment}; leaves a notice for the comment's author
 *   op=report  a report of a comment (form targetid, commentid, type) kept in the store reports
 *   op=msg     the notices for the user {userid}, newest first (tipstype 3 reply, 4 vote)
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

final class CoralHandler implements Handler {
	/** The QQ accounts (of the sign-in stand-in) the comment server knows nicknames from. */
	private static final String ACCOUNTS = "oicq/wlogin_sdk/accounts.json";
	private static final long FIRST_ID = 7000000000L;

	@Override
	public Answer handle(Request r, Route route) throws Exception {
		String op = route.option("op", "list");
		if ("list".equals(op)) {
			return answer(route, 0, null, new JSONObject().put("targetid", r.var("targetid")).put("commentid", list(r, route)));
		}
		String uin = user(r);
		if (uin == null) {
			return answer(route, 8, "请先登录", null);
		}
		if ("msg".equals(op)) {
			JSONArray out = new JSONArray();
			JSONArray notices = Stores.items("notices");
			for (int i = notices.length() - 1; i >= 0; i--) {
				JSONObject n = notices.getJSONObject(i);
				if (n.getString("owner").equals(r.var("userid"))) {
					out.put(n.getJSONObject("notice"));
				}
			}
			return answer(route, 0, null, new JSONObject().put("message", out));
		}
		Map<String, String> form = Request.parseForm(r.bodyText());
		if (!r.captures.containsKey("targetid")) {
			r.captures.put("targetid", form.containsKey("targetid") ? form.get("targetid") : r.var("targetid"));
		}
		synchronized (Stores.class) {
			if ("report".equals(op)) {
				JSONObject report = new JSONObject(form).put("uin", uin);
				Stores.add("reports", report);
				return answer(route, 0, null, report);
			}
			if ("up".equals(op)) {
				JSONObject c = find(comments(r, route), r.var("comment"));
				if (c == null) {
					return answer(route, 1, "评论不存在", null);
				}
				if (!vote("votes-" + c.getString("id"), uin)) {
					return answer(route, 1, "已经赞过了", null);
				}
				notice(r.var("targetid"), c, 4, c, person(uin));
				return answer(route, 0, null, new JSONObject().put("commentid", c.getString("id")).put("up", 1));
			}
			String content = form.containsKey("content") ? form.get("content").trim() : "";
			if (content.isEmpty()) {
				return answer(route, 1, "评论内容不能为空", null);
			}
			JSONObject parent = null;
			if (r.captures.containsKey("parent")) {
				parent = find(comments(r, route), r.var("parent"));
				if (parent == null) {
					return answer(route, 1, "评论不存在", null);
				}
			}
			JSONObject user = person(uin);
			JSONObject c = new JSONObject();
			c.put("id", String.valueOf(FIRST_ID + Stores.size("comment-ids") + 1));
			Stores.add("comment-ids", new JSONObject().put("id", c.getString("id")));
			c.put("targetid", r.var("targetid"));
			c.put("parent", parent == null ? "0" : parent.getString("id"));
			c.put("rootid", parent == null ? "0"
					: "0".equals(parent.optString("rootid", "0")) ? parent.getString("id") : parent.getString("rootid"));
			c.put("time", String.valueOf(System.currentTimeMillis() / 1000));
			c.put("up", "0");
			c.put("content", content);
			c.put("userid", user.getString("userid"));
			c.put("userinfo", user);
			Stores.add(route.option(r, "store", null), c);
			if (parent != null) {
				notice(r.var("targetid"), parent, 3, c, user);
			}
			return answer(route, 0, null, new JSONObject().put("commentid", c.getString("id")).put("targetid", r.var("targetid")));
		}
	}

	/** The article's comments: the data file's, then the posted ones. */
	private static List<JSONObject> comments(Request r, Route route) throws Exception {
		List<JSONObject> all = new ArrayList<JSONObject>();
		JSONArray file = Json.array(Data.json(route.dataFile(r)), "data.commentid");
		JSONArray posted = Stores.items(route.option(r, "store", ""));
		for (JSONArray a : new JSONArray[] { file, posted }) {
			for (int i = 0; i < a.length(); i++) {
				all.add(a.getJSONObject(i));
			}
		}
		return all;
	}

	private static JSONArray list(Request r, Route route) throws Exception {
		List<JSONObject> all = comments(r, route);
		Collections.sort(all, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.optLong("time"), a.optLong("time"));
			}
		});
		JSONArray out = new JSONArray();
		for (JSONObject c : all) {
			c = voted(c);
			JSONObject parent = find(all, c.optString("parent", "0"));
			JSONObject root = find(all, c.optString("rootid", "0"));
			if (parent == null) {
				c.put("parent", "0").put("rootid", "0");
			} else {
				if (root != null && root != parent) {
					out.put(plain(root));
				} else {
					c.put("rootid", c.getString("parent"));
				}
				out.put(plain(parent));
			}
			out.put(c);
		}
		return out;
	}

	/** A copy of the comment shown as a plain row (no parent of its own). */
	private static JSONObject plain(JSONObject c) throws Exception {
		return voted(c).put("parent", "0").put("rootid", "0");
	}

	/** A copy of the comment whose "up" counts the votes kept for it too. */
	private static JSONObject voted(JSONObject c) throws Exception {
		return new JSONObject(c.toString()).put("up", String.valueOf(c.optInt("up") + Stores.size("votes-" + c.getString("id"))));
	}

	private static JSONObject find(List<JSONObject> comments, String id) {
		for (JSONObject c : comments) {
			if (c.optString("id").equals(id) && !"0".equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** Leaves a notice for the author of the comment about (tipstype 3 reply, 4 vote) of the article targetid. */
	private static void notice(String targetid, JSONObject about, int type, JSONObject what, JSONObject by) throws Exception {
		JSONObject n = new JSONObject();
		n.put("targetid", targetid);
		n.put("id", what.getString("id"));
		n.put("parent", about.getString("id"));
		n.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		n.put("tipstype", type);
		n.put("content", what.optString("content"));
		n.put("up", what.optInt("up"));
		n.put("repnum", 0);
		n.put("type", 1);
		n.put("userinfo", by);
		n.put("parentinfo", new JSONObject().put("content", about.optString("content"))
				.put("userid", about.optString("userid")).put("userinfo", about.optJSONObject("userinfo")));
		Stores.add("notices", new JSONObject().put("owner", about.optString("userid")).put("notice", n));
	}

	/** The comment server's user of the QQ account: its nickname and avatar when the account is known. */
	private static JSONObject person(String uin) throws Exception {
		JSONObject user = new JSONObject().put("userid", uin).put("nick", uin).put("head", "").put("gender", 1).put("hwlevel", 1);
		InputStream in = CoralHandler.class.getClassLoader().getResourceAsStream(ACCOUNTS);
		if (in != null) {
			try (Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
				JSONArray accounts = Json.array(Json.parse(s.next()), "accounts");
				for (int i = 0; i < accounts.length(); i++) {
					JSONObject a = accounts.getJSONObject(i);
					if (uin.equals(a.optString("account"))) {
						user.put("nick", a.optString("nickname", uin)).put("head", a.optString("avatar"));
					}
				}
			}
		}
		return user;
	}

	/** Keeps the user's vote in the store votes (one a user); false when the user has voted there. */
	static boolean vote(String votes, String uin) throws Exception {
		synchronized (Stores.class) {
			JSONArray kept = Stores.items(votes);
			for (int i = 0; i < kept.length(); i++) {
				if (uin.equals(kept.getJSONObject(i).optString("uin"))) {
					return false;
				}
			}
			Stores.add(votes, new JSONObject().put("uin", uin));
			return true;
		}
	}

	/** The signed-in user's account from the cookie (uin, a leading "o" and zeros dropped), or null without uin and skey. */
	static String user(Request r) {
		String uin = cookie(r, "uin").replaceFirst("^o0*", "");
		return uin.isEmpty() || cookie(r, "skey").isEmpty() ? null : uin;
	}

	private static String cookie(Request r, String name) {
		String header = r.headers.get("cookie");
		if (header != null) {
			for (String pair : header.split(";")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
					return pair.substring(eq + 1).trim();
				}
			}
		}
		return "";
	}

	private static Answer answer(Route route, int errCode, String errorMsg, Object data) throws Exception {
		JSONObject a = new JSONObject().put("errCode", errCode);
		if (errorMsg != null) {
			a.put("errorMsg", errorMsg);
		}
		return Answer.json(route, data == null ? a : a.put("data", data));
	}
}
