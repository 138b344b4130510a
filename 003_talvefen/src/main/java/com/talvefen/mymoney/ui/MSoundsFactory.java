package com.talvefen.mymoney.ui;

import java.io.InputStream;

public class MSoundsFactory {
	// This class houses the different properties for references in different resources
	
	public static class Sounds {
		// This class defines the different sounds
		public static final String ENTERCHECK = "resources/sounds/entercheck.wav";
		public static final String KACHING = "resources/sounds/kaching.wav";
		public static final String CLICK = "resources/sounds/click.wav";
	}

	public static InputStream getSoundFile(String uri) {
        // The path is resolved relative to this class's package. The result is null when the
        // resource is missing, and the caller must close any stream it gets back.
        return MSoundsFactory.class.getResourceAsStream(uri);
    }
}
