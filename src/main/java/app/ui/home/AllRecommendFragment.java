/*
 * Shows the "all" recommendation list in a pull-to-refresh RecyclerView and keeps a stored copy in
 * BookRepository. A pull, or a tap on the status view, asks the presenter for "all" data. Fresh
 * results arrive in showHome, and stored data is drawn once from bindListeners; both go through
 * renderHomeData. The dataLoaded flag links renderHomeData and hideLoading: until something has
 * been drawn, a null result shows the empty state and hideLoading shows the error state.
 */
package app.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriro.common.MultipleStatusView;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.HomeBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ResourceIds;
import app.presenter.contract.HomePresenter;
import app.presenter.contract.HomeView;
import bookstore.home.adapter.HomeAdapter;
import app.mvp.MvpFragment;
import app.ui.divider.DividerItemDecoration;

import java.util.HashMap;

public final class AllRecommendFragment extends MvpFragment<HomePresenter> implements HomeView {
    /**
     * Built from the first bean that gets past the null check in renderHomeData. Every later
     * result goes to updateData on this same instance.
     */
    public HomeAdapter adapter;
    /**
     * Set on the first drawn result and never reset in this class. It decides whether a null
     * result or hideLoading may change the status view.
     */
    public boolean dataLoaded;
    /**
     * Id-to-view cache behind findCachedView. It is emptied in onDestroyView so views of a
     * destroyed layout are not handed out again.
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
                // With no presenter the pull does nothing. The "all" key matches the one given to
                // HomeAdapter, so the load and the list belong to the same tab.
                HomePresenter presenter = AllRecommendFragment.this.presenter;
                if (presenter != null) {
                    presenter.loadHomeData("all");
                }
            }
        });
        // A tap on the status view, for example in the empty or error state, starts a fresh pull.
        findCachedView(ResourceIds.mMultipleStatusView).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((SmartRefreshLayout) AllRecommendFragment.this.findCachedView(ResourceIds.mRefreshLayout)).autoRefresh();
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext()));
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).autoRefresh();
        // Cached data is shown with save false, so it is not written back. It also sets
        // dataLoaded, so a later null result skips showEmpty().
        HomeBean homeData = BookRepository.getInstance().getHomeData();
        if (homeData != null) {
            renderHomeData(homeData, false);
        }
    }

    @Override
    public void showHome(HomeBean homeBean) {
        // Results from the presenter are always passed to saveHomeData.
        renderHomeData(homeBean, true);
    }

    /**
     * Closes the spinner first, then chooses the state. Example: stored data drawn in
     * bindListeners sets dataLoaded. If the refresh then delivers null, the check fails,
     * showContent() runs, and null is passed to saveHomeData and updateData, so the empty state
     * never replaces the list.
     */
    public final void renderHomeData(HomeBean homeBean, boolean save) {
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout);
        if (smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh();
        }
        // Null only switches the status view with showEmpty() before any data, cached or fresh, has been
        // shown.
        if (homeBean == null && !this.dataLoaded) {
            ((MultipleStatusView) findCachedView(ResourceIds.mMultipleStatusView)).showEmpty();
            return;
        }
        this.dataLoaded = true;
        ((MultipleStatusView) findCachedView(ResourceIds.mMultipleStatusView)).showContent();
        if (save) {
            BookRepository.getInstance().saveHomeData(homeBean);
        }
        if (this.adapter == null) {
            // The adapter is kept even when the RecyclerView lookup returns null, so later results
            // go to updateData instead of building a new adapter.
            this.adapter = new HomeAdapter(homeBean, requireContext(), "all");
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

    @Override
    public void showError(int code, String msg) {
        // 4009: the server asks for an app update
        if (code == 4009) {
            // Any code other than 4009 is ignored, and so is msg. Cancel has no listener and only
            // closes the dialog.
            new AlertDialog.Builder(getActivity()).setTitle(R.string.apk_update).setMessage(R.string.update_desc).setPositiveButton(R.string.go_now, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // Any exception from starting the activity, such as no app handling the store
                    // intent, becomes a short toast. dismiss() runs after either outcome.
                    try {
                        Uri uri = Uri.parse("market://details?id=com.dalriro.reader");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setPackage("com.android.vending");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AllRecommendFragment.this.requireContext().startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(AllRecommendFragment.this.getActivity(), R.string.go_google_play_failed, Toast.LENGTH_SHORT).show();
                    }
                    dialogInterface.dismiss();
                }
            }).setNegativeButton(R.string.cancel, null).create().show();
        }
    }

    @Override
    public void hideLoading() {
        ((SmartRefreshLayout) findCachedView(ResourceIds.mRefreshLayout)).finishRefresh();
        // showError() never runs once cached or fresh data has been shown, so the list stays visible.
        if (!this.dataLoaded) {
            ((MultipleStatusView) findCachedView(ResourceIds.mMultipleStatusView)).showError();
        }
    }

    /**
     * Returns the cached view for id, or finds it under getView() and caches it. While getView()
     * is null it returns the cached value, possibly null, and stores nothing. A stored null is
     * searched again on the next call, because get() returns null for it just as for a missing id.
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
