/*
 * Shows the notification inbox: a fixed welcome entry followed by entries fetched for the user's
 * stored object id. Tapping an entry opens a dialog with its full HTML message. Three parallel
 * lists share one index per entry. The list view shows the title and short message, while
 * onItemClick reads the title and long message at the tapped position. onAttach must store the
 * activity before onCreateView, because the progress dialog and the adapters use it.
 */
package com.obtario.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obtario.R;
import com.obtario.adapter.NotificationAdapter;
import com.obtario.utils.Constants;
import com.obtario.utils.Utils;
import com.obtario.webService.WebService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represent Notification Inbox
 */
public class InboxFragment extends Fragment implements AdapterView.OnItemClickListener
{
	private View rootView;

	String TAG = "InboxFragment";
	private ListView lstView;
	private Activity mActivity;
	ArrayList<String> shortMsgList;
	ArrayList<String> titleList;
	ArrayList<String> longMsgList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Any earlier root view is removed from its previous parent before a new one is inflated.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		// An inflate failure is only printed, and findViews still runs on whatever rootView holds.
		try {
			rootView = inflater.inflate(R.layout.inbox_fragment, container,
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViews(rootView);

		return rootView;
	}

	private void findViews(View view) {

		lstView = (ListView) view.findViewById(R.id.lstNotification);
		lstView.setOnItemClickListener(this);

		// The lists are created anew each time the view is built. So the welcome entry sits at
		// index 0 exactly once, and fetched entries follow it.
		shortMsgList = new ArrayList<>();
		titleList = new ArrayList<>();
		longMsgList = new ArrayList<>();

		titleList.add("WELCOME!!!");
		shortMsgList.add("PHARMAPLUS - APP is a digital platform for excellent learning and diverse utility to Pharma Aspirants.");
		longMsgList.add("WELCOME!!!<br><br>PHARMAPLUS - APP is a digital platform for excellent learning " +
				"and diverse utility to Pharma Aspirants.<br><br>We're " +
				"delighted to offer FREE MOBILE APP for Online Practice " +
				"of Competitive Pharma Entrance Exams (GPAT, NIPER, " +
				"Drug Inspector, NMIMS, BITS, and many more) to " +
				"benefit pharmacy students.<br><br>Take a Tour of Your APP Account Features:<br>" +
				"* FREE MCQ Papers & Notes,<br>* P+ Guide & P+ Insight,<br>* Reward Points & " +
				"Delights,<br>and much more Interesting Features." +
				"<br><br>Website: <a href=\"http://www.sample-site.example/\">http://www.sample-site.example/</a>" +
				"" +
				"<br> Facebook: <a href=\"https://www.facebook.com/samplepage\">https://www.facebook.com/samplepage</a>" +
				"" +
				"<br>Email: <a href=\"mailto:info@sample-mail.example\">info@sample-mail.example</a>" +
				"<br>Enjoy your learning with PHARMAPLUS.<br><br><br>Stay Connected,<br>PHARMAPLUS TEAM.");

		RequestParams params  = new RequestParams();
		// The object id comes from shared preferences under PARSE_OBJECT_ID and is sent as the
		// "objectid" parameter.
		params.add("objectid", Utils.getSharePref(getActivity(), Constants.PARSE_OBJECT_ID));
		// The progress dialog is shown before the request and dismissed in both callbacks.
		final ProgressDialog progressDialog = ProgressDialog.show(mActivity, "Please wait...", "Notification list is loading");
		WebService.get("notificationlist",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						// Dismissing first makes the dialog close even when the reply cannot be
						// parsed.
						progressDialog.dismiss();
						String response = new String(responseBody);
						Log.e(TAG, "response :- " + response);
						try {
							JSONObject jsonReObject = new JSONObject(response);
							// With any status other than 0, or a reply that can't be read, the
							// adapter is still set and shows only the entries read so far.
							if ((jsonReObject.getInt("status")) == 0) {

								// Server entry i is stored at index i + 1 in each list. For
								// example, two results give lists of three items, with the welcome
								// entry first.
								JSONArray result = jsonReObject.getJSONArray("notification_list");
								for(int i =0; i < result.length(); i++){
									JSONObject objresult = result.getJSONObject(i);
									titleList.add(objresult.optString("title"));
									shortMsgList.add(objresult.optString("short_msg"));
									// A key the entry lacks reads as empty text, so all three lists
									// keep the same length.
									longMsgList.add(objresult.optString("long_msg"));
								}
								// The adapter gets only the titles and short messages; the long
								// messages are kept for the tap dialog.
								lstView.setAdapter(new NotificationAdapter(mActivity, titleList,
										shortMsgList));
							}
							else {
								lstView.setAdapter(new NotificationAdapter(mActivity, titleList,
										shortMsgList));
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							lstView.setAdapter(new NotificationAdapter(mActivity, titleList,
									shortMsgList));
						}
					}

					@Override
					public void onFailure(int statusCode,
										  Header[] headers, byte[] responseBody,
										  Throwable error) {
						Log.v(TAG, "onFailure");
						// On failure no adapter is set, so the list shows nothing, not even the
						// welcome entry.
						progressDialog.dismiss();
						if (error != null)
							error.printStackTrace();
					}
				});

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Builds a dialog with no title bar and fills it from the lists at the tapped position.
		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.notification_dialog);

		TextView text = (TextView) dialog.findViewById(R.id.tvInboxTitle);
		text.setText(titleList.get(position));

		TextView longMessage = (TextView) dialog.findViewById(R.id.tvInboxMessage);
		// The long message is parsed as HTML, so markup such as <br> shows as line breaks.
		longMessage.setText(Html.fromHtml(longMsgList.get(position)));

		// The close button only dismisses this dialog. A new dialog is built on every tap.
		Button closeButton = (Button) dialog.findViewById(R.id.button2);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}
}
