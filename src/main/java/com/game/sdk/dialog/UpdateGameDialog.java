/*
 * Shows a game update prompt as a non-cancelable DialogFragment built from a GameUpdateBean held
 * in its arguments. The text is the bean's data content, and a force_update of 1 hides the skip
 * link, which leaves no way to close the dialog from inside it. A tap on the update area passes
 * the activity and bean to the host's ActionCallBlack, but only when DevicesUtil.isFastClick()
 * returns true; a tap on the skip link dismisses the dialog. The callback is a plain field set
 * through setActionCallBlack, so a fragment recreated by the framework has none.
 */
package com.game.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.api.bean.GameUpdateBean;
import com.game.sdk.utils.DevicesUtil;
import com.game.sdk.utils.LogUtil;

public class UpdateGameDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Static, so onClick sends the bean most recently read by any instance's onCreateView.
     */
    private static GameUpdateBean gameUpdateBean;
    ActionCallBlack callBlack;
    private RelativeLayout rel_update;
    TextView text_skip;
    TextView text_content;

    /**
     * The framework recreates the fragment through this constructor; newInstance is what sets the
     * arguments that onCreateView needs.
     */
    public UpdateGameDialog() {
    }

    /**
     * updateBean goes into the arguments too, so a dialog restored after the process was killed
     * shows its own update.
     */
    public static UpdateGameDialog newInstance(GameUpdateBean updateBean) {
        gameUpdateBean = updateBean;
        Bundle args = new Bundle();
        args.putSerializable("update", updateBean);
        UpdateGameDialog fragment = new UpdateGameDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e("打开用户页面====444444");
        int layoutId = getResources().getIdentifier("game_update_heng_layout", "layout",
                getActivity().getPackageName());
        View view = inflater.inflate(layoutId, container, false);


        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // These are raw pixels: the window is 315 by 288 px on every screen, so its physical size
        // shrinks as density rises.
        params.height = 288;
        params.width = 315;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decor = getDialog().getWindow().getDecorView();
        decor.setBackground(new ColorDrawable(Color.TRANSPARENT));
        int text_skipId = getResources().getIdentifier("text_skip", "id",
                getActivity().getPackageName());

        int rel_updateId = getResources().getIdentifier("rel_update", "id",
                getActivity().getPackageName());

        int text_contentId = getResources().getIdentifier("text_content", "id",
                getActivity().getPackageName());

        text_skip = view.findViewById(text_skipId);
        rel_update = view.findViewById(rel_updateId);
        text_content = view.findViewById(text_contentId);
        gameUpdateBean = (GameUpdateBean) getArguments().getSerializable("update");
        text_content.setText(gameUpdateBean.getData().getContent());
        // Only exactly 1 forces the update; 0 or any other value keeps the skip link.
        if (gameUpdateBean.getData().getForce_update() == 1) {
            text_skip.setVisibility(View.GONE);
        }
        text_skip.setOnClickListener(this);
        rel_update.setOnClickListener(this);
        setCancelable(false);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Both views share this listener, so the id of the clicked view picks the action.
        if (view.getId() == rel_update.getId()) {
            if (DevicesUtil.isFastClick()) {
                if (callBlack != null) {
                    callBlack.updateGame(getActivity(), gameUpdateBean);
                }
            }
        } else if (view.getId() == text_skip.getId()) {
            dismiss();
        }

    }

    public void setActionCallBlack(ActionCallBlack actionCallBlack) {
        this.callBlack = actionCallBlack;
    }

    /**
     * Any exception from either transaction, for instance a commit after the activity saved its
     * state, is printed and the dialog is simply not shown.
     */
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface ActionCallBlack {
        public void updateGame(Activity activity, GameUpdateBean gameUpdateBean);
    }
}
