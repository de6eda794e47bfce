/*
 * The empty constructor leaves every field null. The Account constructor copies the account's
 * userid, screenname and icon, storing the icon as the small image URL.
 */
package flipboard.model;

import flipboard.service.Account;

public class Author {
    public String userid;
    public String authorDisplayName;
    public Image authorImage;
    public String authorURL;

    public Author() {
    }

    public Author(Account account) {
        userid = account.userInfo.userid;
        authorDisplayName = account.userInfo.screenname;
        authorImage = new Image();
        authorImage.smallURL = account.getIcon();
    }
}
