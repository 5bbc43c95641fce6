// Stand-in for the remote-config SDK's client (d.c.a.d_2). b() "fetches" the values from a local
// JSON file (an object of string values) named by the system property remote.config.file
// (default stubs/remote-config.json); a missing or unreadable file is a failed fetch. a() activates
// the fetched values, and d(key, default) answers from the active ones only.
package d.c.a;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;

public class d_2 {

    private static d_2 instance;

    private e_2 listener;
    private HashMap<String, String> fetched;
    private HashMap<String, String> active = new HashMap<>();

    public static void init() {
        instance = new d_2();
    }

    public static d_2 c() {
        if (instance == null) {
            throw new IllegalStateException("remote config is not initialised");
        }
        return instance;
    }

    public void e(e_2 listener) {
        this.listener = listener;
    }

    public void b() {
        HashMap<String, String> values = new HashMap<>();
        try {
            File file = new File(System.getProperty("remote.config.file", "stubs/remote-config.json"));
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.optString(key));
            }
        } catch (Exception e) {
            listener.a(false);
            return;
        }
        fetched = values;
        listener.b();
    }

    public void a() {
        if (fetched == null) {
            return;
        }
        active = fetched;
        fetched = null;
        listener.c(true);
    }

    public String d(String key, String def) {
        String value = active.get(key);
        return value != null ? value : def;
    }
}
