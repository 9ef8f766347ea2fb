// Stand-in for the pull-to-refresh library 1.x (com.scwang.smartrefresh, not served): refresh and load-more listener.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
