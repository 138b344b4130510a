/*
 * Plain license record with getters and setters, plus queries that read features from the info
 * text and a properties-based encoding. encode turns the fields into Properties text, which
 * LicenseNotary signs. decode rebuilds a record from that text once LicenseManager has checked the
 * signature. Feature checks such as isInvestmentsEnabled and getMyMoneyTierID parse info anew on
 * each call through readLicenseProperties.
 */
package com.talvefen.mlm;

import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.security.auth.x500.X500Principal;

/**
 * What a license grants: the product subject, holder and issuer, its dates, the number of users,
 * and free-form properties (name, email, reseller, enabled features) kept in the info text.
 */
public class LicenseContent {

    /**
     * These are the consumer types kept in consumerType. isTrialLicense compares with "trial"
     * exactly, case included, and LicenseManager.initialize fills in "user" when no type is set.
     */
    public static final String CONSUMER_TYPE_TRIAL = "trial";
    public static final String CONSUMER_TYPE_USER = "user";

    private String subject;
    private X500Principal holder;
    private X500Principal issuer;
    private Date issued;
    private Date expiresAt;
    /**
     * Null means free updates never end, and isLicenseFreeUpdatesExpired then answers false.
     */
    private Date freeUpdatesTo;
    private String consumerType;
    private int numberOfUsers;
    private String info;

