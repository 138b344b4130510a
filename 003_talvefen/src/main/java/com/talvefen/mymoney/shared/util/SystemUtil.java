package com.talvefen.mymoney.shared.util;

import java.awt.Toolkit;
import java.io.File;

import javax.swing.UIManager;

public class SystemUtil
{	
	/**
	 * Tri-state cache: -1 unresolved, 1 menu bar in use, 0 not.
	 */
	private static int hasScreenMenuBar = -1;
	
	public static final int CHEETAH	= 0;
	public static final int PUMA	= 1;
	public static final int JAGUAR	= 2;
	public static final int PANTHER	= 3;
	public static final int TIGER	= 4;
	public static final int LEOPARD	= 5;
	public static final int SNOW_LEOPARD	= 6;
	public static final int LION	= 7;
	public static final int MOUNTAIN_LION	= 8;
	public static final int MAVERICKS	= 9;
	
	public static final int DARWIN = -3;
	public static final int WINDOWS = -2;
	public static final int UNKNOWN = -1;
	public static final int LINUX = -4;
	
	private static int OS = -1;
	
	private static Boolean isOSX = null;
	private static Boolean isLinux = null;
	private static Boolean isWindows = null;
	private static Boolean isWindowsXP = null;
	private static Boolean isWindowsVista = null;
	private static Boolean isSandboxed = null;
	private static Boolean isMacResourceBookmarkEnabled = false;
	
	public static boolean isMacOs() 
	{
		if ( isOSX == null) {
			// isOSX must be assigned before resolveMacOS runs, because resolveMacOS calls isMacOs
			// back and would otherwise recurse.
			isOSX = System.getProperty("os.name").contains("Mac");
			
			// also parse the macOS version right away
			resolveMacOS();
		}
		return isOSX;
	}

	public static boolean isSandboxed()
	{
		if ( isSandboxed == null) {
			isSandboxed = StringUtils.parseBoolean(System.getProperty("SandboxEnabled"));
		}
		return isSandboxed;
	}

	public static boolean isLinux()
	{
		if ( isLinux == null) {
			isLinux = System.getProperty("os.name").contains("Linux");
		}
		return isLinux;
	}
	
	public static boolean isWindows()
	{
		if (isWindows == null) {
			isWindows = System.getProperty("os.name").contains("Windows");
		}
		return isWindows;
	}

	public static boolean isWindowsXP() 
	{
		if(isWindowsXP == null)
		{
			if(isWindows())
			{
				String version = System.getProperty("os.version");
				//WinXp is the Windows 5.1 version 
				if(StringUtils.isValid(version) && version.contains("5.1"))
					isWindowsXP = true;
				else
					isWindowsXP = false;
			}
			else
				isWindowsXP = false;
		}
		return isWindowsXP;
	}

	public static boolean isWindowsVista() 
	{
		if(isWindowsVista == null)
		{
			if(isWindows())
			{
				String version = System.getProperty("os.version");
				//WinVista is the Windows 6.0 version 
				if(StringUtils.isValid(version) && StringUtils.contains(version,"6.0"))
					isWindowsVista = true;
				else
				isWindowsVista = false;
			}
			else
				isWindowsVista = false;
		}
		
		return isWindowsVista;
	}
	
	public static boolean isOS2() 
	{
		return System.getProperty("os.name").contains("OS/2");
	}
	
	public static boolean isVMS() 
	{
		return System.getProperty("os.name").contains("VMS");
	}

	
	public static boolean isGtk()			
	{ 
		return UIManager.getLookAndFeel().getClass().getName().contains("GTK");
	}
	
	public static boolean isDOSDerived() 	
	{ 
		return isWindows() || isOS2(); 
	}
	
