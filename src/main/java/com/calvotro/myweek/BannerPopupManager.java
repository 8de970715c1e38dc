/*
 * Turns a cached "banner_popups" JSON setting into ad items and displays each one as a hybrid
 * view. The hybrid view is shown either inside a host view or in a full-width popup window. The
 * constructor calls loadFromCache, which reads the settings and hands the string to parsePopups.
 * parsePopups refills the inherited presentations list, and buildPresentationItems returns that
 * list. showPresentation builds the window and wires its close and countdown rules. It passes the
 * window to a runnable posted on the activity's decor view, then signals completion.
 */
package com.calvotro.myweek;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotro.clover_app.models.presentaion.CSAdBaseHybridModel;
import com.calvotro.clover_app.models.presentaion.CSAdItemModel;
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel;
import com.calvotro.clover_app.models.presentaion.CSCloseHybridView;
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class BannerPopupManager extends PresentationController {
    public BannerPopupManager(Application application) {
        super(application);
        // This runs after super(application), so this.application is set before it is read; a
        // malformed settings object makes the constructor throw.
        loadFromCache();
    }

    @Override
    public final ArrayList<CSPresentationItemModel> buildPresentationItems(CSAppStartInfoModel appStartInfo) {
        // The appStartInfo argument is ignored; callers get the live list, so changes they make
        // alter the manager's own state.
        return this.presentations;
    }

    @Override
    public final View createPresentationView(View view, CSPresentationItemModel presentationItemModel, PopupListener popupListener) {
        CSAdBaseHybridModel hybrid = presentationItemModel.getHybrid();
        // An item without a hybrid model yields no view, and the caller receives null.
        if (hybrid != null) {
            // Only ad items carry a link; other presentation types pass a null CTA link.
            CSAdItemModel adItemModel = presentationItemModel instanceof CSAdItemModel ? (CSAdItemModel) presentationItemModel : null;
            String ctaLink = adItemModel != null ? adItemModel.getLink() : null;
            // The size comes from the host view, which reports 0 by 0 if it has not been laid out
            // yet.
            return CSAdBaseHybridModel.Companion.generateHybridView(hybrid, 
                view.getWidth(), 
                view.getHeight(), 
                ctaLink, 
                presentationItemModel.getDismiss_when_link(), 
                new HybridClickListener(popupListener, 0));
        }
        return null;
    }

    @Override
    public final void showPresentation(Activity activity, CSPresentationItemModel presentationItemModel, PopupResultListener popupResultListener, CompletionCallback completionCallback) {
        CSAdBaseHybridModel hybrid = presentationItemModel.getHybrid();
        // Without a hybrid model nothing is shown and completionCallback is never called.
        if (hybrid != null) {
            CSAdItemModel adItemModel = presentationItemModel instanceof CSAdItemModel ? (CSAdItemModel) presentationItemModel : null;
            String ctaLink = adItemModel != null ? adItemModel.getLink() : null;
            AppHolder.logPresentation(presentationItemModel.getPresentationName(), "onShow");
            boolean dismissOnLink = presentationItemModel.getDismiss_when_link();
            PopupListener listener = new PopupListener(0, popupResultListener, presentationItemModel);
            HybridPopupWindow hybridPopupWindow = new HybridPopupWindow(activity);
            int screenWidth = AppHolder.getContext().getResources().getDisplayMetrics().widthPixels;
            int screenHeight = AppHolder.getContext().getResources().getDisplayMetrics().heightPixels;
            // For example, with a 2400 px tall screen and dpToPx(32) returning 96, the view is
            // generated 2304 px tall.
            int adjustedHeight = screenHeight - CommonUtils.dpToPx(32);
            View hybridView = CSAdBaseHybridModel.Companion.generateHybridView(hybrid, screenWidth, adjustedHeight, ctaLink, dismissOnLink, new DismissCallback(hybridPopupWindow, 1));
            hybridPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // The window is only as tall as the generated content.
            hybridPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            hybridPopupWindow.setContentView(hybridView);
            // Every dismissal, whatever its cause, reaches the PopupListener that carries the
            // result listener and this item.
            hybridPopupWindow.setOnDismissListener(new DismissListener(listener));
            CSCloseHybridView closeSettings = hybrid.getClose();
            if (closeSettings != null) {
                // When true, the window takes focus and receives taps outside it; when false, both
                // are turned off.
                if (closeSettings.getClose_with_bg()) {
                    hybridPopupWindow.setFocusable(true);
                    hybridPopupWindow.setOutsideTouchable(true);
                } else {
                    hybridPopupWindow.setFocusable(false);
                    hybridPopupWindow.setOutsideTouchable(false);
                }
                // A countdown of 0 or 1 starts no timer, and the close view stays enabled.
                if (closeSettings.getCountdown() > 1) {
                    ViewGroup viewGroup = (ViewGroup) hybridView.findViewById(R.id.view_close);
                    TextView textView = (TextView) hybridView.findViewById(R.id.text_countdown);
                    // Actions 1 and 2 start with the close view disabled; any other action keeps
                    // it clickable while counting down.
                    if (closeSettings.getCountdown_action() == 1 || closeSettings.getCountdown_action() == 2) {
                        viewGroup.setEnabled(false);
                    }
                    // Converts seconds to milliseconds in long arithmetic, so 5 becomes 5000.
                    long millis = closeSettings.getCountdown() * 1000L;
                    new CountdownTimer(textView, closeSettings, hybridPopupWindow, viewGroup, millis).start();
                }
            }
            // Queues the window and activity on the UI thread to run after this method returns.
            activity.getWindow().getDecorView().post(new SwitchRunnable(2, hybridPopupWindow, activity));
            // Completion is signalled right away, before the posted runnable has run.
            completionCallback.invoke();
        }
    }

    public final void parsePopups(String string) {
        // Clearing first means malformed or empty JSON leaves no popups rather than the old ones.
        this.presentations.clear();
        Object fromJson;
        try {
            // The TypeToken subclass supplies the generic list type, so Gson builds CSAdItemModel
            // elements.
            fromJson = AppHolder.gson.fromJson(string, new CSAdItemListTypeToken().getType());
        } catch (JsonSyntaxException syntaxError) {
            syntaxError.printStackTrace();
            fromJson = null;
        }
        List itemList = (List) fromJson;
        if (itemList != null && !itemList.isEmpty()) {
            Iterator iterator = itemList.iterator();
            while (iterator.hasNext()) {
                CSAdItemModel adItem = (CSAdItemModel) iterator.next();
                // ad_key becomes the presentation name used in the onShow log.
                adItem.setPresentationName(adItem.getAd_key());
                // Only a missing list is defaulted to launch and foreground; an explicit empty
                // list is kept, and duplicate items are added as they come.
                if (adItem.getTriggers() == null) {
                    adItem.setTriggers(kotlin.collections.ArraysKt.asList(new String[]{"app_launch", "app_foreground"}));
                }
                this.presentations.add(adItem);
            }
        }
    }

    public final void loadFromCache() {
        try {
            Application context = this.application;
            // Settings are loaded once, on first use.
            if (!AppPreferences.initialized) {
                AppPreferences.loadSettings(context);
            }
            String honored = AppPreferences.honoredJson;
            String bannerPopups;
            if (honored != null) {
                JSONObject json = new JSONObject(honored);
                // optString returns "" for a missing key, so {} is treated like a blank value and
                // skipped.
                bannerPopups = json.optString("banner_popups");
                if (StringUtils.isBlank(bannerPopups)) {
                    bannerPopups = null;
                }
            } else {
                bannerPopups = null;
            }
            // Unlike a failed parse, an absent setting leaves the current list untouched.
            if (bannerPopups != null) {
                parsePopups(bannerPopups);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
