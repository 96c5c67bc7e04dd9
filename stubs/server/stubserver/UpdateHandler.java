package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the update SDK's server (stubs/sdk/com/umeng/update): the latest release of an app
 * key is the setting "update.version" (a system property; unset, the version the app runs, so
 * nothing is offered) with the change log "update.log", and its APK is served below /apk/ as a
 * package (a zip) naming the key and version.
 */
final class UpdateHandler extends Handler {

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/api/check_update", request -> {
            String key = request.param("appkey", "");
            String version = System.getProperty("update.version", request.param("version_name", ""));
            return object("version", version, "update_log", System.getProperty("update.log", "新版本 " + version),
                "path", "http://update.sdk.example/apk/" + key + "-" + version + ".apk");
        });
        routes.put("/apk/", request -> {
            String release = request.path.substring("/apk/".length()).replaceAll("\\.apk$", "");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("release.txt"));
                zip.write(release.getBytes(StandardCharsets.UTF_8));
            }
            return bytes.toByteArray();
        });
    }
}
