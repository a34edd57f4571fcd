/*
 * Stand-in for the social sign-in SDK's API error built from a JSON error reply
 * {"error":{"code":..,"message":..}}.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiErrorException extends GraphApiException {
	public ApiErrorException(String json) {
		super(code(json), json);
	}

	private static int code(String json) {
		try {
			return new JSONObject(json).getJSONObject("error").getInt("code");
		} catch (JSONException e) {
			return 0;
		}
	}
}
