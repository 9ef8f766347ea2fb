/*
 * Reports whether the active network is connected and shows an error toast for no network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

/**
 * Network state checks for the screens that open web pages.
 */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both give false instead of
        // throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNoNetwork(Context context) {
        ToastUtil.showErrorToast(context, context.getString(R.string.tips_network_error));
    }
}