	public static final boolean isUnix()
	{
		// The separator check also counts other Unix-like systems.
		return isLinux() || isMacOs() || File.separatorChar == '/';
	}
	/*
	 * check if mac screen menu bar is used
	 */
	public static final boolean hasScreenMenuBar()
	{
		if ( !isMacOs() )
		{
			return false;
		}
		
		if ( hasScreenMenuBar == -1 )
		{
			String result = System.getProperty("apple.laf.useScreenMenuBar");
			if (result == null)
			{
				// The second property is read only when the first is absent; only the exact value
				// "true" counts.
				result = System.getProperty("com.apple.macos.useScreenMenuBar");
			}
			
			hasScreenMenuBar = "true".equals(result) ? 1 : 0;
		}
		
		return hasScreenMenuBar == 1;
	}
	
	/**
	 * Runs the garbage collector repeatedly until the used memory stops shrinking.
	 */
	public static void runGC()
	{
		try {
			// Several full rounds, since one round can stop early on a pass that frees nothing.
			for (int r=0; r < 4; ++r) _runGC();
		} catch (Exception e)
		{
			//just print the exception for debugging purposes but don't do anything else!
			System.out.println(StringUtils.getStackTrace(e));
		}
	}
	
	private static void _runGC() throws Exception
	{
		long usedMem1 = usedMemory(), usedMem2 = Long.MAX_VALUE;
		// usedMem2 starts at Long.MAX_VALUE so the first pass always runs; the loop stops once
		// memory no longer shrinks, or after 500 passes.
		for (int i=0; (usedMem1 < usedMem2) && (i < 500); ++i) 
		{
			s_runtime.runFinalization();
			s_runtime.gc();
			Thread.currentThread().yield();
			usedMem2 = usedMem1; 
			usedMem1 = usedMemory();
		}
	}

	private static long usedMemory() 
	{
		return s_runtime.totalMemory() - s_runtime.freeMemory();
	}
	
	private static final Runtime s_runtime = Runtime.getRuntime();
	
	public static int resolveMacOS()
	{
		// OS is -1 both before resolution and for UNKNOWN, so an unknown system is re-checked on
		// every call.
		if(OS != -1)
			return OS;
		
		int p;
		String osName = System.getProperty("os.name");
		String osVersion = System.getProperty("os.version");

		if (isMacOs())
		{
			// if format is w.x.y.z , truncate to w.x
			p = osVersion.indexOf('.');
			// The second dot ends the major.minor prefix, e.g. "10.7.3" gives p=4 and "10.7";
			// "10.7" alone has no second dot and stays unchanged.
			p = osVersion.indexOf('.', p+1);
			if(p != -1)
				osVersion = osVersion.substring(0, p);

			if (osVersion.equals("10.0"))
				OS = CHEETAH;
			else if (osVersion.equals("10.1"))
				OS = PUMA;
			else if (osVersion.equals("10.2"))
				OS = JAGUAR;
			else if (osVersion.equals("10.3"))
				OS = PANTHER;
			else if (osVersion.equals("10.4"))
				OS = TIGER;
			else if (osVersion.equals("10.5"))
				OS = LEOPARD;
			else if (osVersion.equals("10.6"))
				OS = SNOW_LEOPARD;
			else if (osVersion.equals("10.7"))
			{
				OS = LION;
			
				// parse the last part of the os version; if 3 or higher (10.7.3+) resource bookmarks are enabled
				try {
					// Takes the text after the last dot of the untruncated version, e.g. "10.7.3"
					// gives "3"; a parse failure leaves the flag unchanged.
					String buildNumberString = System.getProperty("os.version").substring(System.getProperty("os.version").lastIndexOf('.') + 1);
					if(StringUtils.parseInt(buildNumberString) >= 3)
					   isMacResourceBookmarkEnabled = true;
				}
				catch (Exception e)
				{
				}
			} 
			else if (osVersion.equals("10.8"))
			{
				OS = MOUNTAIN_LION;
				
				// 10.8 supports resource bookmarks
				isMacResourceBookmarkEnabled = true;
			}
			else if (osVersion.equals("10.9"))
			{
				OS = MAVERICKS;
				
				// 10.9 supports resource bookmarks
				isMacResourceBookmarkEnabled = true;
			}
			else
			{
				// versions newer than 10.9 are treated as the latest known release
				OS = MAVERICKS;
				
				// newer versions support resource bookmarks
				isMacResourceBookmarkEnabled = true;
			}
			
		}
		else
		{
			if (osName.startsWith("Darwin"))
				OS = DARWIN;
			else if (osName.startsWith("Windows"))
				OS = WINDOWS;
			else if (osName.startsWith("Linux"))
				OS = LINUX;
			else 
				OS = UNKNOWN;
		}
		
		return OS;
	}

