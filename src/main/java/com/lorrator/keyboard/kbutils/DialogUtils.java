package com.lorrator.keyboard.kbutils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lorrator.keyboard.R;

/**
 * The back dialog of the screens that loaded a native ad: it shows the ad with exit and stay.
 */
public class DialogUtils {

    public interface OnCreateBackDialogListner {
        void onclick();
    }

    /**
     * Exit dismisses the dialog and calls the listener; stay only dismisses it.
     */
    public static Dialog CreateBackDialog(Activity activity, NativeAd nativeAd, OnCreateBackDialogListner listener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_back);
        TemplateView templateView = dialog.findViewById(R.id.my_template);
        templateView.setNativeAd(nativeAd);
        dialog.findViewById(R.id.btn_exit).setOnClickListener(view -> {
            dialog.dismiss();
            listener.onclick();
        });
        dialog.findViewById(R.id.btn_stay).setOnClickListener(view -> dialog.dismiss());
        return dialog;
    }
}
