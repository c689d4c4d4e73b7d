/*
 * Shows one Street View collection: a panorama at the top that turns by itself, and a sliding
 * bottom list of the collection's places. onCreate reads the BigPlace from the intent, requests
 * the panorama asynchronously, sizes the list layout and panorama view from the screen height, and
 * calls initData. initData fetches the collection's JSON feed on a worker thread and fills
 * smallPlaces on the UI thread. The panorama can be used only after its ready callback stores
 * mStreetViewPanorama; before that, list taps just show a toast. The timer from autoRotate, the
 * toggle button and list taps share timer and isTop, and onDestroy cancels the timer.
 */
package com.renmevel.livemaps.livestreet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renmevel.livemaps.R;
import com.renmevel.livemaps.livestreet.utils.NetUtils;
import com.renmevel.livemaps.earth3d.view.LoadingDialog;
import com.renmevel.livemaps.livestreet.bean.BigPlace;
import com.renmevel.livemaps.livestreet.bean.SmallPlace;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class StreetViewActivity extends AppCompatActivity implements
        GoogleMap.OnMarkerDragListener, StreetViewPanorama.OnStreetViewPanoramaChangeListener, View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bundle key under which onSaveInstanceState stores the marker position.
     */
    private static final String MARKER_POSITION_KEY = "MarkerPosition";

    private static LatLng DEFAULT_MARKER_POSITION = new LatLng(5.885806,-161.060135);

    /**
     * Collection passed in under the intent extra "bigPlace". Its panorama id sets the first view,
     * its key names the feed, and its isFife flag chooses the id prefix and the thumbnail address.
     */
    private BigPlace bigPlace;

    /**
     * Null until the ready callback runs; the timer task, the marker handler and list taps all use
     * it.
     */
    private StreetViewPanorama mStreetViewPanorama;

    private Marker mMarker;
    /**
     * Drives autoRotate; it is replaced on each call and cancelled by a panorama tap and in
     * onDestroy.
     */
    private Timer timer;
    /**
     * Backing list shared with smallPlaceAdapter. It is only appended to, on the UI thread, and
     * the adapter is notified afterwards.
     */
    private List<SmallPlace> smallPlaces = new ArrayList<>();
    private SmallPlaceAdapter smallPlaceAdapter;
    private ListView listView;

    BottomSheetLayout bottomSheet;
    private ImageView toggleBtn;
    private View bottomLayout;
    /**
     * Top margin from the layout file, restored when the list is lowered.
     */
    private int bottomLayoutInitMarginTop;
    /**
     * True while the list is raised to topMargin 60; only onClick flips it.
     */
    private boolean isTop;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 232, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_view);

        // The panorama callback and initData both read bigPlace, so the launching intent needs to
        // carry it under this key.
        bigPlace = (BigPlace) getIntent().getSerializableExtra("bigPlace") ;

        if (savedInstanceState == null) {
            LatLng markerPosition = DEFAULT_MARKER_POSITION;
        } else {
            LatLng markerPosition = savedInstanceState.getParcelable(MARKER_POSITION_KEY);
        }
        // Only need to set the position of the Panorama if the Activity was just created.
        // Otherwise, the Panorama will take care of restoring its own state.

       final SupportStreetViewPanoramaFragment streetViewPanoramaFragment =
               (SupportStreetViewPanoramaFragment) getSupportFragmentManager()
                       .findFragmentById(R.id.streetviewpanorama);

        // Until this callback stores the panorama, mStreetViewPanorama stays null, which is why
        // list taps check it for null.
        streetViewPanoramaFragment.getStreetViewPanoramaAsync(
                new OnStreetViewPanoramaReadyCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
                        if (PatchProxy.proxy(new Object[]{panorama}, this, changeQuickRedirect, false, 238, new Class[]{StreetViewPanorama.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        mStreetViewPanorama = panorama;
                        mStreetViewPanorama.setOnStreetViewPanoramaChangeListener(StreetViewActivity.this);
                        if (savedInstanceState == null) {
                            // On a fresh start the panorama opens at the collection's own panorama
                            // id rather than at a LatLng.
                            mStreetViewPanorama.setPosition(bigPlace.getPanoid());
                        }

                        // Rotation starts as soon as the panorama exists.
                        autoRotate();
                        // Touching the panorama stops the automatic rotation
                        mStreetViewPanorama.setOnStreetViewPanoramaClickListener(new StreetViewPanorama.OnStreetViewPanoramaClickListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onStreetViewPanoramaClick(StreetViewPanoramaOrientation streetViewPanoramaOrientation) {
                                if (PatchProxy.proxy(new Object[]{streetViewPanoramaOrientation}, this, changeQuickRedirect, false, 239, new Class[]{StreetViewPanoramaOrientation.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Cancelling stops the turning until autoRotate runs again, which
                                // happens after a list pick made while the list is raised.
                                if (timer != null){
                                    timer.cancel();
                                }
                            }
                        });
                    }
                });

        listView = findViewById(R.id.listView);
        toggleBtn = findViewById(R.id.toggleBtn);
        toggleBtn.setOnClickListener(this);

        bottomLayout = findViewById(R.id.bottomLayout);
        // Read before any change so that lowering the list can restore it.
        bottomLayoutInitMarginTop = ((RelativeLayout.LayoutParams)bottomLayout.getLayoutParams()).topMargin;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();
        // Pixel height chosen so that when raised to topMargin 60 the sheet ends exactly at the
        // screen bottom: 60 + (screenHeight - 60) = screenHeight, for example 60 + 1860 = 1920.
        params.height = screenHeight - 60;
        bottomLayout.setLayoutParams(params);
        bottomLayout.postInvalidate();

        RelativeLayout.LayoutParams panoramaParams = (RelativeLayout.LayoutParams)streetViewPanoramaFragment.getView().getLayoutParams();
        // The panorama gets the screen height minus 180 and 60 px; for example, a 1920 px screen
        // gives 1920 - 180 - 60 = 1680 px.
        panoramaParams.height = screenHeight -180 -60;
        streetViewPanoramaFragment.getView().setLayoutParams(panoramaParams);
        streetViewPanoramaFragment.getView().postInvalidate();

        // Starts loading the feed without waiting for the panorama to be ready.
        initData();
    }

    /**
     * Restarts the rotation. Any previous timer is cancelled first, so the field's old task stops
     * before the new one is scheduled. The new Timer first fires after 1000 ms and then every 5000
     * ms. Each tick turns the camera 60 degrees further in bearing and keeps zoom and tilt, so six
     * ticks make a full 360-degree turn in about 30 seconds.
     */
    void  autoRotate(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 233, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (timer != null){
            timer.cancel();
        }
        TimerTask task =  new TimerTask() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 240, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // TimerTask runs on the timer's own thread, and the panorama is driven from the UI
                // thread, so each tick posts its work there.
                runOnUiThread(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 241, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera.Builder()
                                .zoom(mStreetViewPanorama.getPanoramaCamera().zoom)
                                .tilt( mStreetViewPanorama.getPanoramaCamera().tilt)
                                .bearing( mStreetViewPanorama.getPanoramaCamera().bearing + 60)
                                .build();

                        // The 5000 ms animation matches the timer period, so one turn ends as the
                        // next begins.
                        mStreetViewPanorama.animateTo(camera, 5000);
                    }
                });
            }
        };
        timer = new Timer();
        timer.schedule(task,1000,5000);

    }

    @Override
    protected void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops the rotation with the screen, so the timer no longer drives its panorama.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 234, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        // Only need to save the marker position.
        // The Panorama will take care of its own state.
        if (mMarker != null) {
            outState.putParcelable(MARKER_POSITION_KEY, mMarker.getPosition());
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) { /* Ignore */ }

    @Override
    public void onMarkerDrag(Marker marker) {
    /* Ignore */
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        if (PatchProxy.proxy(new Object[]{marker}, this, changeQuickRedirect, false, 235, new Class[]{Marker.class}, Void.TYPE).isSupported) {
            return;
        }
        // Location of marker has changed, update the panorama to this position.
        mStreetViewPanorama.setPosition(marker.getPosition(), 150);
    }

    @Override
    public void onStreetViewPanoramaChange(StreetViewPanoramaLocation location) { /* Ignore */ }

    /**
     * Wires the list to smallPlaces and loads the collection's places. The network call runs on a
     * new thread, while parsing, list changes and the dialog all happen back on the UI thread, so
     * smallPlaces is only touched there.
     */
    void initData(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 236, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        smallPlaceAdapter = new SmallPlaceAdapter(this, smallPlaces, new SmallPlaceAdapter.OnSmallPlaceAdapterItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSmallPlaceAdapterItemClick(SmallPlace smallPlace) {
                if (PatchProxy.proxy(new Object[]{smallPlace}, this, changeQuickRedirect, false, 242, new Class[]{SmallPlace.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The panorama may not be ready yet; in that case the tap is refused with a toast.
                if (mStreetViewPanorama == null){
                    Toast.makeText(StreetViewActivity.this,"Street view init failed",Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("peace","position=" + smallPlace.getLat() + "   " + smallPlace.getLng() );
                // Collections flagged isFife address their panoramas with an "F:" prefix on the
                // id; the same flag picks the thumbnail host during parsing.
                if (bigPlace.getIsFife()){
                    mStreetViewPanorama.setPosition("F:" + smallPlace.getPannoId());
                }else{
                    mStreetViewPanorama.setPosition(smallPlace.getPannoId());
                }
                // A pick made while the list is raised lowers it through the toggle handler, which
                // also flips isTop back. Rotation then restarts, since a panorama tap may have
                // stopped it.
                if (isTop){
                    onClick(toggleBtn);
                    autoRotate();
                }
            }
        });
        listView.setAdapter(smallPlaceAdapter);

        // The dialog stays up until parsing ends; the finally block below shows the places added
        // so far and dismisses it on success, JSONException and a missing feed.
        LoadingDialog.show(this);
        new Thread(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 243, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The feed address is built from bigPlace's key, and a null result is handled on
                // the UI thread.
                final String data = NetUtils.getUrlContent("https://www.google.com/streetview/feed/gallery/collection/" +bigPlace.getKey() + ".json");
                runOnUiThread(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 244, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        try {
                            // No feed at all (no network): the finally block still runs.
                            if (data == null) {
                                return;
                            }
                            // The feed is one object whose values are the places, and each place
                            // needs title, lat, lng and panoid; the keys themselves are not kept.
                            // A missing field throws JSONException and stops the loop, leaving the
                            // places added before it in the list.
                            JSONObject jsonObject = new JSONObject(data);
                            Iterator<String> it = jsonObject.keys();
                            while (it.hasNext()) {
                                JSONObject object = jsonObject.getJSONObject(it.next());
                                SmallPlace smallPlace = new SmallPlace();
                                smallPlace.setTitle(object.getString("title"));
                                smallPlace.setLat(object.getDouble("lat"));
                                smallPlace.setLng(object.getDouble("lng"));
                                smallPlace.setPannoId(object.getString("panoid"));
                                if (bigPlace.getIsFife()){
                                    // The thumbnail address depends on isFife, the same split as
                                    // the panorama id prefix.
                                    smallPlace.setImageUrl("https://lh4.googleusercontent.com/" + smallPlace.getPannoId() + "/w400-h300-fo90-ya0-pi0/");
                                }else{
                                    smallPlace.setImageUrl("https://geo0.ggpht.com/cbk?output=thumbnail&thumb=2&panoid=" + object.getString("panoid"));
                                }
                                // Places are appended to smallPlaces, the list given to the
                                // adapter, and the adapter is told in the finally block.
                                smallPlaces.add(smallPlace);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }finally {
                            smallPlaceAdapter.notifyDataSetChanged();
                            LoadingDialog.dissmiss(StreetViewActivity.this);
                        }
                    }
                });

            }
        }).start();

    }
    /**
     * Only the toggle button is handled. Raising sets topMargin to 60, so with the height set in
     * onCreate the sheet reaches the screen bottom. Lowering restores the margin read at startup.
     * The icon is swapped to match, and isTop flips after either branch.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 237, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v == toggleBtn){
            if (isTop){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();
                layoutParams.topMargin = bottomLayoutInitMarginTop;
                bottomLayout.setLayoutParams(layoutParams);
                bottomLayout.postInvalidate();
                toggleBtn.setImageResource(R.drawable.shang);
            }else{
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();
                layoutParams.topMargin = 60;
                toggleBtn.setImageResource(R.drawable.xia);
                bottomLayout.setLayoutParams(layoutParams);
                bottomLayout.postInvalidate();

            }
            isTop = !isTop;
        }
    }
}
