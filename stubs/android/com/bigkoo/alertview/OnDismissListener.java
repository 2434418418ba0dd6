// Stand-in for OnDismissListener (com.bigkoo.alertview): a minimal working replacement written for this project.
package com.bigkoo.alertview;

/** An AlertView closed, whichever way (o is the AlertView). */
public interface OnDismissListener {
    void onDismiss(Object o);
}
