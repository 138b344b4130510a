package sample;

import com.talvefen.mymoney.shared.plugin.MoneyPlugin;
import com.talvefen.mymoney.shared.plugin.PluginManager;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * A plugin to automate a version checking facility for version updates
 */
public class VersionCheckPlugin extends MoneyPlugin {

    PluginManager pluginManager = PluginManager.getInstance();
    
    public VersionCheckPlugin() {}
    
    public void start() {
        
        // Sets the URL on each start, replacing any value already stored under "versionUrl".
        pluginManager.setProperty("versionUrl", "http://www.vendor.example/downloads/latest_version.txt");
        doVersionCheck(MoneyView.getInstance());
    }
    
    public void stop() {}
    
    /**
     * Fetches the "versionUrl" from the PluginManager, reads the version found at that URL
     * and calls doVersionCheck(MoneyView, int, int, int) with it.
     * The version at that URL is expected in the form major.minor.build, e.g.
     * 1.0.1
     * @param view The MoneyView to show the alerts upon
     */
    public void doVersionCheck(MoneyView view) {
        
        int major = 0;
        int minor = 0;
        int build = 0;
        
        try {
            // The URL comes from the property set in start(), so this overload relies on start()
            // having run first.
            URL url = new URL(pluginManager.getProperty("versionUrl"));
            InputStream in = url.openStream();
            BufferedReader bin = new BufferedReader(new InputStreamReader(in));
            
            String version = StringUtils.bufferToString(bin, false);
            // Closing the reader also closes the underlying URL stream.
            bin.close();
            
            String[] parts = StringUtils.splitStr(version, '.');
            if (parts != null && parts.length > 0) {
                // A part that cannot be parsed becomes 0 instead of stopping the check.
                major = StringUtils.parseInt(parts[0], 0);
                // A missing minor or build part becomes 0.
                minor = parts.length > 1 ? StringUtils.parseInt(parts[1], 0) : 0;
                build = parts.length > 2 ? StringUtils.parseInt(parts[2], 0) : 0;
                doVersionCheck(view, major, minor, build);
            }
            
        } catch (IOException e) {
            view.showException("Unable to connecto to: " + 
                pluginManager.getProperty("versionUrl"), e);
        }
    }
    
    /**
     * Compares the current version of the source to the passed in arguments
     * @param view The MoneyView to show the alerts upon
     * @param major Major revision number
     * @param minor Minor revision number
     * @param build Build number
     */
    public void doVersionCheck(MoneyView view, int major, int minor, int build) {
        
        // Compares against the running program's version, not the Version class in this package.
        int vMajor = view.getVersion().getMajorVersionNumber();
        int vMinor = view.getVersion().getMinorVersionNumber();
        int vBuild = view.getVersion().getBuildNumber();
        
        // Any difference in any part counts as a new version, even when the fetched numbers are
        // lower.
        if (vMajor != major || vMinor != minor || vBuild != build) {
            StringBuffer sb = new StringBuffer();
            sb.append("VersionCheckPlugin:");
            sb.append("Versions are different:");
            sb.append("\n");
            sb.append("Installed version is: " + view.getVersion().getVersion());
            sb.append("\n");
            sb.append("The next available version is: " + major + "." + minor + "." + build);
            view.showMessage(sb.toString());
        }
        else {
            view.showMessage("VersionCheckPlugin: Versions are up to date");
        }
    }
}
