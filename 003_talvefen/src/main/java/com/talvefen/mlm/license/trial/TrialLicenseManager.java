/*
 * Manages a trial license that is used when no syndicated or regular license verifies. The
 * constructor builds a trial parameter object whose anonymous overrides decide trial eligibility
 * and, when a trial is granted, sign and install it with the trial notary. setLicenseParam
 * validates that parameter before passing it to the base manager. verify tries a syndicated
 * license, then the base license, and falls back to the trial path only when one of those calls
 * throws: it unlocks a stored key, or creates fresh trial content when none is stored.
 * install(String) decodes a Base64 license, possibly wrapped in marker lines, and installs it with
 * the regular notary.
 */
package com.talvefen.mlm.license.trial;

import com.talvefen.mlm.DefaultKeyStoreParam;
import com.talvefen.mlm.IKeyStoreParam;
import com.talvefen.mlm.ILicenseParam;
import com.talvefen.mlm.LicenseContent;
import com.talvefen.mlm.LicenseManager;
import com.talvefen.mlm.LicenseNotary;
import com.talvefen.mlm.exception.GenericCertificateIntegrityException;
import com.talvefen.mlm.exception.GenericCertificateIsLockedException;
import com.talvefen.mlm.exception.GenericCertificateNotLockedException;
import com.talvefen.mlm.exception.LicenseContentException;
import com.talvefen.mlm.exception.LicenseExpiredException;
import com.talvefen.mlm.exception.LicenseNotEligibleForExtension;
import com.talvefen.mlm.exception.LicenseNotaryException;
import com.talvefen.mlm.exception.NoLicenseInstalledException;
import com.talvefen.mlm.exception.PersistenceServiceException;
import com.talvefen.mlm.license.mymoney.MTHLicenseManager;
import com.talvefen.mlm.license.syndicated.SyndicatedLicenseManager;
import com.talvefen.mymoney.shared.crypt.FastBase64;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.security.auth.x500.X500Principal;

public class TrialLicenseManager extends LicenseManager {
	

	/**
	 * Filled lazily by getTrialLicenseNotary; trialGranted reads this field directly, and verify
	 * calls the getter before either of its trialGranted calls, so it is set on that path.
	 */
	LicenseNotary trialNotary;
		
	private final String TRIAL_PWD = "dIPYi[|8.>Q~864";
	/**
	 * Read when the constructor builds the parameter; setLicenseParam accepts only 1 to 365 days.
	 */
	public int trialDays = 30;
	
	public TrialLicenseManager(MTHProduct product, MoneyView view) {
		super(product,view);
		
		// A regular manager for the same product supplies the regular key store and the cipher, so
		// the trial shares the cipher but signs with its own key store; setLicenseParam rejects
		// the two key stores being equal.
		MTHLicenseManager mlm = new MTHLicenseManager(product,view);
		TrialLicenseParam licenseParam =new TrialLicenseParam	(
				product.getProductSubject(),Preferences.userNodeForPackage(TrialLicenseManager.class),mlm.getKeyStoreParam(),
				new DefaultKeyStoreParam(TrialLicenseManager.class,getPublicKeystoreLocation(),
									product.getProductTrialSubject(), "U8Jf;3!8?3!]N9;", TRIAL_PWD),
					trialDays,mlm.getCipherParam()) {
			@Override
			public boolean isTrialEligible(LicenseContent content) {
				// Rules: missing content or expiry is not eligible, and a future expiry is
				// eligible. A past expiry is eligible only when it lies more than two months back;
				// then the expiry moves to trialDays from now and the reset flag is set so verify
				// calls trialGranted. Example: expired three months ago gives a new expiry 30 days
				// ahead, while expired ten days ago gives false.
				if(content == null || content.getExpiresAt() == null)
					return false;
				Date today  = new Date();
				Date expirationDate = content.getExpiresAt();
				if(expirationDate.before(today)) {
					if(expirationDate.before(DateUtil.getRelativeMonth(today, -2))) {
						// Expired more than two months ago: grant a fresh trial period
						content.setExpiresAt(DateUtil.getRelativeDay(new Date(), TrialLicenseManager.this.trialDays));
						this.setResetTrial(true);
						return true;
					}
					return false;
				}
				return true;
			}

			@Override
			public void removeTrialEligibility() {
			}

			@Override
			public void trialGranted(LicenseContent content) {
				try {
					// Signs the content with the trial notary and stores it, so the next verify
					// finds a key; the reassignment only changes this local variable, not the
					// caller's object.
					content = TrialLicenseManager.this.install(TrialLicenseManager.this.create(content,trialNotary),trialNotary);
				} catch (Exception e) {
					// Installation failure is ignored
				}
			}
			
		};
		// Goes through the overridden setter, so the trial checks also apply to the constructor's
		// own parameter.
		setLicenseParam(licenseParam);
	}
	
