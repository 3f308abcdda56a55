/*
 * Replaces the seek bar's background layer with a SeekBarDrawable built from a caller-supplied
 * node list, while keeping the progress and secondary progress layers. Each call to
 * setNodeProgress rebuilds the layer list, copies the old bounds onto the new drawable and
 * invalidates the view.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.dorderel.gaodeditu.R;

import java.util.List;

public class NodeSeekBar extends AppCompatSeekBar {
    /**
     * Raw List stored exactly as passed, without a copy, and handed straight to the drawable
     * builder.
     */
    private List nodeList;
    private Context mContext;

    public NodeSeekBar(Context context) {
        super(context);
        mContext = context;
    }

    public NodeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public NodeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * getProgressDrawable must be a LayerDrawable or the cast below throws ClassCastException;
     * layers are matched by the standard background, progress and secondaryProgress ids.
     */
    public void setNodeProgress(List list) {
        nodeList = list;

        //绘制节点进度条
        SeekBarDrawable mDrawable2 = new SeekBarDrawable.Builder()
                .setNodeData(nodeList)
                .setBackgroundColor(mContext.getResources().getColor(R.color.color_999999))
                .setDuration(1000).create();
        //获取进度条原始Drawable的边界,这个Rect对象很关键,不仅记录了范围,后面的视图要绘制在这个范围内
        Rect rect = getProgressDrawable().getBounds();
        //获取到合成Drawable,他是一个层叠Drawable
        LayerDrawable mLayerDrawable2 = (LayerDrawable) getProgressDrawable();
        final int numberOfLayers = mLayerDrawable2.getNumberOfLayers();
        // Slots are filled by layer index, so the new LayerDrawable keeps the same layer order as
        // the old one.
        Drawable[] drawables = new Drawable[numberOfLayers];    //新建一个数组
        //循环遍历出系统StyleSeekbar的三个层
        for (int i = 0; i < numberOfLayers; i++) {
            int id = mLayerDrawable2.getId(i);
            switch (id) {
                case android.R.id.background:
                    //这个是背景层
                    drawables[i] = mDrawable2;
                    break;
                case android.R.id.progress:
                    //这个是前景进度层
                    //将getProgressDrawable的getDrawable与此时的Rect对象重新设置一下
                    drawables[i] = mLayerDrawable2.getDrawable(i);
                    drawables[i].setBounds(mLayerDrawable2.getDrawable(i).getBounds());
                    break;
                case android.R.id.secondaryProgress:
                    //这个是第二进度层,也就是预缓冲进度
                    drawables[i] = mLayerDrawable2.getDrawable(i);
                    break;
            }
        }
        //将绘制完毕的数组重新设置到getProgressDrawable中
        LayerDrawable mLayerDrawable3 = new LayerDrawable(drawables);
        // The rectangle was read before this call because setProgressDrawable replaces the
        // drawable whose bounds held it.
        setProgressDrawable(mLayerDrawable3);
        //重新设置Bounds为原始的Rect.
        getProgressDrawable().setBounds(rect);
        //重绘自己
        invalidate();
    }
}
