/*
 * Tests the product licence manager against its own Preferences node, created fresh for each test
 * and removed afterwards. A missing licence fails verify, and a made-up key is refused by both
 * verify and install, with nothing stored. validate rejects licences that have expired or are for
 * another product. The trial manager's parameter decides whether an expired trial may start again
 * and, if so, moves its expiry forward.
 */
package com.talvefen.mlm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talvefen.mlm.exception.LicenseContentException;
import com.talvefen.mlm.exception.LicenseExpiredException;
import com.talvefen.mlm.exception.NoLicenseInstalledException;
import com.talvefen.mlm.license.mymoney.MTHLicenseManager;
import com.talvefen.mlm.license.trial.TrialLicenseManager;
import com.talvefen.mlm.license.trial.TrialLicenseParam;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;

import java.io.FileNotFoundException;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.security.auth.x500.X500Principal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LicenseManagerTest {

    /**
     * One day in milliseconds, 86,400,000; the 24L literal makes the whole product a long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Preferences preferences;
    private MTHLicenseManager manager;

    @Before
    public void setUp() {
        // The nanoTime suffix gives each test a node name no other run shares; tearDown removes
        // the node again.
        preferences = Preferences.userRoot().node("com/talvefen/mlm/test" + System.nanoTime());
        // The manager reads and writes its licence under this node, so an install would land here.
        manager = new MTHLicenseManager(MTHProduct.MYMONEY, null, preferences);
    }

    @After
    public void tearDown() throws Exception {
        preferences.removeNode();
    }

    /**
     * Builds unsigned content with the given subject, a fixed holder and the expiry, which may be
     * null.
     */
    private LicenseContent content(String subject, Date expiresAt) {
        LicenseContent content = new LicenseContent();
        content.setSubject(subject);
        content.setHolder(new X500Principal("CN=Ann Lee"));
        content.setExpiresAt(expiresAt);
        return content;
    }

    /**
     * On a machine without the product's key store, the start's check cannot grant a trial.
     */
    @Test(expected = FileNotFoundException.class)
    public void trialCheckWithoutKeyStoreRefusesToStart() throws Exception {
        // With no key store on hand, the trial manager's verify throws FileNotFoundException
        // instead of granting a trial.
        new TrialLicenseManager(MTHProduct.MYMONEY, null).verify();
    }

    @Test(expected = NoLicenseInstalledException.class)
    public void noLicenseInstalled() throws Exception {
        manager.verify();
    }

    @Test
    public void madeUpKeyIsRefusedAndNotInstalled() throws Exception {
        // The bytes decoded from this text are not a licence the manager accepts, so verify and
        // install must both throw.
        byte[] key = TrialLicenseManager.decodeBase64License("------[\nTWFkZSB1cCBsaWNlbnNlIGtleSAwMTIzNDU2Nzg5\n------]");
        try {
            manager.verify(key);
            fail("made-up key verified");
        } catch (LicenseContentException expected) {
        }
        try {
            manager.install(key, manager.getLicenseNotary());
            fail("made-up key installed");
        } catch (LicenseContentException expected) {
        }
        // The failed install leaves nothing under the product's preference key.
        assertNull(preferences.getByteArray(MTHProduct.MYMONEY.getProductPreferenceKey(), null));
    }

    @Test
    public void expiredLicenseIsRejected() throws Exception {
        // This licence expired one day ago; the exception must carry this same content instance.
        LicenseContent expired = content(MTHProduct.MYMONEY.getProductSubject(), new Date(System.currentTimeMillis() - DAY));
        try {
            manager.validate(expired);
            fail("expired license accepted");
        } catch (LicenseExpiredException e) {
            assertSame(expired, e.getContent());
        }
        // A licence expiring one day from now passes validate without throwing.
        manager.validate(content(MTHProduct.MYMONEY.getProductSubject(), new Date(System.currentTimeMillis() + DAY)));
    }

    @Test
    public void licenseForAnotherProductIsRejected() throws Exception {
        try {
            // The subject belongs to another product and the expiry is null; the rejection message
            // must name that other product.
            manager.validate(content(MTHProduct.PORTFOLIOANALYST.getProductSubject(), null));
            fail("license of another product accepted");
        } catch (LicenseContentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(MTHProduct.PORTFOLIOANALYST.getText()));
        }
    }

    /**
     * A trial that ran out more than two months ago starts afresh; a recently expired one does not.
     */
    @Test
    public void expiredTrialEligibility() {
        TrialLicenseManager trial = new TrialLicenseManager(MTHProduct.MYMONEY, null);
        TrialLicenseParam param = (TrialLicenseParam) trial.getLicenseParam();

        // Seven days past expiry is too recent: the trial is not eligible and no reset is flagged.
        LicenseContent recent = content(MTHProduct.MYMONEY.getProductSubject(), new Date(System.currentTimeMillis() - 7 * DAY));
        assertFalse(param.isTrialEligible(recent));
        assertFalse(param.isResetTrial());

        // Ninety days past expiry is eligible and flags a reset.
        LicenseContent old = content(MTHProduct.MYMONEY.getProductSubject(), new Date(System.currentTimeMillis() - 90 * DAY));
        assertTrue(param.isTrialEligible(old));
        assertTrue(param.isResetTrial());
        // isTrialEligible changes the content it was given: its expiry now lies after the current
        // time.
        assertTrue(old.getExpiresAt().after(new Date()));
    }
}
