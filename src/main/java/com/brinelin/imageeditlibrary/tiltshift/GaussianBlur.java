/*
 * Produces a Gaussian-blurred copy of a bitmap with RenderScript's intrinsic blur, returning a new
 * ARGB_8888 bitmap of the same size. Each call creates and destroys its own RenderScript context.
 * The static fields only hold that call's objects and are overwritten by the next call.
 */
package com.brinelin.imageeditlibrary.tiltshift;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class GaussianBlur {
    private static RenderScript renderScript;
    private static Bitmap outputBitmap;
    private static ScriptIntrinsicBlur blurScript;
    private static Allocation inputAllocation;
    private static Allocation outputAllocation;

    public static Bitmap blur(Context context, Bitmap bitmap, float radius) {

        //创建新的空白的Bitmap
        outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        //创建RenderScript
        renderScript = RenderScript.create(context);

        //创建ScriptIntrinsicBlur脚本
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        //创建输入输出Allocation
        inputAllocation = Allocation.createFromBitmap(renderScript, bitmap);
        outputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);

        //设置模糊强度
        blurScript.setRadius(radius);

        //设置input信息并且设置脚本
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);

        //将信息赋值给相关bitmap
        outputAllocation.copyTo(outputBitmap);

        // The context is destroyed only after copyTo, so the returned bitmap already holds the
        // result.
        renderScript.destroy();
        return outputBitmap;
    }
}
