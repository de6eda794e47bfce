/*
 * Holds a service name and its user info; both icon getters return the same profile image and need
 * userInfo to be non-null.
 */
package flipboard.service;

/** One of the user's accounts: "flipboard", or a service the user signed in with. */
public class Account {
    public String service;
    public UserInfo userInfo;

    public static class UserInfo {
        public String userid;
        public String screenname;
        public String profileImage;
    }

    public String getIcon() {
        return userInfo.profileImage;
    }

    public String getProfileImageUrl() {
        return userInfo.profileImage;
    }
}
