/*
 * Supplies the request base URL to the RequestFactory parent by asking the ClickLimiter singleton,
 * using the context kept from construction.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;

import com.zaldadex.storydownloader.RequestFactory;

public class ConfigProvider extends RequestFactory {
  private Context context;

  public ConfigProvider(Context context){
    this.context=context;
  }
  @Override
  public String getBaseUrl() {
    return ClickLimiter.getInstance().getBaseUrl(context);
  }
}
