package org.telegram.Others.proxy;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.SharedConfig;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adds proxies from the remote config to SharedConfig.proxyList and keeps that list ordered by
 * ProxyComparator (address, then port).
 */
public class ProxyManager {

    private static ProxyManager instance;

    public static ProxyManager getInstance() {
        if (instance == null) {
            instance = new ProxyManager();
        }
        return instance;
    }

    /**
     * Each entry is an object with "address" and "port" and optional "username", "password" and
     * "secret". A malformed entry throws before anything is added, so the list stays as it was.
     */
    @SuppressWarnings("unchecked")
    public void addProxies(JSONArray proxies) throws JSONException {
        ArrayList<SharedConfig.ProxyInfo> parsed = new ArrayList<>();
        // All entries are parsed before any is added, so one bad entry leaves the list untouched.
        for (int i = 0; i < proxies.length(); i++) {
            JSONObject entry = proxies.getJSONObject(i);
            parsed.add(new SharedConfig.ProxyInfo(entry.getString("address"), entry.getInt("port"),
                    entry.optString("username"), entry.optString("password"), entry.optString("secret")));
        }
        for (SharedConfig.ProxyInfo proxy : parsed) {
            // Checked against the list as it grows, so a proxy repeated within the same array is
            // also added once.
            if (!contains(proxy)) {
                SharedConfig.proxyList.add(proxy);
            }
        }
        Collections.sort(SharedConfig.proxyList, ProxyComparator.INSTANCE);
    }

    private boolean contains(SharedConfig.ProxyInfo proxy) {
        for (SharedConfig.ProxyInfo p : SharedConfig.proxyList) {
            if (p.port == proxy.port && TextUtils.equals(p.address, proxy.address) && TextUtils.equals(p.username, proxy.username)
                    && TextUtils.equals(p.password, proxy.password) && TextUtils.equals(p.secret, proxy.secret)) {
                return true;
            }
        }
        return false;
    }

    public static int compareProxies(SharedConfig.ProxyInfo a, SharedConfig.ProxyInfo b) {
        int result = a.address.compareTo(b.address);
        return result != 0 ? result : Integer.compare(a.port, b.port);
    }
}
