/*
 * Posts a holder's email, password and product ID as a JSON body to a license-validation or
 * edition-validation endpoint, then inspects the JSON reply. Callers set the credentials first,
 * which rebuilds the request body. They then call validateAzureLicense or
 * validateAzureLicenseEdition, which only check the connection status and keep the reply. The
 * check methods parse that kept reply, require certain keys, and turn a nonzero authCode into an
 * AuthException. Both kinds of call share one request buffer and one response buffer, so each
 * parse reads whichever post ran last.
 */
package com.talvefen.mlm.license.mymoney;

import com.talvefen.catalina.ofx.elements.OfxConnectionReturnCode;
import com.talvefen.mlm.exception.LicenseContentException;
import com.talvefen.mymoney.auth.AuthException;
import com.talvefen.mymoney.core.HttpHelper;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AzureLicense {

        /**
         * Both endpoint URLs are read once, when the class loads, from the shared Constants API
         * settings.
         */
        private static final String licenseValidationURL = Constants.azure_mthlicense_api.getApiUrlValidateLicense();
        private static final String editionValidationURL = Constants.azure_mthlicense_api.getApiUrlValidateEdition();
        /**
         * Request body, rebuilt in full by generateJSONInput whenever any credential setter runs,
         * so it reflects the current values of all three fields.
         */
        private final StringBuffer jsonInputSB  = new StringBuffer();
        /**
         * Holds the body of the most recent post. Both validate methods clear it first, and every
         * parse method reads what the last post left, so the license and edition calls share it.
         */
        private final StringBuffer jsonResponseSB  = new StringBuffer();
        private final HttpHelper http  = new HttpHelper();
        private MoneyView moneyView;
        private boolean connSuccess = false;
        String holderEmail;
        String holderPassword;
        int productID ;

        /**
         * Leaves the credentials null and the request body empty, so a setter or setCredentials
         * must run before either validate call posts.
         */
        public AzureLicense(MoneyView moneyView) {
            this.moneyView = moneyView;
        }

        public AzureLicense(String _holderEmail, String _holderPassword, int _productID) {
            setCredentials(_holderEmail, _holderPassword, _productID);
        }

        /**
         * Checks only the connection status. The body is checked afterwards by
         * checkAuthCases_License or getLicenseContent.
         */
        public void validateAzureLicense() throws IOException, LicenseContentException {
            // Clearing first keeps the new response from being appended to the previous one.
            jsonResponseSB.setLength(0);
            OfxConnectionReturnCode status = http.postJSON(licenseValidationURL, jsonInputSB.toString(), jsonResponseSB);
            if (status == OfxConnectionReturnCode.SUCCESS) {
                connSuccess = true;
            }
            else
                throw new LicenseContentException("License validation Failed with status code: " + status);
        }

        /**
         * Returns true on a successful post and throws otherwise, so it never returns false.
         * Whether the edition matches is decided afterwards by editionNeedsUpdate.
         */
        public boolean validateAzureLicenseEdition() throws IOException, LicenseContentException {
            jsonResponseSB.setLength(0);
            OfxConnectionReturnCode status = http.postJSON(editionValidationURL, jsonInputSB.toString(), jsonResponseSB);
            if (status == OfxConnectionReturnCode.SUCCESS) {
                connSuccess = true;
                return true;
            }
            else
                throw new LicenseContentException("License validation Failed with status code: " + status);
        }

        /**
         * Any AuthException from the license checks becomes false.
         */
        public boolean wasSuccessful() {
            try {
                checkAuthCases_License();
                return true;
            } catch (AuthException e) {
                return false;
            }
        }

        /**
         * Parses the last response and requires all six keys. JSONObject.get throws JSONException
         * for a missing key, and that exception is turned into an UNKNOWN AuthException carrying
         * its message.
         */
        public JSONObject validateResponse_License() throws AuthException {
            JSONObject jsonRes;
            if  (! StringUtils.isValid(jsonResponseSB.toString()))
                throw new AuthException(com.talvefen.mymoney.auth.Constants.AuthCases.UNKNOWN, "Invalid Network Response");

            try {
                jsonRes  = new JSONObject(jsonResponseSB.toString());
                jsonRes.get("authCode");
                jsonRes.get("authCodeDescription");
                jsonRes.get("licenseContent");
                jsonRes.get("authCase");
                jsonRes.get("billingCycleEndDate");
                jsonRes.get("licensePaddedExpirationDate");
            } catch (JSONException e) {
                throw new AuthException(com.talvefen.mymoney.auth.Constants.AuthCases.UNKNOWN, e.getMessage());
            }
            String licenseContent = (String) jsonRes.get("licenseContent");
            // License strings longer than 2048 characters are rejected: a 2048-character string
            // passes and a 2049-character one throws.
            if(licenseContent.length() > 2048){
                throw new AuthException(com.talvefen.mymoney.auth.Constants.AuthCases.UNKNOWN, "CLOB Overflow for license String");
            }
            return  jsonRes;
        }

        /**
         * Works like the license check but requires only the three auth keys, so an edition
         * response needs no license content.
         */
        public JSONObject validateResponse_Edition() throws AuthException {
            JSONObject jsonRes;
            if  (! StringUtils.isValid(jsonResponseSB.toString()))
                throw new AuthException(com.talvefen.mymoney.auth.Constants.AuthCases.UNKNOWN, "Invalid Network Response");

            try {
                jsonRes  = new JSONObject(jsonResponseSB.toString());
                jsonRes.get("authCode");
                jsonRes.get("authCodeDescription");
                jsonRes.get("authCase");
            } catch (JSONException e) {
                throw new AuthException(com.talvefen.mymoney.auth.Constants.AuthCases.UNKNOWN, e.getMessage());
            }
            return  jsonRes;
        }

        public void checkAuthCases_License() throws AuthException {
            JSONObject jsonRes = validateResponse_License();
            // An authCode of 0 means success. Any other code is mapped to its AuthCases entry, and
            // requireNonNull throws NullPointerException if mapByCode finds none.
            int authCode = (Integer) jsonRes.get("authCode");
            if (authCode != 0)
                throw new AuthException(Objects.requireNonNull(com.talvefen.mymoney.auth.Constants.AuthCases.mapByCode(authCode)));
        }

        public void checkAuthCases_Edition() throws AuthException {
            JSONObject jsonRes = validateResponse_Edition();
            int authCode = (Integer) jsonRes.get("authCode");
            if (authCode != 0)
                throw new AuthException(Objects.requireNonNull(com.talvefen.mymoney.auth.Constants.AuthCases.mapByCode(authCode)));
        }

        public String getLicenseContent() throws AuthException {
            // The response is parsed twice, once inside checkAuthCases_License and again below, so
            // content is returned only when authCode is 0. After an edition call, the missing
            // licenseContent key makes this throw.
            checkAuthCases_License();
            JSONObject jsonRes = validateResponse_License();
            return  (String) jsonRes.get("licenseContent");
        }

        public boolean editionNeedsUpdate() throws  AuthException {
            // The mismatch code becomes true and an authCode of 0 becomes false. Any other auth
            // error is rethrown to the caller.
            try {
                checkAuthCases_Edition();
            }
            catch (AuthException e) {
                if (e.getAuthErrorCode() == com.talvefen.mymoney.auth.Constants.AuthCases.LICENSE_EDITION_MISMATCH.getCode())
                    return true;
                else
                    throw e;
            }
            return false;
        }

        //region Getters
        public String getHolderEmail()
        {
            return holderEmail;
        }


        public String getHolderPassword() {
            return holderPassword;
        }


        public int getProductID() {
            return productID;
        }


        /**
         * The live buffers are returned directly, so callers see later rebuilds and responses.
         */
        public StringBuffer getJsonInputSB() {
            return jsonInputSB;
        }


        public StringBuffer getJsonResponseSB() {
            return jsonResponseSB;
        }



        //endregion

        //region Setters
        public void setHolderEmail(String _holderEmail) {
            // Each setter rebuilds the whole body, so after email, password and product are set
            // one after another, the body matches all three.
            holderEmail = _holderEmail;
            generateJSONInput();
        }

        public void setHolderPassword(String _holderPassword) {
            holderPassword = _holderPassword;
            generateJSONInput();
        }

        public void setProductID(int _productID) {
            productID = _productID;
            generateJSONInput();
        }

        public void setCredentials(String _holderEmail, String _holderPassword, int _productID) {
                // Assigns all three fields before a single rebuild.
                holderEmail = _holderEmail;
                holderPassword = _holderPassword;
                productID = _productID;
                generateJSONInput();
        }

        //endregion

        private void generateJSONInput(){
            // Resetting the length builds the body from scratch instead of appending to the last
            // one.
            jsonInputSB.setLength(0);
            jsonInputSB.append("{");
            jsonInputSB.append(StringUtils.createJSONKeyValuePair("licensePrincipalEmail", holderEmail));
            jsonInputSB.append(",");
            jsonInputSB.append(StringUtils.createJSONKeyValuePair("licensePrincipalPassword", holderPassword));
            jsonInputSB.append(",");
            // The product ID is passed in its string form, so 0 is passed as "0".
            jsonInputSB.append(StringUtils.createJSONKeyValuePair("productId", String.valueOf(productID)));
            jsonInputSB.append("}");
        }
    }