    public LicenseContent() {
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public X500Principal getHolder() {
        return holder;
    }

    public void setHolder(X500Principal holder) {
        this.holder = holder;
    }

    public X500Principal getIssuer() {
        return issuer;
    }

    public void setIssuer(X500Principal issuer) {
        this.issuer = issuer;
    }

    public Date getIssued() {
        return issued;
    }

    public void setIssued(Date issued) {
        this.issued = issued;
    }

    /**
     * Null for a license that never expires.
     */
    public Date getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(Date expiresAt) {
        this.expiresAt = expiresAt;
    }

    public Date getFreeUpdatesTo() {
        return freeUpdatesTo;
    }

    public void setFreeUpdatesTo(Date freeUpdatesTo) {
        this.freeUpdatesTo = freeUpdatesTo;
    }

    public String getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(String consumerType) {
        this.consumerType = consumerType;
    }

    public int getNumberOfUsers() {
        return numberOfUsers;
    }

    public void setNumberOfUsers(int numberOfUsers) {
        this.numberOfUsers = numberOfUsers;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Builds a new reader from the info text on every call, so a change made with setInfo shows at
     * once in every feature check.
     */
    public SafePropertiesReader readLicenseProperties() {
        return new SafePropertiesReader(info);
    }

    public boolean isTrialLicense() {
        return CONSUMER_TYPE_TRIAL.equals(consumerType);
    }

    public boolean isExtension() {
        return StringUtils.parseBoolean(readLicenseProperties().getProperty("EXTENSION"));
    }

    /**
     * True only once the date lies strictly before now; a null date never expires.
     */
    public boolean isLicenseFreeUpdatesExpired() {
        return freeUpdatesTo != null && freeUpdatesTo.before(new Date());
    }

    public boolean isAppStoreFreeVersion() {
        return MTHProduct.MYMONEY_FREE.getProductSubject().equals(subject);
    }

    /**
     * A trial runs the whole product; otherwise investments come with the license's INVESTMENTS
     * property or with a product that includes them.
     */
    public boolean isInvestmentsEnabled() {
        return isTrialLicense() || StringUtils.parseBoolean(readLicenseProperties().getProperty("INVESTMENTS"))
                || MTHProduct.MYMONEY_INVESTMENTS.getProductSubject().equals(subject)
                || MTHProduct.PORTFOLIOANALYST.getProductSubject().equals(subject);
    }

    /**
     * Also true, whatever the license says, when the view's environment runs the product whose
     * subject the last check of isInvestmentsEnabled accepts. A null view or environment leaves
     * only the license-based answer.
     */
    public boolean isInvestmentsEnabled(MoneyView moneyView) {
        return isInvestmentsEnabled() || (moneyView != null && moneyView.getEnvironment() != null
                && moneyView.getEnvironment().getProduct() == MTHProduct.PORTFOLIOANALYST);
    }

    public boolean isFreshBooksEnabled() {
        return isTrialLicense() || StringUtils.parseBoolean(readLicenseProperties().getProperty("FRESHBOOKS"));
    }

    /**
     * The edition (tier) the license was bought for, or -1 when it names none.
     */
    public int getMyMoneyTierID() {
        return StringUtils.parseInt(readLicenseProperties().getProperty("TIER_ID"), -1);
    }

    /**
     * The display name of the product the subject belongs to. Products that share a subject are
     * told apart by the product the view runs; an unknown subject is returned as it is.
     */
    public String getProduct(MoneyView moneyView) {
        // When two products have the same subject, the loop below would always return the first in
        // enum order. Checking the product the view runs first returns that product's text
        // instead, and falls through to the loop when the running product has another subject or
        // there is no environment.
        if (moneyView != null && moneyView.getEnvironment() != null) {
            MTHProduct running = moneyView.getEnvironment().getProduct();
            if (running != null && running.getProductSubject().equals(subject)) {
                return running.getText();
            }
        }
        for (MTHProduct product : MTHProduct.values()) {
            if (product.getProductSubject().equals(subject)) {
                return product.getText();
            }
        }
        return subject;
    }

    // -- encoding, as signed in a license certificate ---------------------------

    byte[] encode() throws IOException {
        // Only non-null fields become keys; dates are stored as epoch milliseconds and principals
        // as their X.500 names, so an issue date of 1000 ms is written as issued=1000.
        Properties p = new Properties();
        put(p, "subject", subject);
        put(p, "holder", holder != null ? holder.getName() : null);
        put(p, "issuer", issuer != null ? issuer.getName() : null);
        put(p, "issued", issued != null ? String.valueOf(issued.getTime()) : null);
        put(p, "expiresAt", expiresAt != null ? String.valueOf(expiresAt.getTime()) : null);
        put(p, "freeUpdatesTo", freeUpdatesTo != null ? String.valueOf(freeUpdatesTo.getTime()) : null);
        put(p, "consumerType", consumerType);
        // numberOfUsers is always written, 0 included, so decode reads back the same number.
        put(p, "numberOfUsers", String.valueOf(numberOfUsers));
        put(p, "info", info);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Properties.store writes a date comment line first, so encoding the same content twice
        // gives different bytes. load skips comment lines, so decode is unaffected.
        p.store(out, null);
        return out.toByteArray();
    }

    static LicenseContent decode(byte[] encoded) throws IOException {
        Properties p = new Properties();
        p.load(new ByteArrayInputStream(encoded));
        LicenseContent content = new LicenseContent();
        content.setSubject(p.getProperty("subject"));
        content.setHolder(p.getProperty("holder") != null ? new X500Principal(p.getProperty("holder")) : null);
        content.setIssuer(p.getProperty("issuer") != null ? new X500Principal(p.getProperty("issuer")) : null);
        content.setIssued(toDate(p.getProperty("issued")));
        content.setExpiresAt(toDate(p.getProperty("expiresAt")));
        content.setFreeUpdatesTo(toDate(p.getProperty("freeUpdatesTo")));
        content.setConsumerType(p.getProperty("consumerType"));
        // A missing entry passes 1 as the fallback to parseInt, the same count
        // LicenseManager.initialize sets for zero or less.
        content.setNumberOfUsers(StringUtils.parseInt(p.getProperty("numberOfUsers"), 1));
        content.setInfo(p.getProperty("info"));
        return content;
    }

    /**
     * Properties refuses null values, so absent fields are left out and decode gets null back for
     * them.
     */
    private static void put(Properties p, String key, String value) {
        if (value != null) {
            p.setProperty(key, value);
        }
    }

    /**
     * A value that is not a whole number makes Long.parseLong throw NumberFormatException.
     */
    private static Date toDate(String millis) {
        return millis != null ? new Date(Long.parseLong(millis)) : null;
    }
}
