/*
 * A row of small flag images with at most one of them marked selected. addFalg appends each image
 * both to the inflated container and to mList, while the selection methods work only through
 * mList. The two therefore have to change together, as they do in removeAllData.
 */
package com.synolix.weather.sky.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synolix.weather.R;

import java.util.ArrayList;
import java.util.List;

public final class TabFlagView extends LinearLayout {

    public TabFlagView(Context context) {
        this(context, null);
    }

    public TabFlagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabFlagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.item_tabflagview,this);
        mList=new ArrayList<ImageView>();
    }

    public LayoutInflater layoutInflater;

    public final LayoutInflater getLayoutInflater() {
        return this.layoutInflater;
    }

    public final void setLayoutInflater(LayoutInflater layoutInflater) {

        this.layoutInflater = layoutInflater;
    }

    //添加小旗子
    public final void addFalg(){
        ImageView imageView=new ImageView(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin=6;
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.flag_selector_bg);
        imageView.setSelected(false);
        ((LinearLayout) findViewById(R.id.tabflagContainer)).addView(imageView);
        mList.add(imageView);
        // When the list was empty before this call, a second flag is added at once. The first call
        // after construction or after removeAllData therefore yields two flags, and each later
        // call adds one.
        if (mList.size()==1){
            addFalg();
        }
    }

    public List<ImageView> mList;

    //删除所有小旗子
    public final void removeAllData(){
        mList.clear();
        ((LinearLayout) findViewById(R.id.tabflagContainer)).removeAllViews();
    }

    //选中位置
    public final void setSelected(int position){
        // A position past the end changes nothing. A negative position passes the check but
        // matches no index, which leaves every flag unselected. With three flags, position 1
        // selects only the middle one.
        if (mList.size()>0&&position<mList.size()){
            for (int i=0;i<mList.size();i++){
                if (position==i){
                    mList.get(i).setSelected(true);
                }else {
                    mList.get(i).setSelected(false);
                }
            }
        }
    }

    //选中最后一个
    public final void setLast(){
        // On an empty list this asks for -1, which fails the size check, so nothing happens.
        setSelected(mList.size()-1);
    }
}
