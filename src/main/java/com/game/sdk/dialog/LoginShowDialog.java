/*
 * Shows a non-cancelable message dialog whose one action, a tap on rel_update, calls the supplied
 * onShowLogin listener and then closes the dialog. All state is static, so each call replaces the
 * listener and any dialog still on screen, and at most one dialog is showing at a time.
 */
package com.game.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.utils.MResource;

public class LoginShowDialog {
    private static Dialog mLoadingDialog;
    private static RelativeLayout rel_update;
    private static TextView text_skip;
    private static TextView text_content;
    private static onShowLogin onShowLogin;

    public interface onShowLogin{
        void showLogin();
    }

    public static Dialog showDialogForLoading(Activity context, boolean cancelable, String msg, onShowLogin listener) {
        // The click handler reads this static field at tap time, so it calls whatever listener the
        // latest showing stored.
        onShowLogin = listener;
        int layoutId = context.getResources().getIdentifier("dialog_heartbeat_loading", "layout",
                context.getPackageName());
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        int text_skipId = context.getResources().getIdentifier("text_skip", "id",
                context.getPackageName());

        int rel_updateId = context.getResources().getIdentifier("rel_update", "id",
                context.getPackageName());

        int text_contentId = context.getResources().getIdentifier("text_content", "id",
                context.getPackageName());

        text_skip = view.findViewById(text_skipId);
        rel_update = view.findViewById(rel_updateId);
        text_content = view.findViewById(text_contentId);
        text_content.setText(msg);

        rel_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the tap does nothing and the dialog stays open, since only
                // cancelDialogForLoading can close it then.
                if(onShowLogin!=null){
                    onShowLogin.showLogin();
                    cancelDialogForLoading();
                }
            }
        });
        // The earlier dialog must be cancelled before the field is overwritten, or it would stay
        // on screen with no reference left to close it.
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }

        mLoadingDialog = new Dialog(context, MResource.getIdByName(context, "style", "MyDialog"));

        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);

        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        WindowManager wm = context.getWindowManager();
        wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = mLoadingDialog.getWindow().getAttributes();


        // The window wraps its content; the MATCH_PARENT params only lay the view out inside it.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLoadingDialog.getWindow().setAttributes(lp);
        return mLoadingDialog;
    }

    public static void updateDialogContent(String msg) {

    }


    /**
     * Does nothing when no dialog is showing; clearing the field lets the next call start without
     * cancelling a stale dialog.
     */
    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

}
