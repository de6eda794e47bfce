/*
 * Immutable id, display name and verified flag built by GoogleApiHelper.getCredential; verified is
 * true only for a credential that carried a password.
 */
package flipboard.service;

/**
 * A credential picked from Smart Lock, used to prefill the email screen.
 */
public class GoogleApiHelper$UserCredential {
    public final String id;
    public final String name;
    public final boolean verified;

    public GoogleApiHelper$UserCredential(String id, String name, boolean verified) {
        this.id = id;
        this.name = name;
        this.verified = verified;
    }
}
