/*
 * Placeholder section page built around a LOADING group that holds a synthetic FeedItem and the
 * app's first layout. Its content is a NoContentView tied to the section, drawContent draws
 * nothing, and isContentReady never returns true.
 */
package flipboard.gui.section;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.gui.NoContentView;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/**
 * SectionPage that shows a NoContentView while its section is loading.
 */
public class LoadingPage extends SectionPage {

    NoContentView noContentView;

    public LoadingPage(Context context, Section section, String displayName) {
        super(context, new Group(null, FlipboardApplication.instance.layouts.get(0),
                        new FeedItem("synthetic-client-unknown-item-type"), Group.Type.LOADING),
                section, displayName);
        setBackgroundColor(getResources().getColor(2131820559));

        // Inflated without a parent, then handed to setContent.
        noContentView = (NoContentView) View.inflate(context, 2130903345, null);
        noContentView.setSection(section);
        setContent(noContentView);
    }

    @Override
    protected final void drawContent(Canvas canvas) {
    }

    @Override
    public final boolean isContentReady() {
        return false; // loading page is never considered ready.
    }

    /**
     * Does no work itself beyond passing LoadingPage$2 to FlipboardManager.execute.
     */
    public final void loadContent() {
        FlipboardManager.instance.execute(new LoadingPage$2(this));
    }
}
