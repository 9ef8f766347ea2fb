package velsatia.storydownloader.instastorysaver.bean;

/**
 * A feed page as the service's web query answers it: status ("ok" on success) and data.user.
 */
public class FeedListResponse {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private FeedFirstBean.UserBean user;

        public FeedFirstBean.UserBean getUser() {
            return user;
        }
    }
}
