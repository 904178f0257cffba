/*
 * Hosts a two-page pager (bookshelf and read history) under a sliding tab strip, plus one edit
 * button that switches both pages into and out of edit mode. The host keeps its own editMode flag.
 * Every change is pushed in the same order: to dataPasser, to the shelf page, to the history page,
 * and then to the button icon. Tapping the button flips the mode, while selecting a tab or any
 * page scroll forces it off.
 */
package com.dalriro.reader.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.net.ip.StringUtils
import androidx.fragment.app.FragmentPagerAdapter
import com.dalriro.reader.R
import com.dalriro.reader.ui.base.BaseFragment
import com.flyco.tablayout.listener.OnTabSelectListener

class ReadFragment : BaseFragment() {

    /**
     * Titles are read by position in getPageTitle, so their order must match the order pages are
     * added to fragments in initViews.
     */
    private val titles = mutableListOf(StringUtils.convertChinese("我的书架"), StringUtils.convertChinese("阅读历史"))

    private val fragments = ArrayList<Fragment>()

    // Lazy and kept for the fragment's life, so the edit-mode calls below reach the same instances
    // the pager shows; after a recreation those are the pages the pager restored.
    private val bookShelfFragment: BookShelfFragment by lazy { childFragmentManager.fragments.filterIsInstance<BookShelfFragment>().firstOrNull() ?: BookShelfFragment() }
    private val readHistoryFragment: ReadHistoryFragment by lazy { childFragmentManager.fragments.filterIsInstance<ReadHistoryFragment>().firstOrNull() ?: ReadHistoryFragment() }

    private var pagerAdapter: ShelfPagerAdapter? = null
    /**
     * These getters look the view up on every access through requireView, so they throw if used
     * while the fragment has no view.
     */
    private val mEdit get() = requireView().findViewById<android.widget.ImageView>(R.id.mEdit)
    private val mTabLayout get() = requireView().findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.mTabLayout)
    private val vpReadShelf get() = requireView().findViewById<ViewPager>(R.id.vpReadShelf)
    override fun getLayoutId(): Int = R.layout.fragment_read

    /**
     * Only the button icon reflects this flag directly; the child pages get it pushed to them.
     */
    private var editMode = false
    override fun initData() {
        super.initData()
        mEdit.setOnClickListener {
            // Each tap flips the mode; for example, false becomes true, which shows the cancel
            // icon and turns on edit mode in both pages.
            editMode = !editMode
            if (editMode) {
            mEdit.setImageResource(R.mipmap.ic_cancel)
        } else {
          mEdit.setImageResource(R.mipmap.ic_edit_book)
            }
            dataPasser.setEditMode(editMode)
            bookShelfFragment.setEditVisible(editMode)
            readHistoryFragment.updateEditMode(editMode)
        }
        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            // Switching tabs always leaves edit mode, so a mark made on one page never carries
            // over to the other.
            override fun onTabSelect(position: Int) {
                editMode = false
                dataPasser.setEditMode(editMode)
                bookShelfFragment.setEditVisible(editMode)
                readHistoryFragment.updateEditMode(editMode)
                mEdit.setImageResource(R.mipmap.ic_edit_book)
            }
        })
        // Any paging movement leaves edit mode
        vpReadShelf.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                editMode = false
                dataPasser.setEditMode(editMode)
                bookShelfFragment.setEditVisible(editMode)
                readHistoryFragment.updateEditMode(editMode)
                mEdit.setImageResource(R.mipmap.ic_edit_book)
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // initViews can run again when the view is recreated, and clearing first keeps the list at
        // exactly two pages instead of growing to four.
        fragments.clear()
        fragments.add(bookShelfFragment)
        fragments.add(readHistoryFragment)
        pagerAdapter = ShelfPagerAdapter(childFragmentManager)
        vpReadShelf.setAdapter(pagerAdapter)
        mTabLayout.setViewPager(vpReadShelf)
        // Always opens on the bookshelf page.
        vpReadShelf.currentItem = 0
    }

    inner class ShelfPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence? = titles[position]
    }

    /**
     * Resyncs only the flag and the icon; unlike the tap handler, it does not notify dataPasser or
     * the child pages. For example, passing true sets editMode to false and shows the edit icon.
     */
    fun updateEditButton(notEditing: Boolean) {
        editMode = !notEditing
        if (notEditing) {
            mEdit?.setImageResource(R.mipmap.ic_edit_book)
        } else {
            mEdit?.setImageResource(R.mipmap.ic_cancel)
        }
    }
}
