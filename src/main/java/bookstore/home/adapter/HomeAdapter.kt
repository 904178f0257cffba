/*
 * Builds the bookstore home screen as a RecyclerView list with a banner, a row of category
 * buttons, one book section per list in HomeBean, and a final find-more button. The constructor
 * and updateData fill the items map with keys 0 to n. getItemViewType picks each row's kind from
 * its position alone, so the map's size and key order decide both the row count and where each
 * section sits. onCreateViewHolder inflates one layout per kind, and onBindViewHolder reads home
 * and items to fill titles, images and click handlers that open other activities with mGender. The
 * limited-free section is added only when it has entries, which moves every later section down one
 * position.
 */
package bookstore.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.ip.ConvertMapHolder
import app.net.ip.ImageLoader
import app.net.ip.TimeUtils
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.gcssloop.widget.RCImageView
import com.dalriro.reader.App
import com.dalriro.reader.R
import com.dalriro.reader.model.readbean.BannerBean
import com.dalriro.reader.model.readbean.HomeBean
import com.dalriro.reader.model.readbean.ReadBookBean
import com.dalriro.reader.model.remote.ReadApiHelper
import com.dalriro.reader.ui.activity.BookClassifyActivity
import com.dalriro.reader.ui.activity.BookCollectionActivity
import com.dalriro.reader.ui.activity.BookDetailActivity
import com.dalriro.reader.ui.activity.RecommendMoreBooksActivity
import com.dalriro.reader.widget.CountDownView

/**
 * home is read directly by the banner row and by the section-title logic, and mGender is passed to
 * the activities started from the category, section and find-more rows.
 */
