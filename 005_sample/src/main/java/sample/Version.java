/*
 * Holds a fixed version number as three static integer parts and joins them into one dotted
 * string.
 */
package sample;

public class Version {
    
    public static String getVersion() {
        // With the current parts this yields "1.0.1".
        return getMajorVersionNumber() + "." + getMinorVersionNumber() + "." + getBuildNumber();
    }
         
    public static int getMajorVersionNumber() {
        return 1;
    }
            
    public static int getMinorVersionNumber() {
        return 0;
    }
            
    public static int getBuildNumber() {
        return 1;
    }
    
}
