// Stand-in for AlertView (com.bigkoo.alertview): a minimal working replacement written for this project.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A dialog with a title, a message, optional extra views and a column of buttons: the destructive
 * ones (red) numbered from 0, then the others, then cancel (position -1). A click reports its
 * position to the OnItemClickListener and closes the dialog; the OnDismissListener hears every
 * close. It is an android.app.AlertDialog whose view holds the extra views and the buttons; each
 * button's tag is its position (an Integer), its text the given label.
 */
public class AlertView {

    public enum Style {
        Alert
    }

    private final Context context;
    private final String title;
    private final String msg;
    private final OnItemClickListener itemClickListener;
    private final LinearLayout content;
    private final LinearLayout extContainer;
    private OnDismissListener dismissListener;
    private AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener itemClickListener) {
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.itemClickListener = itemClickListener;

        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad / 2, pad, pad / 2);

        extContainer = new LinearLayout(context);
        extContainer.setOrientation(LinearLayout.VERTICAL);
        content.addView(extContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int position = 0;
        if (destructive != null) {
            for (String label : destructive) {
                addButton(label, position++, Color.RED);
            }
        }
        if (others != null) {
            for (String label : others) {
                addButton(label, position++, 0);
            }
        }
        if (cancel != null) {
            addButton(cancel, -1, 0);
        }
    }

    private void addButton(String label, final int position, int textColor) {
        Button button = new Button(context);
        button.setText(label);
        button.setTag(Integer.valueOf(position));
        if (textColor != 0) {
            button.setTextColor(textColor);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
        content.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Adds a view above the buttons (works before and after show()). */
    public AlertView addExtView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        extContainer.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public void show() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (title != null) {
                builder.setTitle(title);
            }
            if (msg != null) {
                builder.setMessage(msg);
            }
            builder.setView(content);
            dialog = builder.create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(AlertView.this);
                    }
                }
            });
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
