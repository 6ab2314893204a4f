/*
 * Shows a checklist of eleven pharma courses, ticks the ones the server says the user already
 * chose, and sends a new selection back. When the view is built, findViews binds the boxes and
 * posts the stored user id and object id to GetUserCourses. Each course string in the reply goes
 * to assignCourse, which ticks the box whose label constant it equals. Pressing the button gathers
 * the ticked labels in a fixed order, wraps them as a JSON array under "selecteCourses" and posts
 * that text with the same two ids to SetCourses. The label constants are the only link between
 * boxes and the strings sent and received.
 */
package com.obtario.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.obtario.R;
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

public class PharmaCourseFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "PharmaCourseFragment";
    View rootView;
    /**
     * Set in onAttach. It is the context for network checks, progress dialogs, the success dialog
     * and the empty-selection toast; several other messages use getActivity() instead.
     */
    Activity mActivity;
    private CheckBox rbMPharm, rbMBA, rbEnterenceExam, rbDrugInspectorExam, rbIPR, rbRA, rbClinicalResearchCourse, rbStatisticsCourse, rbOtherPharmaGraduactionCourse, rbMPharmProject, rbOpportunityOfPharma;
    private Button button;
    /**
     * Each label is both the text sent for a ticked box and the exact string assignCourse compares
     * against when restoring. A returned string that differs from a label in any character ticks
     * no box.
     */
    public static final String M_PHARM = "Masters of Pharmacy (M.Pharm)";
    public static final String MBA = "Pharma-Management (MBA)";
    public static final String ENTRANCE_EXAM = "Entrance Exams (NIPER / BITS / NMAT / Manipal / NIRMA)";
    public static final String DRUG_INSPECTOR_EXAM = "Drug Inspector Exam";
    public static final String IPR = "Intellectual Property Rights (IPR-Patent) Course";
    public static final String RA = "Regulatory Affairs (RA) Course";
    public static final String CLINICAL_RESEARCH_COURSE = "Clinical Research Course";
    public static final String STATISTICS_COURSE = "Statistics Course";
    public static final String OTHER = "Other Pharma Graduation Courses";
    public static final String M_PHARM_PROJECT = "M.Pharm Project – Selection and Thesis Guidance";
    public static final String OPPORTUNITY = "Opportunity of Pharma Jobs / Business";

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

        // If a view from an earlier call still has a parent, it is removed from that parent before
        // a freshly inflated layout replaces rootView.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        // If inflation throws, the error is only printed and rootView keeps its earlier value
        // (null on the first call), which is then passed to findViews.
        try {
            rootView = inflater.inflate(R.layout.fragment_pharma_course, container, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        findViews(rootView);
        return rootView;
    }

    /**
     * Binds every checkbox and the submit button, then at once requests the saved selection. Boxes
     * are ticked only when that reply arrives, and every new view sends a new request.
     */
    private void findViews(View view) {
        rbMPharm = (CheckBox) view.findViewById(R.id.rbMPharm);
        rbMBA = (CheckBox) view.findViewById(R.id.rbMBA);
        rbEnterenceExam = (CheckBox) view.findViewById(R.id.rbEnterenceExam);
        rbDrugInspectorExam = (CheckBox) view.findViewById(R.id.rbDrugInspectorExam);
        rbIPR = (CheckBox) view.findViewById(R.id.rbIPR);
        rbRA = (CheckBox) view.findViewById(R.id.rbRA);
        rbClinicalResearchCourse = (CheckBox) view.findViewById(R.id.rbClinicalResearchCourse);
        rbStatisticsCourse = (CheckBox) view.findViewById(R.id.rbStatisticsCourse);
        rbOtherPharmaGraduactionCourse = (CheckBox) view.findViewById(R.id.rbOtherPharmaGraduactionCourse);
        rbMPharmProject = (CheckBox) view.findViewById(R.id.rbMPharmProject);
        rbOpportunityOfPharma = (CheckBox) view.findViewById(R.id.rbOpportunityOfPharma);
        button = (Button) view.findViewById(R.id.button);
        button.setOnClickListener(this);

        // Both ids are read from shared preferences; onClick sends the same pair again on submit.
        RequestParams params = new RequestParams();
        params.add("user_id", Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.USER_ID));
        params.add("objectid", Utils.getSharePref(getActivity(), Constants.PARSE_OBJECT_ID));
        getCourseIfUserSubmitted(params);
    }

    /**
     * Only the submit button is handled. Boxes are read in declaration order, so ticking IPR and
     * then MBA still yields the array [MBA label, IPR label].
     */
    @Override
    public void onClick(View v) {
        if (v == button) {
            ArrayList<String> courseList = new ArrayList<>();

            if (rbMPharm.isChecked()) {
                courseList.add(M_PHARM);
            }

            if (rbMBA.isChecked()) {
                courseList.add(MBA);
            }
            if (rbEnterenceExam.isChecked()) {
                courseList.add(ENTRANCE_EXAM);
            }

            if (rbDrugInspectorExam.isChecked()) {
                courseList.add(DRUG_INSPECTOR_EXAM);

            }

            if (rbIPR.isChecked()) {
                courseList.add(IPR);

            }

            if (rbRA.isChecked()) {
                courseList.add(RA);
            }
            if (rbClinicalResearchCourse.isChecked()) {
                courseList.add(CLINICAL_RESEARCH_COURSE);
            }
            if (rbStatisticsCourse.isChecked()) {
                courseList.add(STATISTICS_COURSE);
            }
            if (rbOtherPharmaGraduactionCourse.isChecked()) {
                courseList.add(OTHER);
            }

            if (rbMPharmProject.isChecked()) {
                courseList.add(M_PHARM_PROJECT);
            }

            if (rbOpportunityOfPharma.isChecked()) {
                courseList.add(OPPORTUNITY);
            }

            // With nothing ticked, no request is made and a toast asks for at least one course.
            if (courseList.size() > 0) {


                // The body becomes an object holding one array, e.g.
                // {"selecteCourses":["Statistics Course"]}. It is serialised and sent as the
                // single "courses" parameter, and getCourseIfUserSubmitted reads the same key
                // back.
                JSONObject requestJson = new JSONObject();
                try {
                    JSONArray courseArray = new JSONArray();
                    for (int i = 0; i < courseList.size(); i++) {
                        courseArray.put(courseList.get(i));
                    }
                    requestJson.put("selecteCourses", courseArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e(TAG, " " + requestJson);
                RequestParams params = new RequestParams();
                params.add("user_id", Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.USER_ID));
                params.add("objectid", Utils.getSharePref(getActivity(), Constants.PARSE_OBJECT_ID));
                params.put("courses", requestJson.toString());
                submitCourse(params);

            } else {
                Toast.makeText(mActivity, "Please select atleast one course", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the selection to SetCourses behind a progress dialog. When no network is reported,
     * nothing is sent and no message appears. Both callbacks dismiss the dialog before anything
     * else.
     */
    private void submitCourse(RequestParams params) {
        if (Utils.isNetworkAvailable(mActivity)) {
            final ProgressDialog progressDialog = ProgressDialog.show(mActivity, "Please wait...", "Submitting your course");
            WebService.post("SetCourses", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    // The body is decoded with the platform default charset before parsing. A body
                    // that is not JSON lands in the catch and shows the generic failure toast.
                    String response = new String(responseBody);
                    Log.e(TAG, "response :- " + response);
                    try {
                        JSONObject jsonReObject = new JSONObject(response);

                        if (jsonReObject.has("status")) {
                            // A status of 0 means success and shows a confirmation dialog. Any
                            // other status shows the server's "message" text; if that key is
                            // missing, the catch below shows a generic toast.
                            if (jsonReObject.getInt("status") == 0) {
                                // Success shows a title-less custom dialog whose OK button only
                                // closes it; the checkboxes keep their current state.
                                final Dialog dialog = new Dialog(mActivity);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_p_insight_msg);
                                dialog.show();
                                Button okButton = (Button) dialog.findViewById(R.id.btnOk);
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                Utils.showToastSHORT(getActivity(), jsonReObject.getString("message"));
                            }
                        } else {
                            Utils.showToastSHORT(getActivity(), "Failed to Submitting your course, Please try again");

                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        Utils.showToastSHORT(mActivity, "Failed to Submitting your course, Please try again");
                    }
                }

                // On an HTTP failure, a body is read as JSON with meta.error_message. Any parse or
                // lookup error is only printed, so a body without that shape shows no message.
                // Without a body, the throwable's message is shown if there is a throwable.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    progressDialog.dismiss();
                    Log.v(TAG, "onFailure");

                    if (error != null)
                        error.printStackTrace();

                    if (responseBody != null)
                        Log.v("onFailure", new String(responseBody));

                    try {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            Utils.showToastSHORT(getActivity(), jsonObject.getJSONObject("meta").getString("error_message"));
                        } else {
                            if (error != null) {
                                Utils.showToastSHORT(getActivity(), error.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });
        }
    }


    /**
     * Fetches the saved selection from GetUserCourses and ticks the matching boxes. It only ever
     * ticks boxes and never clears them, so a box already ticked stays ticked whatever the reply
     * holds.
     */
    private void getCourseIfUserSubmitted(RequestParams params) {
        if (Utils.isNetworkAvailable(mActivity)) {
            final ProgressDialog progressDialog = ProgressDialog.show(mActivity, "Please wait...", "Getting your course");
            WebService.post("GetUserCourses", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    String response = new String(responseBody);
                    Log.e(TAG, "response :- " + response);
                    try {
                        JSONObject jsonReObject = new JSONObject(response);

                        if (jsonReObject.has("status")) {
                            if (jsonReObject.getInt("status") == 0) {
                                // "setcourses" holds JSON text rather than an object, so it is
                                // parsed a second time to reach the "selecteCourses" array, the
                                // same shape onClick builds. A missing or null value leaves every
                                // box as it is.
                                JSONObject dataOBJ = jsonReObject.getJSONObject("result");
                                if (dataOBJ.has("setcourses") && !dataOBJ.isNull("setcourses")) {
                                    JSONObject course = new JSONObject(dataOBJ.getString("setcourses"));
                                    JSONArray selectedCourses = course.getJSONArray("selecteCourses");
                                    for (int i = 0; i < selectedCourses.length(); i++) {
                                        // toString() turns each element into text; an element that
                                        // is not a string yields its JSON form and matches no
                                        // label.
                                        assignCourse(selectedCourses.get(i).toString());
                                    }
                                }
                            } else {
                                Utils.showToastSHORT(getActivity(), jsonReObject.getString("message"));
                            }
                        } else {
                            Utils.showToastSHORT(getActivity(), "Failed to Getting your course, Please try again");

                        }

                    } catch (JSONException e1) {
                        // Parse errors here are only printed; unlike submitCourse, no toast is
                        // shown.
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    progressDialog.dismiss();
                    Log.v(TAG, "onFailure");

                    if (error != null)
                        error.printStackTrace();

                    if (responseBody != null)
                        Log.v("onFailure", new String(responseBody));

                    try {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            Utils.showToastSHORT(getActivity(), jsonObject.getJSONObject("meta").getString("error_message"));
                        } else {
                            if (error != null) {
                                Utils.showToastSHORT(getActivity(), error.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });
        }
    }

    /**
     * Compares the string with each label using exact, case-sensitive equals and ticks the
     * matching box. Null, empty or unknown strings change nothing. The checks are separate ifs,
     * but the labels are all distinct, so one call ticks at most one box.
     */
    public void assignCourse(String course) {
        if (course != null && !course.equals("")) {
            if (course.equals(M_PHARM)) {
                rbMPharm.setChecked(true);
            }
            if (course.equals(MBA)) {
                rbMBA.setChecked(true);
            }
            if (course.equals(ENTRANCE_EXAM)) {
                rbEnterenceExam.setChecked(true);
            }
            if (course.equals(DRUG_INSPECTOR_EXAM)) {
                rbDrugInspectorExam.setChecked(true);
            }
            if (course.equals(IPR)) {
                rbIPR.setChecked(true);
            }
            if (course.equals(RA)) {
                rbRA.setChecked(true);
            }
            if (course.equals(CLINICAL_RESEARCH_COURSE)) {
                rbClinicalResearchCourse.setChecked(true);
            }

            if (course.equals(STATISTICS_COURSE)) {
                rbStatisticsCourse.setChecked(true);
            }

            if (course.equals(OTHER)) {
                rbOtherPharmaGraduactionCourse.setChecked(true);
            }

            if (course.equals(M_PHARM_PROJECT)) {
                rbMPharmProject.setChecked(true);
            }
            if (course.equals(OPPORTUNITY)) {
                rbOpportunityOfPharma.setChecked(true);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Stores the host activity before any view is created, so findViews and both request methods
     * have a context when they run.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
