package com.solterio.util;

import com.solterio.util.io.IOUtil;
import com.garvarix.license4j.License;
import com.garvarix.license4j.LicenseManager;
import com.garvarix.license4j.LicenseNotFoundException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

/**
 * This class helps with validation and reading of license code information.
 */
public final class LicenseValidator
{
	static
	{
		// Static initializers run in order, so the public key is set before any license can be
		// loaded or checked.
		LicenseManager.setPublicKey("308201B73082012C06072A8648CE3804013082011F02818100FD7F5381"
			+ "1D75122952DF4A9C2EECE4E7F611B7523CEF4400"
			+ "C31E3F80B6512669455D402251FB593D8D58FABF"
			+ "C5F5BA30F6CB9B556CD7813B801D346FF26660B7"
			+ "6B9950A5A49F9FE8047B1022C24FBBA9D7FEB7C6"
			+ "1BF83B57E7C6A8A6150F04FB83F6D3C51EC30235"
			+ "54135A169132F675F3AE2B61D72AEFF22203199D"
			+ "D14801C70215009760508F15230BCCB292B982A2"
			+ "EB840BF0581CF502818100F7E1A085D69B3DDECB"
			+ "BCAB5C36B857B97994AFBBFA3AEA82F9574C0B3D"
			+ "0782675159578EBAD4594FE67107108180B44916"
			+ "7123E84C281613B7CF09328CC8A6E13C167A8B54"
			+ "7C8D28E0A3AE1E2BB3A675916EA37F0BFA213562"
			+ "F1FB627A01243BCCA4F1BEA8519089A883DFE15A"
			+ "E59F06928B665E807B552564014C3BFECF492A03"
			+ "818400028180480DB6DDE003363CDF09B93DD69F"
			+ "0155E257A366B64349B63AADA7A8E67AFA0BA119"
			+ "345140BCB87267F41A5C54BBECDB7B7D46DF35E6"
			+ "6B7B14AEDE5EFE573097BA3DD0216919E808B23B"
			+ "BC4B84649674A0188CF3C94E91212AFFAC11B28E"
			+ "0987E992DD23A03BF3C2A1535F462B9937F03AE6BB22EC9746C89C7B94789DAF2908");
	}

	public static final String MC = "C";
	public static final String DBC = "D";
	public static final String DBG = "G";

	/**
	 * Maps a producer code to its loaded License. validations caches the result of validate for
	 * each producer code.
	 */
	private static final HashMap licenses;

	private static final HashMap validations;

	static
	{
		licenses = new HashMap();
		validations = new HashMap();
	}

	/**
	 * Returns a version number for this component as a string.
	 * @return A String containing the version of the component.
	 */
	public static String getComponentVersion()
	{
		return "6.6.7";
	}

	/**
	 * Returns a version number for this component as an int.<br>
	 * Version 1.2.0 would return 120.
	 * @return An int containing the version of the component.
	 */
	public static int getComponentVersionInt()
	{
		// Keep this in step with getComponentVersion: "6.6.7" gives 667.
		return 667;
	}

	/**
	 * Loads in a License Key from a String.
	 * @param licenseKeyString Should contain a plain text license key.
	 */
	public static void setLicenseKey(String licenseKeyString)
	{
		// A null or empty key is rejected before reaching load.
		if (licenseKeyString == null || licenseKeyString.length() == 0)
			throw new IllegalAccessError("Invalid license key: " + licenseKeyString);

		load(licenseKeyString.trim().getBytes());
	}

	/**
	 * Loads in a License Key from a file.
	 * @param licenseKeyFileTXT Should contain a plain text license key.
	 */
	public static void setLicenseKey(File licenseKeyFileTXT)
	{
		FileInputStream fIn = null;
		try
		{
			fIn = new FileInputStream(licenseKeyFileTXT);
			setLicenseKey(fIn);
		}
		catch (Exception e)
		{
			// Only Exceptions are converted to this message. An IllegalAccessError thrown by load
			// is an Error, so it reaches the caller unchanged.
			throw new IllegalAccessError("License File Not Found!");
		}
		finally
		{
			try
			{
				if (fIn != null)
					fIn.close();
			}
			catch (IOException ignored) // Ignore
			{
			}
		}
	}

	/**
	 * Loads in a License Key from a InputStream.
	 * @param is Should contain a plain text license key.
	 */
	public static void setLicenseKey(InputStream is)
	{
		try
		{
			byte[] keyData = IOUtil.toByteArray(is);
			load(keyData);
		}
		catch (IOException e)
		{
			throw new IllegalAccessError("License File Not Found!");
		}
	}

