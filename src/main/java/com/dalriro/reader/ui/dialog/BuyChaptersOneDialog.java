/*
 * Shows a bottom-sheet dialog offering to buy one chapter, or to open a dialog for buying a custom
 * number of chapters. On creation it binds the views, sets the window size, computes the
 * discounted price against the user's balance, and then wires the two buttons. The computed
 * enoughBalance flag decides the single-buy click. If the balance covers the price, the click
 * posts a PayEvent on RxBus. Otherwise it opens the recharge screen for this book.
 */
package com.dalriro.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalriro.reader.R;
import com.dalriro.reader.model.local.BookRepository;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.ui.activity.RechargeActivity;

import app.core.AppConfig;
import app.core.RxBus;
import com.dalriro.reader.event.PayEvent;
import app.book.model.BookChapter;
import app.net.ip.DecimalMath;
import app.dialog.BuyChaptersDialog;

import java.math.RoundingMode;
import java.util.List;

public class BuyChaptersOneDialog extends Dialog {
    @BindView(R.id.dialog_btn_one)
    public Button mBtnBuy1;
    @BindView(R.id.dialog_btn_custom)
    public Button mBtnBuyCustom;
    @BindView(R.id.dialog_chapter_title)
    public TextView mChapterTitle;
    @BindView(R.id.dialog_chapter_price)
    public TextView mChapterPrice;
    @BindView(R.id.dialog_chapter_balance)
    public TextView mChapterBalance;

    public Context context;
    public Unbinder unbinder;
    /**
     * Only refreshPrices sets this, and only ever to true, so it keeps the result of the first
     * price check.
     */
    public boolean enoughBalance = false;

    public BookChapter chapter;
    public ReadBookBean book;
    public int chapterIndex;
    /**
     * The chapter list, together with chapterIndex, supplies the cid sent on purchase. It is also
     * passed unchanged to the custom-buy dialog.
     */
    public List<BookChapter> chapters;

    public BuyChaptersOneDialog(Context context
            , BookChapter chapter, ReadBookBean book, int chapterIndex, List<BookChapter> chapters) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.chapter = chapter;
        this.book = book;
        this.chapterIndex = chapterIndex;
        this.chapters = chapters;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_one_chapters);
        unbinder = ButterKnife.bind(this);
        setWindowLayout();
        refreshPrices();
        setListeners();
    }

    private void onBuyOneClick(View btn) {
        // The flag is copied before dismiss, and after that point the click handler touches no
        // bound view.
        boolean isBalanceEnough = enoughBalance;
        this.dismiss();
        if (isBalanceEnough) {
            // The cid comes from chapters at chapterIndex rather than from the chapter field. It
            // is wrapped in brackets as a one-element list and posted with 1 as the third
            // argument.
            String cid = "[" + this.chapters.get(chapterIndex).getCid() + "]";
            RxBus.getInstance().post(new PayEvent(cid, chapterIndex, 1));
            return;
        }
        // This branch runs when the balance is short, and the button label was changed to match in
        // refreshPrices.
        Intent intent = new Intent(this.context, RechargeActivity.class);
        intent.putExtra("extra_book_id", book.getId());
        context.startActivity(intent);
    }

    private void onBuyCustomClick(View btn) {
        // The custom dialog receives the same chapter, book, index and list, and it is shown
        // before this one closes.
        this.showCustomBuyDialog();
        this.dismiss();
    }

    public final void setListeners() {
        mBtnBuy1.setOnClickListener(this::onBuyOneClick);
        mBtnBuyCustom.setOnClickListener(this::onBuyCustomClick);
    }

    public final void refreshPrices() {
        mChapterTitle.setText(chapter.getTitle());
        double price;
        String priceString = book.getChapter_unit();
        double disCountprice;
        // If parsing the discount, the unit price or the repository lookup throws, the dialog
        // closes and no price or balance text is set.
        try {
            // The discount string is a percentage divided by 100 at one digit with FLOOR rounding,
            // as passed, so "95" becomes 0.9.
            disCountprice = DecimalMath.divide2(Double.parseDouble(AppConfig.currentUser.getDiscount()), 100.00, 1, RoundingMode.FLOOR);
            if (!TextUtils.isEmpty(priceString)) {
                price = Double.parseDouble(priceString);
            } else {
                // When the book has no unit price, the book is reloaded by the chapter's book id
                // and replaces the field. The reloaded unit price is then used.
                ReadBookBean b = BookRepository.getInstance().getReadBooksNoChaptersById(chapter.getBookId());
                if (b == null) {
                    this.dismiss();
                    price = 0;
                } else {
                    book = b;
                    priceString = book.getChapter_unit();
                    price = Double.parseDouble(priceString);
                }
            }
        }catch (Exception e){
            this.dismiss();
            return;
        }
        //必须是结果取向上取整
        String s = String.format("價格 ：<font color=\"#ff7d7c\">%s", String.format("%1$s書幣", "" + (long) Math.ceil(DecimalMath.multiplyAll(DecimalMath.multiply2(price, chapter.getPriceNum()), disCountprice))));

        // Html.fromHtml renders the font tag, so the amount appears in the given colour. For
        // example, price 3 times priceNum 5 times 0.9 gives 13.5, which is shown as 14.
        mChapterPrice.setText(Html.fromHtml(s));
        double balance = 0;
        // With an empty money string the balance stays 0, so only a total of zero counts as
        // affordable.
        if (!TextUtils.isEmpty(AppConfig.currentUser.getMoney())) {
            balance = Double.parseDouble(AppConfig.currentUser.getMoney());
            mChapterBalance.setText(String.format(this.context.getString(R.string.balance), AppConfig.currentUser.getMoney()));
        } else {
            mChapterBalance.setText(String.format(this.context.getString(R.string.balance), AppConfig.currentUser.getMoney()));
        }

        // The same unrounded product is compared here, not the ceiling shown to the user.
        if (DecimalMath.multiplyAll(DecimalMath.multiply2(price, chapter.getPriceNum()),disCountprice) <= balance) {
            enoughBalance = true;
        }
        if (!enoughBalance) {
            mBtnBuy1.setText(R.string.buy_get_book_coin);
        }
    }

    /**
     * The width and height are written into the window's current attributes object.
     */
    public final void setWindowLayout() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0;
    }

    public final void showCustomBuyDialog() {
        BuyChaptersDialog dialog = new BuyChaptersDialog(this.context, chapter, book, chapterIndex, chapters);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This unbinder nulls the five view fields. A second unbind throws IllegalStateException.
        unbinder.unbind();
    }
}
