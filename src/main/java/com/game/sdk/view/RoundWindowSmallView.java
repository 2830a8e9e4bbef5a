/*
 * Shows a draggable floating game icon in its own window through WindowManager, and docks it
 * against the nearer screen edge after each touch. The owner passes in the window's layout params
 * with setParams. Touches then move those params, and a short tap opens either a pending message's
 * page or the user info screen. On release a Timer task slides params.x toward the nearer edge,
 * and a Handler message one second later swaps the full icon for a docked panel in hidePop. The
 * params are shared by the touch code and the timer thread, while static RoundView.isNearLeft,
 * isMsg and textMsg choose which side's icon and labels show.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.api.event.SuspensionEvent;
import com.game.sdk.utils.FileResUtil;
import com.game.sdk.utils.LogUtil;
import com.game.sdk.utils.MaiySDKManager;
import com.game.sdk.utils.PreferenceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A LinearLayout that holds the icon layout and both docked panels as siblings, with only one
 * meant to be visible at a time.
 */
public class RoundWindowSmallView extends LinearLayout {

    /**
     * 屏幕宽度
     */
    private int mWidth;

    /**
     * 屏幕高度
     */
    private int mHeight;



    /**
     * 用于更新悬浮窗的位置
     */
    private WindowManager windowManager;
    /**
     * 浮动窗口布局参数
     */
    private WindowManager.LayoutParams mParams;
    /**
     * Icon shown when the view sits on the left; iv_content_right is its right-side twin.
     */
    private ImageView iv_content;
    private ImageView iv_content_right;
    private RelativeLayout float_view;
    /**
     * Message labels beside the full icon: msgL on the left side, msgY on the right.
     */
    private TextView msgY;
    private TextView msgL;
    private TextView round_msg_left;
    private TextView msg;

    private ImageView hideview;
    private RelativeLayout hide_right;
    private Context context;
    /**
     * Raw screen coordinates of the previous touch event, so each move adds only the delta since
     * the last event.
     */
    private float mPrevX;
    private float mPrevY;
    /**
     * Wall-clock time of the last touch-down, compared against TOUCH_TIME_THRESHOLD on release.
     */
    private long mLastTouchDownTime;
    private static final String TAG = "RoundView";

    /**
     * Used only by the snap task's post, which runs on the thread that built this view.
     */
    private Handler mHandler = new Handler();

