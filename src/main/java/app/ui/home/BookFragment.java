/*
 * Hosts the book home screen: a search entry plus a three-page pager of recommendation lists with
 * a sliding tab strip. initViews builds the pager with its GenderPagerAdapter and ties the tab
 * strip to it. bindListeners then sets the starting tab, and selectGenderTab lets callers jump to
 * the tab for a sex string.
 */
package app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalriro.reader.R;
import com.dalriro.reader.ui.activity.SearchActivity;
import com.dalriro.reader.ui.base.BaseFragment;
import com.dalriro.reader.widget.CustomViewPager;

import app.core.ResourceIds;

import java.util.HashMap;

public final class BookFragment extends BaseFragment {
    /**
     * Id-to-view cache for findCachedView. It is cleared with the view, so lookups after
     * recreation search the new layout.
     */
    public HashMap<Integer, View> viewCache;

    /**
     * Three tabs are backed by parallel arrays: index 0 is all, 1 is boy and 2 is girl. getCount() must
     * stay equal to the array lengths, and selectGenderTab relies on the same indexes.
     */
    public final class GenderPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page fragments, in the same order as titles.
         */
        public final Fragment[] fragments;
        public final String[] titles = {BookFragment.this.getString(R.string.recommend_hot), BookFragment.this.getString(R.string.recommend_boy), BookFragment.this.getString(R.string.recommend_girl)};

        public GenderPagerAdapter(FragmentManager manager) {
            super(manager);
            // The fragments are built once here, so getItem() hands back the same instance for a
            // position every time.
            this.fragments = new Fragment[]{new AllRecommendFragment(), new ManRecommendFragment(), new WomanRecommendFragment()};
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments[position];
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }

    @Override
    public void clearCachedViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book;
    }

    @Override
    public void initData() {
        super.initData();
        // Tapping search opens SearchActivity from this fragment's context.
        findCachedView(ResourceIds.book_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(BookFragment.this.getContext(), SearchActivity.class);
                BookFragment.this.startActivity(intent);
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setupViewPager();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // The strip is set to index 1 and then 0, so it ends on the first tab whatever was
        // selected before.
        SlidingTabLayout tabs = (SlidingTabLayout) findCachedView(ResourceIds.tab_gender);
        tabs.setCurrentTab(1);
        tabs.setCurrentTab(0);
    }

    /**
     * Looks each id up once under getView() and caches it. While there is no view it returns the
     * cached value, possibly null, and stores nothing.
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

    public final void setupViewPager() {
        CustomViewPager pager = (CustomViewPager) findCachedView(ResourceIds.book_vp);
        // A limit of 3 is more than the two other pages, so none of the three list fragments is
        // dropped when switching tabs.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new GenderPagerAdapter(getChildFragmentManager()));
        ((SlidingTabLayout) findCachedView(ResourceIds.tab_gender)).setViewPager(pager);
    }

    /**
     * "male" selects index 1, "female" index 2, and any other string selects 0. That includes a
     * string whose hash matches but whose equals check fails. Each branch does nothing when the
     * strip is not found. sex must be non-null, since hashCode() is called on it.
     */
    public final void selectGenderTab(String sex) {
        int hashCode = sex.hashCode();
        // The hash comparisons only narrow the case; equals decides the match.
        if (hashCode != -1278174388) {
            if (hashCode == 3343885 && sex.equals("male")) {
                SlidingTabLayout tabs = (SlidingTabLayout) findCachedView(ResourceIds.tab_gender);
                if (tabs != null) {
                    tabs.setCurrentTab(1);
                    return;
                }
                return;
            }
        } else if (sex.equals("female")) {
            SlidingTabLayout tabs = (SlidingTabLayout) findCachedView(ResourceIds.tab_gender);
            if (tabs != null) {
                tabs.setCurrentTab(2);
                return;
            }
            return;
        }
        SlidingTabLayout tabs = (SlidingTabLayout) findCachedView(ResourceIds.tab_gender);
        if (tabs != null) {
            tabs.setCurrentTab(0);
        }
    }
}
