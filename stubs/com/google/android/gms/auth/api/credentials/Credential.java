// Stand-in for Play Services' Smart Lock Credential, written from its callers; not the real library.
// Smart Lock is not on this host: saved (the credentials it would offer) stays empty unless a test adds one.
// Its picker returns the chosen credential under EXTRA_KEY.
package com.google.android.gms.auth.api.credentials;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Credential implements Serializable {
    public static final String EXTRA_KEY = "com.google.android.gms.credentials.Credential";
    public static final List<Credential> saved = new ArrayList<>();
    private final String id;
    private final String name;
    private final String password;

    public Credential(String id, String name, String password) {
        this.id = id;
        this.name = name;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
