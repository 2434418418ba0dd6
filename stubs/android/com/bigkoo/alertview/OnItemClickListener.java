// Stand-in for OnItemClickListener (com.bigkoo.alertview): a minimal working replacement written for this project.
package com.bigkoo.alertview;

/** A button of an AlertView was clicked: position -1 is cancel, the others count from 0. */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
