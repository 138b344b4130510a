/*
 * Prepares a test environment in two ways. One builds an empty application view, registers the
 * look and feel, colors and i18n, sets a debug flag and fills the in-memory caches with random
 * data. The other also sets the application root from the junitBaseDir system property, loads the
 * default configuration and opens a database under java.io.tmpdir before filling the caches. Both
 * catch every exception and only print it, so a failing step silently skips the remaining steps.
 */
package com.talvefen.mymoney.db;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.File;

public class EnvSetupTestUtil {
	public static void configureCahcedDBandEvnforTest(){
		try {
			MoneyView view = SwingMoneyView.createEmptyApplicationView();
			Money.unlockJideLicense();
			Money.registerLookAndFeel(view.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();
			view.getEnvironment().setTransientProperty("_debug_flag", true);
			TestDBConnector.initializeCachedData(view);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Sets up the environment and opens a live test database
	 * in the system temp directory.
	 */
	public static void configureEvnWithLiveDBforTest() {

		// The view and DBView are created outside the try, so a failure here reaches the caller
		// instead of being printed.
		MoneyView view = SwingMoneyView.createEmptyApplicationView();
		DBView db = view.getDBView();
		String unitTestFileName = "junitDB";
		String tmpdir = System.getProperty("java.io.tmpdir");

		try {
			Money.unlockJideLicense();
			Money.registerLookAndFeel(view.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();

			view.getEnvironment().setApplicationRoot(System.getProperty("junitBaseDir"));
			view.getEnvironment().LoadConfigurationFile( Constants.Config.DEFAULT_CONFIG);
			view.getEnvironment().setTransientProperty("_debug_flag", true);

			// The database is opened at the temp directory joined with "junitDB".
			String unitTestFileDir = tmpdir + File.separator + unitTestFileName;
			db.openConnection(true, null, true, unitTestFileDir, null);
			TestDBConnector.initializeCachedData(view);

			// Reports the path and whether the view now considers the database open.
			System.out.println("Opened " + unitTestFileDir + ":" + view.getDBView().isDBOpened());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

}
