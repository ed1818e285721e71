package common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads from the catalogue server at AppConfig.serverUrl.
 */
public final class HttpClient {

    public interface ResponseCallback {
        void onResponse(int code, String response);
    }

    /**
     * GETs serverUrl + path on the calling thread and hands the status and body to the callback.
     * When no connection can be made, the error is printed and the callback is not called.
     */
    public static void get(String path, ResponseCallback callback) {
        int code;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.serverUrl + path).openConnection();
            code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            body = out.toString("UTF-8");
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        callback.onResponse(code, body);
    }
}
