package com.garvarix.license4j;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The class contains different common license&keygen related methods.
 */
public final class LicenseUtil
{
    private static KeyPairGenerator keyPairGenerator;
    private static KeyFactory keyFactory;

    /*
     * Initialization is a slow routine, and is made only once when the
     * class is loaded.
     */
    static {

        // If DSA is unavailable, the failure is only printed. Both fields then stay null, and
        // later key, sign and verify calls fail with NullPointerException.
        try {
            keyFactory = KeyFactory.getInstance("DSA");
            keyPairGenerator = KeyPairGenerator.getInstance("DSA");
            final SecureRandom random = new SecureRandom(); 
            // Generates 1024-bit DSA keys from a generator seeded with 16 bytes from generateSeed.
            keyPairGenerator.initialize(1024, new SecureRandom(random.generateSeed(16)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LicenseUtil() {return;}

    /**
     * Creates a new key-pair and writes it to the specified file.
     *
     * @param keyFile a path to the key file
     */
    public static void createKeyPair(String keyFile)
    {
        // Errors are printed, not thrown, so the caller gets no sign of failure.
        try {
            Writer writer = new FileWriter(keyFile);
            createKeyPair(writer);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new key-pair and writes it to the specified writer.
     *
     * @param writer a writer object to write the key pairs to
     */
    public static void createKeyPair(Writer writer)
    {
        // The public key is X.509-encoded and the private key PKCS#8-encoded. sign and verify
        // decode them with the matching specs.
        final KeyPair keyPair = keyPairGenerator.genKeyPair();
        final byte[] publicKey = keyPair.getPublic().getEncoded();
        final byte[] privateKey = keyPair.getPrivate().getEncoded();

        try {
            // Output has the form "public=<hex>\nprivate=<hex>", with no trailing newline.
            writer.write("public=" + HexCodec.toHex(publicKey) +
                    "\nprivate=" + HexCodec.toHex(privateKey));
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new key-pair.
     *
     * @return Generated key pair, represented as array of two strings:
     *         public and private keys.
     */
    public static String[] createKeyPair()
    {
        final KeyPair keyPair = keyPairGenerator.genKeyPair();
        final byte[] publicKey = keyPair.getPublic().getEncoded();
        final byte[] privateKey = keyPair.getPrivate().getEncoded();

        final String[] ret = new String[2];
        // Index 0 holds the public key and index 1 the private key, both as hex.
        ret[0] = HexCodec.toHex(publicKey);
        ret[1] = HexCodec.toHex(privateKey);
        return ret;
    }

    /**
     * Signs data with the specified private key and returns signature.
     *
     * @param data       data to be signed
     * @param privateKey private key which will be used to sign the data
     * @return Calculated signature
     * @throws GeneralSecurityException if any error occurs during the operation
     */
    public static String sign(String data, String privateKey) throws GeneralSecurityException
    {
        // getBytes uses the platform default charset, so for non-ASCII text the signer and the
        // verifier must share that charset.
        return sign(data.getBytes(), privateKey);
    }

    /**
     * Signs data with the specified private key and returns signature.
     *
     * @param data       byte data to be signed
     * @param privateKey private key which will be used to sign the data
     * @return Calculated signature
     * @throws GeneralSecurityException if any error occurs during the operation
     */
    public static String sign(byte[] data, String privateKey) throws GeneralSecurityException
    {
        final byte[] key = HexCodec.fromHex(privateKey);
        byte[] signatureBytes;

        // Signing key
        final Signature privateSignature = Signature.getInstance("DSA");
        // The key must be the hex of a PKCS#8 DSA private key, as createKeyPair produces.
        privateSignature.initSign(keyFactory.generatePrivate(new PKCS8EncodedKeySpec(key)));

        // Generating signature
        privateSignature.update(data);
        signatureBytes = privateSignature.sign();

        // The DSA signature is DER-encoded, so the length of the hex string varies from one
        // signature to the next.
        return HexCodec.toHex(signatureBytes);
    }

    /**
     * Verifies if the given signature is a valid and corresponding to the data.
     *
     * @param data      byte data to verify
     * @param signature signature string to compare with
     * @param publicKey public key to verify with
     * @return <b>true</b> if the given signature is corresponding the data
     *         and public key, <b>false</b> otherwise.
     * @throws GeneralSecurityException if any error occurs during the comparison
     */
    public static boolean verify(String data, String signature, String publicKey) throws GeneralSecurityException
    {
        // Same default-charset encoding as sign; the two must match byte for byte.
        return verify(data.getBytes(), signature, publicKey);
    }

    /**
     * Verifies if the given signature is a valid and corresponding to the data.
     *
     * @param data      byte data to verify
     * @param signature signature string to compare with
     * @param publicKey public key to verify with
     * @return <b>true</b> if the given signature is corresponding the data
     *         and public key, <b>false</b> otherwise.
     * @throws GeneralSecurityException if any error occurs during the comparison
     */
    public static boolean verify(byte[] data, String signature, String publicKey) throws GeneralSecurityException
    {
        final byte[] signatureBytes = HexCodec.fromHex(signature);
        final byte[] key = HexCodec.fromHex(publicKey);

        // Verifying key
        final Signature publicSignature = Signature.getInstance("DSA");
        // The key must be the hex of an X.509 DSA public key.
        publicSignature.initVerify(keyFactory.generatePublic(new X509EncodedKeySpec(key)));

        // Verifying signature
        publicSignature.update(data);
        // Returns false on a mismatch. A malformed signature encoding can throw SignatureException
        // instead.
        return publicSignature.verify(signatureBytes);
    }

    /**
     * Uses Java serialization plus Base64. If the cast or serialization fails, it falls back to
     * toString, and to "" if toString also throws.
     */
    private static String encodeObject(Object obj)
    {
        try {
            final Serializable ser = (Serializable) obj;
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final ObjectOutputStream out;
            out = new ObjectOutputStream(bos);
            out.writeObject(ser);
            out.close();

            final byte[] bytes = bos.toByteArray();
            // Padded Base64 output always has a length that is a multiple of 4, which read relies
            // on.
            return java.util.Base64.getEncoder().encodeToString(bytes);
        } catch (Exception e) {
            try {
                return obj.toString();
            } catch (Exception e2) {
                return "";
            }
        }
    }

    /**
     * Reads license information from the specified input stream. The method
     * does not create key, so <code>setPublicKey</code> method should be called.
     *
     * @param inputStream an input stream to read the license from
     * @return A <b>License</b> object, containing loaded featured. This license
     *         might be incorrect (forged). In order to validate the license
     *         object, <code>LicenseManager.isValid(License)</code> method should
     *         be used.
     * @throws Exception in case of any error in the input stream.
     */
    static License read(final InputStream inputStream) throws Exception
    {
        // Decodes with the platform default charset, as toText does when writing.
        final BufferedReader reader =
                new BufferedReader(new InputStreamReader(inputStream));

        String line, name, value;
        String signCode = null;
        final License license = new License();
        int pos;

        while ((line = reader.readLine()) != null) {
            // Skips blank lines and lines whose first non-blank character is '#'.
            if (line.trim().indexOf('#') == 0 || "".equals(line.trim()))
                continue;

            // Splits at the first '=' only, so values may contain '='. A line with no '=', or one
            // that starts with '=', becomes a name with an empty value, which is how unsigned
            // features written by name only come back.
            if ((pos = line.indexOf('=')) > 0) {
                name = line.substring(0, pos).trim();
                value = line.substring(pos + 1).trim();
            } else {
                name = line.trim();
                value = "";
            }

            // Handling system features - signature and signcode
            if ("Signature".equals(name))
                license.setSignature(value);

            else if ("SignCode".equals(name))
                signCode = value.trim();

                // Handling principal options
            else {
                try {
                    Object obj;

                    // Primary attempt for serialized objects
                    final String encoded = value;
                    // A length that is not a multiple of 4 cannot be padded Base64. Any value that
                    // fails to decode or deserialize is kept as the raw string; for example, ""
                    // decodes to no bytes, ObjectInputStream fails, and "" is stored.
                    if (encoded.length() % 4 != 0)
                        throw new Exception();

                    // Deserializing the object
                    final byte[] bytes = java.util.Base64.getDecoder().decode(encoded);
                    final ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                    final ObjectInputStream in;
                    in = new ObjectInputStream(bis);
                    obj = in.readObject();
                    in.close();

                    // addFeature marks every feature signed. applyFlags replaces the flags after
                    // all lines are read.
                    license.addFeature(name, obj);

                } catch (Exception e) {
                    license.addFeature(name, value);
                }
            }
        }

        // Flags are applied only after every line is read, because they index features in file
        // order wherever the SignCode line appears. Without SignCode, every feature stays signed.
        if (signCode != null)
            applyFlags(license, signCode);
        else
            license.setMode(1);
        return license;
    }

    /**
     * Converts the license into text form, prepared for writing to file.
     *
     * @param license      a license to convert.
     * @param writeSigned  if the flag is <b>true</b>, all features will be
     *                     output with their values, otherwise unsigned
     *                     features will be output by name only.
     * @param skipSignCode if the flag is <b>true</b>, signcode will be omitted
     *                     from the output when the license was loaded without one
     * @return A string, representing the license
     * @throws Exception
     */
    static String toText(License license, boolean writeSigned, boolean skipSignCode) throws Exception
    {
        String name;
        Object value;
        final ByteArrayOutputStream outputStream;
        final Writer writer;
        final Iterator iterator = license.getFeatureList().iterator();

        outputStream = new ByteArrayOutputStream();
        writer = new OutputStreamWriter(outputStream);

        while (iterator.hasNext()) {
            name = (String) iterator.next();

            if (writeSigned || license.isFeatureSigned(name)) {
                value = license.getFeature(name);

                // If not String (to keep value more human-readable), serialize it
                if (!(value instanceof String) || LicenseManager.isSerializeStrings())
                    value = encodeObject(value);

                // Strings are written raw or as Base64 depending on serializeStrings. The setting
                // must therefore be the same at verify time as at save time, or the rebuilt text
                // differs from what was signed.
                writer.write(name + "=" + value);
                writer.write('\n');
            } else {
                writer.write(name);
                writer.write('\n');
            }
        }

        // SignCode is written unless skipSignCode is set and the license is in mode 1.
        if (!skipSignCode || license.getMode() != 1) {
            writer.write("SignCode=" + encodeFlags(license));
            writer.write('\n');
        }

        writer.flush();
        writer.close();

        // Uses the default charset, matching the OutputStreamWriter above.
        return outputStream.toString();
    }

    /**
     * Flag i goes into bit i % 8 of byte i / 8, least significant bit first. For example, [true,
     * false, true] gives 0x05, which is "05".
     */
    private static String encodeFlags(License license)
    {
        final List list = license.getSignedFlags();
        final int size = list.size();
        // Rounds up: 8 flags need 1 byte, and 9 flags need 2.
        final int len = (size / 8) + (size % 8 > 0 ? 1 : 0);
        final byte[] bytes = new byte[len];
        for (int i = 0; i < bytes.length; i++) bytes[i] = 0;

        Boolean val;

        for (int i = 0; i < size; i++) {
            val = (Boolean) list.get(i);
            if (val.booleanValue()) {
                final int count = i / 8;
                final byte b = (byte)(1 << (i % 8));

                bytes[count] |= b;
            }
        }

        return HexCodec.toHex(bytes);
    }

    private static void applyFlags(License license, String signCode)
    {
        // Needs at least ceil(features / 8) bytes, or bytes[count] throws, and loadLicense reports
        // that as LicenseNotFoundException. Extra bytes are ignored.
        final byte[] bytes = HexCodec.fromHex(signCode);
        int count;
        byte b;
        final Vector flags = new Vector();

        for (int i = 0; i < license.getFeatureList().size(); i++) {
            count = i / 8;
            b = (byte) (1 << (i % 8));

            if ((bytes[count] & b) != 0)
                flags.add(Boolean.TRUE);
            else
                flags.add(Boolean.FALSE);
        }

        // Replaces the whole flag list with one entry per loaded feature.
        license.setSignedFlags(flags);
    }
}
