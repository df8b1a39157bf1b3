/*
 * Part of the local server that stands in for the app's web servers (see LocalServer).
 * Handler "user": a call made as the signed-in user (the app's net.UserRequest sends the cookie
 * "uin=<account>; skey=<skey>"), answered from that account's data file: {uin} in the route's
 * DATA-FILE is the cookie's account (a leading "o" and zeros dropped). Options:
 *   parts=NAME,...   the entries of the account's file the answer holds; NAME:KEY puts the entry
 *                    NAME (a dotted path, {var}s from the request) under the key KEY
 *   into=PATH        where they go in the answer {"iRet":0} (default jData; empty: they are the
 *                    answer)
 *   before=, after=, type=  as in Answer.json
 * An account with no file gets the answer without its entries (as for a user with no role). A
 * cookie without uin or skey (not signed in) gets {"iRet":-1,"msg":"请先登录"}.
 */
package localserver;

import org.json.JSONObject;

final class UserHandler implements Handler {

	@Override
	public Answer handle(Request r, Route route) throws Exception {
		String uin = CoralHandler.user(r);
		if (uin == null) {
			return Answer.json(route, new JSONObject().put("iRet", -1).put("msg", "请先登录"));
		}
		r.captures.put("uin", uin);
		Object account = Data.json(route.dataFile(r));
		JSONObject entries = new JSONObject();
		for (String part : route.option(r, "parts", "").split(",")) {
			int colon = part.indexOf(':');
			Object value = account == null || part.isEmpty() ? null
					: Json.get(account, colon < 0 ? part : part.substring(0, colon));
			if (value != null) {
				entries.put(colon < 0 ? part : part.substring(colon + 1), value);
			}
		}
		JSONObject answer = new JSONObject().put("iRet", 0);
		return Answer.json(route, Json.set(answer, route.option("into", "jData"), entries));
	}
}
