/*
 * Builds a plug-in jar at run time from the sample classes on the test class path. It places the
 * jar in a plug-in folder under a temporary root, then checks that PluginManager lists and starts
 * the plug-in. The MoneyView is a dynamic proxy that keeps properties in a map and collects
 * plug-in error messages. A loopback HTTP server, set as the JVM's HTTP proxy, records the web
 * requests the plug-in makes. setUp starts the server before the test, and tearDown clears the
 * proxy settings and stops it.
 */
package com.talvefen.mymoney.shared.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PluginManagerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Backs the view's getProperty and setProperty. The started plug-in stores its versionUrl
     * here.
     */
    private final Map<String, String> properties = new HashMap<String, String>();
    /**
     * Messages passed to showPluginErrorDialog. They serve as the failure text when the plug-in
     * count is wrong.
     */
    private final List<String> errors = new ArrayList<String>();
    /**
     * Synchronized because the server's handler adds to it on another thread while the test reads
     * it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer proxy;
    private MoneyView view;

    /** A view that keeps its properties and errors in memory; web requests go to a local proxy. */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. A backlog of 0 takes the system default.
        proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Handles every path. It records the request URI, which for a proxied request is the full
        // URL, and that is what the test compares with versionUrl.
        proxy.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1); // no version published
            exchange.close();
        });
        proxy.start();
        // Standard Java networking properties: HTTP requests made through URL connections go to
        // the local server instead of the real host.
        System.setProperty("http.proxyHost", proxy.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
        // Every method not named below returns null. The code under test may therefore call only
        // methods with object or void results, because a null returned for a primitive result
        // throws a NullPointerException.
        view = (MoneyView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { MoneyView.class },
                (p, method, args) -> {
                    switch (method.getName()) {
                    case "getProperty":
                        return properties.get(args[0]);
                    case "setProperty":
                        properties.put((String) args[0], (String) args[1]);
                        return null;
                    case "showPluginErrorDialog":
                        errors.add(String.valueOf(args[0]));
                        return null;
                    default:
                        return null;
                    }
                });
    }

    @After
    public void tearDown() {
        // Clears the proxy settings so that later tests in the same JVM connect directly, then
        // stops the server at once.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        proxy.stop(0);
    }

    /** The sample plug-in jar in the plug-in folder is listed by name and started, as at program start. */
    @Test
    public void pluginJarInPluginFolderIsLoadedAndStarted() throws Exception {
        // The plug-in folder has the same name as the manager's default folder, but sits under the
        // temporary root.
        File pluginDir = new File(temp.getRoot(), Constants.SYS_PLUGIN_CACHE);
        assertTrue(pluginDir.mkdirs());
        File jar = new File(pluginDir, "mymoney-1.0-SNAPSHOT-versioncheck-plugin.jar");
        writePluginJar(jar);

        Environment.loadDefaultActions();
        PluginManager pm = new PluginManager(view);
        // the folder under the application root; the root is set once per run (-root), so the
        // manager is pointed at the temporary root's folder instead of changing it for later tests
        assertEquals(Environment.getApplicationRoot() + File.separator + Constants.SYS_PLUGIN_CACHE,
                pm.getJarCacheDirectory());
        // The folder is set before initialize, which loads the jars from it.
        pm.setJarCacheDirectory(pluginDir.getPath());
        pm.initialize();

        assertEquals(errors.toString(), 1, pm.getPlugins().size());
        PluginJAR pluginJar = pm.getPlugins().get(0);
        assertEquals(jar.getPath(), pluginJar.getPath());
        assertEquals("Version Check Plugin", pluginJar.getPlugin().getPluginName());
        // The plug-in class comes from the jar written below, using the sample classes found on
        // the test class path.
        assertTrue(pluginJar.getPlugin() instanceof sample.VersionCheckPlugin);
        assertNotNull(pluginJar.getClassLoader());

        // started as Money does through MoneyView.getRunningPluginByName
        MoneyPlugin plugin = pm.getPlugin("version check plugin", true);
        // The lower-case name still finds "Version Check Plugin". The true argument starts it, and
        // starting it stores versionUrl and makes exactly one request to that URL through the
        // local proxy.
        assertEquals(pluginJar.getPlugin(), plugin);
        assertNotNull(properties.get("versionUrl"));
        assertEquals(1, requests.size());
        assertEquals(properties.get("versionUrl"), requests.get(0));
        assertTrue(errors.isEmpty());
    }

    /** The sample plug-in's classes in a jar whose manifest names it, as the build packages it. */
    public static void writePluginJar(File file) throws Exception {
        // The main attributes name the version, the plug-in class and the display name, under the
        // keys PluginJAR defines.
        Manifest manifest = new Manifest();
        Attributes main = manifest.getMainAttributes();
        main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        main.putValue(PluginJAR.PLUGIN_CLASS_ATTRIBUTE, "sample.VersionCheckPlugin");
        main.putValue(PluginJAR.PLUGIN_NAME_ATTRIBUTE, "Version Check Plugin");
        // try-with-resources closes the jar, which finishes writing it before the manager reads
        // it.
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(file.toPath()), manifest)) {
            for (String name : new String[] { "sample/VersionCheckPlugin.class", "sample/Version.class" }) {
                out.putNextEntry(new JarEntry(name));
                // Copies each class file from the test class path into its jar entry. A missing
                // resource gives null, and the copy would then fail.
                try (InputStream in = PluginManagerTest.class.getClassLoader().getResourceAsStream(name)) {
                    in.transferTo(out);
                }
                out.closeEntry();
            }
        }
    }
}
