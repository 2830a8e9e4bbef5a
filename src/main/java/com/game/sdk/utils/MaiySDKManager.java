package com.game.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.game.sdk.api.bean.GameUpdateBean;
import com.game.sdk.api.bean.GameUploadRoleBean;
import com.game.sdk.api.bean.LoginXhBean;
import com.game.sdk.api.bean.LogincallBack;
import com.game.sdk.api.event.GameSwitchXHEvent;
import com.game.sdk.app.SDKApplication;
import com.game.sdk.dialog.Constants;
import com.game.sdk.dialog.GameAdDialog;
import com.game.sdk.dialog.GameBoxBottomDialog;
import com.game.sdk.dialog.GameHorBottomDialog;
import com.game.sdk.dialog.GameLoadingUtil;
import com.game.sdk.dialog.LoadingDialog;
import com.game.sdk.dialog.LoginDialog;
import com.game.sdk.dialog.UpdateGameDialog;
import com.game.sdk.dialog.WebVerifyDialog;
import com.game.sdk.dialog.face.GameSDKListener;
import com.game.sdk.login.UserInfoManager;
import com.game.sdk.utils.callback.LoginInterFace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The SDK's hub: starts the SDK, opens its dialogs and takes their callbacks, and hands the
 * results on to the game (the login to its LoginInterFace, switches to the GameSDKListener).
 */
