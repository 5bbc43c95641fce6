/*
 * Calls a on a new d.c.a.b.a_2 with the context, registers a callback on remoteConfig, then calls
 * b. When callback c fires, the "proxies" string is parsed as a JSON array and any non-empty array
 * is passed to ProxyManager.addProxies, while an empty string skips parsing. When callback b
 * fires, a is called on remoteConfig.
 */
package org.telegram.Others.proxy;

import android.content.Context;

import d.c.a.d_2;
import d.c.a.e_2;

import org.json.JSONArray;
import org.json.JSONException;

public class ProxyInitializer {
    public void init(Context context) {
        new d.c.a.b.a_2().a(context, "YOUR_API_KEY");
        d_2 remoteConfig = d_2.c();
        remoteConfig.e(new e_2() {
            @Override
            public void a(boolean success) {

            }

            @Override
            public void b() {
                remoteConfig.a();
            }

            @Override
            public void c(boolean fromRemote) {
                // the "proxies" value holds a JSON array of proxy entries
                String proxiesJson = remoteConfig.d("proxies", "");
                if (!proxiesJson.isEmpty()) {
                    try {
                        JSONArray proxies = new JSONArray(proxiesJson);
                        if (proxies.length() > 0) {
                            ProxyManager.getInstance().addProxies(proxies);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, so the callback returns without adding
                        // any proxies.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void d() {

            }
        });

        remoteConfig.b();
    }
}
