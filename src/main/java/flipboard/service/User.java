/*
 * Holds the signed-in user's accounts, magazines and toc entries, and builds Section objects from
 * the toc entries the first time they are needed. The built list is cached in a transient field.
 * Later additions and reorderings through addSection and markSectionViewed change only that list
 * and never toc. Lookups by id go through getSections, so a lookup builds the list if needed, and
 * the cover section is searched after it.
 */
package flipboard.service;

import flipboard.model.Magazine;
import flipboard.model.TocSection;
import java.util.ArrayList;
import java.util.List;

/** The signed-in user as the server sends it on sign-in, with the sections the app knows for it. */
public class User {
    public String uid;
    public List<Account> accounts = new ArrayList<>();
    public List<Magazine> magazines = new ArrayList<>();
    public List<TocSection> toc = new ArrayList<>();
    public TocSection cover;
    private transient List<Section> sections;
    private transient Section coverSection;

    /** The user's sections, most recently viewed first. */
    public synchronized List<Section> getSections() {
        if (sections == null) {
            sections = new ArrayList<>();
            for (TocSection t : toc) {
                sections.add(new Section(t));
            }
        }
        return sections;
    }

    public synchronized Section coverSection() {
        if (coverSection == null) {
            coverSection = new Section(cover);
        }
        return coverSection;
    }

    public boolean hasAccount(String service) {
        return getAccount(service) != null;
    }

    public Account getAccount(String service) {
        for (Account a : accounts) {
            if (a.service.equals(service)) {
                return a;
            }
        }
        return null;
    }

    public Magazine getMagazine(String magazineTarget) {
        for (Magazine m : magazines) {
            if (m.magazineTarget.equals(magazineTarget)) {
                return m;
            }
        }
        return null;
    }

    public Section getSection(String sectionId) {
        for (Section s : getSections()) {
            if (s.getSectionId().equals(sectionId)) {
                return s;
            }
        }
        return coverSection().getSectionId().equals(sectionId) ? coverSection() : null;
    }

    public void addSection(Section section) {
        // Skips ids already present, including the cover's, so this path never adds a second
        // section with the same id.
        if (getSection(section.getSectionId()) == null) {
            getSections().add(section);
        }
    }

    /** Puts the section first among the user's sections, replacing one with the same id. */
    public synchronized void markSectionViewed(Section section) {
        // When no listed section has the id, old is null and remove does nothing, so the section
        // is only inserted at the front; e.g. with [A, B], viewing B gives [B, A] and viewing a
        // new C gives [C, A, B].
        Section old = getSection(section.getSectionId());
        getSections().remove(old);
        getSections().add(0, section);
    }
}
