// Stand-in for the remote-config SDK's initialiser (d.c.a.b.a_2): a(context, apiKey) sets up the
// config client that d_2.c() returns. No server is contacted; the key is not used.
package d.c.a.b;

import android.content.Context;

import d.c.a.d_2;

public class a_2 {

    public void a(Context context, String apiKey) {
        d_2.init();
    }
}
