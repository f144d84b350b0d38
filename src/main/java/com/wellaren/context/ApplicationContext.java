package com.wellaren.context;

import android.app.Application;

import com.wellaren.auth.AuthManager;
import com.wellaren.auth.AuthServerStandIn;

/** The app's Application. The auth server can't be had here: its stand-in from stubs/ is plugged in. */
public class ApplicationContext extends Application {

    public final AuthManager authManager = new AuthManager(new AuthServerStandIn());
}
