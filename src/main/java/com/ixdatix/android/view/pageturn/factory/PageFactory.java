package com.ixdatix.android.view.pageturn.factory;

import android.graphics.Bitmap;

/**像工厂一样 调节不同行为 生产不同页面*/
public abstract class PageFactory {
    //标识是否有数据
    public boolean hasData = false;

    //绘制当前页面内容,pageIndex为该页所在的页数
    public abstract void drawCurrentBitmap(Bitmap bitmap, int pageIndex);

    //获取指定页的图片
    public abstract Bitmap getBitmapByIndex(int index);

    //绘制下一页的内容
    public abstract void drawNextBitmap(Bitmap bitmap, int pageIndex);

    //绘制上一页的内容
    public abstract void drawPreviousBitmap(Bitmap bitmap, int pageIndex);

    //总页数
    public int pageTotal = 0 ;
}
