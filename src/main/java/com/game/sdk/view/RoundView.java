/*
 * Manages a single small floating window (RoundWindowSmallView) shown through WindowManager, with
 * all state kept in static fields behind a lazily created instance. showRoundView requires a
 * logged-in status and, on first show, posts a 500 ms delayed createSmallWindow, which sets up
 * layout params, places the window on the left or right edge and adds it. hideRoundView and
 * closeRoundView cancel that pending task; hide only makes the window invisible, while close
 * resets the status and removes the window. Messages are stored in textMsg and forwarded to the
 * window only while it is in the small state.
 */
package com.game.sdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.game.sdk.api.event.SuspensionEvent;
import com.game.sdk.utils.PreferenceManager;

public class RoundView {
    /**
     * Window states: WIN_NONE means nothing created yet, and WIN_SMALL is set once the window is
     * added; WIN_BIG and WIN_HIDE are not assigned in this class.
     */
    public static final int WIN_NONE = 0;// 悬浮窗口状态
    public static final int WIN_SMALL = 1;// 小窗口状态
    public static final int WIN_BIG = 2;// 大窗口状态
    public static final int WIN_HIDE = 3;// 隐藏窗口状态

    public static int winStatus = WIN_NONE;

    // 记录小浮窗的 位置
    public static boolean isNearLeft = true;
    private static RoundWindowSmallView smallWindow;
    private static WindowManager.LayoutParams mLayoutParams;
    private static WindowManager mWindowManager;
    private int mWidth, mHeight;
    public static SuspensionEvent textMsg;
    /**
     * Guards show and hide so repeated calls in the same state do nothing.
     */
    private static boolean isShow = false;
    public static boolean isMsg = false;

    private static RoundView sFloatingLayer = null;
    private String TAG = "RoundView";
    private Handler handler;

    /**
     * Creates the instance on first call under a class lock; later calls return the same one.
     */
    public static RoundView getInstance() {
        if (sFloatingLayer == null) {
            synchronized (RoundView.class) {
                if (sFloatingLayer == null) {
                    sFloatingLayer = new RoundView();
                }
            }
        }
        return sFloatingLayer;
    }

    // 显示一个浮窗
    public void showRoundView(Context context) {
        Log.d(TAG, "showRoundView showSmallwin 登錄成功");
        Log.d(TAG, "showRoundView 登录状态 " + PreferenceManager.getInstance().getGameLoginStatus());

        // Nothing is shown until the stored login status is true.
        if (!PreferenceManager.getInstance().getGameLoginStatus()) {
            return;
        }

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        getWidthAndHeight(context);
        // The first show schedules creation; later shows with the window already created just make
        // it visible again.
        if (!isShow) {
            isShow = true;
            if (winStatus == WIN_NONE) {
                showSmallwin(context);
            } else if (winStatus == WIN_SMALL) {
                // 显示小浮窗
                if (smallWindow != null) {
                    smallWindow.setVisibilityState(View.VISIBLE);
                }
            }
        }
    }

    // 隐藏一个浮窗
    public void hideRoundView(Context context) {
        // Cancelling pending callbacks stops a creation still waiting on its delay; since isShow
        // goes false, the next show schedules it again.
        if (isShow) {
            isShow = false;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (winStatus == WIN_SMALL) {
                // 隐藏小浮窗
                if (smallWindow != null) {
                    smallWindow.setVisibilityState(View.GONE);
                }
            }
        }
    }

    // 关闭浮窗
    public void closeRoundView(Context context) {
        // Resets every flag to its starting value so the next showRoundView builds a new window.
        Log.d(TAG, "showRoundView closeRoundView ");
        isShow = false;
        isMsg = false;
        winStatus = WIN_NONE;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        removeSmallWindow(context);
    }

    public void showRoundMsg(SuspensionEvent text) {
        // Only the first message is kept; later ones are ignored until hideRoundMsg clears isMsg.
        if (!isMsg) {
            textMsg = text;
            isMsg = true;
            if (winStatus == WIN_SMALL) {
                if (smallWindow != null) {
                    smallWindow.showRoundMsg(text);
                }
            }
        }
    }

