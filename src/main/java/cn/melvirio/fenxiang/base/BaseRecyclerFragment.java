/*
 * Drives a paged list. refresh resets to page 1 and clears the end flag; onLoadMore moves to the
 * next page. Both go through getListData, which keeps one request at a time and hands
 * filterResponse's rows to setListData. setListData is the only place a load ends: it clears
 * isLoading and the spinner, and it replaces or appends rows by pageindex. isLoading, isLoadEnd
 * and isEnableLoadMore together gate onLoadMore, which the scroll listener calls on each scroll
 * past the bottom.
 */
package cn.melvirio.fenxiang.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.fenxiang.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * List fragment base: a subclass gives the url, the params, the adapter and filterResponse; this
 * class loads page 1 on initData, again on pull-to-refresh, and the next page when the list is
 * scrolled to its end. A null url means the rows are made locally by filterResponse.
 */
public abstract class BaseRecyclerFragment<T> extends BaseFragment<BasePresenter> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The one list the adapter shows; it is refilled in place, never replaced.
     */
    protected List<T> dataList = new ArrayList<>();
    /**
     * Counts from 1. onLoadMore raises it before the request, and setListData lowers it again when
     * that page turns out empty.
     */
    protected int pageindex = 1;
    private ZmStringRequest listRequest;// the page request on its way
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected LinearLayout topLayout;
    protected LinearLayout bottomLayout;

    /**
     * Set through setEnableRefreshLoadMore; while it is false, onLoadMore does nothing.
     */
    private boolean isEnableLoadMore;
    /**
     * True while a page request is out, which stops a second load-more from starting.
     */
    private boolean isLoading;
    /**
     * Set when a page came back empty or failed; cleared by refresh.
     */
    private boolean isLoadEnd;

    public abstract RecyclerView.LayoutManager initLayoutManager();

    public abstract BaseQuickAdapter<T, BaseViewHolder> initAdapter();

    public abstract String setUrl();

    public abstract Map<String, String> setParams();

    /**
     * The rows of one response, or null when it is rejected.
     */
    public abstract List<T> filterResponse(String response);

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_recycler, container, false);
    }

    /**
     * Bars first, then the list: layout manager, adapter, decoration, header and footer, empty view
     * and listeners.
     */
    @Override
    public void initView(View view) {
        topLayout = view.findViewById(R.id.ll_top_bar);
        bottomLayout = view.findViewById(R.id.ll_bottom_bar);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        initTopView();
        initBottomView();
        setRefreshView();
        recyclerView.setLayoutManager(initLayoutManager());
        // The adapter must exist before the header, footer and empty-view steps, which all work on
        // it.
        adapter = initAdapter();
        RecyclerView.ItemDecoration itemDecoration = initItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        initHeaderView(adapter);
        initFooterView(adapter);
        View emptyView = setEmptyView();
        if (emptyView != null) {
            adapter.setEmptyView(emptyView);
        }
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滑到底部加载更多
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    // dy > 0 limits this to downward scrolls, and canScrollVertically(1) is false
                    // once the last row is fully shown. Every such scroll event calls onLoadMore,
                    // so its flags are what keep this to one request.
                    onLoadMore();
                }
            }
        });
        // Runs last, once the adapter and refresh listener exist. An override that skips super
        // leaves isEnableLoadMore false.
        initListener();
    }

    /**
     * First load of page 1.
     */
    @Override
    public void initData() {
        refresh();
    }

    protected void initListener() {
        setEnableRefreshLoadMore(true, isHasLoadMore());
    }

    /**
     * Switches the pull gesture with setEnabled; load-more is only a flag that onLoadMore checks.
     */
    protected void setEnableRefreshLoadMore(boolean isEnableRefresh, boolean isEnableLoadMore) {
        refreshLayout.setEnabled(isEnableRefresh);
        this.isEnableLoadMore = isEnableLoadMore;
    }

    /**
     * Return false for a list that has one page only.
     */
    public boolean isHasLoadMore() {
        return true;
    }

    public RecyclerView.ItemDecoration initItemDecoration() {
        return null;
    }

    public void setRefreshView() {
        refreshLayout.setColorSchemeResources(R.color.colorTheme);
    }

    public void initTopView() {
    }

    public void initBottomView() {
    }

    public void initHeaderView(BaseQuickAdapter<T, BaseViewHolder> adapter) {
    }

    public void initFooterView(BaseQuickAdapter<T, BaseViewHolder> adapter) {
    }

    /**
     * Shown while the list is empty; null for none.
     */
    public View setEmptyView() {
        // Inflated with no parent, so the adapter can attach it.
        return View.inflate(mActivity, R.layout.layout_empty, null);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * The layout argument is ignored.
     */
    public void onRefresh(SwipeRefreshLayout refreshLayout) {
        refresh();
    }

    /**
     * Loads page 1 again. Before the view exists there is nothing to fill; initData loads then.
     */
    public void refresh() {
        // adapter is set in initView, so it is null until the view has been created.
        if (adapter == null) {
            return;
        }
        pageindex = 1;
        // Clearing isLoadEnd lets load-more work again after an earlier empty page.
        isLoadEnd = false;
        getListData();
    }

    /**
     * Loads the next page, unless load-more is off, a page is loading or the last one was empty.
     */
    public void onLoadMore() {
        if (isEnableLoadMore && !isLoading && !isLoadEnd) {
            pageindex++;
            getListData();
        }
    }

    private void getListData() {
        String url = setUrl();
        if (url == null) {
            // setListData runs at once, so with a null url both refresh and load-more finish
            // synchronously.
            setListData(filterResponse(null));
            return;
        }
        if (listRequest != null) {
            // A newer load replaces the one on its way, so an older answer can't overwrite it.
            listRequest.cancel();
        }
        // Cleared only in setListData, which both the success and the error listener reach.
        isLoading = true;
        listRequest = new ZmStringRequest(url, setParams(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null from filterResponse counts as a failed page in setListData.
                setListData(filterResponse(response));
            }
        }, new VolleyErrorListener(this, REQUEST_TAG) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // super runs first, so VolleyErrorListener's own handling happens before the page
                // is treated as failed.
                super.onErrorResponse(error);
                setListData(null);
            }
        });
        // Sent under REQUEST_TAG, so BaseFragment's onDestroy cancels it along with the fragment.
        ZmVolley.request(listRequest, REQUEST_TAG);
    }

    /**
     * Page 1 replaces the rows, later pages add to them. An empty or failed page ends loading more
     * and leaves pageindex at the last page loaded.
     */
    private void setListData(List<T> list) {
        isLoading = false;
        // Stops the pull-to-refresh spinner on every outcome.
        refreshLayout.setRefreshing(false);
        if (pageindex == 1) {
            // Page 1 clears even when it fails, so a failed refresh leaves the list empty and
            // shows the empty view if one is set.
            dataList.clear();
        }
        if (list == null || list.isEmpty()) {
            isLoadEnd = true;
            if (pageindex > 1) {
                // Example: page 3 comes back empty, so pageindex drops to 2, and isLoadEnd blocks
                // another try until a refresh.
                pageindex--;
            }
        } else {
            dataList.addAll(list);
        }
        // setNewData keeps this very list as its data, so dataList must not be replaced by another
        // list.
        adapter.setNewData(dataList);
    }
}
