/*
 * Collects display options for the more-apps screen through chained setters. In open, it hands
 * them to ZjMoreAppsActivity as intent extras and parks the click listener in the
 * MoreAppListenerManager singleton. The extra keys here must match the ones ZjMoreAppsActivity
 * reads back in readIntentExtras. The listener stays in the singleton until that activity is
 * destroyed.
 */
package com.zaldadex.zjdownloadercommon;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldadex.zjdownloadercommon.view.ZjMoreAppsActivity;

import unnamed.MoreAppListenerManager;
import unnamed.OnMoreAppItemClickListener;

public class MoreAppsBuilder {
    private String language = "en";
    private boolean nightMode = false;
    private String title = "";
    /**
     * packageList and isToWhere have no setter in this class, so open always sends an empty
     * package list and 1.
     */
    private String packageList = "";
    private String url = "https://moreapps.example/index.html";
    private String defaultUrl = "file:////android_asset/index.html";
    private int isToWhere = 1;
    private String promoSource = "moreApp";

    public MoreAppsBuilder setLanguage(String language) {
        this.language = language;
        return this;
    }

    public MoreAppsBuilder setPromoSource(String source) {
        if (!TextUtils.isEmpty(source))
            this.promoSource = source;
        return this;
    }

    public MoreAppsBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public MoreAppsBuilder setUrl(String url) {
        // A null or empty url keeps the previous value, unlike setLanguage and setTitle, which
        // store whatever they are given, null included.
        if (!TextUtils.isEmpty(url))
            this.url = url;
        return this;
    }

    public MoreAppsBuilder setNightMode(boolean module) {
        this.nightMode = module;
        return this;
    }

    public void open(AppCompatActivity activity, OnMoreAppItemClickListener itemClickListener) {
        // The listener travels through the singleton rather than the intent, and is set before the
        // activity starts so itemClick can find it.
        MoreAppListenerManager.getInstance().setListener(itemClickListener);
        Intent intent = new Intent(activity, ZjMoreAppsActivity.class);
        intent.putExtra("more_app_language", language);
        intent.putExtra("more_app_module", nightMode);
        intent.putExtra("more_app_title", title);
        intent.putExtra("more_app_url", url);
        intent.putExtra("more_app_default_url", defaultUrl);
        intent.putExtra("more_app_isto_where", isToWhere);
        intent.putExtra("more_app_package_list", packageList);
        intent.putExtra("more_app_promo_source", promoSource);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
