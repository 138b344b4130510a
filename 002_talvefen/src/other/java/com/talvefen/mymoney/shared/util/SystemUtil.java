package com.talvefen.mymoney.shared.util;

import ch.randelshofer.quaqua.util.Methods;

import java.awt.Toolkit;
import java.io.File;

import javax.swing.UIManager;

/**
 * Helpful system methods
 */
@SuppressWarnings({"OverlyComplexMethod"})
public class SystemUtil
{
    // Cached tri-state: -1 means not yet read, then 1 or 0 for the screen menu bar setting.
    private static int hasScreenMenuBar = -1;

    public static final int CHEETAH  = 0;
    public static final int PUMA     = 1;
    public static final int JAGUAR   = 2;
    public static final int PANTHER  = 3;
    public static final int TIGER    = 4;
    public static final int LEOPARD  = 5;
    public static final int SNOW_LEOPARD = 6;
    public static final int DARWIN   = -3;
    public static final int WINDOWS  = -2;
    public static final int UNKNOWN  = -1;
    public static final int LINUX    = -4;

    // Cached result of resolveMacOS(); -1 means not yet resolved, and every value it can hold is
    // one of the constants above.
    private static int OS = -1;
    private static Boolean isOSX = null;
    private static Boolean isLinux = null;
    private static Boolean isWindows = null;
    private static Boolean isWindowsXP = null;
    private static Boolean isWindowsVista = null;
    private static Boolean isSandboxed = null;

    /**
     * Checks whether we're on Mac OS
     * @return true if Mac OS X
     */
    public static boolean isMacOs()
    {
        // Lazily cached on first call. The unsynchronized check may let two threads compute it,
        // but both store the same value.
        if (isOSX == null) isOSX = System.getProperty("os.name").contains("Mac");
        return isOSX;
    }

    /**
     * Checks whether the SandboxEnabled system property is set
     * @return true if running sandboxed
     */
    public static boolean isSandboxed()
    {
        // Read once and cached, so changing the SandboxEnabled property later has no effect.
        if (isSandboxed == null) isSandboxed = StringUtils.parseBoolean(System.getProperty("SandboxEnabled"));
        return isSandboxed;
    }

    /**
     * Checks whether we're running Linux
     * @return true if Linux
     */
    public static boolean isLinux()
    {
        if (isLinux == null) isLinux = System.getProperty("os.name").contains("Linux");
        return isLinux;
    }

    /**
     * Checks wether we're using Windows
     * @return true if system is windwos
     */
    public static boolean isWindows()
    {
        if (isWindows == null) isWindows = System.getProperty("os.name").contains("Windows");
        return isWindows;
    }

    /**
     * Detect Windows XP
     * @return true if windows xp
     */
    public static boolean isWindowsXP()
    {
        if (isWindowsXP == null)
        {
            if (isWindows()) {
                String version = System.getProperty("os.version");
                // A substring test, so a version such as "5.1" matches, and so would any other
                // version containing "5.1".
                if (StringUtils.isValid(version) && version.contains("5.1"))
                {
                    isWindowsXP = true;
                }
                else
                {
                    isWindowsXP = false;
                }
            }
            else
            {
                isWindowsXP = false;
            }
        }
        return isWindowsXP;
    }


    // os.version = 6.0.0
    /**
     * Checks whether we're currently on windows vista
     * @return true if server is windows vista
     */
    public static boolean isWindowsVista()
    {
        if (isWindowsVista == null)
        {
            if (isWindows())
            {
                String version = System.getProperty("os.version");
                // Same substring rule as the XP check: any Windows version containing "6.0" counts
                // as Vista.
                if (StringUtils.isValid(version) && StringUtils.contains(version,"6.0"))
                {
                    isWindowsVista = true;
                }
                else
                {
                    isWindowsVista = false;
                }
            }
            else
            {
                isWindowsVista = false;
            }
        }
        return isWindowsVista;
    }