	@Override
	public synchronized void setLicenseParam(ILicenseParam param) throws NullPointerException {
		// Any parameter that is not a TrialLicenseParam fails this cast. The checks need a trial
		// key store that differs from the regular one and a day count from 1 to 365, so 0 or 400
		// is rejected.
		TrialLicenseParam trialLicenseParam = (TrialLicenseParam)param;
		IKeyStoreParam trialKeyStoreParam = trialLicenseParam.geTrialKeyStoreParam();
		if(trialKeyStoreParam == null)
			throw new NullPointerException(I18n.getString("license.invalidParameter","Invalid License Parameter"));
		if(trialKeyStoreParam.equals(param.getKeyStoreParam()))
			throw new IllegalArgumentException(I18n.getString("license.trialequalregular","Trial and Regular Licenses are identical"));
		int days = trialLicenseParam.getTrialDays();
		if(days <= 0 || days > 365)
			throw new IllegalArgumentException(I18n.getString("license.invalidTrialPeriod","Invalid Trial Period"));		
		super.setLicenseParam(trialLicenseParam);
	}

	
	@Override
	protected synchronized LicenseContent verify(LicenseNotary notary)
			throws GenericCertificateNotLockedException,
			InvalidKeyException, NullPointerException,
			GenericCertificateIsLockedException, SignatureException,
			GenericCertificateIntegrityException, LicenseNotaryException,
			CertificateException, NoSuchAlgorithmException,
			IllegalBlockSizeException, BadPaddingException,
			PersistenceServiceException, NoLicenseInstalledException,
			PropertyVetoException, IOException, LicenseContentException,
			LicenseExpiredException {
		
		try {
			// A non-null syndicated license wins; a null result moves on to the base license. Any
			// exception from either sends control to the trial path below.
			SyndicatedLicenseManager syndicatedLicenseManager = new SyndicatedLicenseManager(getProduct(),moneyView);
			LicenseContent lc = syndicatedLicenseManager.verify();
			if(lc != null)
				return lc;
			return(super.verify(notary));
		}
		catch(Exception exc) {
			// Fall back to the trial license
		}
				
		LicenseContent content = null;
		TrialLicenseParam param = (TrialLicenseParam)getLicenseParam();
		// Also stores the notary in the field that trialGranted uses.
		LicenseNotary trialNotary = getTrialLicenseNotary();


		// A stored key is tried with the trial notary first; a LicenseNotaryException retries with
		// the caller's notary, and an expiry from that retry leaves content null.
		byte[] key = getLicenseKey();
		if(key != null) {
			try {
				content = unlockContent(trialNotary);
			}
			catch(LicenseNotaryException exc) {
				try {
					content = unlockContent(notary);
				}
				catch(LicenseExpiredException exc1) {
					// Ignored
				}				
			}
			if(content == null)
				throw new NoLicenseInstalledException(I18n.getString("license.invalidTrialPeriod","Invalid Trial Period"));
			// isTrialEligible may already have moved the expiry and set the reset flag here.
			// Content with no expiry date fails eligibility but still takes the else branch,
			// because the expiry test is false.
			if(!param.isTrialEligible(content) && content.getExpiresAt() != null) {
				// Trial is not eligible, license is expired
				param.removeTrialEligibility();
				throw new LicenseExpiredException(I18n.getFormattedString("license.licenseHasExpired","License has expired on: {0}",DateUtil.convertToSQLString(content.getExpiresAt())),content);
			}
			else {
				// Repeats the day check from setLicenseParam at verification time and clears
				// eligibility before failing.
				if(param.getTrialDays() <= 0) {
					param.removeTrialEligibility();
					throw new NoLicenseInstalledException(I18n.getString("license.invalidTrialPeriod","Invalid Trial Period"));
				}
				// Set only when isTrialEligible renewed an old trial; the renewed content is then
				// signed and stored again.
				if(param.isResetTrial())
					// Trial has been updated
					param.trialGranted(content); // this should create newTrial based on the content
				// The product named in the content must match this manager's product text, even
				// after a renewal.
				if(!content.getProduct(moneyView).equals(product.getText()))
					throw new LicenseContentException(I18n.getFormattedString("license.incorrectproduct","Incorrect Product: The license is valid for {0} , not {1}",content.getProduct(moneyView),product.getText()));
			}
		}
		else {
			// No license key, try creating a new trial
			content = param.createTrialLicenseContent(product);
			// Fresh trial content is built from the product, stored through trialGranted, and
			// returned even if storing failed.
			param.trialGranted(content); // this should create newTrial based on the content
		}
		return content;
	}

