/*
 * Shows a three-column grid of reading categories for one gender value and opens a sort list when
 * a category is tapped. initView fills the grid from the categories BookRepository has stored for
 * that gender. initListener then starts an auto refresh, whose listener asks the presenter to load
 * categories for the same gender. The presenter answers through showClassifies, which stores and
 * shows a non-empty result, or hideLoading, which shows the error state only when the grid is
 * empty. The gender comes from the launching intent or the saved bundle, and views are looked up
 * once and kept in a map by id.
 */
package com.dalriro.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ResourceIds;
import app.presenter.contract.ClassifyPresenter;
import app.presenter.contract.ClassifyView;
import bookstore.home.adapter.BaseAdapter2;
import bookstore.home.adapter.ReadClassifyAdapter;
import app.mvp.MvpActivity;

import com.dalriro.common.MultipleStatusView;
import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.ReadClassifyBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class BookClassifyActivity extends MvpActivity<ClassifyPresenter> implements ClassifyView {
    /**
     * Holds the start helper that launches this screen with a gender extra.
     */
    public static final Companion companion = new Companion();
    /**
     * Created by initAdapter from initView. Every later use throws through Intrinsics.throwNpe
     * while it is still null, so initAdapter must run before initData, showClassifies or
     * hideLoading.
     */
    public ReadClassifyAdapter adapter;
    /**
     * Read in initArgs and passed unchanged to the presenter, the repository read and the
     * repository save. It is null when neither the bundle nor the intent carries the extra.
     */
    public String gender;
    public HashMap<Integer, View> viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_classify;
    }

    @Override
    public void initData() {
        super.initData();
        ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout it) {
                // Each pull or autoRefresh reloads categories for the current gender. A missing
                // presenter throws rather than being skipped.
                ClassifyPresenter classifyPresenter = presenter;
                if (classifyPresenter == null) {
                    Intrinsics.throwNpe();
                }
                classifyPresenter.loadClassifies(gender);
            }
        });
        // The adapter is expected to exist here. The listener is attached once, and later
        // replaceItems calls keep the same adapter.
        ReadClassifyAdapter readClassifyAdapter = this.adapter;
        if (readClassifyAdapter == null) {
            Intrinsics.throwNpe();
        }
        readClassifyAdapter.setClickListener(new BaseAdapter2.OnItemClickListener() {
            @Override
            public final void onClick(View view, int position) {
                ReadClassifyAdapter classifyAdapter = adapter;
                if (classifyAdapter == null) {
                    Intrinsics.throwNpe();
                }
                // The tapped position indexes the adapter's current items, so the bean matches
                // what is on screen after the last replaceItems.
                ReadClassifyBean bean = classifyAdapter.getItem(position);
                BookSortListActivity.companion.start(BookClassifyActivity.this, bean);
            }
        });
        ((MultipleStatusView) findViewCached(ResourceIds.multipleStatusView)).setOnClickListener(new View.OnClickListener() {
            // Tapping the status view starts an autoRefresh, which goes through the refresh
            // listener above again.
            @Override
            public final void onClick(View view) {
                ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).autoRefresh();
            }
        });
    }

    @Override
    public void initArgs(Bundle bundle) {
        String gender;
        super.initArgs(bundle);
        // A restored bundle takes precedence over the intent. Both use the key "extra_gender",
        // which Companion.start and onSaveInstanceState also write.
        if (bundle != null) {
            gender = bundle.getString("extra_gender");
        } else {
            gender = getIntent().getStringExtra("extra_gender");
        }
        this.gender = gender;
    }

    @Override
    public void initView() {
        super.initView();
        initAdapter();
        // Stored categories are shown at once, before any network result. A null return leaves the
        // grid empty until showClassifies is called.
        List<ReadClassifyBean> bookClassify = BookRepository.getInstance().getBookClassify(this.gender);
        if (bookClassify != null) {
            ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).finishRefresh();
            ReadClassifyAdapter readClassifyAdapter = this.adapter;
            if (readClassifyAdapter == null) {
                Intrinsics.throwNpe();
            }
            readClassifyAdapter.replaceItems(bookClassify);
        }
    }

    @Override
    public void initListener() {
        // An auto refresh is started even when stored categories were already shown, so they are
        // replaced by a fresh load.
        super.initListener();
        ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).autoRefresh();
    }

    @Override
    public void onToolbarReady(Toolbar toolbar, TextView textView) {
        super.onToolbarReady(toolbar, textView);
        // A missing title view throws instead of being skipped.
        if (textView == null) {
            Intrinsics.throwNpe();
        }
        textView.setText(R.string.classify);
    }

    /**
     * Looks up a view at most once per id while the result is non-null. For example, the first
     * call for mRefreshLayout runs findViewById and stores the view, and later calls return the
     * stored one. A null result is stored, but because get then returns null, the lookup is
     * repeated on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The gender is stored under "extra_gender", which initArgs reads back.
         */
        public final void start(Context context, String gender) {
            Intent intent = new Intent(context, BookClassifyActivity.class);
            intent.putExtra("extra_gender", gender);
            context.startActivity(intent);
        }
    }

    @Override
    public ClassifyPresenter createPresenter() {
        // Returns the concrete presenter from app.book.presenter, which implements the contract
        // type named in the class declaration.
        return new app.book.presenter.ClassifyPresenter();
    }

    /**
     * Each call builds a new adapter and sets it, with a three-column grid layout, on the same
     * RecyclerView.
     */
    public final void initAdapter() {
        this.adapter = new ReadClassifyAdapter();
        int bookSortRvBoy = ResourceIds.book_sort_rv_boy;
        RecyclerView recyclerView = (RecyclerView) findViewCached(bookSortRvBoy);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerView recyclerView2 = (RecyclerView) findViewCached(bookSortRvBoy);
        recyclerView2.setAdapter(this.adapter);
    }

    @Override
    public void showClassifies(List<? extends ReadClassifyBean> list) {
        // A null list throws here before any view is touched.
        Intrinsics.checkNotNullParameter(list, "beans");
        ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).finishRefresh();
        if (list.isEmpty()) {
            ((MultipleStatusView) findViewCached(ResourceIds.multipleStatusView)).showEmpty();
            return;
        }
        ((MultipleStatusView) findViewCached(ResourceIds.multipleStatusView)).showContent();
        // Only non-empty results are persisted. The flag is true only when gender equals "all";
        // Objects.equals handles null, so a null gender gives false.
        BookRepository.getInstance().saveBookClassify((List) list, Objects.equals(this.gender, "all"));
        ReadClassifyAdapter readClassifyAdapter = this.adapter;
        if (readClassifyAdapter == null) {
            Intrinsics.throwNpe();
        }
        readClassifyAdapter.replaceItems((List) list);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the gender so that initArgs can restore it from the bundle instead of the intent.
        bundle.putString("extra_gender", this.gender);
    }

    @Override
    public void hideLoading() {
        MultipleStatusView statusView;
        ((SmartRefreshLayout) findViewCached(ResourceIds.mRefreshLayout)).finishRefresh();
        // finishRefresh has already run, so the refresh indicator stops whichever branch follows.
        ReadClassifyAdapter readClassifyAdapter = this.adapter;
        if (readClassifyAdapter == null) {
            Intrinsics.throwNpe();
        }
        // The status view call runs only when the adapter's getItemCount() returns 0. Otherwise
        // only the refresh layout's finishRefresh() runs.
        if (readClassifyAdapter.getItemCount() == 0) {
            statusView = (MultipleStatusView) findViewCached(ResourceIds.multipleStatusView);
        } else {
            return;
        }
        statusView.showError();
    }
}
