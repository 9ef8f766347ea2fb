// Stand-in for the pull-to-refresh library 1.x (com.scwang.smartrefresh, not served): the layout type handed to its listeners.
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as its listeners see it.
 */
public interface RefreshLayout {
    void finishRefresh(boolean success);
}
