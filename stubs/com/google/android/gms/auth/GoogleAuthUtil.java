/*
 * Stand-in for Google Play services' GoogleAuthUtil, a sign-in service that can't be had here. An ID
 * token reads "idtoken:<audience>:<account name>", for a "com.google" account on the device.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.util.Arrays;

public final class GoogleAuthUtil {

    public static String getToken(Context context, Account account, String scope)
            throws IOException, GoogleAuthException {
        if (!Arrays.asList(AccountManager.get(context).getAccountsByType("com.google")).contains(account)) {
            throw new GoogleAuthException("No such account on the device: " + account.name);
        }
        return "idtoken:" + scope.replace("audience:server:client_id:", "") + ":" + account.name;
    }
}
