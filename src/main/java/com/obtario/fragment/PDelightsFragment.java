/*
 * Shows a five-item grid and three buttons, and turns reward-point redemption into a server
 * request, an email and a dialog. The host activity stored in onAttach is the context for the grid
 * adapter, the fragment manager, the progress dialog and the congratulation dialog. One button
 * swaps the container for another fragment. The other two call redeemPoint with 1000 or 2000. That
 * method posts the user's stored ids with the amount. On a success status it mails the request on
 * a background thread and shows a confirmation dialog; any other outcome ends in a toast.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obtario.R;
import com.obtario.adapter.MainPageGridViewAdapter;
import com.obtario.javamail.GMail;
import com.obtario.utils.Constants;
import com.obtario.utils.Utils;
import com.obtario.webService.WebService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class PDelightsFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Assigned in onAttach, which the fragment lifecycle runs before onCreateView, so findViews
	 * and the click handlers can use it as their context.
	 */
	Activity mActivity;
	/**
	 * Held as a field across view re-creation, so onCreateView first detaches any earlier instance
	 * from its parent before replacing it with a freshly inflated layout.
	 */
	View rootView;
	private GridView gridCourses;
	private Button btnGotoPDelights;
	private Button btnReedem1000Points;
	private Button btnReedem2000Points;
	String TAG = "PDelightsFragment";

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
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		try {
			rootView = inflater.inflate(R.layout.p_delight_fragment, container,
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViews(rootView);
		return rootView;
	}

	/**
	 * Wires all three buttons to this fragment's onClick and fills the grid. Item clicks also
	 * reach this fragment, but onItemClick does nothing.
	 */
	private void findViews(View rootView) {
		gridCourses = (GridView) rootView.findViewById(R.id.gridCourses);
		btnGotoPDelights = (Button) rootView
				.findViewById(R.id.btnGotoPDelights);

		btnReedem1000Points = (Button) rootView
				.findViewById(R.id.btnReedem1000Points);

		btnReedem2000Points = (Button) rootView
				.findViewById(R.id.btnReedem2000Points);
		btnGotoPDelights.setOnClickListener(this);
		btnReedem1000Points.setOnClickListener(this);
		btnReedem2000Points.setOnClickListener(this);

		// The image array is sized from the label array so each of the five labels has an entry at
		// the same index, all pointing to one drawable.
		String[] paperText = { "16", "17", "18", "19", "20" };
		int[] paperImage = new int[paperText.length];
		for (int i = 0; i < paperText.length; i++) {
			paperImage[i] = R.drawable.gpat_concept;
		}
		gridCourses.setAdapter(new MainPageGridViewAdapter(mActivity,
				paperText, paperImage, false));
		gridCourses.setOnItemClickListener(this);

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
		// Buttons are matched by reference against the fields set in findViews, so a view not
		// found there falls through every branch and nothing happens.
		if (v == btnGotoPDelights) {
			Log.e("PDelightsFragment ", "Click");
			// The cast requires the host to be a FragmentActivity; any other Activity would throw
			// ClassCastException here.
			FragmentManager fragmentManager = ((FragmentActivity) mActivity)
					.getSupportFragmentManager();
			fragmentManager
					.beginTransaction()
					.replace(R.id.container, new MCQPapersGridFragment(),
							"MCQPapersGridFragment").commit();
			mActivity.setTitle(Constants.TITLE.FREE_GPAT_PAPERS);
		} else if (v == btnReedem1000Points) {
			redeemPoint(1000);
		} else if (v == btnReedem2000Points) {
			redeemPoint(2000);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Shows a modal progress dialog and posts user_id and objectid from shared preferences, plus
	 * the amount as reedemValue. Both the success and failure callbacks dismiss the dialog first,
	 * so it closes whatever the outcome.
	 */
	private void redeemPoint(final int redeemValue) {
		final ProgressDialog progressDialog = ProgressDialog.show(mActivity,
				"Please wait...", "Checking reward points...");

		RequestParams params = new RequestParams();
		params.add("user_id",
				Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.USER_ID));
		params.add("objectid",
				Utils.getSharePref(getActivity(), Constants.PARSE_OBJECT_ID));
		params.put("reedemValue", redeemValue);
		WebService.post("reedemPoint", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				progressDialog.dismiss();
				// The body is decoded with the platform default charset before being parsed as
				// JSON.
				String response = new String(responseBody);
				Log.e(TAG, "response :- " + response);
				try {
					JSONObject jsonReObject = new JSONObject(response);
					// A missing status gives a generic toast, status 0 means the redemption
					// succeeded, and any other status shows the server's message field. A missing
					// message throws JSONException, which the catch below turns into the generic
					// toast.
					if (!jsonReObject.has("status")) {
						Utils.showToastSHORT(getActivity(),
								"Failed to Checking reward points, Please try again");

					} else if (jsonReObject.getInt("status") == 0) {
						// Only 1000 is tested, so every other amount takes the else branch. For
						// example, redeemPoint(2000) sends "Reward point 2000" and the
						// exam-package dialog.
						if (redeemValue == 1000) {
							// The mail runs on its own thread, so the dialog below appears at once
							// and does not reflect whether the send worked.
							sendMail("Reward point 1000",
									"Hi My Name is "
											+ Utils.getSharePref(getActivity(),
													Constants.LOGIN_REGISTER.FIRST_NAME)
											+ ", \n My used id is "
											+ Utils.getSharePref(getActivity(),
													Constants.PARSE_OBJECT_ID)
											+ "My email address is"
											+ Utils.getSharePref(getActivity(),
													Constants.LOGIN_REGISTER.USER_NAME)
											+ ", I have rewarded 1000 Points");
							showCongratulationDialog("We will soon mail you PHARMAPLUS GIFT VOUCHER.\n"
									+ "Enjoy your learning with PHARMAPLUS.\n\n"
									+ "For any queries, feel free to write us on\n"
									+ "info@examprep.example");

						} else {
							sendMail("Reward point 2000",
									"Hi My Name is "
											+ Utils.getSharePref(getActivity(),
													Constants.LOGIN_REGISTER.FIRST_NAME)
											+ ", \n My used id is "
											+ Utils.getSharePref(getActivity(),
													Constants.PARSE_OBJECT_ID)
											+ "My email address is"
											+ Utils.getSharePref(getActivity(),
													Constants.LOGIN_REGISTER.USER_NAME)
											+ ", I have rewarded 2000 Points");
							showCongratulationDialog("We will soon mail you details for PHARMAPLUS ONLINE EXAM PACKAGE.\n"
									+ "Enjoy your learning with PHARMAPLUS.\n\n"
									+ "For any queries, feel free to write us on\n"
									+ "info@examprep.example");

						}

					} else {
						Utils.showToastSHORT(getActivity(),
								jsonReObject.getString("message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showToastSHORT(mActivity,
							"Failed to Checking reward points, Please try again");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				progressDialog.dismiss();
				Log.v(TAG, "onFailure");
				if (error != null)
					error.printStackTrace();
				if (responseBody != null) {
					Log.v("onFailure", new String(responseBody));
				}

				// Expects a JSON body carrying meta.error_message. If the body is not JSON or
				// lacks those keys, the exception is only printed and no toast appears. With no
				// body, the throwable's message is shown instead.
				try {
					if (responseBody != null) {
						JSONObject jsonObject = new JSONObject(new String(
								responseBody));
						Utils.showToastSHORT(
								getActivity(),
								jsonObject.getJSONObject("meta").getString(
										"error_message"));
					} else if (error != null) {
						Utils.showToastSHORT(getActivity(), error.getMessage());

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Sending happens on a new thread so the network work stays off the caller's thread. Any
	 * exception is printed there and never reported back to the UI.
	 */
	private void sendMail(final String title, final String message) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					GMail androidEmail = new GMail("team@examprep.example",
							System.getProperty("mail.smtp.password", ""), "info@examprep.example", title,
							message);
					androidEmail.createEmailMessage();
					androidEmail.sendEmail();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * Builds a title-less dialog from dialog_congratulation, puts msg into its text view, and
	 * closes it when Done is pressed. The listener is attached after show(), which still works
	 * because the dialog stays open until dismissed.
	 */
	private void showCongratulationDialog(String msg) {
		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_congratulation);
		TextView tvCongratulationMsg = (TextView) dialog
				.findViewById(R.id.tvCongratulationMsg);
		tvCongratulationMsg.setText(msg);
		dialog.show();
		Button doneButton = (Button) dialog.findViewById(R.id.btnDone);
		// if the Done button is clicked, close the custom dialog
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close dialog
				dialog.dismiss();
			}
		});

	}

}
