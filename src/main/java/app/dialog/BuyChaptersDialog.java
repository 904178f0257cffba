/*
 * Shows a bottom sheet for buying a batch of chapters that starts at a given position. Checking
 * one of the three options (20, 50 or 100) calls updatePrice. updatePrice builds the request
 * parameters with ChapterBatchBuilder, works out the discounted price, shows it next to the user's
 * balance, and stores the result in params and enoughCoins. The buy button reads that shared
 * state: if the balance falls short it opens the recharge screen, otherwise it posts a PayEvent on
 * RxBus and closes. A purchase can therefore only be posted after an option has been checked and
 * updatePrice has run.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.ui.activity.RechargeActivity;

import app.core.AppConfig;
import app.core.RxBus;
import com.dalriro.reader.event.PayEvent;
import app.book.model.BookChapter;
import app.net.ip.ChapterBatchBuilder;
import app.net.ip.DecimalMath;

import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

/**
 * 批量购买章节对话框
 *
 */
public class BuyChaptersDialog extends Dialog {
    public RadioGroup chapterGroup;
    public RadioButton chapter100Button;
    public RadioButton chapter50Button;
    public RadioButton chapter20Button;
    public Button buyButton;
    public TextView batchPriceView;


    public List<BookChapter> chapterList;
    /**
     * Index in chapterList where the batch starts; it is passed both to the parameter builder and
     * to the posted PayEvent.
     */
    public int startChapter;
    public ReadBookBean book;
    public BookChapter chapterInfo;
    /**
     * Null until the first option is checked, then replaced on every later choice; onBuyClick
     * posts only when it holds exactly five entries.
     */
    public Map<String, String> params;
    /**
     * Starts true, so a click before any choice falls through to the selection check instead of
     * opening the recharge screen.
     */
    public boolean enoughCoins = true;
    public Context context;

    public BuyChaptersDialog(Context context, BookChapter chapterInfo, ReadBookBean book, int position, List<BookChapter> chapterList) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.chapterInfo = chapterInfo;
        this.book = book;

        this.startChapter = position;
        this.chapterList = chapterList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views are looked up before setupWindow and bindListeners run, because bindListeners
        // dereferences them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_chapters);
        chapter20Button = (RadioButton) findViewById(R.id.dialog_rb_chapter20);
        chapter100Button = (RadioButton) findViewById(R.id.dialog_rb_chapter100);
        chapter50Button = (RadioButton) findViewById(R.id.dialog_rb_chapter50);
        buyButton = (Button) findViewById(R.id.dialog_btn_chapters);
        chapterGroup = (RadioGroup) findViewById(R.id.dialog_rg_chapters);
        batchPriceView = (TextView) findViewById(R.id.dialog_chapter_batch);

        setupWindow();
        bindListeners();
    }

    public final void setupWindow() {
        // Sizes the dialog to the full screen width and to the height of its content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.horizontalMargin = 0;

    }

    public final void bindListeners() {
        // Each option's listener unchecks the other two and recomputes the price for its own
        // count, so only one option stays selected.
        buyButton.setOnClickListener(v -> onBuyClick(v));
        chapter20Button.setOnCheckedChangeListener((buttonView, isChecked) -> onChapter20Checked(buttonView, isChecked));
        chapter100Button.setOnCheckedChangeListener((buttonView, isChecked) -> onChapter100Checked(buttonView, isChecked));
        chapter50Button.setOnCheckedChangeListener((buttonView, isChecked) -> onChapter50Checked(buttonView, isChecked));
    }

    private void onChapter50Checked(CompoundButton buttonView, boolean isChecked) {
        // The guard matters: the setChecked(false) calls below fire the other buttons' listeners
        // with isChecked false, and those must not recompute the price.
        if (isChecked) {
            chapter100Button.setChecked(false);
            chapter20Button.setChecked(false);
            updatePrice(50);
        }
    }

    private void onChapter100Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            chapter20Button.setChecked(false);
            chapter50Button.setChecked(false);
            updatePrice(100);
        }
    }

    private void onChapter20Checked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            chapter100Button.setChecked(false);
            chapter50Button.setChecked(false);
            updatePrice(20);
        }
    }


    private void onBuyClick(View view) {
        // The balance check comes first, so whenever the last computed price exceeds the balance,
        // a click opens recharge for this book instead of buying.
        if (!enoughCoins) {
            dismiss();
            Intent intent = new Intent(context,RechargeActivity.class);
            intent.putExtra("extra_book_id", book.getId());
            context.startActivity(intent);
            return;
        }
        if (!chapter20Button.isChecked() && !chapter50Button.isChecked() && !chapter100Button.isChecked()) {
            return;
        }

        // The list and count sent are those updatePrice built for the current option, so each
        // branch below posts the same event.
        if(params!=null && params.size()==5){

            if (chapter20Button.isChecked()) {
                RxBus.getInstance().post(new PayEvent(params.get("list"), startChapter, Integer.parseInt(params.get("count"))));
            } else if (chapter100Button.isChecked()) {
                RxBus.getInstance().post(new PayEvent(params.get("list"), startChapter, Integer.parseInt(params.get("count"))));
            } else if (chapter50Button.isChecked()) {

                RxBus.getInstance().post(new PayEvent(params.get("list"), startChapter, Integer.parseInt(params.get("count"))));
            }
            dismiss();
        }
    }

    /**
     * Discount is the user's discount divided by 100, kept to one decimal and rounded down; for
     * example 85 becomes 0.8. With a unit price of 10 and 20 priced chapters, 10 × 20 × 0.8 gives
     * 160, and Math.ceil rounds up any fraction so the price is a whole number.
     */
    public final void updatePrice(int count) {
        Map<String, String> params = ChapterBatchBuilder.buildChapterParams(count, startChapter, chapterList);
        this.params = params;

        String first = params.get("first");
        String end = params.get("end");
        Integer.parseInt(params.get("count"));
        // The price uses the KEY_PRICE_COUNT entry, while the purchase event uses the count entry.
        int realCount = Integer.parseInt(params.get("KEY_PRICE_COUNT"));

        double unitPrice, userAmout, discount;
        // Only a NullPointerException is caught: a missing user, balance, unit price or discount
        // closes the dialog without showing a price.
        try {
            userAmout = Double.parseDouble(AppConfig.currentUser.getMoney());
            unitPrice = Double.parseDouble(book.getChapter_unit());
            discount = DecimalMath.divide2(Double.parseDouble(AppConfig.currentUser.getDiscount()), 100d, 1, RoundingMode.FLOOR);
        } catch (NullPointerException e) {
            dismiss();
            return;
        }
        long batchPrice = (long) Math.ceil(DecimalMath.multiplyAll(DecimalMath.multiply2(unitPrice, realCount), discount));

        String text = String.format(context.getString(R.string.buy_batch_money), first + "---" + end, batchPrice + "", userAmout + "");
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        // Everything from the balance label to the end of the text is coloured red.
        int index = text.indexOf("賬戶餘額");
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.btn_normal_red)), index, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (batchPriceView != null) {
            batchPriceView.setGravity(Gravity.NO_GRAVITY);
            batchPriceView.setText(span);
        }

        // Recomputed on every option change, comparing the raw balance with the rounded-up price.
        if (userAmout < batchPrice) {
            enoughCoins = false;
        } else {
            enoughCoins = true;
        }
        if (!enoughCoins) {
            buyButton.setText(R.string.buy_get_book_coin);
        }
    }
}
