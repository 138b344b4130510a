package com.talvefen.mlm.generator.mymoney;

import com.talvefen.mlm.license.mymoney.MTHLicenseManager;
import com.talvefen.mlm.license.syndicated.SyndicatedLicenseManager;
import com.talvefen.mlm.license.trial.TrialLicenseManager;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.datatypes.dao.DBLicenseDAO;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Removes installed licenses, for development: the license keys kept in the user preferences and
 * the licenses stored in the open money file.
 */
public class MyMoneyLicenseRemoval {

    private MyMoneyLicenseRemoval() {
    }

    public static void removeAllInstalledLicenses(MoneyView moneyView) {
        // Each class's package has its own preference node, and all product keys are removed from
        // each node. The syndicated first-run flags stay, so checkFirstRun does not install again.
        Class<?>[] managers = {MTHLicenseManager.class, TrialLicenseManager.class, SyndicatedLicenseManager.class};
        for (Class<?> manager : managers) {
            Preferences preferences = Preferences.userNodeForPackage(manager);
            for (MTHProduct product : MTHProduct.values()) {
                preferences.remove(product.getProductPreferenceKey());
            }
            try {
                preferences.flush();
            } catch (BackingStoreException e) {
                // the removal is written when the preferences are next stored
            }
        }
    }

    public static void removeAllInstalledLicensesDAO(MoneyView moneyView) throws Exception {
        new DBLicenseDAO(moneyView).deleteAll();
    }
}
