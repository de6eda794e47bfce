// Stand-in for the bottomsheet library's MenuSheetView, written from its callers; not the real library.
package com.flipboard.bottomsheet.commons;

import android.content.Context;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * A sheet listing the items of a Menu under an optional title; a tap on an item calls the
 * listener. Call updateMenu() after changing the menu.
 */
public class MenuSheetView extends LinearLayout {
    /**
     * Only LIST exists in this stub and the menu type passed to the constructor is ignored; the
     * library also offers GRID, which lays the items out in a grid.
     */
    public enum MenuType { LIST }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    private final Menu menu;
    private final CharSequence title;
    private final OnMenuItemClickListener listener;

    public MenuSheetView(Context context, MenuType menuType, CharSequence title, OnMenuItemClickListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        menu = new PopupMenu(context, this).getMenu();
        this.title = title;
        this.listener = listener;
        updateMenu();
    }

    public Menu getMenu() {
        return menu;
    }

    public void updateMenu() {
        removeAllViews();
        if (title != null) {
            addRow(title, null);
        }
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                addRow(menu.getItem(i).getTitle(), menu.getItem(i));
            }
        }
    }

    private void addRow(CharSequence text, final MenuItem item) {
        TextView row = new TextView(getContext());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(Color.BLACK);
        row.setText(text);
        if (item != null) {
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMenuItemClick(item);
                }
            });
        }
        addView(row);
    }
}
