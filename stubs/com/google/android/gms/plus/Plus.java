/*
 * Stand-in for Google+ sign-in, a sign-in service that can't be had here: the person and account
 * are those of the account the client connected with.
 */
package com.google.android.gms.plus;

import android.accounts.Account;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    public static final Object API = new Object();
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final String SCOPE_PLUS_PROFILE = "https://www.googleapis.com/auth/plus.me";
    public static final People PeopleApi = new People();
    public static final Accounts AccountApi = new Accounts();

    public static final class People {

        /** The connected account's person, named after the account; null while not connected. */
        public Person getCurrentPerson(GoogleApiClient client) {
            Account account = client.getAccount();
            return account == null ? null : new Person(account.name.split("@")[0]);
        }

        /** A device account has no circles, so the result lists no one. */
        public PendingResult loadVisible(GoogleApiClient client, String pageToken) {
            return new PendingResult(new Result() {
            });
        }
    }

    public static final class Accounts {

        public String getAccountName(GoogleApiClient client) {
            return client.getAccount().name;
        }
    }
}
