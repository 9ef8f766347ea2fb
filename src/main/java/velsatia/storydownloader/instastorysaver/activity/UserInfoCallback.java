/*
 * Handles the reply to FeedFragment's user-profile request. It hides the loading dialog, reads the
 * account from the JSON body and opens UserInformationActivity with it, or else shows an error
 * toast. Both callbacks return first when the fragment has no activity or that activity is
 * finishing, so no dialog or toast touches a closing screen.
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

class UserInfoCallback implements Callback<String> {
    final FeedFragment activity;

    UserInfoCallback(FeedFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (activity.getActivity() == null || activity.getActivity().isFinishing()) {
            return;
        }
        activity.dismissLoadingDialog(activity.contentLayout);
        ToastUtil.showErrorToast(activity.getContext(), activity.getString(R.string.search_fail));
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (activity.getActivity() == null || activity.getActivity().isFinishing()) {
            return;
        }
        activity.dismissLoadingDialog(activity.contentLayout);
        // Codes from 200 to 399 pass, for example 204 or 302; a 404 or 500 gets the server-error
        // toast.
        if (response == null || response.code() < 200 || response.code() >= 400) {
            ToastUtil.showErrorToast(activity.getContext(), activity.getString(R.string.insta_server_error));
            return;
        }


        try {
            // The body must hold graphql.user. A missing id, username or profile_pic_url, or
            // unreadable JSON, throws and ends in the catch below, while a missing full_name
            // becomes an empty string.
            JSONObject userJson = new JSONObject(response.body()).getJSONObject("graphql").getJSONObject("user");
            FavoriteBean bean = new FavoriteBean();
            bean.setUserId(userJson.getString("id"));
            bean.setUsername(userJson.getString("username"));
            bean.setFullname(userJson.optString("full_name", ""));
            bean.setProfileUrl(userJson.getString("profile_pic_url"));
            Intent intent = new Intent();
            intent.setClass(activity.activity, UserInformationActivity.class);
            intent.putExtra("data", bean);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showErrorToast(activity.getContext(), activity.getString(R.string.insta_server_error));
        }

    }
}
