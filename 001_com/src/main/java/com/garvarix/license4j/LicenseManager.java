package com.garvarix.license4j;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.security.GeneralSecurityException;

/**
 * The class handles license creation and validation routines. In order to
 * create a license, the private key has to be set before saving the license.
 * In order to validate a loaded license, only the public key is needed.
 */
public final class LicenseManager
{
    /**
     * Keys are kept as decoded bytes in static fields shared by every caller. They are hex-encoded
     * again before each sign or verify call.
     */
    private static byte[] publicKey = null;
    private static byte[] privateKey = null;
    private static boolean serializeStrings = false;

    private LicenseManager() {return;}

    /**
     * @return the serializeStrings
     */
    public static boolean isSerializeStrings()
    {
        return serializeStrings;
    }

    /**
     * @param serializeStrings if String feature values should be serialized too
     */
    public static void setSerializeStrings(boolean serializeStrings)
    {
        LicenseManager.serializeStrings = serializeStrings;
    }
    
    /**
     * Sets the private key for the specified hex string.
     *
     * @param privateKeyIn keypair private key
     */
    public static void setPrivateKey(final String privateKeyIn)
    {
        privateKey = HexCodec.fromHex(privateKeyIn);
    }

    /**
     * Sets the public key for the specified hex string.
     *
     * @param publicKeyIn keypair public key
     */
    public static void setPublicKey(final String publicKeyIn)
    {
        publicKey = HexCodec.fromHex(publicKeyIn);
    }

    /**
     * Loads the license from the specified file.
     *
     * @param file a license file
     * @return <b>License</b> object with features loaded from the file
     * @throws LicenseNotFoundException in case of any error during the
     *                                  license load
     */
    public static License loadLicense(final String file)
            throws LicenseNotFoundException
    {
        // Every failure, including a missing file, is reported as LicenseNotFoundException without
        // the cause.
        try {
            final InputStream input =
                    new BufferedInputStream(new FileInputStream(file));
            return loadLicense(input);
        } catch (Exception e) {
            throw new LicenseNotFoundException();
        }
    }

    /**
     * Loads the license from the specified input stream.
     *
     * @param inputStream an input stream, containing the license
     * @return <b>License</b> object with features loaded from the stream
     * @throws LicenseNotFoundException in case of any error during the
     *                                  license load
     */
    public static License loadLicense(final InputStream inputStream)
            throws LicenseNotFoundException
    {
        try {
            // The result is not verified; isValid must be called on it.
            return LicenseUtil.read(inputStream);
        } catch (final Exception e) {
            throw new LicenseNotFoundException();
        }
    }

    /**
     * Saves a license into a file.
     *
     * @param license a license to be saved
     * @param file    an output file
     * @throws GeneralSecurityException In case of any signature error during the license saving.
     * @throws IOException              in case of any error during the output operation.
     */
    public static void saveLicense(final License license, final String file)
            throws GeneralSecurityException, IllegalArgumentException, IOException
    {
        // Checked before the FileWriter is created, so a missing key or a license with no signed
        // feature does not create or truncate the output file.
        checkSignable(license);
        final FileWriter writer = new FileWriter(file);
        saveLicense(license, writer);
        writer.close();
    }

    /**
     * Saves a license into a writer object.
     *
     * @param license a license to be saved
     * @param writer  a writer object to write the license to
     * @throws GeneralSecurityException In case of any signature error during the license saving.
     * @throws IOException              in case of any error during the output operation.
     */
    public static void saveLicense(final License license, final Writer writer)
            throws GeneralSecurityException, IllegalArgumentException, IOException
    {
        // Checked again because this overload can also be called directly.
        checkSignable(license);

        String licenseToSign;
        String licenseStr;

        try {
            // For the signed text, writeSigned is false, so unsigned features appear by name only
            // and their values are outside the signature. The SignCode line is always included.
            licenseToSign = LicenseUtil.toText(license, false, false);
            licenseStr = LicenseUtil.toText(license, true, false);
        } catch (Exception e) {
            throw new GeneralSecurityException(e.getMessage());
        }

        // The license lines come first and the Signature line comes last, with no trailing
        // newline. If signing fails, the license lines have already been written.
        writer.write(licenseStr);
        final String signature = LicenseUtil.sign(licenseToSign, HexCodec.toHex(privateKey));
        writer.write("Signature=" + signature);

        writer.flush();
    }

    /**
     * Checks if license signature and features are correct (not forged).
     *
     * @param license a license to check
     * @return <b>true</b> if license is correct, <b>false</b> otherwise.
     * @throws GeneralSecurityException if the public key is not set
     */
    public static boolean isValid(final License license) throws GeneralSecurityException
    {
        if (publicKey == null) {
            throw new GeneralSecurityException("Public key is not initialized.");
        }

        try {
            final String signature = license.getSignature();
            // A missing or blank signature is invalid, and the key is never used for it.
            if (signature == null || signature.trim().length() == 0)
                return false;

            // Rebuilds the text that saveLicense signed. The SignCode line is dropped only when
            // the license was read without one (mode 1).
            final String licenseToSign = LicenseUtil.toText(license, false, true);
            return LicenseUtil.verify(licenseToSign, signature, HexCodec.toHex(publicKey));

        } catch (Exception e) {
            // Parse and crypto failures are reported as false. Only a missing public key throws.
            return false;
        }
    }

    private static void checkSignable(final License license)
            throws GeneralSecurityException, IllegalArgumentException
    {
        if (privateKey == null) {
            throw new GeneralSecurityException("Private key is not initialized.");
        }

        // Only signed features count here; a license whose features are all unsigned is rejected.
        if (!license.hasSignedFeature()) {
            throw new IllegalArgumentException("The license should contain " +
                    "at least one feature.");
        }
    }
}
