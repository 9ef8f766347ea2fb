/*
 * Retrofit callback that builds an Account from the "user" object of a JSON response and passes it
 * to MainActivity.updateHeaderPic. Failures and non-200 codes are only logged.
 */
package velsatia.storydownloader.instastorysaver.activity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.storydownloader.instastorysaver.util.DebugLog;

import unnamed.Account;

class HeaderUserInfoCallback implements Callback<String> {

    final MainActivity activity;

    HeaderUserInfoCallback(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        DebugLog.print("090902>>>>>>>>" + "error");
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        DebugLog.print("090902>>>>>>>>" + "code=" + response.code());
        if (response != null && response.code() == 200) {
            try {
                // A non-JSON body makes the constructor throw. A missing "user" key gives null,
                // and the optString calls then throw. In both cases the catch below prints the
                // error and the header is not updated.
                JSONObject user = new JSONObject(response.body()).optJSONObject("user");
                Account mLoginUser = new Account();
                // Each missing field falls back to an empty string, so the Account never gets null
                // for these four values.
                mLoginUser.setId(user.optString("id", ""));
                mLoginUser.setUsername(user.optString("username", ""));
                mLoginUser.setFullName(user.optString("full_name", ""));
                mLoginUser.setProfilePicUrl(user.optString("profile_pic_url", ""));
                activity.updateHeaderPic(mLoginUser);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
