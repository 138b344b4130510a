/*
 * Defines a fixed administrator account named appadmin with a preset stored password, plus a
 * console entry point that reads one line and reports whether checkPassword accepts it against
 * that stored value.
 */
package com.talvefen.mymoney.core;

import com.talvefen.mymoney.shared.datatypes.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class AdminUser extends User {

    public AdminUser() {
        super( "appadmin" );

        // stored password is already hashed
        this.setPassword( "1r3fEDBi6mbcoqPlaOpYGdug9Tj=".toCharArray() );
    }

    /**
     * Test prog for checking password utility.
     */
    public static void main( String[] args ) {
        InputStreamReader isr = new InputStreamReader( System.in );
        BufferedReader br = new BufferedReader( isr );

        try {
            System.out.println("Password ?\n");
            String passwd = br.readLine();

            // checkPassword is called unqualified from a static method, so it comes from User; a
            // fresh AdminUser supplies the stored password.
            System.out.println("Password is " + (checkPassword(passwd, new String(new AdminUser().getPassword())) ?
            "good" : "not good"));
        }
        catch ( IOException e ) {
            // On a read failure the stack trace is printed and no verdict is shown.
            e.printStackTrace();
        }
    }
}