	/**
	 * Decodes the pasted license, verifies it and installs it with the regular notary; an
	 * extension license also depends on the license already installed.
	 */
	public synchronized LicenseContent install(String base64EncodedLicenseString) throws IOException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, NullPointerException, GenericCertificateIsLockedException, SignatureException, GenericCertificateIntegrityException, LicenseNotaryException, CertificateException, NoSuchAlgorithmException, PersistenceServiceException, PropertyVetoException, LicenseContentException, LicenseExpiredException, GenericCertificateNotLockedException, NoLicenseInstalledException, LicenseNotEligibleForExtension {
		
		// Decode the license key

		byte[] license = decodeBase64License(base64EncodedLicenseString);

		
		LicenseContent licenseContent = verify(license);

		if(licenseContent.isExtension()) {
			// The installed license decides extensions: a trial, or one whose free updates have
			// not yet expired, is refused.
			LicenseContent installedLicenseContent = verify();
			if(installedLicenseContent.isTrialLicense() || !installedLicenseContent.isLicenseFreeUpdatesExpired())
				throw new LicenseNotEligibleForExtension();
			install(license,getLicenseNotary());
			return(licenseContent);
		}
		else
			install(license,getLicenseNotary());
				
		return licenseContent;
	}

	@Override
	protected synchronized void initialize(LicenseContent content) {
			// Trial content may have no holder, so a placeholder principal with a localized common
			// name is set before base initialization.
			if(content.getHolder() == null) {
				content.setHolder(new X500Principal("CN="+I18n.getString("license.trialuser", "Trial User")));
			}
		super.initialize(content);
	}

	/**
	 * Built once from the current parameter's trial key store; setting a new parameter later does
	 * not rebuild it.
	 */
	protected synchronized LicenseNotary getTrialLicenseNotary() {
		if(trialNotary == null) {
			trialNotary = new LicenseNotary(((TrialLicenseParam)getLicenseParam()).geTrialKeyStoreParam());
		}
		return trialNotary;
	}
	
	/**
	 * Accepts a bare Base64 block, or text where the lines strictly between a line containing
	 * "------[" and one containing "------]" hold the data. Line breaks are dropped, and several
	 * blocks are joined. Strings that StringUtils.isValid rejects give null. Example:
	 * "note\n------[\nAbC\nDeF\n------]" decodes "AbCDeF".
	 */
	public static byte[] decodeBase64License(String encodedLicense) throws IOException {
		if(!StringUtils.isValid(encodedLicense))
			return null;
		StringBuffer licenseContent = new StringBuffer();
		StringBuffer b = new StringBuffer();
		String buf = null;
		ByteArrayInputStream in = null;
		
		in = new ByteArrayInputStream(encodedLicense.getBytes("UTF-8"));
		
		BufferedReader br = new BufferedReader( new InputStreamReader(in));
		boolean licenseBlock = false;
		boolean licenseFound = false;
		if(br != null) {
			while(br.ready()) {
				buf = br.readLine();
				if(buf != null) {
					b.append(buf);
					if(buf.contains("------["))
					{
						licenseBlock = true;
						licenseFound = true;
						continue;
					}
					else if(buf.contains("------]"))
					{
						licenseBlock = false;
						continue;
					}

					if(licenseBlock) {
						licenseContent.append(buf);
						continue;
					}
					
				}
			}
			br.close();
		}
		byte[] license = null;
		
		
		// b also collects marker and surrounding lines, so it is decoded only when no opening
		// marker appeared.
		if(licenseFound) {
			license = FastBase64.decode(licenseContent.toString());
		}
		else
			license = FastBase64.decode(b.toString());
		return license;
	}
}
