/*
 * Handles the reply to one media-detail request queued by IgtvFragment.requestDetail. It fills in
 * the bean's id, video URL and owner, then hands the bean to downloadOrPreview. Several of these
 * callbacks can be in flight for one batch. Each one bumps the fragment's shared loadedRequests
 * counter, and the one that brings it to totalCount hides the loading layout and resets the
 * counter to 0. Both outcomes log an analytics event first, then return early without counting
 * once the host activity is gone or finishing.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.text.TextUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.IGTVBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.OwnerBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

class IgtvDetailResponseCallback implements Callback<String> {
    final IgtvFragment fragment;
    /**
     * Batch size handed to requestDetail. requestDetail itself counts the items it skips as
     * already marked, so those skips plus the answered requests make up the total. Example: with 3
     * selected and 1 marked, the skip sets the counter to 1 and the two replies take it to 2 and
     * 3; the third step closes the loading layout.
     */
    final int totalCount;
    final IGTVBean bean;
    /**
     * Carries requestDetail's download flag: true sends the bean to the download path and false to
     * the preview path.
     */
    final boolean openPreview;

    IgtvDetailResponseCallback(IgtvFragment fragment, int totalCount, IGTVBean bean, boolean openPreview) {
        this.fragment = fragment;
        this.totalCount = totalCount;
        this.bean = bean;
        this.openPreview = openPreview;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV详细信息", "信息获取失败=" + (t == null ? "" : t.getMessage()));

        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // Counted before the body is checked, so a failed or empty reply still moves the batch
        // toward its total.
        ++fragment.loadedRequests;

        if (fragment.loadedRequests == totalCount) {
            fragment.activity.dismissLoadingDialog(fragment.loadingLayout);
            fragment.loadedRequests = 0;
        }

        ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.something_went_wrong_instagram));
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV详细信息", "返回响应");
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        ++fragment.loadedRequests;

        if (fragment.loadedRequests == totalCount) {
            fragment.activity.dismissLoadingDialog(fragment.loadingLayout);
            fragment.loadedRequests = 0;
        }

        if (response == null || TextUtils.isEmpty(response.body())) {
            ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.something_went_wrong_instagram));

            AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV详细信息", "BODY为空");
        } else {
            try {
                // getJSONObject throws when graphql or shortcode_media is missing, so such a reply
                // ends in the catch below with the same error toast.
                JSONObject jsonUser = new JSONObject(response.body()).getJSONObject("graphql").getJSONObject("shortcode_media");

                if (jsonUser != null) {
                    bean.setId(jsonUser.getString("id"));
                    bean.setVideoUrl(jsonUser.getString("video_url"));
                    OwnerBean owner = new OwnerBean();

                    JSONObject ownerJson = jsonUser.getJSONObject("owner");
                    owner.setId(ownerJson.getString("id"));
                    owner.setUsername(ownerJson.getString("username"));
                    owner.setProfileUrl(ownerJson.getString("profile_pic_url"));
                    // The owner has to be set before downloadOrPreview, which reads the owner's
                    // username.
                    bean.setOwner(owner);
                    fragment.downloadOrPreview(bean, openPreview);

                    AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV详细信息", "信息获取成功");
                } else {
                    ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.something_went_wrong_instagram));


                    AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV详细信息", "失败响应体 = " + response.body());

                }
            } catch (Exception exception) {
                ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.something_went_wrong_instagram));

                AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV详细信息", "发生异常=" + exception.getMessage());
            }
        }
    }
}
