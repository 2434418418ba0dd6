// Stand-in for Alipay (com.tsy.sdk.pay.alipay): a minimal working replacement written for this project.
package com.tsy.sdk.pay.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Pays an Alipay order string. Billing stand-in: no payment is made; doPay answers "cancelled"
 * (onCancel, run later on the main looper) unless a test set another answer with
 * {@link #setAnswerForTests}.
 */
public class Alipay {

    /** onError codes. */
    public static final int ERROR_RESULT = 1;
    public static final int ERROR_PAY = 2;
    public static final int ERROR_NETWORK = 3;

    /** Answers a test may choose besides the ERROR_* codes. */
    public static final int ANSWER_CANCEL = 0;
    public static final int ANSWER_SUCCESS = -1;
    public static final int ANSWER_DEALING = -2;

    private static volatile int answer = ANSWER_CANCEL;
    private static volatile String lastPayInfo;

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }

    private final String payInfo;
    private final AlipayResultCallBack callback;

    /**
     * The context is ignored here; the library needs it to run Alipay's pay task.
     */
    public Alipay(Context context, String payInfo, AlipayResultCallBack callback) {
        this.payInfo = payInfo;
        this.callback = callback;
    }

    /** Answers through the callback, posted on the main looper. */
    public void doPay() {
        // No payment is made and Alipay is never reached: the answer is the test setting read at
        // this call, unlike the library, which hands payInfo to Alipay and reports the result that
        // comes back.
        lastPayInfo = payInfo;
        final int result = answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                switch (result) {
                    case ANSWER_SUCCESS:
                        callback.onSuccess();
                        break;
                    case ANSWER_DEALING:
                        callback.onDealing();
                        break;
                    case ANSWER_CANCEL:
                        callback.onCancel();
                        break;
                    default:
                        callback.onError(result);
                        break;
                }
            }
        });
    }

    /**
     * For tests only: what doPay answers from now on: ANSWER_CANCEL (the default), ANSWER_SUCCESS,
     * ANSWER_DEALING, or an error code (ERROR_RESULT, ERROR_PAY, ERROR_NETWORK) passed to onError.
     */
    public static void setAnswerForTests(int testAnswer) {
        answer = testAnswer;
    }

    /** For tests only: the order string of the last doPay, or null. */
    public static String getLastPayInfoForTests() {
        return lastPayInfo;
    }

    /** For tests only: back to answering "cancelled", forget the last order string. */
    public static void resetForTests() {
        answer = ANSWER_CANCEL;
        lastPayInfo = null;
    }
}
