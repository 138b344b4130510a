/*
 * Configures the base LicenseManager for one product by building keystore, cipher and license
 * parameters and passing them to setLicenseParam. The parameters use the product's subject, and
 * license data is tied to a Preferences node. By default that node is the current user's node for
 * this class's package.
 */
package com.talvefen.mlm.license.mymoney;

import com.talvefen.mlm.DefaultCipherParam;
import com.talvefen.mlm.DefaultKeyStoreParam;
import com.talvefen.mlm.DefaultLicenseParam;
import com.talvefen.mlm.LicenseManager;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.prefs.Preferences;

public class MTHLicenseManager extends LicenseManager {

    private final DefaultKeyStoreParam keyStoreParam;
    private final DefaultCipherParam cipherParam;

    public MTHLicenseManager(MTHProduct product, MoneyView moneyView) {
        this(product, moneyView, Preferences.userNodeForPackage(MTHLicenseManager.class));
    }

    /**
     * Taking a Preferences node lets a caller pass a node other than the default user node.
     */
    public MTHLicenseManager(MTHProduct product, MoneyView moneyView, Preferences preferences)
    {
        super(product, moneyView);
        // The keystore is located through getPublicKeystoreLocation from the base class, with
        // MTHLicenseManager.class as the reference class and the product subject as the second
        // string.
        keyStoreParam = new DefaultKeyStoreParam(
                MTHLicenseManager.class,
                getPublicKeystoreLocation(),
                product.getProductSubject(),
                "KEYSTORE_PASSWORD_PLACEHOLDER",
                null);

        cipherParam = new DefaultCipherParam("CIPHER_KEY_PLACEHOLDER");

        DefaultLicenseParam licenseParam = new DefaultLicenseParam(
                product.getProductSubject(),
                preferences,
                keyStoreParam,
                cipherParam
        );

        // Both parameters are kept in fields for the getters and are also wrapped into the license
        // parameter set here.
        setLicenseParam(licenseParam);
    }

    public DefaultKeyStoreParam getKeyStoreParam() {
        return keyStoreParam;
    }

    public DefaultCipherParam getCipherParam() {
        return cipherParam;
    }
}