    /**
     * Checks whether system is OS/2
     * @return true if OS/2
     */
    public static boolean isOS2()
    {
    	// Not cached, unlike the other checks, so the property is read on every call.
    	return System.getProperty("os.name").contains("OS/2");
    }

    /**
     * Checks whether system is OpenVMS (could sadly be)
     * @return true if openvms
     */
    public static boolean isVMS()
    {
        return System.getProperty("os.name").contains("VMS");
    }

    /**
     * Checks whether on GTK system
     * @return trui if system id gtk
     */
    public static boolean isGtk()
    {
        // Depends on the installed look and feel, not on the OS, so the answer changes if the look
        // and feel is switched.
        return UIManager.getLookAndFeel().getClass().getName().contains("GTK");
    }

    /**
     * Checks for DOS/Windows
     * @return true if dos derived
     */
    public static boolean isDOSDerived()
    {
    	return isWindows() || isOS2();
    }

    /**
     * Checks for a Unix-like system: Linux, Mac OS or a '/' file separator.
     * @return true if Unix-like
     */
    public static final boolean isUnix()
    {
        // The separator check lets any '/'-separated platform count as Unix even when neither name
        // check matches.
        return isLinux() || isMacOs() || File.separatorChar == '/';
    }

    /**
     *
     * @return true if has screen menu bar
     */
    public static final boolean hasScreenMenuBar()
    {
        // Off Mac OS this returns false without reading or caching anything.
        if (!isMacOs()) return false;

        if (hasScreenMenuBar == -1)
        {
            String result = System.getProperty("apple.laf.useScreenMenuBar");

            // Falls back to the older property name only when the newer one is absent.
            if (result == null) result = System.getProperty("com.apple.macos.useScreenMenuBar");

            // Anything except the exact string "true" (including null) counts as off.
            hasScreenMenuBar = "true".equals(result) ? 1 : 0;
        }

        return hasScreenMenuBar == 1;
    }

    /**
     *  Requests the user's attention by bouncing the dock icon on Mac OS X.
     * @param requestCritical not used; an informational request is always made
     */
    public static void requestUserAttention(boolean requestCritical)
    {
        if (isMacOs())
        {
            try
            {
                // find the shared application object
                Object app = Methods.invokeStatic("com.apple.cocoa.application.NSApplication",
                        "sharedApplication");
                // request the users' attention
                Methods.invoke(app, "requestUserAttention",
                        app.getClass().
                                getDeclaredField("UserAttentionRequestInformational").
                                getInt(app));
            }
            catch (Throwable t)
            {
                // Any failure, including a missing NSApplication class or field, is swallowed, so
                // the call degrades to a warning.
                System.err.println("Quaqua Warning: Couldn't invoke NSApplication.requestUserAttention");
            }
        }
    }

    // Invokes the garbage collector several times
    public static void runGC() {
        try {
            // It helps to call Runtime.gc()
            // using several method calls:
            for (int r = 0; r < 4; ++r) _runGC();
        }
        catch (Exception e) {
            // Exceptions are printed rather than rethrown, so callers never see a GC failure.
            System.out.println(StringUtils.getStackTrace(e));
        }
    }

    private static void _runGC() throws Exception {

        long usedMem1 = usedMemory(), usedMem2 = Long.MAX_VALUE;
        int i = 0;
        // Keeps collecting while used memory still shrinks, capped at 500 rounds so it cannot loop
        // forever.
        while ((usedMem1 < usedMem2) && (i < 500)) {
            s_runtime.runFinalization();
            s_runtime.gc();
            Thread.currentThread().yield();

            // Shifts the previous reading into usedMem2 so the loop compares consecutive readings;
            // the first pass always runs because usedMem2 starts at Long.MAX_VALUE.
            usedMem2 = usedMem1;
            usedMem1 = usedMemory();
            i++;
        }
    }

    private static long usedMemory() {
        return s_runtime.totalMemory() -
                s_runtime.freeMemory();
    }

    private static final Runtime s_runtime = Runtime.getRuntime ();


