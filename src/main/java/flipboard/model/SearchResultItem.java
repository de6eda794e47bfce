/*
 * One search hit; remoteid is typed Object, so it holds whatever JSON value arrives.
 */
package flipboard.model;

public class SearchResultItem {
    public Object remoteid;
    public String title;
    public String feedType;
}
