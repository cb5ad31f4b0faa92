/*
 * Holds the shared state of the editing screens as public fields: the working mode, the source and
 * result bitmaps, the main and compare image views and containers, the top-bar controls, the pager
 * and tool views, and a seek bar with its labels. Nothing here assigns them, so each stays null or
 * 0 until other code sets it.
 */
package com.brinelin.imageeditlibrary;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cameraselie15sdk.common.UI.CompareButton;
import com.brinelin.imageeditlibrary.editimage.view.BackgroundView;
import com.brinelin.imageeditlibrary.editimage.view.CustomViewPager;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;
import com.brinelin.imageeditlibrary.editimage.view.tag.TagStickerView;

public class BaseCommonActivity extends BaseActivity {

    // 核心模式型变量
    public int currentMode;          // 模式类型
    /**
     * sourceBitmap and resultBitmap are separate references; nothing in this class copies one into
     * the other or keeps them in step.
     */
    public Bitmap sourceBitmap;      // 原图
    public Bitmap resultBitmap;      // 结果图
    public ImageViewTouch mainImageView;     // 主体图像控件
    public ImageViewTouch compareImageView;  // 对比图像控件
    public ImageView previewImage;           // 预览图
    public FrameLayout mainContainer;         // 主区域容器
    public FrameLayout effectContainer;  // 效果层容器

    // 顶栏组件
    public RelativeLayout topBar;
    public TextView titleText;
    public ImageView undoButton;
    public ImageView redoButton;
    public CompareButton compareButton;

    // 模式内容组件
    public CustomViewPager viewPager;
    public LinearLayout bottomContainer;
    public FrameLayout overlayContainer;

    // 工具区
    public BackgroundView backgroundView;
    public TagStickerView tagStickerView;

    // 公共控制栏
    public LinearLayout toolbarLayout, toolsLayout;

    // 通用控制
    public TextView labelText, valueText, hintText;
    public SeekBar intensitySeekBar;

    /**
     * Does nothing in this class; a subclass has to override it for a delivered bitmap to have any
     * effect.
     */
    public void onBitmapReady(Bitmap bitmap){
    }
}
