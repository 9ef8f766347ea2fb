// Stand-in for the ad library's request list (ad service not rebuilt): the ad configurations to try, with the listener told of the result.
package unnamed;

import java.util.ArrayList;

public class AdList extends ArrayList<Object> {

    private final AdCallback callback;

    public AdList(AdCallback callback) {
        this.callback = callback;
    }
}
