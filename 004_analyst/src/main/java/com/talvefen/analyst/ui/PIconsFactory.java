package com.talvefen.analyst.ui;

import com.jidesoft.icons.IconsFactory;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * IconsFactory used to retrieve icon relative to the application
 */
public class PIconsFactory {
	
	/* Splash screen icons */
	public static class SplashScreen {
		public static final String SPLASH = "resources/splash.png";
		public static final String MTHLOGO = "resources/icons/mth_small.png";
		public static final String SPLASHBACK = "resources/splashback.png";
		/**
		 * Same path that the debug entry of PACurvesLogo loads through MIconsFactory.
		 */
		public static final String PA_LOGO = "resources/html/images/analyst.png";
	}
	
	/**
	 * <p>Returns an icon stored at the given path relative to this class.</p>
	 */
	public static ImageIcon getImageIcon(String name){
        // Lookup is relative to PIconsFactory, so the constants above resolve under this class's
        // package; a path the classpath does not hold gets a blank placeholder, as MIconsFactory gives.
        if (PIconsFactory.class.getResource(name) == null) {
            return MIconsFactory.createPlaceholderIcon(name);
        }
        return com.jidesoft.icons.IconsFactory.getImageIcon(PIconsFactory.class,
                name);
    }

	/**
	 * <p>Returns a stream on the resource stored at the given path relative to this class.</p>
	 */
	public static InputStream getResourceAsStream(String name){
        // Returns null when no resource exists at the path.
        return PIconsFactory.class.getResourceAsStream(name);
    }
	
	/**
	 * <p>Returns the URL of the resource stored at the given path relative to this class.</p>
	 */
	public static URL getResource(String name){
        // Returns null when no resource exists at the path.
        return PIconsFactory.class.getResource(name);
    }
}
