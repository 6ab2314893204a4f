/*
 * Builds the dashboard screen. Three tiles and a nine-slot menu grid each start SecondActivity
 * with a SHOW_FRAGMENT extra that names the screen to open. A banner slider is filled from a web
 * call, and each banner keeps its target link in its bundle under "extra", which onSliderClick
 * opens in a browser. onAttach stores the activity that every later step uses as context, so it
 * has to run before onCreateView. onCreateView then calls findViews, which wires the listeners,
 * sets up the grid and asks for banners only when the network is up. onResume redraws the grid
 * while the notification counter is above zero.
 */
package com.obtario.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.obtario.R;
import com.obtario.SecondActivity;
import com.obtario.adapter.MainPageGridViewAdapter;
import com.obtario.utils.Constants;
import com.obtario.utils.Utils;
import com.obtario.webService.WebService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represent Dashboard
 */
public class HomeFragment extends Fragment implements View.OnClickListener,BaseSliderView.OnSliderClickListener
{
	private static final String TAG = "HomeFragment";
	private View rootView;

	MainPageGridViewAdapter mainPageGridViewAdapter;

	private SliderLayout mSlider;
	private LinearLayout linearHomeMyProfile, linearPInsight, linearPGuide;
	private GridView gridViewHomeMenuList;

	Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The grid is redrawn only when the stored counter is positive, so the adapter rebinds its
		// cells. The null check covers a resume that comes before any view was built.
		if(Utils.getNotificationCounter(mActivity)>0){
			if(mainPageGridViewAdapter!=null)
				mainPageGridViewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any earlier root view is taken off its old parent before a new layout is inflated, so it
		// is not left attached to a former container.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		// An inflate or lookup failure is only printed. rootView then keeps its previous value,
		// which is null on the first call, and that value is returned.
		try {
			rootView = inflater.inflate(R.layout.home_fragment, container,
					false);
			findViews(rootView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}

	private void findViews(View view) {

		mSlider = (SliderLayout)view.findViewById(R.id.slider);
		linearHomeMyProfile =(LinearLayout) view.findViewById(R.id.linearHomeMyProfile);
		linearPGuide = (LinearLayout) view.findViewById(R.id.linearPGuide);
		linearPInsight = (LinearLayout)view.findViewById(R.id.linearPInsight);
		gridViewHomeMenuList = (GridView) view.findViewById(R.id.gridViewHomeMenuList);

		linearHomeMyProfile.setOnClickListener(this);
		linearPGuide.setOnClickListener(this);
		linearPInsight.setOnClickListener(this);

		// The grid is set up first so it works offline. When the network is down, the banner
		// request is skipped and nothing in this class retries it, so the slider stays empty.
		initializeGridView();
		if(Utils.isNetworkAvailable(mActivity))
			fetchBannerAds();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {

		// One intent is built for every click, but only the three tiles start it. Any other view
		// does nothing.
		Intent intent = new Intent(mActivity, SecondActivity.class);

		if (v == linearHomeMyProfile) {
			intent.putExtra(Constants.SHOW_FRAGMENT, Constants.PROFILE_FRAGMENT);
			startActivity(intent);
		} else if (v == linearPGuide) {
			intent.putExtra(Constants.SHOW_FRAGMENT, Constants.P_GUIDE_FRAGMENT);
			startActivity(intent);
		} else if (v == linearPInsight) {
			intent.putExtra(Constants.SHOW_FRAGMENT, Constants.P_INSIGHT_FRAGMENT);
			startActivity(intent);
		}
	}

	/**
	 *
	 * Grid View initialization
	 */
	private void initializeGridView(){

		mainPageGridViewAdapter = new MainPageGridViewAdapter(mActivity, Constants.home_page_grid_texts, Constants.home_page_grid_images, true);
		gridViewHomeMenuList.setAdapter(mainPageGridViewAdapter);
		gridViewHomeMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent intent = new Intent(mActivity, SecondActivity.class);
				// Positions 0 to 8 each pick a screen. Any other position still starts
				// SecondActivity, just without the SHOW_FRAGMENT extra.
				switch (pos) {
				case 0:
					intent.putExtra(Constants.SHOW_FRAGMENT, Constants.FREE_GPAT_PAPER_FRAGMENT);
					break;

				case 1:
					intent.putExtra(Constants.SHOW_FRAGMENT, Constants.FREE_GPAT_NOTES_FRAGMENT);
					break;
				case 2:
					intent.putExtra(Constants.SHOW_FRAGMENT, Constants.INBOX_FRAGMENT);
					// Opening the inbox clears the stored counter and redraws the grid straight
					// away, before the activity starts. This way the grid already shows the
					// cleared state on return.
					Utils.resetNotificationCounter(mActivity);
					mainPageGridViewAdapter.notifyDataSetChanged();
					break;

				case 3:
					intent.putExtra(Constants.SHOW_FRAGMENT, Constants.P_DELIGHTS);
					break;

				case 4:
					intent.putExtra(Constants.SHOW_FRAGMENT, Constants.P_REWARD_POINTS);
					break;

				case 5:
					intent.putExtra(Constants.SHOW_FRAGMENT, Constants.P_INVITE);
					break;

				case 6:
					intent.putExtra(Constants.SHOW_FRAGMENT, Constants.FEEDBACK);
					break;

				case 7:
					intent.putExtra(Constants.SHOW_FRAGMENT, Constants.REPORT_CARD);
					break;

				case 8:
					intent.putExtra(Constants.SHOW_FRAGMENT, Constants.CONTACT_US);
					break;
				}

				startActivity(intent);
			}
		});
	}

