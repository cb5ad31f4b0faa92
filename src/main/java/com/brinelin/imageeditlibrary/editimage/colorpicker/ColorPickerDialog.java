/*
 * Dialog for picking a colour, with a panel for the starting colour, a panel for the current
 * choice and an optional hex entry field. ColorPickerView reports each change through
 * onColorChanged, which repaints the new panel and rewrites the hex text while the field is shown.
 * Confirming a typed hex value sets it back into the picker, which keeps picker, panel and text in
 * step. OK passes the new panel's colour to the OnColorSelectedListener and then closes; cancel
 * closes without calling it.
 */
package com.brinelin.imageeditlibrary.editimage.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.media.photo.pro.selfie.camera.R;

import java.util.Locale;

/**
 * 拾色器对话框
 */
public final class ColorPickerDialog extends Dialog implements View.OnClickListener, ColorPickerView.OnColorChangedListener {

    /**
     * 选色控件
     */
    private ColorPickerView colorPickerView;
    /**
     * 旧颜色面板
     */
    private ColorPickerPanelView oldColorPanel;
    /**
     * 新颜色面板
     */
    private ColorPickerPanelView newColorPanel;
    /**
     * 16进制模式颜色文本
     */
    private EditText hexEditText;
    /**
     * 16进制颜色输入框是否可见
     */
    private boolean hexInputVisible = false;
    /**
     * 16进制颜色输入框颜色集
     */
    private ColorStateList hexTextColors;

    /**
     * Both buttons dismiss the dialog, and only OK reports a colour.
     */
    private Button okButton;
    private Button cancelButton;

    /**
     * 颜色选择监听器接口
     */
    private OnColorSelectedListener colorChangedListener;

    /**
     * initialColor goes into the old panel and the picker; the picker's listener is registered
     * before that setColor call so any change it reports already reaches onColorChanged.
     */
    public ColorPickerDialog(Context context, int initialColor) {
        super(context);

        getWindow().setFormat(PixelFormat.RGBA_8888);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View panel = inflater.inflate(R.layout.dialog_color_picker, null);
        // Android requires window features to be requested before content is added, so this call
        // precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(panel);

        colorPickerView = panel.findViewById(R.id.color_picker_view);
        oldColorPanel = panel.findViewById(R.id.old_color_panel);
        newColorPanel = panel.findViewById(R.id.new_color_panel);
        okButton = panel.findViewById(R.id.ok);
        cancelButton = panel.findViewById(R.id.cancel);

        hexEditText = panel.findViewById(R.id.hex_val);
        hexEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        hexTextColors = hexEditText.getTextColors();
        hexEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the done action and IME_NULL, which a hardware enter key reports.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    String s = hexEditText.getText().toString();
                    // Only text of 6 to 9 characters goes to convertToColorInt; other lengths turn
                    // the text red and leave the colour unchanged. A parse failure is dropped and
                    // leaves the text colour as it was.
                    if (s.length() > 5 && s.length() < 10) {
                        try {
                            int c = ColorPickerPreference.convertToColorInt(s);
                            colorPickerView.setColor(c, true);
                            // Restoring the normal text colours clears any red mark left by an
                            // earlier bad entry.
                            hexEditText.setTextColor(hexTextColors);
                        } catch (Exception e) {
                            // 无法解析的颜色值，忽略
                        }
                    } else {
                        hexEditText.setTextColor(Color.RED);
                    }
                    // Returning true consumes the action so the keyboard does not apply its own
                    // default handling.
                    return true;
                }
                return false;
            }
        });

        oldColorPanel.setOnClickListener(this);
        newColorPanel.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        colorPickerView.setOnColorChangedListener(this);
        oldColorPanel.setColor(initialColor);
        colorPickerView.setColor(initialColor, true);
    }

    /**
     * 颜色变化时的处理
     *
     * @param color 颜色
     */
    @Override
    public void onColorChanged(int color) {

        newColorPanel.setColor(color);

        // The hex text is rewritten only while the field is shown.
        if (hexInputVisible) {
            updateHexText(color);
        }
    }

    /**
     * 启用Hex输入框
     */
    public void enableHexInput() {
        // The flag is set first so that later colour changes keep the text in sync; the length
        // limit is applied before the text so both match the current alpha setting.
        hexInputVisible = true;
        hexEditText.setVisibility(View.VISIBLE);
        updateHexLengthFilter();
        updateHexText(colorPickerView.getColor());
    }


    /**
     * 显示Alpha滑动条
     */
    public void showAlphaSlider() {
        // Showing alpha changes the hex format to one with alpha and a longer limit, so both are
        // refreshed when the field is already visible.
        colorPickerView.setAlphaSliderVisible(true);
        if (hexInputVisible) {
            updateHexLengthFilter();
            updateHexText(colorPickerView.getColor());
        }
    }

    /**
     * 设置颜色选择监听器
     *
     * @param listener 颜色选择监听器接口实例化对象
     */
    public void setOnColorChangedListener(OnColorSelectedListener listener) {
        colorChangedListener = listener;
    }

    /**
     * 监听点击事件
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {

        // Clicks on OK and cancel dismiss the dialog; clicks on either colour panel do not.
        // Clicking the old panel resets the picker to the starting colour.
        boolean needDissmiss = v.getId() != R.id.new_color_panel;

        if (v.getId() == R.id.old_color_panel) {
            colorPickerView.setColor(oldColorPanel.getColor(), true);
            needDissmiss = false;
        }

        // The listener is called only for OK; without a listener OK still closes the dialog.
        if (v.getId() == R.id.ok && colorChangedListener != null) {
            colorChangedListener.onColorSelected(newColorPanel.getColor());
        }

        if (needDissmiss) {
            dismiss();
        }
    }

    /**
     * 保存Bundle至成员变量
     */
    @Override
    public Bundle onSaveInstanceState() {
        // Both colours are saved so a recreated dialog gets back the starting colour and the
        // choice in progress.
        Bundle state = super.onSaveInstanceState();
        state.putInt("old_color", oldColorPanel.getColor());
        state.putInt("new_color", newColorPanel.getColor());
        return state;
    }

    /**
     * Bundle还原
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        oldColorPanel.setColor(savedInstanceState.getInt("old_color"));
        // The new colour is restored through the picker rather than the panel, so the picker shows
        // it and can report it onward.
        colorPickerView.setColor(savedInstanceState.getInt("new_color"), true);
    }

    /**
     * 颜色改变的对话框监听接口
     */
    public interface OnColorSelectedListener {

        /*
         * 颜色被选中
         *
         * @param color 选中的颜色
         */
        void onColorSelected(int color);

    }

    /**
     * 更新Hex文本的长度过滤器
     */
    private void updateHexLengthFilter() {
        // The alpha form gets a limit of 9 characters, two more than the 7 allowed without alpha.
        if (colorPickerView.getAlphaSliderVisible()) {
            hexEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        } else {
            hexEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        }
    }

    /**
     * 更新Hex文本
     *
     * @param color 颜色
     */
    private void updateHexText(int color) {
        // The format follows the alpha slider so the text fits the limit set by
        // updateHexLengthFilter; the colour reset clears a red mark from a rejected entry.
        if (colorPickerView.getAlphaSliderVisible()) {
            hexEditText.setText(ColorPickerPreference.convertToARGB(color).toUpperCase(Locale.getDefault()));
        } else {
            hexEditText.setText(ColorPickerPreference.convertToRGB(color).toUpperCase(Locale.getDefault()));
        }
        hexEditText.setTextColor(hexTextColors);
    }
}
