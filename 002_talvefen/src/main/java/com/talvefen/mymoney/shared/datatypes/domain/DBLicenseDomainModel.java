/*
 * Holds one stored license record (holder email, password, encoded license content, product id,
 * and creation and modification timestamps) and turns its content into an installed license. Both
 * the full constructor and setHolder pass the holder through validateHolder. installLicense first
 * calls getValidatedEncodedLicense, which Base64-decodes the content and verifies it with a
 * TrialLicenseManager for the given product and view. It then installs the same encoded string
 * with a second manager, shows an alert and publishes a LicenseEvent. Identity comes from the id
 * field, as required by Identifiable.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mlm.LicenseContent;
import com.talvefen.mlm.exception.LicenseContentException;
import com.talvefen.mlm.license.trial.TrialLicenseManager;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.event.LicenseEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.Identifiable;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.sql.Timestamp;
import java.util.Date;

import org.bushe.swing.event.EventBus;

public class DBLicenseDomainModel implements Identifiable {

    /**
     * Stays -1 until the id-only constructor or setId assigns it.
     */
    long id = -1;
    protected int productId = -1;
    protected String holder = Constants.UNINIT_STR;
    protected String password = Constants.UNINIT_STR;
    protected String content = Constants.UNINIT_STR;

    /**
     * Both timestamps default to construction time. The getters return them typed as Date, which
     * Timestamp extends.
     */
    protected Timestamp createdDate = new Timestamp(new Date().getTime());
    protected Timestamp modifiedDate = new Timestamp(new Date().getTime());

    public DBLicenseDomainModel(String holder, String password, String content) throws Exception {
        // Delegates with product id 0, so records built this way carry 0 rather than the field
        // default of -1.
        this(holder, password, content, 0);
    }

    public DBLicenseDomainModel(
            String holder, String password, String content, int productId
    ) throws LicenseContentException {
        // The holder is validated before any field is assigned. In a sandbox an invalid address is
        // stored as an empty string rather than rejected.
        this.holder = validateHolder(holder);
        this.password = password;
        this.content = content;
        this.productId =  productId;
    }

    /**
     * Only the id is set; holder, password and content keep their defaults and productId stays -1.
     */
    public DBLicenseDomainModel(long id) {
       this.id = id;
    }

    public int getProductId() {
        return productId;
    }
    public String getHolder() {
        return holder;
    }

    public String getContent() {
        return content;
    }

    public String getPassword() {
        return password;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setHolder(String holder) throws Exception {
        this.holder = validateHolder(holder);
    }
    public void setPassword(String password) throws Exception {
        this.password = password;
    }
    public void setContent(String content) {
        this.content = content;
    }
    @Override
    public long getId() {
        return id;
    }
    @Override
    public boolean isValid() {
        // Reports true whatever the fields contain.
        return true;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Timestamp createdDate) {
        this.createdDate = createdDate;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Timestamp modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Returns the holder if it is a valid email address.
     * In a sandboxed environment an invalid address yields an empty string instead.
     *
     * @throws LicenseContentException if the address is invalid outside a sandbox
     */
    public static String validateHolder(String _holder) throws LicenseContentException {
        if(!StringUtils.isValidEmailAddress(_holder)) {
            // For example, a holder of "abc" returns "" when sandboxed and throws
            // LicenseContentException otherwise.
            if(SystemUtil.isSandboxed()) {
                return "";
            }
            throw new LicenseContentException(String.format("the email \'%s\' is invalid", _holder));
        }
        return _holder;
    }

    @Deprecated
    public static String validatePassword(String _password) throws Exception {
        try {
            // Returns the password unchanged when StringUtils accepts it; otherwise throws with a
            // message listing the required character classes.
            if(!StringUtils.isValidPassword(_password)) {
                throw new Exception(
                        String.format("the password \'%s\' is invalid. must use: " +
                        "\n\tnumber(1), letter(a), lowercase letter (d), uppercase letter (A), special char($,!,&)", _password)
                );
            }
            return _password;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns the original encoded content, not the decoded bytes, so the caller can hand the same
     * string to install. Any decoding or verification exception is rethrown as an Error, which is
     * unchecked.
     */
    public String getValidatedEncodedLicense(MoneyView moneyView, MTHProduct product) {
        LicenseContent licenseContent = null;
        try {
            TrialLicenseManager lm = new TrialLicenseManager(product, moneyView);
            final byte[] license = TrialLicenseManager.decodeBase64License(getContent());
            licenseContent = lm.verify(license);
            return getContent();
        } catch (Exception e1) {
            throw new Error("Unexpected Error, license Validation Failed: " + e1.getMessage());
        }
    }

    public void installLicense(MoneyView moneyView, MTHProduct product) {
        LicenseContent licenseContent = null;
        try {
            // A verification failure arrives as an Error, which the catch below does not
            // intercept. Only exceptions from building the manager or from install end the method
            // quietly, before any alert or event.
            final String validatedEncodedLicense = getValidatedEncodedLicense(moneyView, product);
            TrialLicenseManager lm = new TrialLicenseManager(product, moneyView);
            licenseContent = lm.install(validatedEncodedLicense);
        } catch (Exception e) {
            return;
        }

        // Reached only after install has returned content, whose subject fills the formatted
        // success message.
        new SimpleAlert().show((char)0xf145, I18n.getFormattedString(
                "license.install.success",
                "MTH License for {0} has been successfully installed",
                licenseContent.getSubject()
        ), AlertTypeOptionsEnum.CRITICAL);
        // Listeners receive both this record and the installed content, after the alert has been
        // shown.
        EventBus.publish(new LicenseEvent(this, licenseContent));
    }
}
