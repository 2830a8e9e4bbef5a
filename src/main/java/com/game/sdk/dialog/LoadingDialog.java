/*
 * Shows one shared loading dialog with the stored user name, the game icon and a spinning image,
 * then settles it in one of three ways. A tap on the account line or an AccountErrorEvent clears
 * stored data and switches accounts, a RemoveEvent only closes the dialog, and a GameSDKEvent
 * hands the login on to the host after a delay. showDialogForLoading must run first, since it sets
 * mContext, resets isRemove and registers the instance with EventBus. isRemove and the two
 * handlers are shared by all three paths. The host hears the outcome only through the
 * ActionCallBlack given to setActionCallBlack.
 */
package com.game.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.api.event.AccountErrorEvent;
import com.game.sdk.api.event.GameSDKEvent;
import com.game.sdk.api.event.GameSwitchEvent;
import com.game.sdk.api.event.LoginSucessEvent;
import com.game.sdk.api.event.RemoveEvent;
import com.game.sdk.utils.DataUtil;
import com.game.sdk.utils.LogUtil;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.PreferenceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadingDialog {
    private static LoadingDialog loadingDialog;
    private static TextView account_content;
    private static TextView game_account;
    private static ImageView game_icon, game_loading;
    private static Dialog mLoadingDialog;
    private static onShowLogin onShowLogin;
    ActionCallBlack callBlack;
    private Activity mContext;
    private boolean isClaimClick = false;

    /**
     * Creates the instance on the first call; every caller then shares its callback, mContext and
     * isRemove.
     */
    public static LoadingDialog getInstance() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        return loadingDialog;
    }

    /**
     * Both handlers use the looper of the thread that first calls getInstance, so the delayed
     * handoff runs on that thread.
     */
    Handler mDelyHandler = new Handler();
    Handler mClearHander = new Handler();
    private boolean isRemove = false;

    public Dialog showDialogForLoading(Activity context, boolean cancelable) {
        mContext = context;
        // Reset on every showing so that a handoff queued for this showing can still fire after an
        // earlier cancel left the flag true.
        isRemove = false;
        // The layout and view ids are looked up by name at runtime, so the host app must provide
        // resources with exactly these names.
        int layoutId = context.getResources().getIdentifier("toast_common_layout", "layout",
                context.getPackageName());
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        int account_contentId = context.getResources().getIdentifier("account_content", "id",
                context.getPackageName());
        int account_Id = context.getResources().getIdentifier("game_account", "id",
                context.getPackageName());
        int game_iconId = context.getResources().getIdentifier("game_icon", "id",
                context.getPackageName());
        int game_loadingId = context.getResources().getIdentifier("game_loading", "id",
                context.getPackageName());
        account_content = view.findViewById(account_contentId);
        game_account = view.findViewById(account_Id);
        game_icon = view.findViewById(game_iconId);
        game_loading = view.findViewById(game_loadingId);
        // An account switch: the steps below drop every queued handoff, clear stored data, post a
        // GameSwitchEvent carrying the current login status, report switchAccount(false) to the
        // host and close the dialog.
        game_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("urlBuffer.onClick()==isRemove  " + mContext);
                isRemove = true;
                // removeCallbacksAndMessages(null) drops every runnable queued on the handler,
                // including handoffs from earlier showings.
                mDelyHandler.removeCallbacksAndMessages(null);
                mClearHander.removeCallbacksAndMessages(null);
                DataUtil.clearData(mContext);

                EventBus.getDefault().post(new GameSwitchEvent(PreferenceManager.getInstance().getGameLoginStatus()));
                if (callBlack != null) {
                    callBlack.switchAccount(false);
                }
                cancelDialogForLoading();
            }
        });

        // Guarded because this single instance is shown many times and EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LogUtil.e("urlBuffer.toString()==getUserName  " + PreferenceManager.getInstance().getUserName());
        account_content.setText(PreferenceManager.getInstance().getUserName());
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory()//是否緩存都內存中
                .cacheOnDisc()//是否緩存到sd卡上
                .build();
        ImageLoader.getInstance().displayImage(PreferenceManager.getInstance().getGame_app_icon(),
                game_icon, options);
        rotateView();
        // Cancels a dialog left from an earlier showing before the static field is replaced, so
        // the old dialog does not stay on screen with nothing left to close it.
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }

        mLoadingDialog = new Dialog(context, MResource.getIdByName(context, "style", "MyDialog"));

        // Back presses and outside touches do nothing; the dialog closes only through this class's
        // own calls.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);

        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        WindowManager wm = context.getWindowManager();
        wm.getDefaultDisplay();
        // After show() the window is shrunk to wrap its content; the MATCH_PARENT params above
        // only lay the view out inside that window.
        WindowManager.LayoutParams lp = mLoadingDialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLoadingDialog.getWindow().setAttributes(lp);

        return mLoadingDialog;
    }

    /**
     * Spins game_loading a full turn about its own center every 600 ms at constant speed, without
     * end; the animation starts when the view is first drawn.
     */
    private void rotateView(){
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(600);//设置动画持续周期
        rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotate.setStartOffset(10);//执行前的等待时间
        game_loading.setAnimation(rotate);
    }

    /**
     * Runs on the main thread and takes the same steps as the account tap, so an account error
     * ends in an account switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void errorEventBus(AccountErrorEvent event) {
        LogUtil.e("urlBuffer.onClick()==AccountErrorEvent  " + mContext);
        isRemove = true;
        mDelyHandler.removeCallbacksAndMessages(null);
        mClearHander.removeCallbacksAndMessages(null);
        DataUtil.clearData(mContext);
        EventBus.getDefault().post(new GameSwitchEvent(PreferenceManager.getInstance().getGameLoginStatus()));
        if (callBlack != null) {
            callBlack.switchAccount(false);
        }
        cancelDialogForLoading();

    }

    /**
     * This closes the dialog without clearing data. It also drops a handoff already queued on
     * mClearHander, so a showing within its 4000 ms does not get it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeEventBus(RemoveEvent event) {
        LogUtil.e("活动dialog==00000============RemoveEvent");
        LogUtil.e("urlBuffer.onClick()==RemoveEvent  " + mContext);
        isRemove = true;
        mDelyHandler.removeCallbacksAndMessages(null);
        mClearHander.removeCallbacksAndMessages(null);
        cancelDialogForLoading();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gameSDKEvent(GameSDKEvent event) {
        // The handoff waits 4000 ms. Any cancel path within that time sets isRemove or clears
        // mClearHander and stops it. Each event queues another runnable; the first one that hands
        // the login on sets isRemove, so the others do nothing until the next showing.
        mClearHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("Test001 " + isRemove);
                LogUtil.e("Test001=GameSDKEvent  " + mContext);
                LogUtil.e("Test001)==GameSDKEvent  " + isRemove);
                // Nothing happens, and isRemove stays false, while no host callback is set or
                // showDialogForLoading has never set mContext.
                if (callBlack != null && mContext != null && !isRemove) {
                    isRemove = true;
                    LoginSucessEvent loginSucessEvent = new LoginSucessEvent();
                    EventBus.getDefault().post(loginSucessEvent);
                    LogUtil.e("活动Test001=========222222222");
                    callBlack.closeLoading(mContext);
                    cancelDialogForLoading();
                }
            }
        }, 4000);

    }

    public void setActionCallBlack(ActionCallBlack actionCallBlack) {
        this.callBlack = actionCallBlack;
    }

    /**
     * Only closes the dialog and leaves isRemove and both handlers alone, so a handoff already
     * queued still fires later and calls closeLoading; with no dialog showing it does nothing.
     */
    public void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }

    }

    public interface onShowLogin {
        public void showLogin();
    }

    /**
     * switchAccount(false) follows an account tap or an account error; closeLoading(activity)
     * follows a completed handoff and receives the activity from the latest showing.
     */
    public interface ActionCallBlack {
        public void switchAccount(boolean isswitch);

        public void closeLoading(Activity context);
    }
}