    /**
     * Resolves MacOS version
     * @return mac os versope
     */
    public static int resolveMacOS()
    {
        // Returns the cached value; the OS is resolved only once per process.
        if (OS != -1) return OS;

        String osName = System.getProperty("os.name");
        String osVersion = System.getProperty("os.version");

        if (isMacOs())
        {
            // Cuts the version after the second dot, e.g. "10.5.8" becomes "10.5"; a version like
            // "10.6" with no second dot is kept as is.
            int p = osVersion.indexOf('.');
            p = osVersion.indexOf('.', p+1);
            if (p != -1) osVersion = osVersion.substring(0, p);

            if (osVersion.equals("10.0"))
            {
                OS = CHEETAH;
            }
            else if (osVersion.equals("10.1"))
            {
                OS = PUMA;
            }
            else if (osVersion.equals("10.2"))
            {
                OS = JAGUAR;
            }
            else if (osVersion.equals("10.3"))
            {
                OS = PANTHER;
            }
            else if (osVersion.equals("10.4"))
            {
                OS = TIGER;
            }
            else if (osVersion.equals("10.5"))
            {
                OS = LEOPARD;
            }
            else if (osVersion.equals("10.6"))
            {
                OS = SNOW_LEOPARD;
            }
            else
            {
                // noinspection MagicNumber
                OS = TIGER;
            }
        }
        else if (osName.startsWith("Darwin"))
        {
            OS = DARWIN;
        }
        else if (osName.startsWith("Windows"))
        {
            OS = WINDOWS;
        }
        else if (osName.startsWith("Linux"))
        {
            OS = LINUX;
        }
        else
        {
            OS = UNKNOWN;
        }
        return OS;
    }

    /**
     * Sample usage
     * @param args cmdl argiments
     * @throws Exception    indicates that something went bad
     */
    @SuppressWarnings({"MagicNumber"})
    public static void main(String[] args) throws Exception
    {
        SystemUtil.runGC();

        final int count = 100000;
        Object[] objects = new Object [count];
        long heap1 = 0;

        // Allocate count+1 objects, discard the first one
        for (int i = -1; i < count; ++i)
        {
            Object object;

            object = new Object();

            // Discard the first one
            if (i >= 0)
                objects [i] = object;
            else
            {
                object = null; // discard the first one
                SystemUtil.runGC();
                heap1 = SystemUtil.usedMemory(); // Take a snapshot after each gc
            }
        }
        // Take a snapshot right after a gc:
        SystemUtil.runGC();
        long heap2 = SystemUtil.usedMemory();
        // Average bytes per object, e.g. a delta of 1,600,000 over 100,000 objects gives 16.
        int size = Math.round(((float)(heap2 - heap1)/(float)count));
        System.out.println("'before' heap: " + heap1 +
            ", 'after' heap: " + heap2);
        System.out.println("heap delta: " + (heap2-heap1) +
            ", {" + objects[0].getClass() + "} size = " + size + " bytes");

        for (int i = 0; i < count; ++i)
            objects[i] = null;
        objects = null;

        System.out.println("System Info:" + System.getProperty("os.name"));
        if (isMacOs())
        {
            System.out.println("Mac version:" + resolveMacOS());
        }
    }

    public static int getScreenWidth()
    {
        try
        {
        	return Toolkit.getDefaultToolkit().getScreenSize().width;
        } catch (Throwable t)
        {
        	// Used when no screen size can be obtained, for example in a headless environment.
        	return 800;
        }
    }

    public static int getScreenHeight()
    {
        try
        {
        	return Toolkit.getDefaultToolkit().getScreenSize().height;
        } catch (Throwable t)
        {
        	return 600;
        }


    }

    public static int getDefaultMonitorWidth()
    {
    	// Three quarters of the screen, e.g. 1280 wide gives 960; the cast truncates.
    	return (int)(getScreenWidth() * 0.75);
    }

    public static int getDefaultMonitorHeight()
    {
    	return (int)(getScreenHeight() * 0.75);
    }
}
