// Stand-in for the commercial JIDE docking package's LayoutPersistence: saves and loads a frame's bounds, state and tool bar places, in a layout file or the user preferences.
package com.jidesoft.docking;

import com.jidesoft.action.DockableBarManager;

import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class LayoutPersistence {
    private static final String SUFFIX = ".layout";

    private final Frame frame;
    private final DockableBarManager barManager;
    private final Properties initial = new Properties();
    private String layoutDirectory = System.getProperty("user.home");
    private String profileKey;
    private boolean usePref = true;
    private boolean useFrameBounds;
    private boolean useFrameState;
    private boolean loadDataSuccessful;

    public LayoutPersistence(Frame frame, DockableBarManager barManager) {
        this.frame = frame;
        this.barManager = barManager;
    }

    public void setLayoutDirectory(String layoutDirectory) {
        this.layoutDirectory = layoutDirectory;
    }

    public String getLayoutDirectory() {
        return layoutDirectory;
    }

    /** Whether layouts go to the user preferences instead of files in the layout directory. */
    public void setUsePref(boolean usePref) {
        this.usePref = usePref;
    }

    public void setProfileKey(String profileKey) {
        this.profileKey = profileKey;
    }

    public void setUseFrameBounds(boolean useFrameBounds) {
        this.useFrameBounds = useFrameBounds;
    }

    public void setUseFrameState(boolean useFrameState) {
        this.useFrameState = useFrameState;
    }

    /** Whether the last load found a saved layout. */
    public boolean isLoadDataSuccessful() {
        return loadDataSuccessful;
    }

    /** Frame bounds and state are saved when this or the bar manager says so. */
    private boolean frameBounds() {
        return useFrameBounds || (barManager != null && barManager.isUseFrameBounds());
    }

    private boolean frameState() {
        return useFrameState || (barManager != null && barManager.isUseFrameState());
    }

    /** The profile key, else the bar manager's, else "default". */
    private String profile() {
        if (profileKey != null) {
            return profileKey;
        }
        return barManager != null && barManager.getProfileKey() != null ? barManager.getProfileKey() : "default";
    }

    private Properties current() {
        Properties p = new Properties();
        if (frameBounds() && frame != null) {
            Rectangle r = frame.getBounds();
            p.setProperty("frame.bounds", r.x + "," + r.y + "," + r.width + "," + r.height);
        }
        if (frameState() && frame != null) {
            p.setProperty("frame.state", String.valueOf(frame.getExtendedState()));
        }
        if (barManager != null) {
            barManager.writeState(p);
        }
        return p;
    }

    private void apply(Properties p) {
        String bounds = p.getProperty("frame.bounds");
        try {
            if (frameBounds() && frame != null && bounds != null) {
                String[] b = bounds.split(",");
                frame.setBounds(Integer.parseInt(b[0]), Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3]));
            }
            if (frameState() && frame != null && p.getProperty("frame.state") != null) {
                frame.setExtendedState(Integer.parseInt(p.getProperty("frame.state")));
            }
        } catch (RuntimeException e) {
            // a damaged entry leaves the frame as it is
        }
        if (barManager != null) {
            barManager.readState(p);
        }
    }

    private File file(String name) {
        return new File(layoutDirectory, name + SUFFIX);
    }

    private Preferences node(String name) {
        return Preferences.userNodeForPackage(LayoutPersistence.class).node(profile()).node(name);
    }

    public void saveLayoutDataAs(String name) throws IOException {
        Properties p = current();
        if (usePref) {
            Preferences node = node(name);
            for (String key : p.stringPropertyNames()) {
                node.put(key, p.getProperty(key));
            }
            return;
        }
        OutputStream out = new FileOutputStream(file(name));
        try {
            p.store(out, null);
        } finally {
            out.close();
        }
    }

    /** Loads a saved layout; the layout before the first load is kept as the default. */
    public void loadLayoutDataFrom(String name) {
        if (initial.isEmpty()) {
            initial.putAll(current());
        }
        Properties p = new Properties();
        loadDataSuccessful = false;
        try {
            if (usePref) {
                Preferences node = node(name);
                for (String key : node.keys()) {
                    p.setProperty(key, node.get(key, ""));
                }
                loadDataSuccessful = !p.isEmpty();
            } else if (file(name).isFile()) {
                InputStream in = new FileInputStream(file(name));
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
                loadDataSuccessful = true;
            }
        } catch (IOException e) {
            loadDataSuccessful = false;
        } catch (BackingStoreException e) {
            loadDataSuccessful = false;
        }
        if (loadDataSuccessful) {
            apply(p);
        }
    }

    /** Loads the layout saved under the profile key. */
    public void loadLayoutData() {
        loadLayoutDataFrom(profile());
    }

    public void removeLayout(String name) {
        if (usePref) {
            try {
                node(name).removeNode();
            } catch (BackingStoreException e) {
                // nothing saved there
            }
        } else {
            file(name).delete();
        }
    }

    /** Goes back to the layout the frame had before a saved one was loaded. */
    public void resetToDefault() {
        if (!initial.isEmpty()) {
            apply(initial);
        }
    }
}