    public RoundWindowSmallView(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        Point point = new Point();
        // From API 23 on, the width becomes the full physical width, while the height keeps the
        // display-metrics value.
        if (windowManager != null && Build.VERSION.SDK_INT >= 23) {
            windowManager.getDefaultDisplay().getRealSize(point);
            mWidth = point.x;
        }
        LayoutInflater.from(context).inflate(FileResUtil.getResIdFromFileName(context, "layout", "round_view"), this);
        float_view = (RelativeLayout) findViewById(FileResUtil.getResIdFromFileName(context, "id", "rl_content"));
        msgL = (TextView) findViewById(FileResUtil.getResIdFromFileName(context, "id", "round_msg_left"));
        msgY = (TextView) findViewById(FileResUtil.getResIdFromFileName(context, "id", "round_msg_right"));
        iv_content = (ImageView) findViewById(FileResUtil.getResIdFromFileName(context, "id", "iv_content"));
        iv_content_right = (ImageView) findViewById(FileResUtil.getResIdFromFileName(context, "id", "iv_content_right"));

        // Both docked panels are inflated into this same layout, so findViewById below finds their
        // children as well.
        LayoutInflater.from(context).inflate(FileResUtil.getResIdFromFileName(context, "layout", "layout_hide_float_left"), this);
        LayoutInflater.from(context).inflate(FileResUtil.getResIdFromFileName(context, "layout", "layout_hide_float_right"), this);
        hide_right = (RelativeLayout) findViewById(FileResUtil.getResIdFromFileName(context, "id", "hide_right"));
        hideview = (ImageView) findViewById(FileResUtil.getResIdFromFileName(context, "id", "hide_float_iv"));

        hide_letf = (RelativeLayout) findViewById(FileResUtil.getResIdFromFileName(context, "id", "hide_letf"));
        hide_left_float_iv = (ImageView) findViewById(FileResUtil.getResIdFromFileName(context, "id", "hide_left_float_iv"));
        round_msg_left = (TextView) findViewById(FileResUtil.getResIdFromFileName(context, "id", "round_msg_left01"));
        msg = (TextView) findViewById(FileResUtil.getResIdFromFileName(context, "id", "round_msg"));
        // Docked panels start hidden and appear only through hidePop.
        hide_right.setVisibility(GONE);
        hide_letf.setVisibility(GONE);
        // When the view is neither near the left nor holding a message, both icons keep the
        // visibility the layout gives them.
        if(RoundView.isNearLeft ){
            iv_content.setVisibility(VISIBLE);
            iv_content_right.setVisibility(GONE);
        }else if(RoundView.isMsg){
            iv_content_right.setVisibility(VISIBLE);
            iv_content.setVisibility(GONE);
        }

        if(RoundView.isMsg){
            if(RoundView.isNearLeft){
                msgL.setVisibility(VISIBLE);
                msgL.setText(RoundView.textMsg.getMsg());
            }else{
                msgY.setVisibility(VISIBLE);
                msgY.setText(RoundView.textMsg.getMsg());
            }
        }else{
            msgL.setVisibility(GONE);
            msgY.setVisibility(GONE);
        }

        // With an empty icon URL, the layout's own images stay in place.
        if(!PreferenceManager.getInstance().getGame_app_icon().equals("")){
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
            ImageLoader.getInstance().displayImage(PreferenceManager.getInstance().getGame_app_icon(), iv_content,options);
            ImageLoader.getInstance().displayImage(PreferenceManager.getInstance().getGame_app_icon(), iv_content_right,options);

            ImageLoader.getInstance().displayImage(PreferenceManager.getInstance().getGame_app_icon(), hideview,options);
            ImageLoader.getInstance().displayImage(PreferenceManager.getInstance().getGame_app_icon(), hide_left_float_iv,options);
        }
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastTouchDownTime = System.currentTimeMillis();
                        // Drops a pending dock message so the view doesn't collapse into a panel
                        // during the drag.
                        handler.removeMessages(1);
                        // Stops a snap still running, so the drag and the next release own mParams.
                        if (mAnimationTimer != null) {
                            mAnimationTimer.cancel();
                        }
                        mPrevX = event.getRawX();
                        mPrevY = event.getRawY();
                        startIcon();
                        try {
                            // Re-applies the params so the full icon is placed where mParams says,
                            // including any x the snap task wrote.
                            windowManager.updateViewLayout(view, mParams);
                            updateViewPosition();
                        } catch (Exception e) {
                            Log.d(TAG, e.toString());
                        }
                        float_view.setVisibility(VISIBLE);
                        hide_right.setVisibility(GONE);
                        hide_letf.setVisibility(GONE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float differX = event.getRawX() - mPrevX;
                        float differY = event.getRawY() - mPrevY;
                        // The float delta is added to an int field, so the compound assignment
                        // truncates; x=100 with differX=2.7 gives 102, and the fraction is lost
                        // because mPrevX moves to the new raw position.
                        mParams.x += differX;
                        mParams.y += differY;
                        mPrevX = event.getRawX();
                        mPrevY = event.getRawY();
                        if (mParams.x < 0) {
                            mParams.x = 0;
                        }
                        // This test runs after the lower clamp but before the upper one, so
                        // dragging more than 10 px away from the left edge hides the message
                        // labels.
                        if(mParams.x > 10){
                            RoundView.getInstance().hideRoundMsg();
                        }
                        // Keeps the whole view on screen; with mWidth 1080 and a view 120 wide, x
                        // stops at 960.
                        if (mParams.x > mWidth - view.getWidth()) {

                            mParams.x = mWidth - view.getWidth();
                        }
                        if (mParams.y < 0) {
                            mParams.y = 0;
                        }
                        if (mParams.y > mHeight - view.getHeight()) {
                            mParams.y = mHeight - view.getHeight();
                        }
                        try {
                            windowManager.updateViewLayout(view, mParams);
                        } catch (Exception e) {
                            Log.d(TAG, e.toString());
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // A tap is decided only by time held, under 150 ms, whatever distance was
                        // moved.
                        if (isOnClickEvent()) {
                            if (RoundView.isMsg) {
                                // The cast needs the constructing Context to be an Activity.
                                MaiySDKManager.getInstance().openGameUserDialog((Activity) context,RoundView.textMsg.getUrl());
                                // isMsg is cleared before textMsg is nulled, since the other
                                // methods test isMsg before they read textMsg.
                                RoundView.isMsg = false;
                                RoundView.textMsg = null;
                                msgL.setVisibility(GONE);
                                msgY.setVisibility(GONE);
                                RoundView.getInstance().hideRoundMsg();
                            } else {
                                MaiySDKManager.getInstance().openUserInfo((Activity) context);
                            }
                        }
                        // A new timer starts on every release. An earlier one was cancelled at the
                        // touch-down, or by its own task when it reached its destination.
                        mAnimationTimer = new Timer();
                        mAnimationTask = new AnimationTimerTask();
                        mAnimationTimer.schedule(mAnimationTask, 0, mAnimationPeriodTime);
                        // The dock fires 1000 ms after release. The snap runs about ten ticks of
                        // 16 ms, so x has usually reached the edge when hidePop applies it.
                        timehide();
                        break;
                }
                // Returning false leaves the event unconsumed.
                return false;
            }
        });
    }

    /**
     * The touch handler and the snap task both read mParams, so this has to run before the first
     * touch.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
        startIcon();
    }

    /**
     * Loads the stored icon URL into all four image views, cached in memory and on disc.
     */
    public void startIcon() {


        if(!PreferenceManager.getInstance().getGame_app_icon().equals("")){
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
            ImageLoader.getInstance().displayImage(PreferenceManager.getInstance().getGame_app_icon(), iv_content,options);
            ImageLoader.getInstance().displayImage(PreferenceManager.getInstance().getGame_app_icon(), iv_content_right,options);

            ImageLoader.getInstance().displayImage(PreferenceManager.getInstance().getGame_app_icon(), hideview,options);
            ImageLoader.getInstance().displayImage(PreferenceManager.getInstance().getGame_app_icon(), hide_left_float_iv,options);
        }
    }

    private static final int TOUCH_TIME_THRESHOLD = 150;

    /**
     * Measures from the last touch-down; e.g. a release 120 ms after it counts as a click, while
     * 150 ms does not.
     */
    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    /**
     * VISIBLE schedules a dock in one second and GONE cancels any pending one; other states only
     * change visibility.
     */
    public void setVisibilityState(int state) {
        if (state == VISIBLE) {
            timehide();
        } else if (state == GONE) {
            handler.removeMessages(1);
        }
        setVisibility(state);
    }

    private long lastClickTime;

    /**
     * Returns true within 500 ms of the last accepted call. The time is recorded only when false
     * is returned, so a burst of calls measures from its first one.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 用于更新悬浮窗的位置
     */
    public void updateViewPosition() {
        // Pushes the current mParams, including x written by the snap task, to the window.
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * Message 1 is the delayed dock request. This Handler binds to the constructing thread's
     * looper, so hidePop runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                hidePop();
            }
        }

    };

    /**
     * Refreshes which side's icon and label show, then queues a dock one second later.
     */
    public void timehide() {
        if (RoundView.isNearLeft) {

            iv_content.setVisibility(VISIBLE);
            iv_content_right.setVisibility(GONE);

            if (RoundView.isMsg) {
                msgL.setVisibility(VISIBLE);
                msgY.setVisibility(GONE);
                msgL.setText(RoundView.textMsg.getMsg());
            }
        } else {

            if (RoundView.isMsg) {
                iv_content_right.setVisibility(VISIBLE);
                iv_content.setVisibility(GONE);
                msgY.setVisibility(VISIBLE);
                msgL.setVisibility(GONE);
                msgY.setText(RoundView.textMsg.getMsg());
            }
        }
        Message container = new Message();
        container.what = 1;
        // Each call queues another message. Touch-down, stopDelayed and setVisibilityState(GONE)
        // remove all of them.
        handler.sendMessageDelayed(container, 1000);
    }

    public void stopDelayed() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    private RelativeLayout hide_letf;
    private ImageView hide_left_float_iv;
    /**
     * Collapses the full icon into the docked panel on the side given by RoundView.isNearLeft,
     * after first syncing the icon and labels.
     */
    public void hidePop() {
        //当隐藏时，判断如果图标靠边，判断是左边发起私信，还是右边发起私信
        if (RoundView.isNearLeft) {

            iv_content.setVisibility(VISIBLE);
            iv_content_right.setVisibility(GONE);

            if (RoundView.isMsg) {
                msgL.setVisibility(VISIBLE);
                msgY.setVisibility(GONE);
                msgL.setText(RoundView.textMsg.getMsg());
            }
        } else {

            if (RoundView.isMsg) {
                iv_content_right.setVisibility(VISIBLE);
                iv_content.setVisibility(GONE);
                msgY.setVisibility(VISIBLE);
                msgL.setVisibility(GONE);
                msgY.setText(RoundView.textMsg.getMsg());
            }
        }
        // Applies the x the snap task reached before the panel swap.
        updateViewPosition();
        float_view.setVisibility(GONE);
        if (RoundView.isNearLeft) {
            hide_letf.setVisibility(VISIBLE);
            hide_right.setVisibility(GONE);

            LogUtil.e("onAnimationEnd" + RoundView.isMsg );
            // Only the left panel shows the message text in round_msg_left.
            if (RoundView.isMsg) {
                round_msg_left.setText(RoundView.textMsg.getMsg());
                round_msg_left.setVisibility(VISIBLE);
            } else {
                LogUtil.e("onAnimationEnd  隐藏");
                round_msg_left.setVisibility(GONE);
            }
        } else {
            // On the right, the panel's msg label is hidden in both branches.
            hide_right.setVisibility(VISIBLE);
            hide_letf.setVisibility(GONE);
            if (RoundView.isMsg) {
                msg.setVisibility(GONE);
            } else {
                msg.setVisibility(GONE);
            }
        }
    }

    /**
     * The text comes from RoundView.textMsg, so RoundView.isMsg and textMsg must be set before
     * calling. In both branches a pending message also fills and shows round_msg_left.
     */
    public void showRoundMsg(SuspensionEvent textMsg) {
        LogUtil.e("onAnimationEnd  isNearLeft  " +  RoundView.isNearLeft);
        if (RoundView.isNearLeft) {
            iv_content.setVisibility(VISIBLE);
            iv_content_right.setVisibility(GONE);

            if (RoundView.isMsg) {
                msgL.setVisibility(VISIBLE);
                msgL.setText(RoundView.textMsg.getMsg());
            }
            LogUtil.e("onAnimationEnd  isMsg   "  + RoundView.isMsg );
            if(RoundView.isMsg){
                LogUtil.e("onAnimationEnd  isMsg   "  + RoundView.textMsg.getMsg());
                round_msg_left.setText(RoundView.textMsg.getMsg());
                round_msg_left.setVisibility(VISIBLE);
            }else {
                LogUtil.e("onAnimationEnd  隐藏");
                round_msg_left.setVisibility(GONE);
            }
        } else {
            if (RoundView.isMsg) {
                iv_content_right.setVisibility(VISIBLE);
                iv_content.setVisibility(GONE);
                msgY.setVisibility(VISIBLE);
                msgY.setText(RoundView.textMsg.getMsg());
            }
            // This branch also sets round_msg_left, the left panel's label, even though the view
            // is on the right.
            if(RoundView.isMsg){
                round_msg_left.setText(RoundView.textMsg.getMsg());
                round_msg_left.setVisibility(VISIBLE);
            }else {
                LogUtil.e("onAnimationEnd  隐藏");
                round_msg_left.setVisibility(GONE);
            }
        }
    }

    /**
     * Hides all four message labels without touching RoundView.isMsg, so a later timehide or
     * hidePop shows them again while a message is pending.
     */
    public void hideRoundMsg() {
        msgL.setVisibility(GONE);
        msgY.setVisibility(GONE);
        msg.setVisibility(GONE);
        round_msg_left.setVisibility(GONE);
    }

    /**
     * 悬浮窗贴边动画计时器
     */
    private Timer mAnimationTimer;

    /**
     * 悬浮窗贴边动画任务
     */
    private AnimationTimerTask mAnimationTask;

    /**
     * 悬浮窗贴边动画任务的执行周期
     */
    private int mAnimationPeriodTime = 16;

    /**
     * 悬浮窗贴边动画任务，处理悬浮窗贴边移动效果
     */
    class AnimationTimerTask extends TimerTask {

        /**
         * 悬浮窗贴边时每次移动的步长
         */
        int mStepX;

        /**
         * 悬浮窗目的坐标
         */
        int mDestX;

        /**
         * Chooses the edge from the current x and sets a step of about a tenth of the distance.
         * With mWidth 1080 and x=700, the target is 1080 and the step 38; with x=250, the target
         * is 0 and the step -25. The side chosen here is written to RoundView.isNearLeft, which
         * the dock code reads afterwards.
         */
        public AnimationTimerTask() {

            if (mParams.x > mWidth / 2) {
                RoundView.isNearLeft = false;
                // The right target is the full width, not mWidth minus the view width that the
                // drag clamp uses.
                mDestX = mWidth;
                mStepX = (mWidth - mParams.x) / 10;
            } else {
                RoundView.isNearLeft = true;
                mDestX = 0;
                // When x is below 10 the step is 0, and the run method lands on 0 at once.
                mStepX = - (mParams.x / 10);
            }
        }

        /**
         * Runs on the Timer thread every 16 ms. Tracing x=700 with step 38: nine steps reach 1042,
         * and the remaining 38 is within one step, so the tenth tick lands on 1080.
         */
        @Override
        public void run() {

            // Lands exactly on the destination when the remaining distance is no more than one
            // step, or the step is 0, so the equality check below can end the task.
            if (mStepX == 0 || Math.abs(mDestX - mParams.x) <= Math.abs(mStepX)) {
                mParams.x = mDestX;
            } else {
                mParams.x += mStepX;
            }
            try {
                // The posted runnable has an empty body, so this task only changes mParams.x. The
                // window shows the new x at the next updateViewLayout, as in hidePop or the next
                // touch-down.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }

            // Reaching the target stops both the task and its timer, so the next release has to
            // create a fresh Timer.
            if (mParams.x == mDestX) {
                mAnimationTask.cancel();
                mAnimationTimer.cancel();
            }
        }
    }
}