    public void hideRoundMsg() {
        // Clears the stored flag even when no window exists; the window is told only in the small
        // state.
        if (isMsg) {
            isMsg = false;
            if (winStatus == WIN_SMALL) {
                if (smallWindow != null) {
                    smallWindow.hideRoundMsg();
                }
            }
        }
    }

    // 利用Handler 延迟show 进去 取值不然 获取不到宽高
    public void showSmallwin(final Context context) {
        Log.d(TAG, "showRoundView showSmallwin " + PreferenceManager.getInstance().getGameLoginStatus());
        // Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, normally the main thread. hideRoundView and closeRoundView cancel the task.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                createSmallWindow(context);
            }
        }, 500);// 500為延遲的毫秒數
    }

    /**
     * Measures the screen again, creates the window and its params if needed, positions it, adds
     * it if not already attached, and starts its auto-hide timer.
     */
    public void createSmallWindow(Context context) {
        // 获取屏幕宽高时，由于 WindowManager.LayoutParams 初始化不能获得正确的宽高
        // 所以直接从 WindowManager 中的 DefaultDisplay 获取，这里封装了一下
        getWidthAndHeight(context);
        if (smallWindow == null) {
            smallWindow = new RoundWindowSmallView(context);
            // Params are built only once and kept in a static field, so a recreated window reuses
            // them as they stand.
            if (mLayoutParams == null) {
                mLayoutParams = new WindowManager.LayoutParams();
                mLayoutParams.format = PixelFormat.RGBA_8888;// 窗口透明
                mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

                // 默认位置 左侧
                mLayoutParams.x = -50;
                // Default spot is x = -50 at two thirds of the screen height; a 1920 px tall
                // screen gives y = 1280.
                int mheight = context.getResources().getDisplayMetrics().heightPixels;
                mLayoutParams.y = mheight / 3 * 2;

                mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        }
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        // 更新小浮窗位置
        if (!isNearLeft) {
            // Measuring with unspecified specs gives the window's natural width before it is
            // placed on the right edge.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            smallWindow.measure(w, h);
            if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {
                //横屏
                mLayoutParams.x = mWidth - smallWindow.getMeasuredWidth();
            } else {
                //竖屏
                mLayoutParams.x = mWidth - smallWindow.getMeasuredWidth();
            }
        }
        smallWindow.setParams(mLayoutParams);
        // Adding a view that already has a parent would make WindowManager throw, so the window is
        // added only once.
        if (smallWindow.getParent() == null) {
            mWindowManager.addView(smallWindow, mLayoutParams);
        }
        winStatus = WIN_SMALL;
        smallWindow.timehide();
    }

    // 关闭当前小浮窗
    public void removeSmallWindow(Context context) {
        // Stops the window's delayed tasks first so none run after it is removed.
        if (smallWindow != null) {
            smallWindow.stopDelayed();
            if (context != null) {
                if (mWindowManager != null) {
                    // removeView throws when the view is not attached; that case is ignored and
                    // the reference is dropped anyway.
                    try {
                        mWindowManager.removeView(smallWindow);
                    } catch (Exception e) {

                    }
                }
                smallWindow = null;
            } else {
                smallWindow = null;
            }
        }
    }

    // 获取当前屏幕的宽高用于判断那一侧以及分割高度定位用，并兼容全面屏
    public void getWidthAndHeight(Context context) {
        // Starts from the display-metrics width plus 100 px; with a WindowManager on API 23 or
        // later the width is replaced by the full real display width, for example 1080 from
        // getRealSize.
        mWidth = context.getResources().getDisplayMetrics().widthPixels +100;
        mHeight = context.getResources().getDisplayMetrics().heightPixels;
        Point point = new Point();
        if (mWindowManager != null && Build.VERSION.SDK_INT >= 23) {
            mWindowManager.getDefaultDisplay().getRealSize(point);
            mWidth = point.x;
        }
    }
}
