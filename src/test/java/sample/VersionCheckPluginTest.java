/*
 * Tests the version check plugin against a MoneyView built as a dynamic proxy. The proxy returns a
 * new Version for getVersion, records showMessage and showException texts in two lists, keeps
 * properties in a map and returns null for every other call. Before each test, setUp also creates
 * a PluginManager with that view. Each check either writes a remote version into a temporary file
 * or names a file that does not exist. It then points the versionUrl property at that file's URL
 * through PluginManager.getInstance and runs doVersionCheck.
 */
package sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.shared.Version;
import com.talvefen.mymoney.shared.plugin.PluginManager;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class VersionCheckPluginTest {

    private final List<String> messages = new ArrayList<String>();
    private final List<String> errors = new ArrayList<String>();
    private final Map<String, String> properties = new HashMap<String, String>();
    private MoneyView view;

    /** A view of the running program at version 2.0.91 that records what it tells the user. */
    @Before
    public void setUp() {
        view = (MoneyView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { MoneyView.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getVersion":
                        // The installed version is whatever a new Version reports, and the tests
                        // expect it to read 2.0.91.
                        return new Version();
                    case "showMessage":
                        messages.add((String) args[0]);
                        return null;
                    case "showException":
                        errors.add((String) args[0]);
                        return null;
                    case "getProperty":
                        return properties.get(args[0]);
                    case "setProperty":
                        properties.put((String) args[0], (String) args[1]);
                        return null;
                    default:
                        return null;
                    }
                });
        // The new manager is not kept; each test reaches a manager through
        // PluginManager.getInstance instead.
        new PluginManager(view);
    }

    private void checkVersionFile(String remoteVersion) throws Exception {
        // deleteOnExit removes the file only when the JVM ends, so each call leaves one file
        // behind until then.
        File file = File.createTempFile("latest_version", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), remoteVersion.getBytes(StandardCharsets.UTF_8));
        VersionCheckPlugin plugin = new VersionCheckPlugin();
        // The property is given a file: URL, so the check reads the local file instead of a
        // network address.
        PluginManager.getInstance().setProperty("versionUrl", file.toURI().toURL().toString());
        plugin.doVersionCheck(view);
    }

    @Test
    public void newerVersionIsReported() throws Exception {
        checkVersionFile("2.1.0\n");
        assertEquals(1, messages.size());
        assertTrue(messages.get(0), messages.get(0).contains("Installed version is: 2.0.91"));
        assertTrue(messages.get(0), messages.get(0).contains("The next available version is: 2.1.0"));
    }

    @Test
    public void equalVersionIsUpToDate() throws Exception {
        checkVersionFile("2.0.91");
        assertEquals("VersionCheckPlugin: Versions are up to date", messages.get(0));
    }

    @Test
    public void unreadableVersionIsReported() throws Exception {
        // The nano-time suffix makes an existing file with that name unlikely, so opening the URL
        // fails.
        File missing = new File(System.getProperty("java.io.tmpdir"), "no_such_version_" + System.nanoTime() + ".txt");
        PluginManager.getInstance().setProperty("versionUrl", missing.toURI().toURL().toString());
        new VersionCheckPlugin().doVersionCheck(view);
        assertTrue(messages.isEmpty());
        // The expected error text is compared exactly, with the URL included.
        assertEquals("Unable to connecto to: " + missing.toURI().toURL(), errors.get(0));
    }
}
