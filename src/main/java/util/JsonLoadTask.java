package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * Loads the ad settings (a JSON object) from the address in the "json_url" setting and stores
 * each key and value, as text, in the "jsonAyarlari" preferences that the DAO's ad rules read.
 * On any failure the stored settings stay as they are.
 */
public class JsonLoadTask extends AsyncTask<String, Void, Void> {
    public static final String DEFAULT_URL = "http://127.0.0.1:8080/ayarlar.json";

    private final Context context;

    public JsonLoadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(String... params) {
        SharedPreferences settings = context.getSharedPreferences("jsonAyarlari", Context.MODE_PRIVATE);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(settings.getString("json_url", DEFAULT_URL)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
                JSONObject json = new JSONObject(body.toString("UTF-8"));
                SharedPreferences.Editor editor = settings.edit();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    editor.putString(key, String.valueOf(json.get(key)));
                }
                editor.commit();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // No settings this time; the stored ones (or the defaults) stay in use.
        }
        return null;
    }
}