	public void fetchBannerAds(){

		// Sends a request with no parameters. Slides are only built from a reply that parses and
		// carries status 0.
		WebService.get("addBanner",
				new RequestParams(), new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						String response = new String(responseBody);
						Log.e(TAG, "response :- " + response);
						try {
							JSONObject jsonReObject = new JSONObject(response);
							// With any other status the slider is left as it was and the display
							// settings below are not applied.
							if ((jsonReObject.getInt("status")) == 0) {
								String MainLink = jsonReObject.getString("mainlink");

								JSONArray result = jsonReObject.getJSONArray("result");
								for(int i =0; i < result.length(); i++){
									JSONObject objresult = result.getJSONObject(i);
									TextSliderView textSliderView = new TextSliderView(mActivity);

									// The image address is mainlink joined to the entry's Banner
									// value. For example, mainlink "base/" with Banner "a.png"
									// gives "base/a.png".
									textSliderView.image(MainLink+objresult.get("Banner").toString())
											.setScaleType(BaseSliderView.ScaleType.Fit)
											.setOnSliderClickListener(HomeFragment.this);
									//add your extra information
									textSliderView.bundle(new Bundle());
									// An entry without a URL or Banner key throws a JSONException
									// that ends the loop. Slides added before it remain, but the
									// display settings below are skipped.
									textSliderView.getBundle()
											.putString("extra", objresult.get("URL").toString());
									mSlider.addSlider(textSliderView);
								}

								// These settings are applied once, after every slide has been
								// added. Each slide then stays on screen for 4000 ms.
								mSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
								mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
								mSlider.setCustomAnimation(new DescriptionAnimation());
								mSlider.setDuration(4000);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode,
										  Header[] headers, byte[] responseBody,
										  Throwable error) {
						Log.v(TAG, "onFailure");

						if (error != null)
							error.printStackTrace();
					}
				});
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// A slide with no bundle or no "extra" value is ignored instead of opening a browser.
		if(slider!=null && slider.getBundle()!=null && slider.getBundle().get("extra")!=null){
			String url = slider.getBundle().get("extra").toString();
			Utils.browserURL(mActivity, url);
		}
	}
}