class HomeAdapter(
    var home: HomeBean?,
    private val mContext: Context,
    private val mGender: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row kinds returned by getItemViewType. onCreateViewHolder and onBindViewHolder switch on
     * these same values, so the four must stay distinct.
     */
    private val bannerType = 1
    private val classifyType = 100
    private val normalType = 103
    private val loadMoreType = 104
    /**
     * Maps each adapter position to that row's data. Keys run from 0 with no gaps, so size is the
     * row count. Position 1 and the last key hold null because the category and find-more rows
     * need no data.
     */
    private var items: HashMap<Int, Any?> = hashMapOf()

    /**
     * Plain holders that cache nothing, so each bind looks up its views by id on itemView.
     */
    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class ClassifyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class BookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Row layout is 0 banner, 1 category row, 2 hot, 3 new arrivals, an optional limited-free
     * list, then must-read, we-selected, everyone-see, and a closing load-more key. Without
     * limited-free that gives keys 0 to 7 (8 rows), and with it keys 0 to 8 (9 rows).
     */
    init {
        items[0] = home?.banner
        items[1] = null
        items[2] = home?.hot
        items[3] = home?.newarrival
        var index = 4
        // 限时免费不为空时才加入
        val xianshiFree = home?.xianshi_free
        // A null list and an empty list both skip the section, and index then stays at 4 for
        // must_read.
        if (xianshiFree != null && xianshiFree.size != 0) {
            items[index++] = xianshiFree
        }
        items[index++] = home?.must_read
        items[index++] = home?.we_selected
        items[index++] = home?.everyone_see
        // Last key, written without incrementing. getItemViewType treats the last position as the
        // load-more row.
        items[index] = null
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Positions 0 and 1 are matched before the last-position check. For example, with 9 rows,
     * position 8 is load-more and positions 2 to 7 are book sections.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> bannerType
            1 -> classifyType
            items.size - 1 -> loadMoreType
            else -> normalType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            bannerType -> {
                val banner: BGABanner = holder.itemView.findViewById(R.id.banner)
                val list = ArrayList<String>()
                // Banner names become the captions handed to setData together with the banner
                // beans.
                home!!.banner.forEach { bean ->
                    list.add(bean.banner_name)
                }
                banner.setData(
                    R.layout.item_home_banner_view, home!!.banner, list
                )
                // Per-page binder that loads each banner image through Glide with placeholder and
                // error images, then opens the book detail page using banner_url as the book id.
                banner.setAdapter { banner, itemView, model, index ->
                    val bannerImg = itemView?.findViewById<ImageView>(R.id.banner_img)
                    val bean = model as BannerBean?
                    if (bannerImg != null) {
                        Glide.with(mContext)
                            .load(ReadApiHelper.url("https://www.books-cdn.example/uploads/${bean!!.banner_img}"))
                            .placeholder(R.drawable.ic_book_loading)
                            .error(R.drawable.ic_load_error)
                            .fitCenter().into(bannerImg)
                        bannerImg.setOnClickListener {
                            BookDetailActivity.Launcher.startActivity(mContext, bean = null, bookId = bean.banner_url)
                        }
                    }
                }
            }
            classifyType -> {
                val freeLayout = holder.itemView.findViewById<LinearLayout>(R.id.recommend_btn_free)
                val rankingLayout = holder.itemView.findViewById<LinearLayout>(R.id.recommend_btn_ranking)
                val classifyLayout = holder.itemView.findViewById<LinearLayout>(R.id.recommend_btn_classify)
                val finishLayout = holder.itemView.findViewById<LinearLayout>(R.id.recommend_btn_finish)
                // Free, ranking and finished open the same collection activity, told apart by 1, 2
                // and 3. The category button opens the classify activity instead.
                freeLayout.setOnClickListener {
                    BookCollectionActivity.companion.start(mContext, 1, mGender)
                }
                rankingLayout.setOnClickListener {
                    BookCollectionActivity.companion.start(mContext, 2, mGender)
                }
                classifyLayout.setOnClickListener {
                    BookClassifyActivity.companion.start(mContext, mGender)
                }
                finishLayout.setOnClickListener {
                    BookCollectionActivity.companion.start(mContext, 3, mGender)
                }
            }
            normalType -> {
                val mTvTitle = holder.itemView.findViewById<TextView>(R.id.booklist_tv_title)
                val list = items[position] as List<ReadBookBean>
                val countDownView = holder.itemView.findViewById<CountDownView>(R.id.count_down_view)

                // Titles are chosen by position, so this must mirror the layout built in init and
                // updateData. With no limited-free list, must-read sits at 4. With one,
                // limited-free takes 4 and the later sections move to 5 to 7.
                if (home?.xianshi_free == null || home?.xianshi_free?.size == 0) {
                    // 限时活动为空 数据结构变了
                    countDownView.visibility = View.GONE
                    when (position) {
                        2 -> mTvTitle.setText(R.string.books_hot)
                        3 -> mTvTitle.setText(R.string.books_newest_update)
                        4 -> mTvTitle.setText(R.string.books_must_read)
                        5 -> mTvTitle.setText(R.string.books_we_selected)
                        6 -> mTvTitle.setText(R.string.books_everyone_see)
                    }
                } else {
                    countDownView.visibility = View.GONE
                    when (position) {
                        2 -> mTvTitle.setText(R.string.books_hot)
                        3 -> mTvTitle.setText(R.string.books_newest_update)
                        4 -> {
                            mTvTitle.setText(R.string.books_free_limit)
                            // Only the limited-free section shows the countdown, started from the
                            // parsed xianshi_end when that value is present. Other sections hide
                            // it because RecyclerView reuses holders across positions.
                            countDownView.visibility = View.VISIBLE
                            home?.xianshi_end?.let {
                                countDownView.setRemainingTime(TimeUtils.parseEndTime(it))
                                    .start()
                            }
                        }
                        5 -> mTvTitle.setText(R.string.books_must_read)
                        6 -> mTvTitle.setText(R.string.books_we_selected)
                        7 -> mTvTitle.setText(R.string.books_everyone_see)
                    }
                }

                // The section's first book fills the large card, and the rest go to the grid below
                // it.
                val firstBook = list[0]
                val imageView: RCImageView = holder.itemView.findViewById(R.id.home_booklist_1)
                val title1 = holder.itemView.findViewById<TextView>(R.id.book1_tv_title)
                val desc1 = holder.itemView.findViewById<TextView>(R.id.book1_tv_brief)
                val cate1 = holder.itemView.findViewById<TextView>(R.id.book1_tv_cate)
                val btn1Full = holder.itemView.findViewById<TextView>(R.id.book1_tv_full)
                ImageLoader.loadImageFromHost(mContext, firstBook.thumb, imageView)
                title1.text = firstBook.title
                desc1.text = firstBook.info
                cate1.text = ConvertMapHolder.INSTANCE.getMappedText(firstBook.cate)
                // A full value of "0" shows the not-finished label, and any other value shows the
                // finished label.
                btn1Full.setText(if (firstBook.full == "0") R.string.book_no_full else R.string.book_is_full)

                holder.itemView.findViewById<RelativeLayout>(R.id.book1_layout).setOnClickListener {
                    BookDetailActivity.Launcher.startActivity(mContext, bean = firstBook, bookId = firstBook.id)
                }
                // The more button sends the title text current at click time, so the more page
                // receives the label chosen above.
                holder.itemView.findViewById<RelativeLayout>(R.id.recommend_rl_more).setOnClickListener {
                    RecommendMoreBooksActivity.companion.start(mContext, mTvTitle.text.toString(), mGender)
                }

                // A new LimitedBookAdapter is created on every bind and laid out in three columns.
                val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.rvRecommendCateBooks)
                val adapter = LimitedBookAdapter()
                recyclerView.layoutManager = GridLayoutManager(mContext, 3)
                recyclerView.adapter = adapter
                // Copy without the first book, so the card and the grid never repeat it. For
                // example, 7 books give 1 card and 6 grid cells.
                val otherBooks = list.toMutableList()
                otherBooks.removeAt(0)
                // The click finds the book by its grid index in the nested adapter and opens its
                // detail page.
                adapter.setClickListener { _, index ->
                    val bookBean = adapter.getItem(index)
                    BookDetailActivity.Launcher.startActivity(mContext, bean = bookBean, bookId = bookBean.id)
                }
                adapter.replaceItems(otherBooks)
            }
            loadMoreType -> {
                // Find-more opens the collection with 2, the same code the ranking button uses.
                holder.itemView.findViewById<RelativeLayout>(R.id.rlFindMoreBooks).setOnClickListener {
                    BookCollectionActivity.companion.start(mContext, 2, mGender)
                }
            }
        }
    }


    /**
     * Inflates with the app context, and any unknown type falls back to the book-section layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            bannerType -> {
                val itemView = LayoutInflater.from(App.appContext).inflate(
                    R.layout.item_home_banner, viewGroup, false
                )
                return BannerViewHolder(itemView)
            }
            classifyType -> {
                val itemView = LayoutInflater.from(App.appContext).inflate(
                    R.layout.item_bookstore_classify, viewGroup, false
                )
                return ClassifyViewHolder(itemView)
            }
            normalType -> {
                val itemView = LayoutInflater.from(App.appContext).inflate(
                    R.layout.item_bookstore_normal, viewGroup, false
                )
                return BookViewHolder(itemView)
            }
            loadMoreType -> {
                val itemView = LayoutInflater.from(App.appContext).inflate(
                    R.layout.item_load_more_btn, viewGroup, false
                )
                return LoadMoreViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(App.appContext).inflate(
                    R.layout.item_bookstore_normal, viewGroup, false
                )
                return BookViewHolder(itemView)
            }
        }
    }

    /**
     * Replaces home and rebuilds items from scratch with the same layout as init. A limited-free
     * section that appears or vanishes changes the row count and shifts later positions, and
     * notifyDataSetChanged then rebinds every row.
     */
    fun updateData(home: HomeBean?,context: Context) {
        this.home = home
        items = hashMapOf()
        items[0] = home?.banner
        items[1] = null
        items[2] = home?.hot
        items[3] = home?.newarrival
        var index = 4
        val xianshiFree = home?.xianshi_free
        // Same rule as init, so a null or empty limited-free list adds no row.
        if (xianshiFree == null || xianshiFree.size == 0) {
            // 限时活动为空了
        } else {
            items[index++] = xianshiFree
        }
        items[index++] = home?.must_read
        items[index++] = home?.we_selected
        items[index++] = home?.everyone_see
        items[index] = null
        notifyDataSetChanged()
    }

}
