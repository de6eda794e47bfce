/*
 * Calls fetchNew(false) on the page's section only when its canFetchMore returns false; otherwise
 * run does nothing.
 */
package flipboard.gui.section;

/** Run off the main thread by LoadingPage.loadContent: starts the section's first fetch if none ran yet. */
class LoadingPage$2 implements Runnable {
    final LoadingPage page;

    LoadingPage$2(LoadingPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (!page.section.canFetchMore()) {
            page.section.fetchNew(false);
        }
    }
}
