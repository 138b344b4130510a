package com.talvefen.mymoney.db;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.io.File;

/**
 * Test-only helpers that prepare the static Money environment and fill the shared caches with
 * random sample data before a test runs.
 */
public class EnvSetupTestUtil {
    /**
     * Configures the Money environment for some basic tests with cached data.
     */
    public static void configureCahcedDBandEvnforTest() {
        // Any failure is only printed, so a test can go on with a partly set up environment.
        try {
            
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            I18n.maybeLoad();

            Environment.setTransientProperty("_debug_flag", true);
            
            /* Initialize application database with test data */
            TestDBConnector.initializeCachedData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the Money environment for some basic tests with a Live Derby DB. 
     */
    public static void configureEvnWithLiveDBforTest() {
        DBConnector db = DBConnector.getInstance();
        
        String unitTestFileName = "junitDB";
        String tmpdir = System.getProperty("java.io.tmpdir");
        
        try {
            // Initialize Money settings
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            I18n.maybeLoad();
            
            // The application root comes from the junitBaseDir system property and must be set
            // before the default configuration file is loaded.
            Environment.setApplicationRoot(System.getProperty("junitBaseDir"));
            Environment.LoadConfigurationFile(Constants.Config.DEFAULT_CONFIG);
            
            Environment.setTransientProperty("_debug_flag", true);
            
            // Open the test database in the temp directory
            String unitTestFileDir = tmpdir + File.separator + unitTestFileName;
            // The test database lives in the JVM temp directory under the fixed name junitDB, so
            // every run reuses the same location.
            db.openConnection(true, null, true, unitTestFileDir, null);
            
            
            /* Initialize application database with test data */
            TestDBConnector.initializeCachedData();
            // This prints whether the singleton reports the database as opened, because a failed
            // open is not rethrown.
            System.out.println("Opened " + unitTestFileDir + ":" + DBConnector.getInstance().isDBOpened());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

}
