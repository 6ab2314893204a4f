/*
 * Shows the available papers in a grid and decides, by each paper's grid position, how it may be
 * opened. The paper names come from Utils.listFiles, and the grid position indexes back into that
 * array. A tapped paper may open at once, after the user shares the app, after a server check that
 * can lead to a points-redemption dialog, or after a promo code is entered. Every path that
 * succeeds ends in startExamActivity, which swaps in IntroductionFragment with the paper name.
 * onAttach must run before onCreateView, because mActivity feeds the file lookup, the adapter, the
 * dialogs and the preference reads.
 */
package com.obtario.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.obtario.R;
import com.obtario.adapter.MainPageGridViewAdapter;
import com.obtario.utils.Constants;
import com.obtario.utils.Utils;
import com.obtario.webService.WebService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class MCQPapersGridFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = MCQPapersGridFragment.class
			.getSimpleName();
	/**
	 * Set in onAttach and used for preferences, dialogs, toasts and the fragment manager; it stays
	 * null until the fragment is attached.
	 */
	Activity mActivity;
	/**
	 * Kept across onCreateView calls; an earlier instance is detached from its old parent before a
	 * new layout is inflated.
	 */
	View rootView;

	GridView mGridView;

	/**
	 * Paper names in grid order; a grid position indexes this array, and each name is sent to the
	 * server as paperNo and passed on as the exam's paper name.
	 */
	String[] paperText = null;
	/**
	 * Remembers which paper started the share flow, because onActivityResult receives only the
	 * request code and not the grid position.
	 */
	int paperPosition = 0;

	public MCQPapersGridFragment() {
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

		// A view can have only one parent, so the previously built view is removed from its
		// container before the field is reassigned.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		try {
			rootView = inflater.inflate(R.layout.mcq_paper_grid_fragment,
					container, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		findViews(rootView);

		return rootView;
	}

	private void findViews(View view) {
		mGridView = (GridView) view.findViewById(R.id.gridCourses);
		// The array length sets the number of grid cells; positions 10 to 20 are handled in
		// onItemClick only when the array is that long.
		paperText = Utils.listFiles(mActivity, "papers");

		// Every paper uses the same drawable, so for 21 names the array holds 21 copies of one
		// resource id.
		int[] paperImage = new int[paperText.length];
		int i = 0;
		while (i < paperText.length) {
			paperImage[i] = R.drawable.gpat_concept;
			i++;
		}

		mGridView.setAdapter(new MainPageGridViewAdapter(mActivity, paperText,
				paperImage, false));
		mGridView.setOnItemClickListener(this);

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
	}

	/**
	 * Picks an access rule by position: 0–9 open directly, 10–14 need a share, 15–19 need a server
	 * check, and 20 needs a promo code. Any higher position does nothing. The profile check comes
	 * before all of these.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {

		// Any stored value other than "1" shows the profile dialog and stops here, whatever paper
		// was tapped.
		if (!(Utils.getSharePref(mActivity, Constants.IS_PROFILE_COMPLETE).equals("1"))) {
			showCompleteProfileDialog();
		} else if (position < 10) {

			// first ten papers open without any condition
			startExamActivity(paperText[position]);

		} else if (position >= 10 && position < 15) {

			// paper no 11 to 15 open after sharing
			paperPosition = position;
			// The dialog cannot be dismissed by tapping outside it, so the user must pick Share or
			// No; No only cancels it.
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setMessage(
					"To access this paper you need to share this application to your friends")
					.setCancelable(false)
					.setPositiveButton("Share",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									Intent sendIntent = new Intent();
									sendIntent.setAction(Intent.ACTION_SEND);
									sendIntent
											.putExtra(
													Intent.EXTRA_TEXT,
													"Hi Buddy, I'm using the PHARMAPLUS Android APP, and it offers very useful information for Pharmacy Entrance Exams. \n\nYou can download this FREE APP from below url http://play.google.com/store/apps/details?id="
															+ mActivity
																	.getPackageName());
									sendIntent.setType("text/plain");
									// Started through the fragment with request code 999, so this
									// fragment's onActivityResult receives the return and opens
									// the remembered paper.
									startActivityForResult(sendIntent, 999);
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

		} else if (position >= 15 && position < 20) {
			// paper no 16 to 20 open after redeem 200 points
			// check whether the paper is unlocked or not
			if (Utils.isNetworkAvailable(mActivity)) {
				// show progress
				final ProgressDialog progressDialog = ProgressDialog.show(
						mActivity, "Please wait...",
						"Checking if paper is unlocked or not");

				// When no network is available, no request is sent and the user sees nothing.
				// Otherwise the user id and object id are read from preferences, and the paper
				// name identifies the paper.
				RequestParams params = new RequestParams();
				params.add("user_id",
						Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.USER_ID));
				params.add("objectid",
						Utils.getSharePref(getActivity(), Constants.PARSE_OBJECT_ID));
				params.put("paperNo", paperText[position]);
				Log.e(TAG, "params " + params);
				WebService.post("checkingPaperUnlocked", params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								// Both callbacks dismiss the progress dialog first, so it closes
								// whether parsing then succeeds or throws.
								progressDialog.dismiss();
								String response = new String(responseBody);
								Log.e(TAG, "response :- " + response);
								try {

									JSONObject jsonReObject = new JSONObject(
											response);
									// A reply without a status key is treated as a failed check,
									// and the user is asked to retry.
									if (!jsonReObject.has("status")) {
										Utils.showToastSHORT(
												getActivity(),
												"Failed to Checking if paper is unlocked or not, Please try again");
									} else {
										// Status 0 opens the paper only when the message equals
										// "Paper is unlocked.", ignoring case and including the
										// trailing period. Any other message with status 0 is only
										// shown as a toast.
										if (jsonReObject.getInt("status") == 0) {

											if (jsonReObject
													.getString("message")
													.equalsIgnoreCase(
															"Paper is unlocked.")) {
												startExamActivity(paperText[position]);
											} else {
												Utils.showToastSHORT(
														getActivity(),
														jsonReObject
																.getString("message"));
											}
										}
										
										else if (jsonReObject.getInt("status") == 1) {
											// Status 1 offers redemption only when the message
											// equals "Paper is locked", with no period. Other
											// status values just show the message.
											if (jsonReObject
													.getString("message")
													.equalsIgnoreCase(
															"Paper is locked")) {
													openRedeemPointsDialog(position);											
											} else {
												Utils.showToastSHORT(
														getActivity(), jsonReObject
																.getString("message"));
											}
										} else {
											Utils.showToastSHORT(getActivity(),
													jsonReObject
															.getString("message"));
										}

									}

								} catch (JSONException e) {
									// Reached when the body is not JSON or a status or message key
									// cannot be read; the user gets a generic retry toast.
									e.printStackTrace();
									Utils.showToastSHORT(mActivity,
											"Failed to Checking if paper is unlocked or not, Please try again");
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								progressDialog.dismiss();
								Log.v(TAG, "onFailure");

								if (error != null) {
									error.printStackTrace();
								}
								if (responseBody != null) {
									Log.v("onFailure", new String(responseBody));
								}

								// A failure body is expected to be JSON holding
								// meta.error_message. If it does not parse, the exception is
								// swallowed and no toast appears.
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
										Utils.showToastSHORT(getActivity(),
												error.getMessage());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}

		} else if (position == 20) {
			// Built without a title bar and shown before the listener is attached; the submit
			// button reads the promo code field.
			final Dialog dialog = new Dialog(mActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_paper_21);

			final EditText edtPromocode = (EditText) dialog
					.findViewById(R.id.edtPROMOCODE);
			dialog.show();

			Button submitButton = (Button) dialog
					.findViewById(R.id.btnSubmitPROMOCODE);
			submitButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// The input is trimmed first. Empty input asks for a code, and a wrong code
					// shows an error, with the dialog left open for another try in both cases.
					// Only an exact, case-sensitive match closes the dialog and opens the paper.
					if (edtPromocode.getText() != null) {
						String promocode = edtPromocode.getText().toString()
								.trim();
						if (!promocode.equals("")) {
							if (promocode.equals("AIRGPAT2016")) {
								dialog.dismiss();
								startExamActivity(paperText[position]);
							} else {
								Toast.makeText(mActivity,
										"You have entered invalid PROMOCODE",
										Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(mActivity,
									"Please enter PROMOCODE first",
									Toast.LENGTH_LONG).show();
						}

					}

				}

			});

		}

	}

	/**
	 * Offers to spend points on the paper at the given position. Accept posts to unlockPaper with
	 * the paper name and Constants.PAPER_REDEEM_POINT_VALUE, and Decline just closes the dialog.
	 */
	private void openRedeemPointsDialog(int position) {
		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_redeem_200_to_access_paper);

		Button btnAccept = (Button) dialog.findViewById(R.id.btnAccept);
		Button btnDecline = (Button) dialog.findViewById(R.id.btnDecline);

		btnDecline.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnAccept.setOnClickListener(new 
		View.OnClickListener() {
					public void onClick(View v) {

						final ProgressDialog progressDialog = ProgressDialog
								.show(mActivity, "Please wait...",
										"Checking reward points...");

						RequestParams params = new RequestParams();
						params.add("user_id", Utils
								.getSharePref(getActivity(), Constants.LOGIN_REGISTER.USER_ID));
						params.add("objectid",
								Utils.getSharePref(getActivity(), Constants.PARSE_OBJECT_ID));
						params.put("paperNo", paperText[position]);
						params.put("reedemValue", Constants.PAPER_REDEEM_POINT_VALUE);

						WebService.post("unlockPaper", params,
								new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers, byte[] responseBody) {
										progressDialog.dismiss();
										String response = new String(
												responseBody);
										Log.e(TAG, "response :- " + response);
										try {

											JSONObject jsonReObject = new JSONObject(
													response);
											if (!jsonReObject.has("status")) {
												Utils.showToastSHORT(
														getActivity(),
														"Checking reward points, Please try again");
											} else {
												// Status 0 unlocks and opens the paper; any other
												// status shows the server message. Both close the
												// dialog, while a missing status or a JSON error
												// leaves it open for another try.
												if (jsonReObject.getInt("status") == 0) {
													Toast.makeText(
															mActivity,
															"Congratulation you have unlock this paper...",
															Toast.LENGTH_LONG)
															.show();

													startExamActivity(paperText[position]);
													dialog.dismiss();

												} else {
													Utils.showToastSHORT(getActivity(),
															jsonReObject
																	.getString("message"));
													dialog.dismiss();
												}
											}

										} catch (JSONException e) {
											e.printStackTrace();
											Utils.showToastSHORT(mActivity,
													"Checking reward points, Please try again");
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											byte[] responseBody, Throwable error) {
										// A transport failure closes both the progress dialog and
										// the redeem dialog before any error toast.
										progressDialog.dismiss();
										dialog.dismiss();
										Log.v(TAG, "onFailure");

										if (error != null) {
											error.printStackTrace();
										}
										if (responseBody != null) {
											Log.v("onFailure", new String(
													responseBody));
										}

										try {
											if (responseBody != null) {
												JSONObject jsonObject = new JSONObject(
														new String(responseBody));
												Utils.showToastSHORT(
														getActivity(),
														jsonObject.getJSONObject("meta")
																.getString("error_message"));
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
				});

		dialog.show();
	}

	/**
	 * Passes the paper name under Constants.PAPER_NAME and replaces the content of R.id.container.
	 * Adding to the back stack lets Back return to the grid. The cast requires the host activity
	 * to be a FragmentActivity.
	 */
	private void startExamActivity(String value) {
		Fragment introductionFragment = new IntroductionFragment();
		Bundle bundle = new Bundle();
		bundle.putString(Constants.PAPER_NAME, value);
		introductionFragment.setArguments(bundle);
		FragmentManager fragmentManager = ((FragmentActivity) mActivity)
				.getSupportFragmentManager();
		fragmentManager
				.beginTransaction()
				.replace(R.id.container, introductionFragment,
						"IntroductionFragment")
				.addToBackStack("IntroductionFragment").commit();
	}

	/**
	 * Points the user to the profile screen; the button opens ProfileFragment and then closes this
	 * dialog.
	 */
	private void showCompleteProfileDialog() {
		final Dialog dialog = new Dialog(mActivity);
		dialog.setContentView(R.layout.complete_profile_dialog);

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

	private void moveToProfileFragment() {
		Fragment profileFragment = new ProfileFragment();
		FragmentManager fragmentManager = ((FragmentActivity) mActivity)
				.getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.container, profileFragment, "ProfileFragment")
				.addToBackStack("ProfileFragment").commit();
	}

	/**
	 * Request 999 comes back from the share intent and opens paperText[paperPosition], the paper
	 * saved when the share dialog was shown.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 999) {
			startExamActivity(paperText[paperPosition]);
		}

	}
}
