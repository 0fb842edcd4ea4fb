/*
 * Builds a bottom-anchored dialog entirely in code. builder() creates a padded root column that
 * holds a white column for the choices and a separate cancel row, then wraps it in a Dialog.
 * addSheetItem appends rows, with divider lines, into that choice column. The dialog field is set
 * only by builder(), so setCancelable, setCanceledOnTouchOutside, addSheetItem and show all need
 * builder() to have run first. Tapping any row, the cancel row included, closes the dialog.
 */
package com.zalmevex.stjk.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevex.stjk.R;

/**
 * Bottom sheet of choices with a "取消" button below them. Call builder() first, then add the
 * items and show().
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout sheetLayout;
    /**
     * Counts the items added so far; it numbers each item from 1 and decides whether a divider
     * goes before the next one.
     */
    private int itemCount = 0;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        int gap = dp(8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(gap, gap, gap, gap);
        // Asks for at least the screen's width in pixels, so the sheet is not narrowed to fit its
        // text.
        root.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);

        sheetLayout = new LinearLayout(context);
        sheetLayout.setOrientation(LinearLayout.VERTICAL);
        sheetLayout.setBackgroundColor(Color.WHITE);
        // Later items go into this inner column, which was added to root before the cancel row, so
        // they always appear above the cancel row.
        root.addView(sheetLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = createItemView("取消", SheetItemColor.Blue.getColor());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The gap keeps the cancel row visually apart from the block of choices.
        cancelParams.topMargin = gap;
        root.addView(cancel, cancelParams);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom-left gravity, with x and y set to 0, pins the window to the bottom edge with
            // no offset.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Adds one choice; its listener gets the item's position (from 1) and the sheet closes.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // A 1-pixel divider goes before every item except the first, so three items get two lines.
        if (itemCount > 0) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            sheetLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        itemCount++;
        // Copied into a final local so each listener keeps its own position; for example, the
        // third item added reports 3.
        final int which = itemCount;
        // A null color falls back to Blue, the enum's only value.
        TextView item = createItemView(strItem, (color == null ? SheetItemColor.Blue : color).getColor());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(which);
                }
                // The sheet is dismissed after the listener has run, so the listener runs while
                // the dialog is still showing.
                dialog.dismiss();
            }
        });
        sheetLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView createItemView(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(18);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setMinHeight(dp(48));
        return tv;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: with density 2.75, dp(8) is 8 * 2.75 + 0.5 = 22.5, which
        // the cast turns into 22.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public enum SheetItemColor {
        Blue("#037BFF");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public int getColor() {
            return Color.parseColor(name);
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
