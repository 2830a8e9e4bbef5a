/*
 * A singleton that shows a loading toast at the top of the screen during login, with the user
 * name, the game icon and a spinning image, and closes it on EventBus events. ToastShow builds the
 * toast once and registers with EventBus. Each call to ToastShow then resets isRemove, refreshes
 * the name and restarts the spin. A GameSDKEvent schedules a LoginSucessEvent and closeLoading two
 * seconds later unless isRemove is set by then. AccountErrorEvent and RemoveEvent set isRemove and
 * cancel pending work. The error event also clears data and reports an account switch.
 */
package com.game.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.api.event.AccountErrorEvent;
import com.game.sdk.api.event.GameSDKEvent;
import com.game.sdk.api.event.GameSwitchEvent;
import com.game.sdk.api.event.LoginSucessEvent;
import com.game.sdk.api.event.RemoveEvent;
import com.game.sdk.utils.DataUtil;
import com.game.sdk.utils.LogUtil;
import com.game.sdk.utils.MaiySDKManager;
import com.game.sdk.utils.PreferenceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class GameLoadingUtil {

    /**
     * Created on the first getInstance call and kept in a static field; nothing shown here resets
     * it.
     */
    private static GameLoadingUtil gameLoadingUtil = null;
    private Context mContext;
    private static TextView text;
    private Toast toast;
    /**
     * A no-argument Handler binds to the current thread's Looper, so the first getInstance call
     * must run on a thread that has one.
     */
    Handler mDelyHandler = new Handler();
    /**
     * Holds the delayed success runnable posted by gameSDKEvent; errorEventBus clears it.
     */
    Handler mClearHander = new Handler();
    /**
     * Set once the toast's outcome is decided, and checked by the delayed runnable so success is
     * sent at most once per showing.
     */
    private boolean isRemove = false;
    private TextView account_content,game_account;
    private ImageView game_icon,game_loading;
    /**
     * 单例模式
     *
     */
    public static GameLoadingUtil getInstance() {
        if (gameLoadingUtil == null) {
            gameLoadingUtil = new GameLoadingUtil();
        }
        return gameLoadingUtil;
    }

    /**
     * 显示加载Toast
     *
     * @param context
     *            上下文
     * @param cntime
     *            传给 showMyToast 的参数
     */
    public void ToastShow(Context context, int cntime) {

        // The view, toast and icon load happen only on the first call; later calls reuse them and
        // just refresh the text and spin.
        if (toast == null) {
            @SuppressLint("WrongConstant") int layoutId = context.getResources().getIdentifier
                    ("toast_common_layout", "layout", context.getPackageName());
            View view =View.inflate(context, layoutId, null);
            // The ids come from the application's package, while the layout above comes from the
            // given context's package.
            int account_contentId = MaiySDKManager.getInstance().mApplication.getResources().getIdentifier
                    ("account_content", "id", MaiySDKManager.getInstance().mApplication.getPackageName());
            int game_accountId = MaiySDKManager.getInstance().mApplication.getResources().getIdentifier
                    ("game_account", "id", MaiySDKManager.getInstance().mApplication.getPackageName());
            int game_iconId = MaiySDKManager.getInstance().mApplication.getResources().getIdentifier
                    ("game_icon", "id", MaiySDKManager.getInstance().mApplication.getPackageName());
            int game_loadingId = MaiySDKManager.getInstance().mApplication.getResources().getIdentifier
                    ("game_loading", "id", MaiySDKManager.getInstance().mApplication.getPackageName());
            account_content = view.findViewById(account_contentId);
            game_account = view.findViewById(game_accountId);
            game_icon = view.findViewById(game_iconId);
            game_loading = view.findViewById(game_loadingId);

            LogUtil.e("活动dialog==00000============开启");
            // Registers once, so each event reaches a single subscriber instance.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            game_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("TAG", "ddddddddddddddddd");
                }
            });
            /**游戏图标*/
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();
            ImageLoader.getInstance()
                    .displayImage(PreferenceManager.getInstance().getGame_app_icon(), game_icon, options);


            toast = new Toast(context);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            GameLoadingUtil.showMyToast(toast, cntime);
        }
        // The card is made once; each showing is for the login now going on.
        mContext = context;
        isRemove = false;
        account_content.setText(PreferenceManager.getInstance().getUserName());
        rotateView();
        if (toast != null) {

            toast.show();
        }

    }


    /**
     * Spins the image one full turn about its centre every 600ms, repeating forever with linear
     * speed.
     */
    private void rotateView() {
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(600);// 设置动画持续周期
        rotate.setRepeatCount(Animation.INFINITE);// 设置重复次数
        rotate.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
        rotate.setStartOffset(10);// 执行前的等待时间
        game_loading.setAnimation(rotate);
    }


    /**
     * 显示Toast，cnt 不影响显示
     */
    public static void showMyToast(final Toast toast, final int cnt) {
        toast.show();
    }


    /**
     * Runs on the main thread. It clears stored data before reading the login status it posts, so
     * the GameSwitchEvent carries the status after clearing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void errorEventBus(AccountErrorEvent event) {
        isRemove=true;
        mDelyHandler.removeCallbacksAndMessages(null);
        mClearHander.removeCallbacksAndMessages(null);
        DataUtil.clearData(MaiySDKManager.getInstance().mApplication);
        EventBus.getDefault().post(new GameSwitchEvent(PreferenceManager.getInstance().getGameLoginStatus()));
        if (callBlack!=null) {
            callBlack.switchAccount(false);
        }
        LogUtil.e("活动dialog==00000============errorEventBus");
        toast.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeEventBus(RemoveEvent event) {
        isRemove=true;
        mDelyHandler.removeCallbacksAndMessages(null);
        LogUtil.e("活动dialog==00000============errorEventBus");
        toast.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gameSDKEvent(GameSDKEvent event) {
        LogUtil.e("活动dialog==00000============GameSDKEvent");
        // After 2000ms, success is posted only if a context is stored and nothing closed the toast
        // first. The runnable casts mContext to Activity and calls callBlack without a null check,
        // so ToastShow needs an Activity and setActionCallBlack must already have been called.
        mClearHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("活动dialog活动dialog.toString()==isRemove  " + isRemove);
                LogUtil.e("活动dialog==00000============errorEventBus" + mContext);
                if (mContext != null && mContext != null && !isRemove) {
                    isRemove = true;
                    LoginSucessEvent loginSucessEvent = new LoginSucessEvent();
                    EventBus.getDefault().post(loginSucessEvent);
                    callBlack.closeLoading((Activity) mContext);
                    LogUtil.e("活动dialog==00000============gameSDKEvent");
                    toast.cancel();
                }
            }
        }, 2000);
    }


    /**
     * Receives closeLoading on success and switchAccount(false) on an account error.
     */
    ActionCallBlack callBlack;

    public void setActionCallBlack(ActionCallBlack actionCallBlack) {
        this.callBlack = actionCallBlack;
    }

    public interface ActionCallBlack {
        void closeLoading(Activity activity);

        void switchAccount(boolean refresh);
    }

}
