/* Stand-in for a Google+ person, a sign-in service that can't be had here. */
package com.google.android.gms.plus.model.people;

public final class Person {

    private final String displayName;

    public Person(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** A device account has no picture. */
    public Object getImage() {
        return null;
    }

    /** A device account has no profile page. */
    public String getUrl() {
        return null;
    }
}
