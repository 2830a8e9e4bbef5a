/*
 * Shows a floating avatar panel that the user can drag inside its parent and that snaps back to
 * the left or right edge with a bounce, leaving half of the avatar area hanging off that edge.
 * Touch handling in onTouchEvent tells a drag from a tap, docks the view on release, and on a tap
 * calls the registered MatchingViewChangeListener to open a user-info dialog (near a screen edge)
 * or an activity dialog (elsewhere, once per received SuspensionEvent). EventBus delivers
 * SuspensionEvent, which stores the event and shows its message labels, and MatchViewEvent, which
 * reloads the avatar icon. The slide-out/tuck-back animations share mLastRawX, the parent bounds
 * captured on each touch-down, and one Handler for their delayed second step.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.game.sdk.R;
import com.game.sdk.api.event.MatchViewEvent;
import com.game.sdk.api.event.SuspensionEvent;
import com.game.sdk.utils.LogUtil;
import com.game.sdk.utils.PreferenceManager;
import com.game.sdk.utils.WindowUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemovableView extends FrameLayout {

    private int downX;
    private int downY;
    private float mLastRawX;
    private float mLastRawY;
    private float mDownX;
    private float mDownY;
    private AvatarImageView image_float;
    private AvatarImageView image_right_float;
    private TextView text_activity;
    private TextView text_left;
    private RelativeLayout rel_float;
    private RelativeLayout rel_right_float;

    private RelativeLayout rel_image;
    int lastY=0;
    int lastX=0;
    long lastDownInMills;
    /**
     * Which edge the view is docked at; set on each drag release and read on a tap to pick the
     * left or right animation and the isLeft flag passed to the listener.
     */
    private boolean isShowLeft = true;
    /**
     * Whether the current event's activity dialog may still be opened; cleared when a tap opens it
     * and set again in onRefreshEvent.
     */
    private boolean isActivity = true;
    private MatchingViewChangeListener matchingViewChangeListener;

    private final Context mContext;
    /**
     * True while the current gesture counts as a drag; reset on ACTION_DOWN, set once movement
     * reaches 2 px, and then kept until the next down.
     */
    private boolean mIsDrug = true;
    /**
     * When true, a drag release snaps the view to the nearer side instead of leaving it where the
     * finger stopped.
     */
    private boolean mCustomIsAttach = true;
    private boolean mCustomIsDrag = true;

    //布局文件的 屏幕宽高
    private int mRootMeasuredWidth = 0;
    /**
     * Parent width and height plus the parent's top in window coordinates, captured on every
     * ACTION_DOWN; they stay 0 until the first touch, so right-side targets computed before any
     * touch use a parent width of 0.
     */
    private int mRootMeasuredHeight = 0;
    private int mRootTopY = 0;
    /**
     * Runs the delayed second step of each animation on the thread that built the view.
     */
    private Handler mDelyHandler;
    private Handler mMainHandler;
    /**
     * Latest SuspensionEvent, null until the first one arrives; its presence decides whether a tap
     * away from the edges may open the activity dialog.
     */
    private SuspensionEvent mEvent;
    private int pressCount = 0;
    private int showImage=0;
    /**
     * Set through setIsShow; selects the 150 px (true) or 70 px (false) edge zone used to classify
     * a tap.
     */
    boolean mHorizontal = false;//Flase 竖屏幕  True横幕
    //屏幕的宽度
    int screenWidth;
    /**
     * 屏幕的高度
     */
    int screenHeight;
    public RemovableView(Context context) {
        this(context, null);
    }

    public RemovableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemovableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Screen size is read once here in pixels and used only for the tap edge zones, not for
        // the drag bounds, which come from the parent.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        LogUtil.e("tag", "pressCount ==  " +screenWidth+"view==");
        init();
    }

    /**
     * Builds the content from the matching_view layout, hides the message labels, creates the
     * handlers, loads the icon and schedules the first tuck to the left edge.
     */
    private void init() {

        // Guard against double registration, which EventBus rejects with an exception.
        // The view leaves the bus when it is detached and joins it again when it is reattached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Layout and view ids are resolved by name at runtime, so the host package must contain a
        // layout and ids with exactly these names.
        int id_matching_view = getResources().getIdentifier("matching_view", "layout", mContext.getPackageName());
        View mManView = LayoutInflater.from(mContext).inflate(id_matching_view, this);
        //获取布局中的控件
        int image_floatId = getResources().getIdentifier("image_float", "id", mContext.getPackageName());
        int text_activityId = getResources().getIdentifier("text_activity", "id", mContext.getPackageName());
        int text_leftId = getResources().getIdentifier("text_left", "id", mContext.getPackageName());
        int rel_floatId = getResources().getIdentifier("rel_float", "id", mContext.getPackageName());
        int rel_right_floatId = getResources().getIdentifier("rel_right_float", "id", mContext.getPackageName());
        int rel_imageId = getResources().getIdentifier("rel_image", "id", mContext.getPackageName());
        int image_right_floatId = getResources().getIdentifier("image_right_float", "id", mContext.getPackageName());
        image_float = mManView.findViewById(image_floatId);
        text_activity = mManView.findViewById(text_activityId);
        text_left = mManView.findViewById(text_leftId);
        rel_float = mManView.findViewById(rel_floatId);
        rel_right_float = mManView.findViewById(rel_right_floatId);
        rel_image = mManView.findViewById(rel_imageId);
        image_right_float = mManView.findViewById(image_right_floatId);


        // Both message labels stay hidden until onRefreshEvent supplies text.
        text_left.setVisibility(GONE);
        text_activity.setVisibility(GONE);
        showImage = 0;
        mDelyHandler = new Handler();
        mMainHandler = new Handler();
        //设置数据
        if(!PreferenceManager.getInstance().getGame_app_icon().equals("")) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();
            ImageLoader.getInstance().displayImage(PreferenceManager.getInstance().getGame_app_icon(), image_float, options);
            ImageLoader.getInstance().displayImage(PreferenceManager.getInstance().getGame_app_icon(), image_right_float, options);
        }
        showImageLeft();
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * After one second, bounces the view to x = -rel_image width / 2; the width is read when the
     * task runs, so a 120 px avatar area ends at x = -60, half of it off the left edge.
     */
    public void showImageLeft() {
        mDelyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //左右滑动效果
                RemovableView.this.animate()
                        .setInterpolator(new BounceInterpolator())//弹簧效果
                        .setDuration(500)
                        .x(-rel_image.getWidth() / 2)
                        .start();
            }
        }, 1000);
    }

    /**
     * Bounces the view fully into view at x = 0, then after one second tucks it back so half of
     * rel_image is hidden again, the same end state as showImageLeft.
     */
    public void showLeftRegression() {
        animate()
                .setInterpolator(new BounceInterpolator())//弹簧效果
                .setDuration(500)
                .x(0)
                .start();
        LogUtil.e("打开用户页面===222222" +mLastRawX);
        mDelyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //左右滑动效果
                RemovableView.this.animate()
                        .setInterpolator(new BounceInterpolator())//弹簧效果
                        .setDuration(500)
                        .x(-rel_image.getWidth() / 2)
                        .start();
            }
        }, 1000);
    }

    /**
     * Right-side two-step animation used when the activity dialog is opened from the right edge.
     * With showImage 0 the path is the same whether or not mEvent is set: slide to x = parentWidth
     * - width, then one second later to that plus half of rel_image. Example: parent 1080, view
     * 200, avatar area 120 gives 880 and then 940.
     */
    public void showRightActivityRegression() {
        LogUtil.e("showRightActivityRegression  showImage  "+showImage);
        LogUtil.e("showRightActivityRegression  isActivity  "+isActivity);
        LogUtil.e("showRightActivityRegression  isActivity  "+rel_image.getWidth());
        if(showImage==0) {
            if (mEvent != null) {
                animate()
                        .setInterpolator(new BounceInterpolator())//弹簧效果
                        .setDuration(500)
                        .x(mRootMeasuredWidth - getWidth())
                        .start();
                mDelyHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //左右滑动效果
                        RemovableView.this.animate()
                                .setInterpolator(new BounceInterpolator())//弹簧效果
                                .setDuration(500)
                                .x(mRootMeasuredWidth - getWidth() + (rel_image.getWidth()) / 2)
                                .start();
                    }
                }, 1000);
            } else {
                animate()
                        .setInterpolator(new BounceInterpolator())//弹簧效果
                        .setDuration(500)
                        .x(mRootMeasuredWidth - getWidth())
                        .start();
                mDelyHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //左右滑动效果
                        RemovableView.this.animate()
                                .setInterpolator(new BounceInterpolator())//弹簧效果
                                .setDuration(500)
                                .x(mRootMeasuredWidth - getWidth() + (rel_image.getWidth()) / 2)
                                .start();
                    }
                }, 1000);
            }
        }else{
            // Otherwise the targets are relative to mLastRawX, which after a drag release holds
            // the docked x rather than a raw touch coordinate: first 46 dp left of it, then 23 dp
            // left of it.
            animate()
                    .setInterpolator(new BounceInterpolator())//弹簧效果
                    .setDuration(500)
                    .x(mLastRawX-WindowUtil.dp2px(mContext,46))
                    .start();
            mDelyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RemovableView.this.animate()
                            .setInterpolator(new BounceInterpolator())//弹簧效果
                            .setDuration(500)
                            .x(mLastRawX-WindowUtil.dp2px(mContext,23))
                            .start();
                }
            }, 1000);

        }
    }
    /**
     * Right-side counterpart of showLeftRegression: fully reveal at parentWidth - width, then tuck
     * to that plus half of rel_image after one second. All three branches animate to the same two
     * targets.
     */
    public void showRightRegression() {
        if (mEvent != null ) {
            if(isActivity) {
                // Keeps mLastRawX equal to the tucked right position so later code reading it sees
                // the docked x.
                mLastRawX = mRootMeasuredWidth - getWidth() + (rel_image.getWidth()) / 2;
                animate()
                        .setInterpolator(new BounceInterpolator())//弹簧效果
                        .setDuration(500)
                        .x(mRootMeasuredWidth - getWidth())
                        .start();
                mDelyHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //左右滑动效果
                        RemovableView.this.animate()
                                .setInterpolator(new BounceInterpolator())//弹簧效果
                                .setDuration(500)
                                .x(mRootMeasuredWidth - getWidth() + (rel_image.getWidth()) / 2)
                                .start();
                    }
                }, 1000);
            }else{
                animate()
                        .setInterpolator(new BounceInterpolator())//弹簧效果
                        .setDuration(500)
                        .x(mRootMeasuredWidth - getWidth())
                        .start();
                mDelyHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //左右滑动效果
                        RemovableView.this.animate()
                                .setInterpolator(new BounceInterpolator())//弹簧效果
                                .setDuration(500)
                                .x(mRootMeasuredWidth - getWidth() + (rel_image.getWidth()) / 2)
                                .start();
                    }
                }, 1000);

            }
        } else {
            animate()
                    .setInterpolator(new BounceInterpolator())//弹簧效果
                    .setDuration(500)
                    .x(mRootMeasuredWidth - getWidth())
                    .start();
            mDelyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //左右滑动效果
                    RemovableView.this.animate()
                            .setInterpolator(new BounceInterpolator())//弹簧效果
                            .setDuration(500)
                            .x(mRootMeasuredWidth - getWidth() + (rel_image.getWidth()) / 2)
                            .start();
                }
            }, 1000);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Re-registers after a detach/attach cycle; the isRegistered check avoids a second
     * registration when init already registered.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window ends event delivery, so no events reach a view that is off screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Always reports the event as consumed, so this view keeps receiving the whole gesture (MOVE
     * and UP after DOWN) whatever its children or onTouchEvent return.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        return true;
    }
    /**
     * Drag and tap handling. Raw screen coordinates are used so that moving the view during the
     * gesture does not shift the reference point the deltas are measured from.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With dragging turned off the view only reports the touch as consumed when the drag flag
        // is already set, otherwise it defers to FrameLayout.
        if (!mCustomIsDrag) {
            return mIsDrug || super.onTouchEvent(ev);
        }
        final float rawX = ev.getRawX();
        final float rawY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Each gesture starts as a potential tap; MOVE decides whether it becomes a drag.
                mIsDrug = false;
                mLastRawX = rawX;
                mLastRawY = rawY;
                // Parent bounds are refreshed on each down so drag limits and snap targets follow
                // layout or rotation changes.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    int[] location = new int[2];
                    parent.getLocationInWindow(location);
                    mRootMeasuredHeight = parent.getMeasuredHeight();
                    mRootMeasuredWidth = parent.getMeasuredWidth();
                    mRootTopY = location[1];
                }
                mDownX = ev.getX();
                mDownY = ev.getY();

            } break;
            case MotionEvent.ACTION_MOVE: {
                // Moves whose finger position lies outside the parent's area on screen are dropped
                // without updating mLastRawX, so the next move inside measures its delta from the
                // last accepted point.
                if (rawX < 0 || rawX > mRootMeasuredWidth || rawY < mRootTopY || rawY > mRootMeasuredHeight + mRootTopY) {
                    break;
                }
                float differenceValueX = rawX - mLastRawX;
                float differenceValueY = rawY - mLastRawY;
                // Example: a step of (1, 1) gives about 1.41 and stays a tap; a step of (3, 4)
                // gives 5 and turns the gesture into a drag for the rest of it.
                if (!mIsDrug) {
                    //移动距离不小于2才算拖动
                    double moveDiff = Math.sqrt(differenceValueX * differenceValueX + differenceValueY * differenceValueY);
                    mIsDrug = !(moveDiff < 2);
                }

                float x = getX();
                float y = getY();
                float l = x + differenceValueX;
                float t = y + differenceValueY;

                //横向的处理，不能画出边界
                float right = mRootMeasuredWidth - getWidth();
                float bottom = (mRootMeasuredHeight - getHeight());
                // Keeps the view fully inside the parent; with x = 10 and a delta of -30, l = -20
                // is clamped to 0, and with parent 1080 and view 200 l never exceeds 880.
                l = l < 0 ? 0 : Math.min(l, right);
                t = t < 0 ? 0 : Math.min(t, bottom);
                setX(l);
                setY(t);
                // Deltas are per event, so the reference point advances after every accepted move.
                mLastRawX = rawX;
                mLastRawY = rawY;
            } break;
            case MotionEvent.ACTION_UP: {
                LogUtil.e("image_float.  intercept"+mIsDrug);
                // A drag release docks the view; mLastRawX is overwritten with the docking x so
                // the regression animations can reuse it.
                if (mIsDrug) {
                    if (mCustomIsAttach) {
                        // Half the parent width decides the side: with parent 1080 the midpoint is
                        // 540, and a release at raw x 540 or less docks left.
                        float centerScreenSizeX = mRootMeasuredWidth >> 1;
                        if (mLastRawX <= centerScreenSizeX) {
                            isShowLeft = true;
                            // Example: a 120 px avatar area gives x = -60, half of it off the left
                            // edge.
                            mLastRawX = -rel_image.getWidth() / 2;
                            animate()
                                    .setInterpolator(new BounceInterpolator())//弹簧效果
                                    .setDuration(500)
                                    .x(mLastRawX)
                                    .start();
                            if (mEvent != null) {
                                rel_float.setVisibility(VISIBLE);
                                rel_right_float.setVisibility(GONE);
                            }
                        } else {

                            if (mEvent != null) {
                                if(isActivity){
                                    // Example: parent 1080, view 200, avatar area 120 gives x =
                                    // 1080 - 200 + 60 = 940, so 60 px hang off the right edge.
                                    // Both isActivity branches set the same x and the same panel
                                    // visibility.
                                    mLastRawX = mRootMeasuredWidth - getWidth() + (rel_image.getWidth()) / 2;
                                    rel_float.setVisibility(GONE);
                                    rel_right_float.setVisibility(VISIBLE);
                                }else{
                                    rel_float.setVisibility(GONE);
                                    rel_right_float.setVisibility(VISIBLE);
                                    mLastRawX = mRootMeasuredWidth - getWidth() + (rel_image.getWidth()) / 2;
                                }

                            } else {
                                mLastRawX = mRootMeasuredWidth - getWidth() + (rel_image.getWidth()) / 2;
                            }
                            LogUtil.e("image_float.getWidth() / 2" +(image_float.getWidth() / 2));
                            isShowLeft = false;
                            animate()
                                    .setInterpolator(new BounceInterpolator())//弹簧效果
                                    .setDuration(500)
                                    .x(mLastRawX)
                                    .start();
                        }
                    }
                } else {
                    // A tap within 150 px (landscape mode) or 70 px (otherwise) of either screen
                    // edge opens the user info; any other tap may open the activity dialog.
                    if (getIsHorizontal()) {
                        LogUtil.e("image_float ===99999  "+ev.getRawX());
                        if (ev.getRawX() < 150 || screenWidth - ev.getRawX() < 150) {
                            LogUtil.e("image_float ===111111111111  ");
                            if (isShowLeft) {

                                showLeftRegression();
                                // The listener is called without a null check, so setEventListener
                                // must have been called before a tap reaches this point.
                                matchingViewChangeListener.openUserInfoDialog(true);

                            } else {
                                showRightRegression();
                                matchingViewChangeListener.openUserInfoDialog(false);
                            }
                        } else {
                            LogUtil.e("image_float ===44444444  ");
                            // The activity dialog opens only once per event, because isActivity is
                            // cleared here and set true again when the next event arrives.
                            if (mEvent != null && isActivity) {
                                LogUtil.e("image_float ===222222222  ");
                                isActivity = false;
                                if (isShowLeft) {
                                    showLeftRegression();
                                } else {
                                    showRightActivityRegression();
                                }
                                text_activity.setVisibility(INVISIBLE);
                                text_left.setVisibility(INVISIBLE);
                                matchingViewChangeListener.openActivityDialog(mEvent.getUrl());
                            }else{
                                LogUtil.e("image_float ===5555555555  ");
                                return false;
                            }
                        }
                    } else {
                        // Same handling as the landscape branch, with a narrower 70 px edge zone.
                        if (ev.getRawX() < 70 || screenWidth - ev.getRawX() < 70) {
                            LogUtil.e("image_float ===111111111111  ");

                            if (isShowLeft) {

                                showLeftRegression();
                                matchingViewChangeListener.openUserInfoDialog(true);

                            } else {
                                showRightRegression();
                                matchingViewChangeListener.openUserInfoDialog(false);
                            }
                        } else {
                            LogUtil.e("image_float ===44444444  ");
                            if (mEvent != null && isActivity) {
                                LogUtil.e("image_float ===222222222  ");
                                isActivity = false;
                                if (isShowLeft) {
                                    showLeftRegression();
                                } else {
                                    LogUtil.e("showRightActivityRegression  text_activity  "+rel_image.getWidth());
                                    showRightActivityRegression();
                                }
                                text_activity.setVisibility(INVISIBLE);
                                text_left.setVisibility(INVISIBLE);
                                matchingViewChangeListener.openActivityDialog(mEvent.getUrl());
                            }else{
                                LogUtil.e("image_float ===5555555555  ");
                                return false;
                            }
                        }
                    }

                }
            } break;
        }

        // A drag is always consumed here; a tap falls back to FrameLayout's own handling.
        boolean intercept = mIsDrug;
        if (!intercept) {
            intercept = super.onTouchEvent(ev);
        }
        return intercept;
    }

    /**
     * Runs on the main thread, as it touches views. Each event replaces the previous one, shows
     * both labels with its message and allows one more activity dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(SuspensionEvent suspensionEvent) {
        LogUtil.d("UserInfoManager-== onRefreshEvent   onRefreshEvent" + suspensionEvent.getMsg());
        text_activity.setVisibility(VISIBLE);
        text_left.setVisibility(VISIBLE);
        mEvent = suspensionEvent;
        isActivity = true;
        text_activity.setText(suspensionEvent.getMsg());
        text_left.setText(suspensionEvent.getMsg());
    }

    /**
     * The event's contents are not read; any MatchViewEvent reloads the stored icon into both
     * avatars through Glide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageEvent(MatchViewEvent suspensionEvent) {
        // Corner radius is 5 scaled by the device factor from WindowUtil; the placeholder shows
        // until the image loads.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners((int)(5 * WindowUtil.getScale(mContext))))
                .placeholder(R.mipmap.game_default);
        Glide.with(mContext).load(Uri.parse(PreferenceManager.getInstance().getGame_app_icon()))
                .apply(options)
                .into(image_float);
        Glide.with(mContext).load(Uri.parse(PreferenceManager.getInstance().getGame_app_icon()))
                .apply(options)
                .into(image_right_float);
    }

    /**
     * ----------------------------------
     * set & get
     * ----------------------------------
     */

    public interface MatchingViewChangeListener {
        /**
         * Callbacks for taps: isLeft tells which edge the view is docked at, and url comes from
         * the current SuspensionEvent.
         */
        void openUserInfoDialog(boolean isLeft);
        void openActivityDialog(String url);
    }

    public void setEventListener(MatchingViewChangeListener listener) {
        matchingViewChangeListener = listener;
    }

    /**
     * Only stores the flag; it takes effect on the next tap.
     */
    public void setIsShow(boolean isHorizontal) {
        mHorizontal = isHorizontal;
    }
    public boolean getIsHorizontal(){
        return mHorizontal;
    }

    /**
     * 获得当前屏幕的方向
     */
    public int ScreenOrient(Activity mActivity) {
        // Returns the requested orientation when it is fixed to landscape or portrait; any other
        // request, including unspecified or sensor-based ones, is resolved by comparing the
        // display's current size.
        int orientation = mActivity.getRequestedOrientation();
        if(orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && orientation !=   ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//未固定横竖屏时按显示宽高判断
            WindowManager windowManager =  mActivity.getWindowManager();
            Display  dDisplay = windowManager.getDefaultDisplay();
            int width = dDisplay.getWidth();
            int height = dDisplay.getHeight();
            // Example: a 1920 x 1080 display resolves to landscape, 1080 x 1920 to portrait; equal
            // sides count as portrait.
            orientation = (width > height ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return  orientation;
    }

}
