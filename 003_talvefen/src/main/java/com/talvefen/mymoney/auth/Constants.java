/*
 * Holds the AuthCases enum, which maps each authentication outcome to a numeric code, an internal
 * description and a message for the user. mapByCode turns a code back into a case by scanning the
 * cases in declaration order. Cases built with two arguments reuse the description as the user
 * message.
 */
package com.talvefen.mymoney.auth;

public class Constants {

    public enum AuthCases{
        // Auth errors
        NO_ERROR(0, "no errors"),
        UNKNOWN(1, "Default/generalised Error. Look at the error metadata with e.getMetadata().", "An error has occurred. Check your internet connection.\nIf the error persists, please contact us."),
        AUTH0_USER_NOT_REGISTERED(2, "User not found in auth0 Database", "No user registered under this email.\nYou can create an account at vendor.example"),
        AUTH0_WRONG_PASSWORD(3, "Wrong password.\nMake sure you entered the correct credentials."),
        STRIPE_USER_NOT_FOUND(4, "User not found in stripe Database", "You have not yet Registered this Product with this account!\nYou can purhcase a product at vendor.example"),
        STRIPE_SUBSCRIPTION_EXPIRED(5, "This user's subscription has expired and has not been renewed.", "Subscription has expired\nPlease renew at vendor.example"),
        LICENSE_GENERATION_FAILED(6, "License generation has failed on the API side. This shouldn't happen.", "Unable to generate license\nPlease contact customer support"),
        CONNECTION_ERROR(7, "Problem with connection with API", "An error has occurred. Check your internet connection.\nIf the error persists, please contact us."),
        /**
         * Shares code 7 with CONNECTION_ERROR, so mapByCode(7) returns CONNECTION_ERROR, the
         * earlier declaration, never this case.
         */
        LICENSE_EDITION_MISMATCH(7, "The Installed License doesn't match the Purchased License");



        private final int code;
        private final String description;
        private final String clientMessage;
        /**
         * Used where the description can be shown as is, as in the wrong-password case.
         */
        AuthCases(int code, String description){
            this(code, description,description );
        }

        AuthCases(int code, String description, String clientMessage){
            this.code = code;
            this.description = description;
            this.clientMessage = clientMessage;
        }

        public String getDescription(){
            return this.description;
        }
        public String getClientMessage(){ return this.clientMessage; }

        public int getCode(){
            return this.code;
        }

        /**
         * Returns the first case in declaration order whose code matches, or null when none does;
         * 9 gives null.
         */
        public static AuthCases mapByCode(int code){
            AuthCases[] cases = AuthCases.values();
            for(AuthCases _case : cases){
                if(_case.getCode() == code)
                    return _case;
            }
            return null;
        }

        @Override
        public String toString() {
            // Gives code and description, e.g. "0: no errors"; the user message is left out.
            return  code + ": " + description ;
        }

    }

}
