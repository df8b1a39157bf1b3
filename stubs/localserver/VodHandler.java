/*
 * Part of the local server that stands in for the app's web servers (see LocalServer).
 * Handler "vod": the video service the player library asks before it plays a vid (its checktime,
 * getvinfo and getvkey requests). The library POSTs its parameters as a form (a query parameter
 * counts too); every answer is a script "QZOutputJson={...};". Option answer=:
 *   time  the server's time in seconds: {"s":"o","t":"..."}
 *   info  the video info of the form's vid from the route's data file: the file's formats (fl)
 *         and the video (an item of its videos list, without its key) as vl.vi[0]
 *   key   the key of the form's vid and filename: {"s":"o"} with the video's key fields
 * No such video (or a filename that isn't the video's): 404.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

final class VodHandler implements Handler {

	@Override
	public Answer handle(Request r, Route route) throws Exception {
		String answer = route.option("answer", "");
		if ("time".equals(answer)) {
			return script(new JSONObject().put("s", "o").put("t", String.valueOf(System.currentTimeMillis() / 1000)));
		}
		Map<String, String> form = Request.parseForm(r.bodyText());
		form.putAll(r.query);
		JSONObject root = (JSONObject) Data.json(route.dataFile(r));
		JSONObject video = null;
		JSONArray videos = Json.array(root, "videos");
		for (int i = 0; video == null && root != null && i < videos.length(); i++) {
			if (videos.getJSONObject(i).optString("vid").equals(form.get("vid"))) {
				video = videos.getJSONObject(i);
			}
		}
		if (video == null) {
			return Answer.status(404);
		}
		if ("info".equals(answer)) {
			JSONObject vi = (JSONObject) Json.copy(video);
			vi.remove("key");
			return script(new JSONObject().put("s", "o").put("dltype", root.getInt("dltype")).put("fl", root.get("fl"))
					.put("vl", new JSONObject().put("cnt", 1).put("vi", new JSONArray().put(vi))));
		}
		if ("key".equals(answer) && video.optString("fn").equals(form.get("filename"))) {
			JSONObject key = (JSONObject) Json.copy(video.getJSONObject("key"));
			return script(key.put("s", "o"));
		}
		return Answer.status(404);
	}

	private static Answer script(JSONObject json) {
		return Answer.text("application/javascript", "QZOutputJson=" + Json.text(json) + ";");
	}
}
