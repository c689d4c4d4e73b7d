/*
 * Shows one row per BigPlace, with a network thumbnail and a title. The adapter keeps the caller's
 * list by reference, so the owner can append to it and then call notifyDataSetChanged. Tapping a
 * row starts StreetViewActivity with that place as the "bigPlace" extra.
 */
package com.renmevel.livemaps.livestreet;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevel.livemaps.R;
import com.renmevel.livemaps.livestreet.utils.ImageHelper;
import com.renmevel.livemaps.livestreet.bean.BigPlace;

import java.util.List;

public class BigPlaceAdapter extends BaseAdapter {
    private Context context;
    private List<BigPlace> bigPlaceList;

    BigPlaceAdapter(Context context,List<BigPlace> bigPlaceList){
        this.context=context;
        this.bigPlaceList=bigPlaceList;
    }

    @Override
    public int getCount() {
        return bigPlaceList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder is built only when a new row is inflated; recycled views already carry one in
        // their tag.
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.big_place_item,null);
            ItemHolder itemHolder=new ItemHolder();
            itemHolder.icon=view.findViewById(R.id.icon);
            itemHolder.titleTv=view.findViewById(R.id.titleTv);
            view.setTag(itemHolder);
        }

        final ItemHolder itemHolder= (ItemHolder) view.getTag();
        final BigPlace bigPlace=bigPlaceList.get(i);
        // Clears the bitmap first so a recycled row does not show the previous place's image while
        // the new one loads.
        itemHolder.icon.setImageBitmap(null);
        ImageHelper.getInstance(context).displayNetImage(bigPlace.getImageUrl(),itemHolder.icon);
        itemHolder.titleTv.setText(bigPlace.getTitle());

        // The listener is set again on every bind, so it captures the place at this position
        // rather than the place the recycled view showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,StreetViewActivity.class);
                intent.putExtra("bigPlace",bigPlace);
                context.startActivity(intent);

            }
        });
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class ItemHolder {
        ImageView icon;
        TextView titleTv;
    }
}
