// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout, not served
// here): the listener of its refresh and load-more, written from its callers in this project
// (Stenil_PrintFragment).
package com.lcodecore.tkrefreshlayout;

/**
 * Told when a refresh or load-more starts and when it has been finished. Override what you need.
 */
public abstract class RefreshListenerAdapter {

    /** A refresh started (pull down released past the threshold, or startRefresh()). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** A load-more started (pull up at the end released past the threshold). */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    /** finishRefreshing() ended the refresh. */
    public void onFinishRefresh() {
    }

    /** finishLoadmore() ended the load-more. */
    public void onFinishLoadMore() {
    }
}
