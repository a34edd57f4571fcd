/*
 * The stand-in server's actions and pages for the infra area (see StandInServer):
 * - qrcodelogin [uid, code]: logs the user in on the page that shows a QR login code. The codes
 *   the page has handed out are listed in data/infra/qrcodes.txt; each can be used once.
 * - GET /iplookup/: the area of the caller's address (data/infra/area.json).
 * - GET /image/<name>: the image files in data/infra/image/.
 */
package stub;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InfraActions {
	/** Each QR code used so far, with the user it logged in. */
	private static final Map<String, Long> qrLogins = new ConcurrentHashMap<>();

	private InfraActions() {
	}

	/** The user the QR code logged in, or null while it is unused. */
	public static Long qrLoginUser(String code) {
		return qrLogins.get(code);
	}

	static void register() {
		StandInServer.action("qrcodelogin", p -> {
			long uid = p.optLong(0);
			String code = p.optString(1).trim();
			if (uid <= 0) {
				return StandInServer.error("not logged in");
			}
			if (!Arrays.asList(StandInServer.readData("infra/qrcodes.txt").split("\\s+")).contains(code)) {
				return StandInServer.error("unknown code");
			}
			if (qrLogins.putIfAbsent(code, uid) != null) {
				return StandInServer.error("code already used");
			}
			return StandInServer.ok(null);
		});
		StandInServer.page("/iplookup/", (path, query, body) -> StandInServer.readData("infra/area.json").getBytes(StandardCharsets.UTF_8));
		StandInServer.page("/image/", (path, query, body) -> {
			Path file = StandInServer.data("infra/image").resolve(path.substring("/image/".length())).normalize();
			return file.startsWith(StandInServer.data("infra/image").normalize()) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
		});
	}
}
