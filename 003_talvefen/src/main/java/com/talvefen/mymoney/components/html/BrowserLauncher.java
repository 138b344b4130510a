/*
 * Opens a URL in the system's browser, choosing how from the os.name property read once in a
 * static block. openURL gets a program name from locateBrowser, which caches it in a static field,
 * then branches on the platform. Windows runs rundll32.exe with the url.dll handler. Mac OS X
 * evaluates an AppleScript open location command on its own thread. Other systems run firefox,
 * trying its -remote openURL command first and starting a new instance when that command exits
 * non-zero.
 */
package com.talvefen.mymoney.components.html;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MessageBox;

import java.io.IOException;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class BrowserLauncher {

    /**
     * Platform code set by the static block to WINDOWS, OS_X or OTHER; openURL and locateBrowser
     * both switch on it.
     */
    private static int jvm;
    /**
     * Program name cached by locateBrowser on its first call and kept for the life of the class.
     */
    private static Object browser;
    private static final int WINDOWS = 2;
    private static final int OS_X = 3;
    private static final int OTHER = -1;
    private static final String WINDOWS_PARAMETER = "url.dll,FileProtocolHandler";
    private static final String NETSCAPE_OPEN_PARAMETER_START =
            " -remote openURL(";
    private static final String NETSCAPE_OPEN_PARAMETER_END = ")";
    private static String errorMessage;

    static {
        String osName =  System.getProperty("os.name");
        if (osName.startsWith("Windows")) {
            jvm = WINDOWS;
        } else if (osName.startsWith("Mac OS X")) {
            jvm = OS_X;
        } else {
            jvm = OTHER;
        }
    }

    private BrowserLauncher() { }

    /**
     * Returns the cached name when present; otherwise picks rundll32.exe on Windows and firefox on
     * every other platform, including Mac OS X, where openURL does not use it.
     */
    private static Object locateBrowser() {
        if (browser != null) {
            return browser;
        }
        switch (jvm) {
            case WINDOWS:
                browser = "rundll32.exe";
                break;
            default:
                browser = "firefox";
                break;
        }
        return browser;
    }

    public static void openURL(String url) throws IOException {
        Object browser = locateBrowser();
        if (browser == null) {
            throw new IOException("Unable to locate browser: " + errorMessage);
        }
        switch (jvm) {
            case OS_X:
                launchForOSX(url);
                break;
            case WINDOWS:
                // The arguments go as an array, so the URL reaches rundll32 as one argument even
                // if it contains spaces.
                Runtime.getRuntime().exec(new String[]{(String) browser,
                            WINDOWS_PARAMETER, url});
                break;
            case OTHER:
                // Try the "-remote" command on a running browser first; a non-zero
                // exit value means it isn't running, so start it directly.
                Process process = Runtime.getRuntime().exec(new String[]{(String) browser,
                        "-remote", "openURL(" + url + NETSCAPE_OPEN_PARAMETER_END});
                try {
                    int exitCode = process.waitFor();
                    if (exitCode != 0) { // browser is not running
                        Runtime.getRuntime().exec(new String[]{(String)browser, url});
                    }
                } catch (InterruptedException ie) {
                    throw new IOException("InterruptedException while launching browser: "
                                          +ie.getMessage());
                }
                break;
            default:
                Runtime.getRuntime().exec(new String[]{(String) browser, url});
                break;
        }
    }

    /**
     * Returns before the URL is opened, because the script runs on a new thread; a ScriptException
     * there is shown to the user as a warning, not thrown. Backslashes are escaped before quotes,
     * since the other order would double the backslash added for each quote: a"b becomes open
     * location "a\"b".
     */
    protected static void launchForOSX(String url) throws IOException {
        // Escape so the URL stays inside the AppleScript string literal
        final String script = "open location \""
                + url.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        ScriptEngineManager mgr = new ScriptEngineManager();
        final ScriptEngine engine = mgr.getEngineByName("AppleScript");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    engine.eval(script);
                } catch (ScriptException e) {
                    // The warning is parented to the main application view, and the URL fills the
                    // {0} slot of the message.
                    MessageBox.showWarning(I18n.getFormattedString("error.url.sandboxed", 
                       "<HTML><H3>MacOS Sandboxed Application</H3><BR>This application is sandboxed in Mac's AppStore and as such it has restrictions on read/write access<BR>" +
                       "The URL you are trying to access is: {0} </HTML>", url), SwingMoneyView.singleInstance);
                }
            }
        }).start();
    }
}