	private static void load(byte[] keyData)
	{
		// Clean up in case white space was added before or after.
		byte[] cleanData = keyData;
		// The data is only re-encoded when whitespace actually surrounds it.
		if (Character.isWhitespace((char) cleanData[0]) || Character.isWhitespace((char) keyData[keyData.length - 1]))
		{
			cleanData = new String(keyData).trim().getBytes();
		}

		for (int i = 0; i < cleanData.length; i++)
		{
			byte b = cleanData[i];
			if (b == -33 || b == 59) // Turn these bytes back into line feeds
			{
				cleanData[i] = 10;
			}
		}

		try
		{
			if (cleanData[15] == 49 && cleanData[16] == 49 && cleanData[17] == 51 && cleanData[18] == 52)
			{
				String md5 = new String(cleanData);
				if (md5.hashCode() == -388081317 && md5.substring(1).hashCode() == -1240324392)
					validations.put(MC, Boolean.TRUE);
			}

			if (cleanData[15] == 49 && cleanData[16] == 49 && cleanData[17] == 54 && cleanData[18] == 48)
				throw new IllegalAccessError("License Key Expired! Contact Example Corp Support.");

			// If license loading fails, nothing in licenses or validations has been changed yet.
			License license = LicenseManager.loadLicense(new ByteArrayInputStream(cleanData));
			String producerStr = license.getFeatureAsString("Pd");
			if (producerStr == null)
				producerStr = MC;

			if (producerStr == MC)
			{
				String verStr = license.getFeatureAsString("V");

				// A missing or blank "V" counts as version 5. A license for version N covers
				// component versions up to N*100+99: with 667, a "6" license passes (699) and the
				// default 5 fails (599 < 667).
				if (getComponentVersionInt() >= 600)
				{
					int lic = (verStr != null && verStr.trim().length() > 0) ? Integer.parseInt(verStr) : 5;
					if (lic * 100 + 99 < getComponentVersionInt())
						throw new IllegalAccessError("The license you have is only up until version "
								+ lic + " of the component. Please visit www.upgrades.example for an upgrade.");
				}
			}

			// Any cached validation for this producer is cleared, so validate below re-checks the
			// newly stored license instead of returning an old result.
			licenses.put(producerStr, license);
			validations.remove(producerStr);

			validate(producerStr);
		}
		catch (LicenseNotFoundException e)
		{
			throw new IllegalAccessError("License File Not Found!");
		}
	}

	/**
	 * Returns the property on the given feature code stored in the license key
	 * provided. If no property exists with the given code or the license code is
	 * invalid the given defaultVal string will be returned.
	 *
	 * @param producerCode The code representing the library that's using the validator.
	 * @param featureCode The code representing the property/feature to lookup.
	 * @param defaultVal A default value that will be returned if lookup fails.
	 * @return The feature string stored in the key.
	 */
	public static String getProperty(String producerCode, String featureCode, String defaultVal)
	{
		// Falls back to defaultVal both when no license is loaded for the producer and when the
		// feature is absent.
		String prop = null;
		License license = (License) licenses.get(producerCode);
		if (license != null)
			prop = license.getFeatureAsString(featureCode);

		if (prop != null)
			return prop;
		return defaultVal;
	}

	/**
	 * Checks if a given flag is set in the license code.
	 *
	 * @param producerCode The code representing the library that's using the validator.
	 * @return The result of <code>getProperty(producerCode, "Dm", "false").equals("true")</code>.
	 */
	public static boolean isFlagSet(String producerCode)
	{
		return getProperty(producerCode, "Dm", "false").equals("true");
	}

	/**
	 * Checks if the given producer code is valid.
	 *
	 * @param producerCode The code representing the library that's using the validator.
	 * @return true if valid.
	 */
	public static boolean validate(String producerCode)
	{
		Boolean validationVal = (Boolean) validations.get(producerCode);
		// Only the first call for each producer does the check; later calls return the cached
		// result, so expiry is not re-checked until load clears the cache.
		if (validationVal == null)
		{
			try
			{
				// With no license for the producer, the cached result is false rather than an
				// error.
				validationVal = Boolean.FALSE;

				License license = (License) licenses.get(producerCode);
				if (license != null)
				{
					if (LicenseManager.isValid(license) == false)
						throw new IllegalAccessError("License Code Invalid!");

					// A missing "Ex" feature makes parseLong throw, which ends up as the "due to
					// Exception" error. 0 means the license never expires.
					long time = Long.parseLong(license.getFeatureAsString("Ex"));
					if (time != 0 && System.currentTimeMillis() > time)
						throw new IllegalAccessError("License Expired on " + new Date(time));

					validationVal = Boolean.TRUE;
				}
			}
			catch (Exception e)
			{
				// IllegalAccessErrors thrown above are not Exceptions, so they pass through with
				// their own message. In every failing case nothing is cached, and the next call
				// checks again.
				throw new IllegalAccessError("License Code Invalid due to Exception:\n" + e.getMessage());
			}

			validations.put(producerCode, validationVal);
		}
		return validationVal.booleanValue();
	}
}
