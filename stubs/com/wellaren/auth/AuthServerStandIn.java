/*
 * Stand-in for the app's auth server, which can't be had here. It keeps its accounts in memory and
 * checks them for real: sign-up, password login, Google login with an ID token of the GoogleAuthUtil
 * stand-in ("idtoken:<audience>:<account name>"), and login help by email.
 */
package com.wellaren.auth;

import com.wellaren.model.auth.LoginRequest;
import com.wellaren.model.auth.LoginResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AuthServerStandIn implements AuthApi {

    /** Username to password, email and name. */
    private final Map<String, String[]> accounts = new HashMap<>();
    /** The emails that login help was sent to. */
    public final List<String> sentLoginHelp = new ArrayList<>();

    @Override
    public synchronized LoginResult login(LoginRequest request) {
        boolean valid = false;
        if ("PASSWORD".equals(request.provider)) {
            String[] account = accounts.get(request.accountName);
            valid = account != null && account[0].equals(request.token);
        } else if ("GOOGLE".equals(request.provider) && request.token != null) {
            valid = request.token.startsWith("idtoken:")
                    && request.token.endsWith(":" + request.accountName);
        }
        return result(valid ? "SUCCESS" : "INVALID_CREDENTIALS");
    }

    @Override
    public synchronized LoginResult signup(String username, String password, String email, String name) {
        if (accounts.containsKey(username)) {
            return result("USERNAME_TAKEN");
        }
        accounts.put(username, new String[] {password, email, name});
        return result("SUCCESS");
    }

    @Override
    public synchronized String requestLoginHelp(String email) {
        for (String[] account : accounts.values()) {
            if (email.equals(account[1])) {
                sentLoginHelp.add(email);
                return "SUCCESS";
            }
        }
        return "EMAIL_NOT_FOUND";
    }

    private static LoginResult result(String status) {
        LoginResult result = new LoginResult();
        result.status = status;
        if ("SUCCESS".equals(status)) {
            result.session = UUID.randomUUID().toString();
        }
        return result;
    }
}
