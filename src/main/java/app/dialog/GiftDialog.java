/*
 * Bottom sheet that lists gift rules in a two-column grid through GiftRuleAdapter. The give button
 * reads the adapter's selected index: -1 shows a toast, and anything else posts a type-2 PayEvent
 * carrying that gift's id on RxBus and closes the dialog. The adapter and the click handler share
 * the same gifts list, so the index maps straight into it. onCreate runs setupWindow, initViews
 * and then bindListeners, because the listener needs the button that initViews looks up.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriro.reader.R;
import com.dalriro.reader.model.readbean.GiftRuleBean;

import app.core.RxBus;
import com.dalriro.reader.event.PayEvent;
import bookstore.home.adapter.GiftRuleAdapter;

import java.util.List;

/**
 * 赠送礼物对话框
 *
 */
public class GiftDialog extends Dialog {
    public Context context;
    public RecyclerView giftList;
    public GiftRuleAdapter giftAdapter;
    public Button giveButton;

    public List<GiftRuleBean> gifts;

    public GiftDialog(Context context, List<GiftRuleBean> gifts) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift);
        setupWindow();
        initViews();
        bindListeners();
    }

    public final void setupWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.horizontalMargin = 0;

    }

    public final void initViews() {
        giftList = findViewById(R.id.rvGift);
        giveButton = findViewById(R.id.btnGiveGift);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        giftList.setLayoutManager(layoutManager);

        giftAdapter = new GiftRuleAdapter(context, gifts);
        giftList.setAdapter(giftAdapter);
    }

    public final void bindListeners() {
        giveButton.setOnClickListener(view -> onGiveClick(view));
    }

    private void onGiveClick(View view) {
        //获得当前选中位置的下标
        int index = giftAdapter.getSelectedIndex();
        // -1 means the adapter has no selection, so nothing is posted and the dialog stays open.
        if (index == -1) {
            Toast.makeText(context, R.string.give_gift_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        GiftRuleBean gift = gifts.get(index);
        PayEvent request = new PayEvent();
        // Type 2 with a gift id, unlike the chapter purchase event, which is built from a list, a
        // start and a count.
        request.setType(2);
        request.setGiftId(gift.getId());
        RxBus.getInstance().post(request);
        dismiss();
    }
}
