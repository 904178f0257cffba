/*
 * Shows the "woman" recommendation list in a pull-to-refresh RecyclerView. bindListeners triggers
 * a refresh, and its listener asks the presenter for "woman" data. The presenter answers through
 * showHome, and renderHomeData then stops the spinner, chooses between the empty and content
 * states, and creates or updates the adapter. dataLoaded is shared with hideLoading so that a list
 * once drawn is not covered by the empty or error state. No stored home data is read or saved
 * here.
 */
package app.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriro.common.MultipleStatusView;
import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.HomeBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ResourceIds;
import app.presenter.contract.HomePresenter;
import app.presenter.contract.HomeView;
import bookstore.home.adapter.HomeAdapter;
import app.mvp.MvpFragment;
import app.ui.divider.DividerItemDecoration;

import java.util.HashMap;

public final class WomanRecommendFragment extends MvpFragment<HomePresenter> implements HomeView {
    /**
     * Made from the first non-null bean passed to renderHomeData. Later results are handed to its
     * updateData.
     */
    public HomeAdapter adapter;
    /**
     * Turns true with the first drawn result and stays true for this instance. renderHomeData and
     * hideLoading check it before touching the status view.
     */
    public boolean dataLoaded;
    /**
     * Id-to-view cache for findCachedView; cleared when the view is destroyed.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }

    @Override
    public HomePresenter createPresenter() {
        return new app.book.core.presenter.HomePresenter();
    }

    @Override
    public void clearCachedViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void initData() {
        super.initData();
        ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public final void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout it) {
                // Without a presenter nothing loads. The "woman" key is the same one passed to
                // HomeAdapter.
                HomePresenter presenter = WomanRecommendFragment.this.presenter;
                if (presenter != null) {
                    presenter.loadHomeData("woman");
                }
            }
        });
        findCachedView(ResourceIds.mMultipleStatusView).setOnClickListener(new View.OnClickListener() {
            // Tapping the status view repeats the autoRefresh() call made in bindListeners.
            @Override
            public final void onClick(View view) {
                ((SmartRefreshLayout) WomanRecommendFragment.this.findCachedView(ResourceIds.mRefreshLayout)).autoRefresh();
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The list gets its layout manager and divider once here. Later renders only set or update
        // the adapter.
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext()));
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).autoRefresh();
    }

    @Override
    public void showHome(HomeBean homeBean) {
        renderHomeData(homeBean);
    }

    /**
     * Example: a null first result shows the empty state and leaves dataLoaded false. The next
     * non-null bean switches to content and builds the adapter. Any null after that goes to
     * showContent() and updateData(null, ...).
     */
    public final void renderHomeData(HomeBean homeBean) {
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout);
        if (smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh();
        }
        // Null switches the status view with showEmpty() only before the first successful load. Afterwards
        // it passes on to showContent() and the adapter.
        if (homeBean == null && !this.dataLoaded) {
            ((MultipleStatusView) findCachedView(ResourceIds.mMultipleStatusView)).showEmpty();
            return;
        }
        this.dataLoaded = true;
        ((MultipleStatusView) findCachedView(ResourceIds.mMultipleStatusView)).showContent();
        if (this.adapter == null) {
            // Stored even when the RecyclerView lookup fails, so the next result goes to
            // updateData instead of building another adapter.
            this.adapter = new HomeAdapter(homeBean, requireContext(), "woman");
            RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.mRecyclerView);
            if (recyclerView != null) {
                recyclerView.setAdapter(this.adapter);
                return;
            }
            return;
        }
        if (this.adapter != null) {
            this.adapter.updateData(homeBean, getContext());
        }
    }

    /**
     * Codes and messages are dropped. The error state is shown only by hideLoading.
     */
    @Override
    public void showError(int code, String msg) {
    }

    @Override
    public void hideLoading() {
        ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).finishRefresh();
        // showError() runs only until something has been loaded, so shown content is not replaced.
        if (!this.dataLoaded) {
            ((MultipleStatusView) findCachedView(ResourceIds.mMultipleStatusView)).showError();
        }
    }

    /**
     * Gives back the cached view for id, or looks it up under getView() and stores it. With no
     * view yet it returns what is cached, possibly null, and caches nothing.
     */
    public View findCachedView(int id) {
        View rootView;
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view != null || (rootView = getView()) == null) {
            return view;
        }
        View found = rootView.findViewById(id);
        this.viewCache.put(id, found);
        return found;
    }
}
