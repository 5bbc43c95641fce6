/*
 * Checks how proxies from a remote config file reach SharedConfig.proxyList. A temporary JSON
 * file, named by a system property, is written before the app starts. The tests check that its
 * entries appear once each and in ProxyComparator order, and that empty or malformed values leave
 * the list unchanged when ProxyInitializer runs again.
 */
package org.telegram.Others.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.SharedConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProxyListTest {

    private static File config;

    private static void writeConfig(String proxies) throws Exception {
        // The proxy list is itself a JSON string inside the object, so it is quoted and escaped
        // rather than embedded as an array.
        String json = "{\"proxies\": " + org.json.JSONObject.quote(proxies) + "}";
        Files.write(config.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @BeforeClass
    public static void setUpConfig() throws Exception {
        // Set before the app starts, which reads it in ApplicationLoader.onCreate.
        config = File.createTempFile("remote-config", ".json");
        // Four entries: the last repeats the first, and two share an address with different ports,
        // one of them with credentials.
        writeConfig("[{\"address\":\"127.0.0.3\",\"port\":1080},{\"address\":\"127.0.0.2\",\"port\":1090},"
                + "{\"address\":\"127.0.0.2\",\"port\":1085,\"username\":\"u\",\"password\":\"p\"},{\"address\":\"127.0.0.3\",\"port\":1080}]");
        System.setProperty("remote.config.file", config.getPath());
    }

    @AfterClass
    public static void tearDownConfig() {
        System.clearProperty("remote.config.file");
        config.delete();
    }

    private static int count(String address, int port) {
        int n = 0;
        for (SharedConfig.ProxyInfo p : SharedConfig.proxyList) {
            // Counts entries that match both address and port, so a repeat shows as 2.
            if (p.address.equals(address) && p.port == port) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void configProxiesAreInTheListAtStartInOrder() {
        // The repeated entry appears only once.
        assertEquals(1, count("127.0.0.3", 1080));
        assertEquals(1, count("127.0.0.2", 1090));
        assertEquals(1, count("127.0.0.2", 1085));
        // Every adjacent pair must compare less than or equal, which shows that the whole list is
        // sorted.
        for (int i = 1; i < SharedConfig.proxyList.size(); i++) {
            assertTrue(ProxyComparator.INSTANCE.compare(SharedConfig.proxyList.get(i - 1), SharedConfig.proxyList.get(i)) <= 0);
        }
    }

    @Test
    public void emptyOrMalformedValueLeavesTheList() throws Exception {
        // A copy is taken so later changes to the live list cannot alter the expected contents.
        ArrayList<SharedConfig.ProxyInfo> before = new ArrayList<>(SharedConfig.proxyList);
        // Empty, an empty array, non-JSON, and an array whose second entry has no address: the
        // last must leave the list as it was, valid first entry included. Each value also serves
        // as the assertion message, so a failure names its input.
        for (String value : new String[]{"", "[]", "not json", "[{\"address\":\"127.0.0.9\",\"port\":1},{\"port\":2}]"}) {
            writeConfig(value);
            new ProxyInitializer().init(RuntimeEnvironment.getApplication());
            assertEquals(value, before, SharedConfig.proxyList);
        }
    }
}
