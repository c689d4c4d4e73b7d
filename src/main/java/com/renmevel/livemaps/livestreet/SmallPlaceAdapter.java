/*
 * Lays SmallPlace items out two per row, so row index shows items 2*index and 2*index+1 of the
 * caller's list. getCount rounds up, so an odd last item gets a row whose right half is hidden. A
 * tap on either half passes that half's place to the listener given to the constructor.
 */
package com.renmevel.livemaps.livestreet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevel.livemaps.R;
import com.renmevel.livemaps.livestreet.utils.ImageHelper;
import com.renmevel.livemaps.livestreet.bean.SmallPlace;

import java.util.List;

//二列显示
public class SmallPlaceAdapter extends BaseAdapter {
    private Context context;
    private List<SmallPlace> smallPlaces;
    /**
     * Called without a null check, so it must be non-null once rows can be tapped.
     */
    private OnSmallPlaceAdapterItemClickListener onSmallPlaceAdapterItemClickListener;

    public SmallPlaceAdapter(Context context, List<SmallPlace> smallPlaces,OnSmallPlaceAdapterItemClickListener onSmallPlaceAdapterItemClickListener) {
        this.context = context;
        this.smallPlaces = smallPlaces;
        this.onSmallPlaceAdapterItemClickListener=onSmallPlaceAdapterItemClickListener;
    }

    @Override
    public int getCount() {
        // Half the size, rounded up: 4 items give 2 rows, and 5 items give 5/2+1 = 3 rows, the
        // last holding only item 4.
        if (smallPlaces.size()%2==0){
            return smallPlaces.size()/2;
        }else{
            return smallPlaces.size()/2+1;
        }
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
    public View getView(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.small_place_item, null);
            ItemHolder itemHolder = new ItemHolder();
            itemHolder.icon = convertView.findViewById(R.id.icon);
            itemHolder.titleTv = convertView.findViewById(R.id.titleTv);
            itemHolder.icon2 = convertView.findViewById(R.id.icon2);
            itemHolder.titleTv2 = convertView.findViewById(R.id.titleTv2);
            itemHolder.layout1=convertView.findViewById(R.id.layout1);
            itemHolder.layout2=convertView.findViewById(R.id.layout2);
            convertView.setTag(itemHolder);
        }

        final ItemHolder itemHolder = (ItemHolder) convertView.getTag();
        // Both images are cleared so a recycled row shows no stale picture, even when this row has
        // no second item.
        itemHolder.icon.setImageBitmap(null);
        itemHolder.icon2.setImageBitmap(null);

        final SmallPlace smallPlace = smallPlaces.get(index*2);
        ImageHelper.getInstance(context).displayNetImage(smallPlace.getImageUrl(), itemHolder.icon);
        itemHolder.titleTv.setText(smallPlace.getTitle());
        itemHolder.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSmallPlaceAdapterItemClickListener.onSmallPlaceAdapterItemClick(smallPlace);
            }
        });
        // A right item exists only if size > 2*index+1; with 5 items and index 2, 5 > 5 is false,
        // so the right half is hidden.
        if (smallPlaces.size()>index*2+1) {
            final SmallPlace smallPlace2 = smallPlaces.get(index * 2 + 1);

            ImageHelper.getInstance(context).displayNetImage(smallPlace2.getImageUrl(), itemHolder.icon2);
            itemHolder.titleTv2.setText(smallPlace2.getTitle());
            itemHolder.layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSmallPlaceAdapterItemClickListener.onSmallPlaceAdapterItemClick(smallPlace2);
                }
            });
            // A recycled row may have had its right half hidden before, so visibility is set again
            // on every bind.
            itemHolder.layout2.setVisibility(View.VISIBLE);
        }else{
            itemHolder.layout2.setVisibility(View.INVISIBLE);
            // Drops the listener so the recycled row keeps no reference to a place it no longer
            // shows.
            itemHolder.layout2.setOnClickListener(null);
        }
        return convertView;
    }

    class ItemHolder {
        ImageView icon;
        ImageView icon2;
        TextView titleTv;
        TextView titleTv2;
        View layout1;
        View layout2;
    }
    /**
     * Implemented by the owner; receives the place whose half of the row was tapped.
     */
    public interface  OnSmallPlaceAdapterItemClickListener{
        void onSmallPlaceAdapterItemClick(SmallPlace smallPlace);
    }
}
