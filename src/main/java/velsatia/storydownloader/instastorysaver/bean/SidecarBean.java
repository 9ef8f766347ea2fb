/*
 * Plain data holder for a nested media listing: a list of edges, each wrapping one node that
 * describes a single image or video item. A node carries its display address, an optional video
 * address, a video flag, pixel dimensions, tagged-user edges and a list of alternative renditions.
 * Getters and setters do no checking or copying, so lists are stored and handed back as the same
 * reference, and any field never set stays null, false or 0.
 */
package velsatia.storydownloader.instastorysaver.bean;

import java.util.List;

public class SidecarBean {


    /**
     * Null until setEdges is called; callers iterating it must handle that case.
     */
    private List<EdgesBean> edges;

    public List<EdgesBean> getEdges() {
        return edges;
    }

    public void setEdges(List<EdgesBean> edges) {
        this.edges = edges;
    }

    /**
     * Wrapper holding exactly one node per edge.
     */
    public static class EdgesBean {


        private NodeBean node;

        public NodeBean getNode() {
            return node;
        }

        public void setNode(NodeBean node) {
            this.node = node;
        }

        /**
         * One media item: display_url is the image address, video_url is a second address next to
         * the is_video flag, and display_resources lists renditions at other sizes.
         */
        public static class NodeBean {
            private String accessibility_caption;
            private DimensionsBean dimensions;
            private String display_url;
            private EdgeMediaToTaggedUserBean edge_media_to_tagged_user;
            /**
             * Typed as Object, so any value shape is held without conversion.
             */
            private Object follow_hashtag_info;
            private String id;
            private boolean is_video;
            private boolean should_log_client_event;
            private String tracking_token;
            private String video_url;
            /**
             * The double leading underscore is kept as is, which is why its accessors are
             * get__typename and set__typename.
             */
            private String __typename;
            private List<DisplayResourcesBean> display_resources;

            public String getAccessibility_caption() {
                return accessibility_caption;
            }

            public DimensionsBean getDimensions() {
                return dimensions;
            }

            public List<DisplayResourcesBean> getDisplay_resources() {
                return display_resources;
            }

            public String getDisplay_url() {
                return display_url;
            }

            public EdgeMediaToTaggedUserBean getEdge_media_to_tagged_user() {
                return edge_media_to_tagged_user;
            }

            public Object getFollow_hashtag_info() {
                return follow_hashtag_info;
            }

            public String getId() {
                return id;
            }

            public String getTracking_token() {
                return tracking_token;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String get__typename() {
                return __typename;
            }

            /**
             * Boolean accessors take the is prefix, giving the doubled name isIs_video.
             */
            public boolean isIs_video() {
                return is_video;
            }

            public boolean isShould_log_client_event() {
                return should_log_client_event;
            }

            public void setAccessibility_caption(String accessibility_caption) {
                this.accessibility_caption = accessibility_caption;
            }

            public void setDimensions(DimensionsBean dimensions) {
                this.dimensions = dimensions;
            }

            public void setDisplay_resources(List<DisplayResourcesBean> display_resources) {
                this.display_resources = display_resources;
            }

            public void setDisplay_url(String display_url) {
                this.display_url = display_url;
            }

            public void setEdge_media_to_tagged_user(EdgeMediaToTaggedUserBean edge_media_to_tagged_user) {
                this.edge_media_to_tagged_user = edge_media_to_tagged_user;
            }

            public void setFollow_hashtag_info(Object follow_hashtag_info) {
                this.follow_hashtag_info = follow_hashtag_info;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_video(boolean is_video) {
                this.is_video = is_video;
            }

            public void setShould_log_client_event(boolean should_log_client_event) {
                this.should_log_client_event = should_log_client_event;
            }

            public void setTracking_token(String tracking_token) {
                this.tracking_token = tracking_token;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public void set__typename(String __typename) {
                this.__typename = __typename;
            }

            /**
             * Pixel size of the item; both values are 0 when never set.
             */
            public static class DimensionsBean {
                private int height;
                private int width;

                public int getHeight() {
                    return height;
                }

                public int getWidth() {
                    return width;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public void setWidth(int width) {
                    this.width = width;
                }
            }

            /**
             * The element type of the tagged-user list is left open as a wildcard, so items come
             * back untyped.
             */
            public static class EdgeMediaToTaggedUserBean {
                private List<?> edges;

                public List<?> getEdges() {
                    return edges;
                }

                public void setEdges(List<?> edges) {
                    this.edges = edges;
                }
            }


            /**
             * One rendition: src paired with the width and height in config_width and
             * config_height.
             */
            public static class DisplayResourcesBean {
                private int config_height;
                private int config_width;
                private String src;

                public int getConfig_height() {
                    return config_height;
                }

                public int getConfig_width() {
                    return config_width;
                }

                public String getSrc() {
                    return src;
                }

                public void setConfig_height(int config_height) {
                    this.config_height = config_height;
                }

                public void setConfig_width(int config_width) {
                    this.config_width = config_width;
                }

                public void setSrc(String src) {
                    this.src = src;
                }
            }
        }
    }
}
