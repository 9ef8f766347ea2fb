/*
 * Finishes the wrapped FunnyAdActivity from each of its two overridden callbacks, so either one
 * closes the ad screen.
 */
package velsatia.storydownloader.instastorysaver.activity;

import com.obrobex.funnyad.e;

class FunnyAdCloseListener implements e.c {

  final FunnyAdActivity activity;

  FunnyAdCloseListener(FunnyAdActivity activity) {
    this.activity = activity;
  }

  @Override public void a() {
    activity.finish();
  }

  @Override public void onClose() {
    activity.finish();
  }
}
