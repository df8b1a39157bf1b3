/*
 * Fetches the server list for a bid by sending a GET for a script file under a fixed base URL. It
 * strips all whitespace from the reply, cuts the text from the first '[' to the last ']' and
 * parses that text as a JSON array. sendGet returns an empty string on any failure, and
 * getAreaList then returns null. isNumeric is a separate helper.
 */
package com.tencent.rhino.common.net;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;

public class AreaList {
	//根据bid返回不同的服务器列表
	private static final String WEBPLATURL = "http://area.example/comm-htdocs/js/game_area/utf8verson/";

	private static String sendGet(String url, String param) {
		String result = "";
		BufferedReader in = null;
		try {
			// A null param is joined as the text "null" after the '?'.
			String urlNameString = url + "?" + param;
			URL realUrl = new URL(urlNameString);
			URLConnection connection = realUrl.openConnection();
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			connection.connect();
			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream(),"UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				// Lines are joined without separators, so line breaks in the body are lost.
				result += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		// Any exception leaves whatever was read so far, or the empty string.
		return result;
	}
	
	public static boolean isNumeric(String str)
	{
	    // An empty string returns true, and a null string throws.
	    int i = str.length();
	    while (--i >= 0)
	    {
	      if (!Character.isDigit(str.charAt(i)))
	        return false;
	    }
	    return true;
	}
	
	/**
	 * 传bid就可以返回对应的服务器列表
	 */
	public static JSONArray getAreaList(String bid){
		String topCont = sendGet( WEBPLATURL+bid+"_server_select_utf8.js", null);
		// The pattern removes every whitespace character, including any inside JSON string values.
		topCont = topCont.replaceAll("\\s*|\t|\r|\n", "");
		String areaJson = topCont;
		// For example, "var x=[{...},{...}];" gives p1 at the first '[' and p2 at the final ']',
		// so the substring keeps only the array.
		int p1 = areaJson.indexOf("[");
		int p2 = areaJson.lastIndexOf("]");
		// no JSON array in the response (e.g. the request failed)
		if (p1 < 0 || p2 < p1) {
			return null;
		}
		areaJson = areaJson.substring(p1, p2+1);

		// Stays null when the text is not a valid JSON array.
		JSONArray area = null;
		try {
			area = new JSONArray(areaJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return area;
	}
}
