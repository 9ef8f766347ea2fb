/*
 * Models one feed timeline page as nested classes. user wraps a username and
 * edge_web_feed_timeline, whose page_info holds the paging state and whose edges each wrap one
 * post node. FeedListResponse reuses UserBean for its data.user, so the first page and later pages
 * share this same nesting. Below the top level, the classes offer getters only.
 */
package velsatia.storydownloader.instastorysaver.bean;

import java.util.List;

/**
 * The signed-in user's feed timeline. Field names keep the service's snake-case keys, which Gson
 * binds by name.
 */
public class FeedFirstBean {
    /**
     * This is the only field with a setter. Everything nested under it can be read but not
     * assigned from outside.
     */
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {
        private String username;
        /**
         * Every field name here has to match its JSON key exactly, so renaming a field silently
         * leaves it unbound.
         */
        private EdgeWebFeedTimelineBean edge_web_feed_timeline;

        public String getUsername() {
            return username;
        }

        public EdgeWebFeedTimelineBean getEdge_web_feed_timeline() {
            return edge_web_feed_timeline;
        }

        public static class EdgeWebFeedTimelineBean {
            /**
             * An absent page_info stays null. An absent has_next_page inside it reads as false,
             * and an absent end_cursor reads as null.
             */
            private PageInfoBean page_info;
            private List<EdgesBeanXX> edges;

            public PageInfoBean getPage_info() {
                return page_info;
            }

            public List<EdgesBeanXX> getEdges() {
                return edges;
            }

            public static class PageInfoBean {
                private boolean has_next_page;
                private String end_cursor;

                public boolean isHas_next_page() {
                    return has_next_page;
                }

                public String getEnd_cursor() {
                    return end_cursor;
                }
            }

            /**
             * Each edge only wraps its post, so callers have to step through node to reach any
             * post data.
             */
            public static class EdgesBeanXX {
                private NodeBeanXX node;

                public NodeBeanXX getNode() {
                    return node;
                }

                /**
                 * One post: an image, a video or a sidecar of several children.
                 */
                public static class NodeBeanXX {
                    /**
                     * The two leading underscores keep the name equal to its key. The value tells
                     * which kind of post the node is.
                     */
                    private String __typename;
                    private String id;
                    private String shortcode;
                    private String display_url;
                    private String video_url;
                    /**
                     * Bound as a long, so an absent key leaves it at 0.
                     */
                    private long taken_at_timestamp;
                    /**
                     * Both the sidecar children and display_resources are typed through
                     * SidecarBean, so a child's resources and the top-level resources share one
                     * shape.
                     */
                    private SidecarBean edge_sidecar_to_children;
                    private List<SidecarBean.EdgesBean.NodeBean.DisplayResourcesBean> display_resources;
                    /**
                     * The caption text sits at edge_media_to_caption.edges[i].node.text. A reader
                     * has to step through edges and node, and either one may be null or empty.
                     */
                    private EdgeMediaToCaptionBean edge_media_to_caption;
                    /**
                     * Only the like count is kept from the like preview.
                     */
                    private EdgeMediaPreviewLikeBean edge_media_preview_like;
                    private OwnerBeanX owner;

                    public String get__typename() {
                        return __typename;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getShortcode() {
                        return shortcode;
                    }

                    public String getDisplay_url() {
                        return display_url;
                    }

                    public String getVideo_url() {
                        return video_url;
                    }

                    public long getTaken_at_timestamp() {
                        return taken_at_timestamp;
                    }

                    public SidecarBean getEdge_sidecar_to_children() {
                        return edge_sidecar_to_children;
                    }

                    public List<SidecarBean.EdgesBean.NodeBean.DisplayResourcesBean> getDisplay_resources() {
                        return display_resources;
                    }

                    public EdgeMediaToCaptionBean getEdge_media_to_caption() {
                        return edge_media_to_caption;
                    }

                    public EdgeMediaPreviewLikeBean getEdge_media_preview_like() {
                        return edge_media_preview_like;
                    }

                    public OwnerBeanX getOwner() {
                        return owner;
                    }

                    public static class EdgeMediaToCaptionBean {
                        private List<EdgesBean> edges;

                        public List<EdgesBean> getEdges() {
                            return edges;
                        }

                        public static class EdgesBean {
                            private NodeBean node;

                            public NodeBean getNode() {
                                return node;
                            }

                            public static class NodeBean {
                                private String text;

                                public String getText() {
                                    return text;
                                }
                            }
                        }
                    }

                    public static class EdgeMediaPreviewLikeBean {
                        /**
                         * An absent count binds as 0, so 0 cannot tell no likes apart from no
                         * data.
                         */
                        private int count;

                        public int getCount() {
                            return count;
                        }
                    }

                    /**
                     * Holds the poster's id, names and picture URL. This is the same information
                     * PreviewBean.Poster carries, under different field names.
                     */
                    public static class OwnerBeanX {
                        private String id;
                        private String username;
                        private String full_name;
                        private String profile_pic_url;

                        public String getId() {
                            return id;
                        }

                        public String getUsername() {
                            return username;
                        }

                        public String getFull_name() {
                            return full_name;
                        }

                        public String getProfile_pic_url() {
                            return profile_pic_url;
                        }
                    }
                }
            }
        }
    }
}
