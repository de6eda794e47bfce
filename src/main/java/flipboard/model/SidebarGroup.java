package flipboard.model;

/** A group of items shown beside a page (pages carry it; nothing fills it yet). */
public class SidebarGroup {
}