	public static int getScreenWidth() {
		try
		{
			return Toolkit.getDefaultToolkit().getScreenSize().width;
		}catch(Throwable t) { //just in case ...
			return 800;
		}
	}

	public static int getScreenHeight() {
		try
		{
			return Toolkit.getDefaultToolkit().getScreenSize().height;
		}catch(Throwable t) { //just in case ...
			return 600;
		}
	}
	
	/**
	 * Returns the main application monitor width based on the screen width size.
	 */
	public static int getDefaultMonitorWidth()
	{
		// Multiplying before dividing keeps precision, e.g. 1921 gives 1440.
		return  3*getScreenWidth() / 4;
	}

	/**
	 * Returns the main application monitor height based on the screen height size.
	 */
	public static int getDefaultMonitorHeight()
	{
		return  3*getScreenHeight() / 4;
	}
	
	/**
	 * Checks to see if the client supports Mac resource bookmarks.
	 * @return if the platform supports Mac resource bookmarks. Returns false if not.
	 */
	public static Boolean isMacResourceBookmarkEnabled() {
		// resources bookmarks are only available if running sandboxed, and running 10.7.3 or higher
		return isSandboxed() && isMacResourceBookmarkEnabled;
	}

	// blind write method, please use with care!
	public static void setIsMacResourceBookmarkEnabled(
			Boolean isMacResourceBookmarkEnabled) {
		SystemUtil.isMacResourceBookmarkEnabled = isMacResourceBookmarkEnabled;
	}
	
	public static void main(String[] args) throws Exception
	{
		SystemUtil.runGC();
		long heap1 = 0;
		long heap2 = 0;
		
		// heap usage prior to allocation
		heap1 = SystemUtil.usedMemory();

		// how many objects shall we create?
		final int count = 100000;

		// this will give us some hints on the size of the array and size of the objects
		Object[] objects = new Object[count];

		// start creating objects and keep them referenced for later deletion
		for (int i=-1; i<count; ++i)
		{
			// the dummy object to measure..in this case empty :)
			Object object = null;

			// assign an object, in this case a simple, emtpy object
			object = new Object();

			// store the object for later recall to prevent gc
			if (i>=0)
				objects[i] = object;
			else
			{
				// disregard initial creation and clean up
				object = null;
				// The array is allocated before this baseline is taken, so its size stays out of
				// the delta.
				SystemUtil.runGC();

				// get the base line again
				heap1 = SystemUtil.usedMemory();
			}
		}

		// run gc and get the heap usage figure again
		SystemUtil.runGC();
		heap2 = SystemUtil.usedMemory();

		// Average bytes per object, e.g. a delta of 1,600,000 over 100000 objects gives 16.
		int objectSize = Math.round((heap2-heap1)/(float)count);

		// print info
		System.out.println("'before' heap: "+heap1+", 'after' heap: "+heap2);
		System.out.println("heap delta: "+(heap2-heap1)+", {"+objects[0].getClass()+"} size = "+objectSize+" bytes");
		
		

		// free the array
		for (int i=0; i<count; ++i) objects[i] = null;
		objects = null;
		
		

		System.out.println("System Info:" + System.getProperty("os.name"));
		if(isMacOs())
		{
			System.out.println("Mac version:" + SystemUtil.resolveMacOS() + " Bookmarks capable: "+ SystemUtil.isMacResourceBookmarkEnabled() + " Sandboxed:" + SystemUtil.isSandboxed);
		}
	
	}
}
