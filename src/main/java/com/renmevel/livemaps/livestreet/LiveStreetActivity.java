/*
 * Lists Street View gallery places taken from a JSON feed. onCreate builds a Places client, hands
 * bigPlaceList to a BigPlaceAdapter and calls loadDataAndInit. That method downloads the feed on a
 * worker thread, then parses it and appends to the list on the UI thread. The loading dialog
 * opened before the download starts is dismissed once parsing ends.
 */
package com.renmevel.livemaps.livestreet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.renmevel.livemaps.BaseAppCompatActivity;
import com.renmevel.livemaps.R;
import com.renmevel.livemaps.livestreet.utils.NetUtils;
import com.renmevel.livemaps.earth3d.view.LoadingDialog;
import com.renmevel.livemaps.livestreet.bean.BigPlace;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStreetActivity extends BaseAppCompatActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener{
    private ListView listView;
    /**
     * Shared by reference with bigPlaceAdapter; items appended here appear only after
     * notifyDataSetChanged.
     */
    private List<BigPlace> bigPlaceList=new ArrayList<BigPlace>();
    private BigPlaceAdapter bigPlaceAdapter;
    private GoogleApiClient mGoogleApiClient;

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livestreet);

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .enableAutoManage(this, this) /* OnConnectionFailedListener */
                .build();

        listView=findViewById(R.id.listView);
        bigPlaceAdapter=new BigPlaceAdapter(this,bigPlaceList);
        listView.setAdapter(bigPlaceAdapter);

        loadDataAndInit();
    }

    @Override
    public void onClick(View view) {

    }


    void loadDataAndInit(){
        LoadingDialog.show(this);
        // The download runs off the main thread; runOnUiThread hands the result back, so the list
        // and adapter change only on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                final String data= NetUtils.getUrlContent("https://www.google.com/streetview/feed/gallery/data.json");
                LiveStreetActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject object;
                        try {
                            // No feed at all (no network): the finally block still runs.
                            if (data == null) {
                                return;
                            }
                            object = new JSONObject(data);
                            Iterator<String> iterator = object.keys();
                            String key;
                            while (iterator.hasNext()) {
                                key = iterator.next();
                                // Each top-level key maps to one place object. A missing title,
                                // lat, lng or panoid throws JSONException, which stops parsing of
                                // all later entries. The finally block still shows the entries
                                // added so far and dismisses the dialog.
                                JSONObject ob = object.getJSONObject(key);
                                BigPlace bigPlace = new BigPlace();
                                bigPlace.setTitle(ob.getString("title"));
                                bigPlace.setLat(ob.getDouble("lat"));
                                bigPlace.setLng(ob.getDouble("lng"));
                                // The top-level feed key is kept on the place alongside its
                                // panoid.
                                bigPlace.setKey(key);
                                bigPlace.setPanoid(ob.getString("panoid"));
                                // One specific panoid is dropped; continue skips it before add, so
                                // it never reaches the list even though its fields were filled.
                                if ("LiAWseC5n46JieDt9Dkevw".equals(bigPlace.getPanoid())) {
                                    continue;
                                }
                                // Entries without an isFife key are not Fife places.
                                if (ob.has("isFife")) {
                                    bigPlace.setIsFife(ob.getBoolean("isFife"));
                                }
                                // The thumbnail source depends on isFife. With panoid "abc", a
                                // Fife place gets the lh4 path ending
                                // "/abc/w400-h300-fo90-ya0-pi0/", and any other place gets the cbk
                                // thumbnail query with panoid=abc.
                                if (bigPlace.getIsFife()) {
                                    bigPlace.setImageUrl("https://lh4.googleusercontent.com/" + bigPlace.getPanoid() + "/w400-h300-fo90-ya0-pi0/");
                                } else {
                                    bigPlace.setImageUrl("https://geo0.ggpht.com/cbk?output=thumbnail&thumb=2&panoid=" + ob.getString("panoid"));
                                }
                                bigPlaceList.add(bigPlace);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The list is never cleared here, so calling loadDataAndInit again
                            // would append the whole feed a second time.
                            bigPlaceAdapter.notifyDataSetChanged();
                            LoadingDialog.dissmiss(LiveStreetActivity.this);
                        }
                    }
                });
            }
        }).start();

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failures are only logged; loading the list does not use mGoogleApiClient.
        Log.e("peace","onConnectionFailed   "+connectionResult.toString());
    }
}
