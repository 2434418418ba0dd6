// Stand-in for ElasticAction (com.skydoves.elasticviews): a minimal working replacement written for this project.
package com.skydoves.elasticviews;

import android.view.View;

/** The press animation of a tapped view. */
public final class ElasticAction {

    private ElasticAction() {
    }

    /**
     * Shrinks the view to scaleX/scaleY in the first half of duration (ms) and brings it back to
     * full size in the second half.
     */
    public static void doAction(final View view, int duration, float scaleX, float scaleY) {
        if (view == null) {
            return;
        }
        final long half = Math.max(0, duration) / 2;
        view.animate().cancel();
        view.animate()
                .scaleX(scaleX)
                .scaleY(scaleY)
                .setDuration(half)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.animate().scaleX(1f).scaleY(1f).setDuration(half).start();
                    }
                })
                .start();
    }
}
