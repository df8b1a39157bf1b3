/*
 * Part of the local server that stands in for the app's web servers (see LocalServer).
 * Handler "ams": the news server's article details and votes. Options:
 *   op=detail  the article iInfoId={id} of the route's data file (list=PATH, default details),
 *              answered as {"retCode":0,"jData":{...}}, its iAgreeNums counting the votes kept
 *              for it; an unknown id gets retCode -1
 *   op=vote    a vote for the article iInfoId={id} by the signed-in user (the cookie's uin and
 *              skey), kept in the store votes-{id}; a user's second vote for it gets retCode 1,
 *              a call without the cookie retCode -1
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class AmsHandler implements Handler {

	@Override
	public Answer handle(Request r, Route route) throws Exception {
		String id = r.var("id");
		String votes = "votes-" + id;
		if ("vote".equals(route.option("op", ""))) {
			String uin = CoralHandler.user(r);
			if (uin == null) {
				return answer(route, -1, "请先登录");
			}
			return CoralHandler.vote(votes, uin) ? answer(route, 0, "") : answer(route, 1, "您已经赞过了");
		}
		JSONArray list = Json.array(Data.json(route.dataFile(r)), route.option("list", "details"));
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			if (String.valueOf(item.opt("iInfoId")).equals(id)) {
				JSONObject detail = new JSONObject(item.toString());
				detail.put("iAgreeNums", detail.optInt("iAgreeNums") + Stores.size(votes));
				return Answer.json(route, new JSONObject().put("retCode", 0).put("retInfo", "").put("jData", detail));
			}
		}
		return answer(route, -1, "资讯不存在");
	}

	private static Answer answer(Route route, int retCode, String retInfo) throws Exception {
		return Answer.json(route, new JSONObject().put("retCode", retCode).put("retInfo", retInfo));
	}
}
