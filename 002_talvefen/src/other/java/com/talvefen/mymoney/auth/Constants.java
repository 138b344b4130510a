/*
 * Enumerates authentication and licensing outcomes, each with a numeric code, a description meant
 * for staff and a message meant for the client. Cases declared with two arguments reuse the
 * description as the client message. mapByCode turns a numeric code back into its case, and
 * toString renders code and description together.
 */
package com.talvefen.mymoney.auth;

public class Constants {

    public enum AuthCases {
        NO_ERROR(0, "no errors"),
        UNKNOWN(1,
                "Default/generalised Error. Look at the error metadata with e.getMetadata().",
                "An error has occurred. Check your internet connection.\nIf the error persists, please contact us."
        ),
        AUTH0_USER_NOT_REGISTERED(2,
                "User not found in auth0 Database",
                "No user registered under this email.\nYou can create an account at shop-portal.example"
        ),
        AUTH0_WRONG_PASSWORD(3,
                "Wrong password.\nMake sure you entered the correct credentials."
        ),
        STRIPE_USER_NOT_FOUND(4,
                "User not found in stripe Database",
                "You have not yet Registered this Product with this account!\nYou can purhcase a product at shop-portal.example"
        ),
        STRIPE_SUBSCRIPTION_EXPIRED(5,
                "This user's subscription has expired and has not been renewed.",
                "Subscription has expired\nPlease renew at shop-portal.example"
        ),
        LICENSE_GENERATION_FAILED(6,
                "License generation has failed on the API side. This shouldn't happen.",
                "Unable to generate license\nPlease contact customer support"
        ),
        LICENSE_EDITION_MISMATCH(7,
                "The Installed License doesn't match the Purchased License"
        );

        //values
        private final int code;
        /**
         * Internal explanation; the client-facing text lives separately in clientMessage.
         */
        private final String description;
        private final String clientMessage;



        /**
         * For example, AUTH0_WRONG_PASSWORD(3, ...) gets a clientMessage identical to its
         * description.
         */
        AuthCases(int code, String description) {
            this(code, description, description);
        }

        /**
         * @param description message intended for director
         * @param clientMessage message intended for client
         */
        AuthCases(int code, String description, String clientMessage) {
            this.code = code;
            this.description = description;
            this.clientMessage= clientMessage;
        }

        public String getDescription() {
            return description;
        }
        public String getClientMessage() {
            return clientMessage;
        }
        public int getCode() {
            return code;
        }

        public static AuthCases mapByCode(int code){
            // Linear scan in declaration order. The shown codes 0 to 7 are distinct, so the first
            // match is the only one. For example, mapByCode(5) yields STRIPE_SUBSCRIPTION_EXPIRED.
            for(AuthCases _case : AuthCases.values()){
                if(_case.getCode() == code) return _case;

            }
            // Any code outside 0 to 7, such as 8, yields null, so callers must check for null
            // before use.
            return null;
        }

        @Override
        public String toString() {
            // For example, NO_ERROR renders as "0: no errors". The client message is never part of
            // this string.
            return code+": " + description;
        }
    }
}
