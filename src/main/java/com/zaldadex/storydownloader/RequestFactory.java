/*
 * Builds one request object per call for a chosen endpoint, each given a new ParseCallback made
 * from the base URL a subclass supplies. createRequest picks the concrete class through a switch
 * over eleven endpoint constants and returns it as an ApiRequest.
 */
package com.zaldadex.storydownloader;

import unnamed.ApiEndpoint;
import unnamed.ApiRequest;
import unnamed.FollowListParser;
import unnamed.HighlightReelRequest;
import unnamed.HighlightCoverRequest;
import unnamed.InstagramFeedParser;
import unnamed.IgtvRequest;
import unnamed.IgtvCoverRequest;
import unnamed.PostDataRequest;
import unnamed.SearchUsersParser;
import unnamed.StoryParser;
import unnamed.StoryUserRequest;
import unnamed.UserInfoRequest;
import unnamed.ParseCallback;

abstract public class RequestFactory {
    /**
     * Read once at the start of every createRequest call, so a subclass may return a different URL
     * over time and each new request picks up the current one.
     */
    abstract public String getBaseUrl();

    /* Making Request for the Api */
    public ApiRequest createRequest(ApiEndpoint endpoint) {
        final ParseCallback parseCallback = new ParseCallback(getBaseUrl());
        switch (endpoint) {
            case FEED_DATA:
                return new InstagramFeedParser(parseCallback);
            case POST_DATA:
                return new PostDataRequest(parseCallback);
            case STORY_DATA:
                return new StoryParser(parseCallback);
            case STORY_USER:
                return new StoryUserRequest(parseCallback);
            case SEARCH_USER:
                return new SearchUsersParser(parseCallback);
            case HIGHLIGHT_DATA:
                return new HighlightReelRequest(parseCallback);
            case HIGHLIGHT_COVER_DATA:
                return new HighlightCoverRequest(parseCallback);
            case IGTV_DATA:
                return new IgtvRequest(parseCallback);
            case IGTV_COVER_DATA:
                return new IgtvCoverRequest(parseCallback);
            case FOLLOW_USER:
                return new FollowListParser(parseCallback);
            case USER_INFO:
                return new UserInfoRequest(parseCallback);
        }
        // Reached when the endpoint matches no case above, so callers must check for null; a null
        // endpoint never gets here, because switching on a null enum throws NullPointerException.
        return null;
    }
}
