/*
 * Builds a full-width dialog at the bottom of the screen from dialog_read_setting, with a listener
 * on each control. Brightness is applied to the activity through BrightnessUtils, and text size,
 * night mode and page style go through PageLoader so the page is redrawn or laid out again.
 * onStart reloads every control from ReadSettingManager each time the dialog is shown. Setting the
 * controls there also fires their listeners, so the stored brightness mode is applied again on
 * each show.
 */
package com.dalriro.reader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriro.reader.R;
import com.dalriro.reader.model.local.ReadSettingManager;
import com.dalriro.reader.utils.BrightnessUtils;
import com.dalriro.reader.widget.page.PageStyle;

import app.book.model.PageLoader;
import bookstore.home.adapter.PageStyleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog of the reader: brightness (auto or manual), text size, night mode and page
 * background. Each change is kept by ReadSettingManager and shown at once.
 */
public class ReadSettingDialog extends Dialog {

    /**
     * Inclusive bounds, in sp, for the plus and minus buttons.
     */
    private static final int MIN_TEXT_SIZE = 12;
    private static final int MAX_TEXT_SIZE = 40;

    public final Activity activity;
    public final PageLoader pageLoader;
    private final ReadSettingManager settingManager = ReadSettingManager.getInstance();
    private SeekBar brightnessBar;
    private CheckBox brightnessAuto;
    private TextView textSizeView;
    private CheckBox nightMode;
    private PageStyleAdapter pageStyleAdapter;

    public ReadSettingDialog(Activity activity, PageLoader pageLoader) {
        super(activity);
        this.activity = activity;
        this.pageLoader = pageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android accepts window features only before the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_read_setting);
        // Placed at the bottom and stretched to the full screen width, with its height set by its
        // content.
        getWindow().setBackgroundDrawableResource(R.color.nb_read_menu_bg);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        brightnessBar = findViewById(R.id.read_setting_sb_brightness);
        brightnessAuto = findViewById(R.id.read_setting_cb_brightness_auto);
        textSizeView = findViewById(R.id.read_setting_tv_font);
        nightMode = findViewById(R.id.read_setting_cb_night);

        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in onStart calls this with fromUser false, so only the user's drags
                // store and apply a value.
                if (fromUser) {
                    settingManager.setBrightness(progress);
                    // Unchecking here fires the listener below, which stores false and applies the
                    // brightness just saved.
                    brightnessAuto.setChecked(false);
                    BrightnessUtils.setBrightness(activity, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Also runs when onStart calls setChecked, so opening the dialog applies either automatic
        // brightness or the stored level.
        brightnessAuto.setOnCheckedChangeListener((button, checked) -> {
            settingManager.setBrightnessAuto(checked);
            if (checked) {
                BrightnessUtils.setAutoBrightness(activity);
            } else {
                BrightnessUtils.setBrightness(activity, settingManager.getBrightness());
            }
        });

        findViewById(R.id.read_setting_tv_font_minus).setOnClickListener(v -> changeTextSize(-1));
        findViewById(R.id.read_setting_tv_font_plus).setOnClickListener(v -> changeTextSize(1));
        // Also fires from onStart's setChecked when the stored night mode differs from the box's
        // current state.
        nightMode.setOnCheckedChangeListener((button, checked) -> pageLoader.setNightMode(checked));

        // one swatch per day style, in PageStyle order
        List<Drawable> backgrounds = new ArrayList<>();
        // Night is left out because it has its own checkbox; the swatches keep the PageStyle
        // declaration order.
        for (PageStyle style : PageStyle.values()) {
            if (style != PageStyle.NIGHT) {
                backgrounds.add(new ColorDrawable(ContextCompat.getColor(getContext(), style.getBgColor())));
            }
        }
        pageStyleAdapter = new PageStyleAdapter();
        pageStyleAdapter.replaceItems(backgrounds);
        // The swatch position is used directly as the index into PageStyle.values().
        pageStyleAdapter.setClickListener((v, position) -> pageLoader.setPageStyle(PageStyle.values()[position]));
        RecyclerView pageStyles = findViewById(R.id.read_setting_rv_bg);
        pageStyles.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        pageStyles.setAdapter(pageStyleAdapter);
    }

    /**
     * Shows the settings as they are now; night mode may have changed in the reader's menu.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The dialog is reused, so each show reloads the current values; night mode may have been
        // changed from the reader meanwhile.
        brightnessBar.setProgress(settingManager.getBrightness());
        brightnessAuto.setChecked(settingManager.isBrightnessAuto());
        textSizeView.setText(String.valueOf(settingManager.getTextSize()));
        nightMode.setChecked(settingManager.isNightMode());
        // Marks the swatch of the stored style; the full refresh redraws the old and the new
        // selection.
        pageStyleAdapter.setPageStyle(settingManager.getPageStyle());
        pageStyleAdapter.notifyDataSetChanged();
    }

    private void changeTextSize(int step) {
        // Computes the next size and ignores a step that would leave 12 to 40, so pressing plus at
        // 40 does nothing.
        int textSize = settingManager.getTextSize() + step;
        if (textSize >= MIN_TEXT_SIZE && textSize <= MAX_TEXT_SIZE) {
            // PageLoader stores the size and lays the chapter out again; the label shows the same
            // number.
            pageLoader.setTextSize(textSize);
            textSizeView.setText(String.valueOf(textSize));
        }
    }
}