public class MaiySDKManager implements LoginDialog.ActionCallBlack, LoadingDialog.ActionCallBlack,
        GameLoadingUtil.ActionCallBlack, GameBoxBottomDialog.ActionCallBlack,
        GameHorBottomDialog.ActionCallBlack, UpdateGameDialog.ActionCallBlack {
    private static MaiySDKManager instance;
    public Application mApplication;
    private GameSDKListener sdkListener;
    /** Where the latest login (or alt-account switch) of the game reports its result. */
    private LoginInterFace loginInterFace;
    /**
     * A loading card is up. Both cards stay subscribed to the login events once shown, so only the
     * first result of a card counts.
     */
    private boolean loading;
    private Context receiverContext;
    /**
     * A field, so the same object is registered. sdkListener is read at delivery, so a listener
     * set later still gets pushes.
     */
    private final BroadcastReceiver webSocketReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (sdkListener != null) {
                sdkListener.onWebSocketHeart(intent.getStringExtra("msg"));
            }
        }
    };

    public static synchronized MaiySDKManager getInstance() {
        if (instance == null) {
            instance = new MaiySDKManager();
        }
        return instance;
    }

    public void initGameSDK(Application application) {
        mApplication = application;
        PreferenceManager.getInstance();
        // Skipped if the host app already set up ImageLoader, so its configuration stays.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
        }
        // Both requests start here, so the app config and a random name can arrive before the
        // login dialog opens.
        UserInfoManager.getInstance().getSdkAppInfo();
        UserInfoManager.getInstance().getRamdomName(0);
    }

    /**
     * Keeps the game and role ids; once logged in the role is also sent to the server.
     */
    public void setRoleDate(Context context, String roleId, String roleName, String gameId, String serverId,
                            String appId, String roleLevel, String roleServerId, String serverName,
                            String extra1, String extra2) {
        // The ids are stored even when logged out, since the pay page reads the game and app ids
        // from here.
        PreferenceManager preferences = PreferenceManager.getInstance();
        preferences.setGameId(gameId);
        preferences.setGameAppid(appId);
        preferences.setGameRoleID(roleId);
        preferences.setGameServerId(serverId);
        // The role upload needs a login; before closeLoading sets the status, only the ids are
        // kept. The upload carries roleServerId, while serverId is what gets stored.
        if (preferences.getGameLoginStatus()) {
            GameUploadRoleBean role = new GameUploadRoleBean();
            role.setRoleId(roleId);
            role.setRoleName(roleName);
            role.setRoleLevel(roleLevel);
            role.setGameId(gameId);
            role.setAppId(appId);
            role.setServerId(roleServerId);
            role.setServerName(serverName);
            role.setUsername(preferences.getUserName());
            UserInfoManager.getInstance().setRoleMsg(role);
        }
    }

    /**
     * Server pushes (SDKApplication's ACTION_WEB_SOCKET) reach the listener; the receiver is
     * registered once on the application of the Activity.
     */
    public void registerReceiver(Activity activity) {
        Context context = activity.getApplicationContext();
        // All Activities of a process share one application context, so later calls return here.
        if (receiverContext == context) {
            return;
        }
        receiverContext = context;
        IntentFilter filter = new IntentFilter(SDKApplication.ACTION_WEB_SOCKET);
        // The export flag exists from API 33; apps targeting 34 and up must pass one or
        // registration throws.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(webSocketReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(webSocketReceiver, filter);
        }
    }

    public void setSDKListener(GameSDKListener listener) {
        sdkListener = listener;
    }

    public void showLoginView(Activity activity, LoginInterFace loginInterFace) {
        // Replaces any earlier listener, so only the caller of the latest login hears the result.
        this.loginInterFace = loginInterFace;
        LoginDialog loginDialog = LoginDialog.newInstance(0);
        loginDialog.setActionCallBlack(this);
        loginDialog.show(activity.getFragmentManager(), "LoginDialog");
    }

    /**
     * Logs the chosen alt account in; the result reaches loginInterFace like a login.
     */
    public void showLoginXhView(Activity activity, LoginXhBean loginXhBean, LoginInterFace loginInterFace) {
        this.loginInterFace = loginInterFace;
        // The dialog card goes up before the request, so loading is already set when the result
        // comes back.
        loginLoading(activity, 1);
        UserInfoManager.getInstance().getXhLogin(loginXhBean, activity);
    }

    /** The alt-account centre of the login dialog. */
    public void openLoginXhDialog(Activity activity) {
        LoginDialog loginDialog = LoginDialog.newInstance(1);
        loginDialog.setActionCallBlack(this);
        loginDialog.show(activity.getFragmentManager(), "LoginDialog");
    }

    @Override
    public void openkefu(Activity activity, int type) {
        openWebSheet(activity, Constants.GAME_KEFU_URL);
    }

    @Override
    public void openkeVerify(Activity activity, String url) {
        WebVerifyDialog.newInstance(url).show(activity.getFragmentManager(), "WebVerifyDialog");
    }

    /**
     * The loading card of a login: 1 the dialog card, else the toast card.
     */
    @Override
    public void loginLoading(Activity activity, int type) {
        // Set before the card shows so its first result is taken; closeLoading and switchAccount
        // clear it.
        loading = true;
        if (type == 1) {
            LoadingDialog.getInstance().setActionCallBlack(this);
            LoadingDialog.getInstance().showDialogForLoading(activity, false);
        } else {
            GameLoadingUtil.getInstance().setActionCallBlack(this);
            GameLoadingUtil.getInstance().ToastShow(activity, 0);
        }
    }

    /**
     * The loading card saw the login finish: the game is logged in, the heartbeat starts and the
     * game's login gets its result.
     */
    @Override
    public void closeLoading(Activity activity) {
        // Already used up by an earlier result or by switchAccount, so there is no second
        // loginSuccess.
        if (!loading) {
            return;
        }
        loading = false;
        PreferenceManager preferences = PreferenceManager.getInstance();
        // The status is set before the heartbeat and the callback, so a setRoleDate called from
        // loginSuccess uploads the role.
        preferences.setGameLoginStatus(true);
        UserInfoManager.getInstance().startHeartbeat(activity);
        // Null if the login was never opened with a listener; the status and the heartbeat still
        // start.
        if (loginInterFace != null) {
            LogincallBack logincallBack = new LogincallBack();
            logincallBack.setSign(preferences.getGameAppSign());
            logincallBack.setLogintime(preferences.getGameLoginTime());
            logincallBack.setUsername(preferences.getUserName());
            loginInterFace.loginSuccess(logincallBack);
        }
    }

    /** The loading card's switch tap or an account error while it is up. */
    @Override
    public void switchAccount(boolean isLogin) {
        // Only while a card is up. It also ends that card's turn, so a later closeLoading does
        // nothing.
        if (loading) {
            loading = false;
            if (sdkListener != null) {
                sdkListener.onSwitchAccount(isLogin);
            }
        }
    }

    /** The login again, reporting where the latest one did (e.g. after a login elsewhere). */
    public void showLoginAgain(Activity activity) {
        // Reuses the stored listener; if none was ever given, closeLoading reports nothing.
        showLoginView(activity, loginInterFace);
    }

    @Override
    public void switchXh(GameSwitchXHEvent event) {
        if (sdkListener != null) {
            sdkListener.onSwitchXhUser(event);
        }
    }

    @Override
    public void loginXh(Activity activity, int type) {
        // type is ignored; this always opens the alt-account centre.
        openLoginXhDialog(activity);
    }

    /** The activity page was closed: fetch again whether something is left to claim. */
    @Override
    public void dialogDismiss(Activity activity) {
        UserInfoManager.getInstance().getActivityStatus();
    }

    /** Checks for a game update after login. */
    public void initGame(Activity activity) {
        UserInfoManager.getInstance().updateGame(activity);
    }

    public void openUpdateGame(Activity activity, GameUpdateBean gameUpdateBean) {
        UpdateGameDialog updateGameDialog = UpdateGameDialog.newInstance(gameUpdateBean);
        updateGameDialog.setActionCallBlack(this);
        updateGameDialog.show(activity.getFragmentManager(), "UpdateGameDialog");
    }

    /** Opens the update's download address. */
    @Override
    public void updateGame(Activity activity, GameUpdateBean gameUpdateBean) {
        // getData() must not be null, and startActivity throws ActivityNotFoundException when no
        // app can open the URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUpdateBean.getData().getUrl())));
    }

    /** The ad popup after login, or the activity page when there is no ad. */
    public void openActivityDialog(Activity activity) {
        UserInfoManager.getInstance().getAd(activity, new GameAdDialog());
    }

    public void openActivityDialogReal(Activity activity) {
        // The flag is false when unset, so nothing opens until it is stored as true.
        if (PreferenceManager.getInstance().getActivityStatus()) {
            openGameUserDialog(activity, Constants.GAME_ACTIVITY_URL);
        }
    }

    /** A page of the game (a message's page, the activity page) in the landscape sheet. */
    public void openGameUserDialog(Activity activity, String url) {
        GameHorBottomDialog dialog = GameHorBottomDialog.newInstance(url);
        dialog.setActionCallBlack(this);
        dialog.show(activity.getFragmentManager(), "GameHorBottomDialog");
    }

    /** The user centre. */
    public void openUserInfo(Activity activity) {
        openWebSheet(activity, Constants.GAME_USER_URL);
    }

    /**
     * Customer service and the user centre share this sheet; its callbacks come back here.
     */
    private void openWebSheet(Activity activity, String url) {
        GameBoxBottomDialog dialog = GameBoxBottomDialog.newInstance(url);
        dialog.setActionCallBlack(this);
        dialog.show(activity.getFragmentManager(), "GameBoxBottomDialog");
    }
}
