/*
 * The stand-in server's actions and pages for the shell area (see StandInServer): the version XML
 * and the CP list XML behind the cover, the play URLs of every channel (getAllUrls), and the
 * downloads (native player libraries, APKs) as small files from stubs/server/data/shell.
 */
package stub;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;

public final class ShellActions {
	/** The release on offer; null serves the data file shell/version.xml. */
	private static volatile String published;

	private ShellActions() {
	}

	static void register() {
		// /xml/version_3.xml, /xml/cp_3.xml, and the same under the alternative hosts /xml1, /xml2
		StandInServer.page("/xml", (path, q, body) -> {
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (name.startsWith("version_")) {
				String xml = published != null ? published : StandInServer.readData("shell/version.xml");
				return xml.getBytes(StandardCharsets.UTF_8);
			}
			return name.startsWith("cp_") ? Files.readAllBytes(StandInServer.data("shell/cp.xml")) : null;
		});
		StandInServer.action("getAllUrls", p -> StandInServer.ok(new JSONObject(StandInServer.readData("shell/urls.json"))));
		StandInServer.page("/native_player/lib/", (path, q, body) -> file(path));
		StandInServer.page("/android/", (path, q, body) -> file(path));
	}

	/** Publishes a release, as the backend's operators do (null withdraws it): the version XML offers it. */
	public static void publish(String version, boolean force) {
		published = version == null ? null : "<version name=\"" + version + "\" force=\"" + (force ? 1 : 0) + "\"/>";
	}

	private static byte[] file(String path) throws Exception {
		Path file = StandInServer.data("shell" + path.replace("..", ""));
		return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
	}
}
