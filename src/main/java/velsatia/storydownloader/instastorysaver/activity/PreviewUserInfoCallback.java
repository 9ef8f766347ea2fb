/*
 * Handles the reply to a profile lookup started from the preview screen. On a 2xx or 3xx reply it
 * reads the user object out of the JSON body and copies id, username, full name and picture URL
 * into a FavoriteBean. It then opens the user information screen with that bean under the "data"
 * extra. Unless the activity is finishing, every outcome first closes the loading dialog, and
 * every non-success outcome shows an error toast.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

class PreviewUserInfoCallback implements Callback<String> {
    final PreviewActivity previewActivity;

    PreviewUserInfoCallback(PreviewActivity activity) {
        previewActivity = activity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Skips all UI work once the activity is finishing, so no dialog, toast or new screen is
        // touched while it is leaving.
        if (previewActivity.isFinishing()) {
            return;
        }
        previewActivity.dismissLoadingDialog(previewActivity.rootLayout);
        // Codes 200 to 399 count as success, so 302 is parsed while 404 falls through to the error
        // toast.
        if (response != null && response.code() >= 200 && response.code() < 400) {
            try {
                // A body that is not JSON, or one missing the graphql or user key, throws here and
                // is reported by the catch below as an invalid URL.
                JSONObject user = new JSONObject(response.body()).getJSONObject("graphql").getJSONObject("user");
                FavoriteBean fb = new FavoriteBean();
                fb.setUserId(user.getString("id"));
                fb.setUsername(user.getString("username"));
                // Full name is optional and defaults to an empty string, while id, username and
                // picture URL are required and throw if absent.
                fb.setFullname(user.optString("full_name", ""));
                fb.setProfileUrl(user.getString("profile_pic_url"));

                Intent intent = new Intent();
                intent.setClass(previewActivity.activity, UserInformationActivity.class);
                intent.putExtra("data", fb);
                previewActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showErrorToast(previewActivity.activity, previewActivity.getString(R.string.error_invalid_url));
            }
        } else { // 失败
            ToastUtil.showErrorToast(previewActivity.activity, previewActivity.getString(R.string.error_invalid_url));
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // On a transport failure the same finishing guard applies, and the toast names a network
        // error rather than an invalid URL.
        if (previewActivity.isFinishing()) {
            return;
        }

        previewActivity.dismissLoadingDialog(previewActivity.rootLayout);

        ToastUtil.showErrorToast(previewActivity.activity, previewActivity.getString(R.string.tips_network_error));
    }
}
