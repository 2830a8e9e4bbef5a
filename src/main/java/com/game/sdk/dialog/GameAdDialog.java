/*
 * Shows one ad entry as a dialog. show(manager, tag, ad) stores the JSON entry and then shows the
 * fragment; onCreateView fills the title and image from that entry. Either button dismisses the
 * dialog, and the receive button first calls UserInfoManager.receiveAd().
 */
package com.game.sdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.login.UserInfoManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * The ad popup after login (an entry of game/gameAdvertList): receive or close.
 */
public class GameAdDialog extends DialogFragment implements View.OnClickListener {
    private JSONObject ad;
    private View receive;

    /**
     * ad is only set here, and onCreateView reads it, so the dialog must be shown through this
     * method rather than the inherited two-argument show.
     */
    public void show(FragmentManager manager, String tag, JSONObject ad) {
        this.ad = ad;
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(id("layout", "dialog_game_ad"), container, false);
        ((TextView) view.findViewById(id("id", "ad_title"))).setText(ad.optString("title"));
        ImageLoader.getInstance().displayImage(ad.optString("image"), (ImageView) view.findViewById(id("id", "ad_image")));
        receive = view.findViewById(id("id", "ad_receive"));
        receive.setOnClickListener(this);
        view.findViewById(id("id", "ad_close")).setOnClickListener(this);
        return view;
    }

    private int id(String type, String name) {
        // Looks up resources by name in the activity's package; the result is 0 when the name is
        // absent.
        return getResources().getIdentifier(name, type, getActivity().getPackageName());
    }

    @Override
    public void onClick(View v) {
        // Compared by identity, so only the receive view claims the ad; any other click just
        // closes the dialog.
        if (v == receive) {
            UserInfoManager.getInstance().receiveAd();
        }
        dismiss();
    }
}
