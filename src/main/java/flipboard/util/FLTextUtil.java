/*
 * Both public methods call one private linkify. It wraps the text in a SpannableString and, for
 * each link whose title occurs in the text, adds a ClickableSpan over that title. A click opens
 * the link's section through ActivityUtil.openSection, and the colour variant also recolours the
 * span's text.
 */
package flipboard.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import flipboard.model.FeedSectionLink;

import java.util.List;

/**
 * Turns the titles of section links found in a text into clickable links that open the section.
 */
public class FLTextUtil {

    /** The two unnamed arguments are passed as null by every caller and are not used. */
    public static CharSequence linkify(String text, List<FeedSectionLink> links, Object unused1, Object unused2, String navFrom) {
        return linkify(text, links, navFrom, null);
    }

    public static CharSequence linkifyWithColor(String text, List<FeedSectionLink> links, Object unused1, Object unused2, String navFrom, int color) {
        return linkify(text, links, navFrom, color);
    }

    private static CharSequence linkify(String text, List<FeedSectionLink> links, final String navFrom, final Integer color) {
        SpannableString result = new SpannableString(text);
        // With no links the text comes back unchanged, with no spans.
        if (links == null) {
            return result;
        }
        for (final FeedSectionLink link : links) {
            // Only the first occurrence of each title is linked; e.g. in "news about news" a link
            // titled "news" covers characters 0 to 4 only. Links with a null or empty title, or
            // with a title not found in the text, are skipped.
            int start = link.title == null || link.title.isEmpty() ? -1 : text.indexOf(link.title);
            if (start < 0) {
                continue;
            }
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either of its
            // edges.
            result.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ActivityUtil.openSection(widget.getContext(), link.remoteid, link.title, navFrom);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    // The base class applies the link colour and the underline; a given color then
                    // replaces only the colour.
                    super.updateDrawState(paint);
                    if (color != null) {
                        paint.setColor(color);
                    }
                }
            }, start, start + link.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
