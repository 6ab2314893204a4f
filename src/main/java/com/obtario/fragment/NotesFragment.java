/*
 * Shows a fixed set of notes entries and, on a tap, asks the server for a PDF link to open in the
 * browser. Each entry's view maps to a number in onClick, and choosePDF turns that number into a
 * key string. choosePDF then checks that the profile is complete and that the network is up, and
 * posts the key to getPdflink. A reply with status 0 and a url is joined to mainlink and opened.
 * Any other outcome shows a toast, except when there is no network, where nothing happens.
 */
package com.obtario.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obtario.R;
import com.obtario.utils.Constants;
import com.obtario.utils.Utils;
import com.obtario.webService.WebService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class NotesFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "NotesFragment ";
	Activity mActivity;

	View rootView;

	/**
	 * One clickable entry per notes topic, wired to this fragment in findViews; onClick tells them
	 * apart by object identity.
	 */
	private TextView textViewCAPSULES, textViewEUDRAGIT, textViewMicroscientist,
			textViewNobelPrize, textViewImportantPoints,
			textViewStereoChemistry, textViewChemotherapyDrugs,
			textViewCNSDrugs, textViewCVSDrugs;
	
	/**
	 * Fixed keys sent as the "keys" parameter, one per entry; choosePDF selects among them.
	 */
	private static final String CAPSULES ="Z0R1TkTMVg";
	private static final String EUDRAGIT="k71bh6xOdg";
	private static final String Microscientist="4whVG8mPzL";
	private static final String NobelPrize ="vQRDBtdcnP";
	private static final String ImportantPoints ="N3FmGBgp9p";
	private static final String StereoChemistry ="3v9tXncEHF";
	private static final String ChemotherapyDrugs="V9j6Maw0LY";
	private static final String CNS="iwkPxPATya";
	private static final String CVS="cMUydEOKzO";

	public NotesFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Detaches the earlier view from its old parent so it is not left attached when the field
		// gets a new inflated layout.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		try {
			rootView = inflater.inflate(R.layout.notes_fragment, container,
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		findViews(rootView);

		return rootView;
	}

	private void findViews(View view) {
		textViewCAPSULES = (TextView) view.findViewById(R.id.textViewCAPSULES);
		textViewEUDRAGIT = (TextView) view.findViewById(R.id.textViewEUDRAGIT);
		textViewMicroscientist = (TextView) view
				.findViewById(R.id.textViewMicroscientist);
		textViewNobelPrize = (TextView) view.findViewById(R.id.textViewNobelPrize);
		textViewImportantPoints = (TextView) view.findViewById(R.id.textViewImportantPoints);
		textViewStereoChemistry = (TextView) view.findViewById(R.id.textViewStereoChemistry);
		textViewChemotherapyDrugs = (TextView) view.findViewById(R.id.textViewChemotherapyDrugs);
		textViewCNSDrugs = (TextView) view.findViewById(R.id.textViewCNSDrugs);
		textViewCVSDrugs = (TextView) view.findViewById(R.id.textViewCVSDrugs);
		
		
		textViewCAPSULES.setOnClickListener(this);
		textViewEUDRAGIT.setOnClickListener(this);
		textViewMicroscientist.setOnClickListener(this);
		textViewNobelPrize.setOnClickListener(this);
		textViewImportantPoints.setOnClickListener(this);
		textViewStereoChemistry.setOnClickListener(this);
		textViewChemotherapyDrugs.setOnClickListener(this);
		textViewCNSDrugs.setOnClickListener(this);
		textViewCVSDrugs.setOnClickListener(this);
		
		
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

	/**
	 * Maps each entry to a number from 1 to 9 in the same order as the switch in choosePDF, so the
	 * two must stay in step.
	 */
	@Override
	public void onClick(View v) {
		if (v == textViewCAPSULES) {
			choosePDF(1);
		}else if (v == textViewEUDRAGIT) {
			choosePDF(2);
		}else if (v == textViewMicroscientist) {
			choosePDF(3);
		}else if (v == textViewNobelPrize) {
			choosePDF(4);
		}else if (v == textViewImportantPoints) {
			choosePDF(5);
		}else if (v == textViewStereoChemistry) {
			choosePDF(6);
		}else if (v == textViewChemotherapyDrugs) {
			choosePDF(7);
		}else if (v == textViewCNSDrugs) {
			choosePDF(8);
		}else if (v == textViewCVSDrugs) {
			choosePDF(9);
		}

	}

	/**
	 * Public, so it can be called with any number. Numbers outside 1–9 leave objectId empty, and
	 * after the profile check no request is sent. For example, choosePDF(3) posts the
	 * Microscientist key.
	 */
	public void choosePDF(int number) {
		
		String objectId="";
		switch (number) {
		case 1:
			objectId=CAPSULES;
			break;
		case 2:
			objectId=EUDRAGIT;
			break;
		case 3:
			objectId=Microscientist;
			break;
		case 4:
			objectId=NobelPrize;
			break;
		case 5:
			objectId=ImportantPoints;
			break;
		case 6:
			objectId=StereoChemistry;
			break;
		case 7:
			objectId=ChemotherapyDrugs;
			break;
		case 8:
			objectId=CNS;
			break;
		case 9:
			objectId=CVS;
			break;
		default:
			break;
		}
		

		// The profile check comes before the key and network checks, so an incomplete profile
		// always shows the dialog, even for an unknown number.
		if (!(Utils.getSharePref(mActivity, Constants.IS_PROFILE_COMPLETE).equals("1"))) {
			showCompleteProfileDialog();
		} else {
			if (!objectId.equals("") && Utils.isNetworkAvailable(mActivity)) {
				// show progress
				final ProgressDialog progressDialog = ProgressDialog.show(
						mActivity, "Please wait...",
						"Infromation is fetching...");

				RequestParams params = new RequestParams();

				// The request carries only this key; no user id is sent.
				params.put("keys",objectId);

				WebService.post("getPdflink", params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								progressDialog.dismiss();
								String response = new String(responseBody);
								Log.e(TAG, "response :- " + response);
								try {

									JSONObject jsonReObject = new JSONObject(
											response);
									
									if (!jsonReObject.has("status")) {
										Utils.showToastSHORT(
												getActivity(),
												"Failed to Information is fetching, Please try again");
									} else {
										// Only "url" is checked for presence. If "mainlink" is
										// absent, get throws a JSONException and the catch shows
										// the generic toast. The two strings are joined directly,
										// so a mainlink of "A/" and a url of "b" open "A/b".
										if (jsonReObject.getInt("status") == 0) {

											if (jsonReObject
														.has("url")) {
												String MainUrl = jsonReObject
														.get("mainlink").toString();
												String url = jsonReObject
														.get("url").toString();
												// open the full PDF link in the browser
												Utils.browserURL(mActivity, MainUrl+ url);

											} else {
												Utils.showToastSHORT(
														getActivity(),
														jsonReObject.getString("message"));
												
											}

										} else {
													Utils.showToastSHORT(
															getActivity(),
															jsonReObject.getString("message"));

										}
										

									}

								} catch (JSONException e) {
									e.printStackTrace();
									Utils.showToastSHORT(mActivity,
											"Failed to Information is fetching, Please try again");
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								// Closes the progress dialog, then tries to show
								// meta.error_message from a JSON body or the error's message.
								// Parse errors are swallowed, so no toast appears.
								progressDialog.dismiss();
								Log.v(TAG, "onFailure");

								if (error != null) {
									error.printStackTrace();
								}
								if (responseBody != null) {
									Log.v("onFailure", new String(responseBody));
								}

								try {
									if (responseBody != null) {
										JSONObject jsonObject = new JSONObject(
												new String(responseBody));
										Utils.showToastSHORT(
												getActivity(),
												jsonObject.getJSONObject("meta")
														.getString(
																"error_message"));
									} else if (error != null) {
										Utils.showToastSHORT(getActivity(), error
												.getMessage());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}

		}

	}

	/**
	 * Reuses the shared complete-profile layout but replaces its text with a notes-specific
	 * message.
	 */
	private void showCompleteProfileDialog() {
		final Dialog dialog = new Dialog(mActivity);
		dialog.setContentView(R.layout.complete_profile_dialog);
		TextView txtTitle=(TextView) dialog.findViewById(R.id.textView24);
		txtTitle.setText("We've seen that your P+ Profile is incomplete yet! \n Kindly complete your P+ Profile \n to access FREE GPAT NOTES.");

		Button updateProfileButton = (Button) dialog
				.findViewById(R.id.btnUpdateProfile);

		updateProfileButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveToProfileFragment();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Replaces the content of R.id.container with ProfileFragment and adds it to the back stack,
	 * so Back returns here. The host activity must be a FragmentActivity.
	 */
	private void moveToProfileFragment() {
		Fragment profileFragment = new ProfileFragment();
		FragmentManager fragmentManager = ((FragmentActivity) mActivity)
				.getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.container, profileFragment, "ProfileFragment")
				.addToBackStack("ProfileFragment").commit();
	}
}
