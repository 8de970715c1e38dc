package com.calvotro.myweek;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;




import com.calvotro.clover_app.models.presentaion.CSAdBaseHybridModel;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * One Runnable type that carries many unrelated deferred actions; caseIndex picks the branch and
 * fixes the runtime types that target and argument must have, or the casts throw
 * ClassCastException.
 */
public final class SwitchRunnable implements Runnable {
    public final int caseIndex;
    public final Object target;
    public final Object argument;

    public SwitchRunnable(int i, Object obj, Object obj2) {
        this.caseIndex = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseIndex) {
            case 1:
                CSAdBaseHybridModel.Companion.applyEffect((CSAdBaseHybridModel) this.target, (View) this.argument);
                return;
            case 2:
                HybridPopupWindow popWindow = (HybridPopupWindow) this.target;
                Activity activity = (Activity) this.argument;
                popWindow.showAtLocation(activity.getWindow().getDecorView(), 17, 0, 0);
                return;
        }
    }
}