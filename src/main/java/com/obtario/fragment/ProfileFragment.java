/*
 * Shows the signed-in user's saved profile, lets them edit it, and posts the changes, a new
 * picture and an optional referral code to the web service. onCreateView inflates the layout,
 * initViews binds the widgets and routes every click to onClick, and fillInformation copies the
 * values stored in shared preferences into the fields. onClick handles the list pickers, the
 * picture chooser and the two submit buttons. onActivityResult records a picked image in imgPath
 * and isImageChanged, which submitInfoToServer reads later. When the profile update succeeds,
 * updateProfile writes the server's returned fields back into the same preferences and finishes
 * the host activity.
 */
package com.obtario.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obtario.R;
import com.obtario.utils.Constants;
import com.obtario.utils.Utils;
import com.obtario.webService.WebService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every interactive view it binds, so onClick must tell its sources
 * apart by comparing object identity against these fields.
 */
public class ProfileFragment extends Fragment implements  View.OnClickListener {
    /**
     * Set in onAttach and used by the toasts, dialogs, Picasso loads and network callbacks. It
     * stays set after onDetach, because that method only calls super.
     */
    private Activity mActivity;
    /**
     * Kept between onCreateView calls so that a view left from an earlier call can be detached
     * from its parent before a fresh layout replaces it.
     */
    private View rootView;
    private ImageView imageViewProfileImg;
    private TextView textViewUpdateImage;
    private EditText editTextProfileFirstNm,editTextMobileNo,editTextEmail;
    private RadioButton rbMale,rbFemale;
    private TextView spinnerEducation,spinnerCourseDescription;
    private TextView spinnerCollageCity,spinnerCollageState;
    private EditText editTextReferralCode;
    private Button buttonSubmitReferallCode,buttonUpdateProfile;
    /**
     * Holds the stored referral code as read from preferences. A non-empty value makes
     * fillInformation lock the referral input and its button.
     */
    Object referralCode;
  private static final String TAG = "ProfileFragment";
  /**
   * Maps each state name to its array of city names. It is rebuilt from Constants in initViews.
   */
  private HashMap<String, String[]> stateNCitiesList;
  /**
   * Maps each education name to its array of course names, loaded alongside the state map in
   * initViews.
   */
  private HashMap<String, String[]> educationNCourseList;
  /**
   * Sorted keys of stateNCitiesList, built in initViews.
   */
  String[] stateStringArray;
  /**
   * Sorted keys of educationNCourseList, built in initViews.
   */
  String[] educationStringArray;
  /**
   * Path returned by Utils.onActivityResult1 after a camera or gallery pick. It stays empty until
   * a successful pick happens.
   */
  private String imgPath = "";



  /**
   * Becomes true on the first successful image pick and is never reset here. Together with a
   * non-empty imgPath, it decides whether submitInfoToServer attaches the picture.
   */
  boolean isImageChanged =false;

  public ProfileFragment() {
        super();
    }

    /**
     * Each call inflates a new layout instead of reusing the old one. Any earlier view is only
     * detached, so it does not stay attached to a parent. If inflation throws, the exception is
     * printed and initViews receives whatever rootView already held.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews(rootView);
        return rootView;
    }

    /**
     * Field binding must happen before the listeners are set and before fillInformation runs,
     * because fillInformation writes straight into these widgets.
     */
    private void initViews(View rootView) {
        imageViewProfileImg = (ImageView)rootView.findViewById(R.id.imageViewProfileImg);
        textViewUpdateImage = (TextView)rootView.findViewById(R.id.textViewUpdateImage);

        editTextProfileFirstNm = (EditText)rootView.findViewById(R.id.editTextProfileFirstNm);
        editTextMobileNo = (EditText)rootView.findViewById(R.id.editTextMobileNo);
        editTextEmail = (EditText)rootView.findViewById(R.id.editTextEmail);

        rbMale = (RadioButton) rootView.findViewById(R.id.rbMale);
        rbFemale = (RadioButton) rootView.findViewById(R.id.rbFemale);

        spinnerEducation = (TextView) rootView.findViewById(R.id.spinnerEducation);
        spinnerCourseDescription = (TextView) rootView.findViewById(R.id.spinnerCourseDescription);

        editFullNameOfCollage = (EditText) rootView.findViewById(R.id.editFullNameOfCollage);

        spinnerCollageCity = (TextView) rootView.findViewById(R.id.spinnerCollageCity);
        spinnerCollageState = (TextView) rootView.findViewById(R.id.spinnerCollageState);

        editTextReferralCode = (EditText)rootView.findViewById(R.id.editTextReferralCode);
        buttonSubmitReferallCode = (Button)rootView.findViewById(R.id.buttonSubmitReferallCode);

        buttonUpdateProfile = (Button)rootView.findViewById(R.id.buttonUpdateProfile);


        // Every widget uses the same listener, this fragment. That includes the read-only
        // TextViews used as state, city, education and course pickers.
        buttonSubmitReferallCode.setOnClickListener(this);
        buttonUpdateProfile.setOnClickListener(this);
        spinnerEducation.setOnClickListener(this);
        spinnerCourseDescription.setOnClickListener(this);
        spinnerCollageCity.setOnClickListener(this);
        spinnerCollageState.setOnClickListener(this);
        imageViewProfileImg.setOnClickListener(this);
        textViewUpdateImage.setOnClickListener(this);


        //Set States
      stateNCitiesList = Constants.initStateAndCities();
      educationNCourseList = Constants.initEducationNCourses();

        // The keys are copied into an array sized to the key set, then sorted in natural String
        // order. For example, keys "B" and "A" become ["A", "B"].
        stateStringArray = stateNCitiesList.keySet().toArray(new String[stateNCitiesList.keySet().size()]);
        //Sort Array
        Arrays.sort(stateStringArray);

        educationStringArray = educationNCourseList.keySet().toArray(new String[educationNCourseList.keySet().size()]);
        //Sort Array
        Arrays.sort(educationStringArray);



        // The map loading above runs before this call, so the fields end up showing saved values,
        // not defaults.
        fillInformation();
    }


    /**
     * Reads each saved profile value from shared preferences and pushes it into its widget.
     * Missing required text fields get an inline error. Missing picker values get a yellow border
     * instead of an error. Nothing is sent to the server here.
     */
    public void fillInformation() {

        String firstName =  Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.FIRST_NAME);
        String lastName =  Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.LAST_NAME);
        String mobileNo =  Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.MOBILE);
        String email =  Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.EMAIL);
        String gender =  Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.GENDER);
        String state =  Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.STATE);
        String city =  Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.CITY);
        String education =  Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.EDUCATION);
        String course =  Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.COURSE);
        String fullNameOfCollage = Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.FULL_NAME_OF_COLLAGE);
        referralCode = Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.REFERRER_CODE);
        String image = Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.IMAGE);


        // Debug logging of the values just read. It has no effect on the UI.
        Log.d(TAG, "firstName : - " + firstName);
        Log.d(TAG, "lastName : - " + lastName);
        Log.d(TAG, "mobileNo : - " + mobileNo);
        Log.d(TAG, "email : - " + email);

        Log.d(TAG, "gender : - " + gender);

        Log.d(TAG, "state : - " + state);
        Log.d(TAG, "city : - " + city);
        Log.d(TAG, "Education : - " + education);
        Log.d(TAG, "Course : - " + course);
        Log.d(TAG, "image : - " + image);


        // Fill Information in Fields
        if (firstName != null && !firstName.trim().equals("")) {
            editTextProfileFirstNm.setText(firstName);
        }else{
          editTextProfileFirstNm.setError("FullName is required");
        }
        // Name and mobile are trimmed before the empty check, so a value of only spaces counts as
        // missing and gets an error. Email is shown whenever it is non-null, even when empty, and
        // never gets an error.
        if (mobileNo != null && !mobileNo.trim().equals("")) {
            editTextMobileNo.setText(mobileNo);
        }else{
            editTextMobileNo.setError("Mobile No is required");
        }

        if (email != null) {
            editTextEmail.setText(email);
        }


        // A null gender, or any value other than exactly GENDER_MALE, checks the female button.
        // With no saved gender, a later submit therefore sends GENDER_FEMALE.
        if(gender!=null&& gender.equals(Constants.LOGIN_REGISTER.GENDER_MALE)){
            rbMale.setChecked(true);
        }else{
            rbFemale.setChecked(true);
        }

        // A non-null state that trims to empty gets the yellow border and is still written, which
        // clears the text. A null state gets only the border and keeps the layout's default text.
        if (state != null) {
           if(state.trim().equals("")){
             spinnerCollageState.setBackgroundResource(R.drawable.round_rect_yellow_border);
           }
            spinnerCollageState.setText(state);
        }else{
            spinnerCollageState.setBackgroundResource(R.drawable.round_rect_yellow_border);
        }

        // City is compared without trimming. A city of " " gets no border and is shown as is,
        // while state, education and course are trimmed.
        if (city != null) {
          if(city.equals("")){
            spinnerCollageCity.setBackgroundResource(R.drawable.round_rect_yellow_border);
          }
          spinnerCollageCity.setText(city);
        }else{
            spinnerCollageCity.setBackgroundResource(R.drawable.round_rect_yellow_border);
        }

        if(education!=null){
            if(education.trim().equals("")){
                spinnerEducation.setBackgroundResource(R.drawable.round_rect_yellow_border);
            }
            spinnerEducation.setText(education);
        }else{
            spinnerEducation.setBackgroundResource(R.drawable.round_rect_yellow_border);
        }
        // When the saved course is non-null, it is written even if blank. That keeps the picker
        // text in line with preferences for the checks in onClick and submitInfoToServer.
        if(course!=null){
            if(course.trim().equals("")){
                spinnerCourseDescription.setBackgroundResource(R.drawable.round_rect_yellow_border);
            }
            spinnerCourseDescription.setText(course);
        }else{
            spinnerCourseDescription.setBackgroundResource(R.drawable.round_rect_yellow_border);
        }

        // Picasso loads the saved image reference asynchronously and shows profile_pic while
        // loading and on error. A null or empty reference sets profile_pic directly, with no load.
        if(image!=null&& !image.equalsIgnoreCase("")){
            Picasso.with(mActivity)
                .load(image)
                .placeholder(R.drawable.profile_pic)
                .error(R.drawable.profile_pic)
                .into(imageViewProfileImg);


        }else{
            imageViewProfileImg.setImageResource(R.drawable.profile_pic);
        }

        // A referral code can only be applied once
        if (referralCode != null && !referralCode.toString().equals("") ) {
            editTextReferralCode.setText(referralCode.toString());
            editTextReferralCode.setEnabled(false);
            buttonSubmitReferallCode.setEnabled(false);
        }



        // The college name follows the same trimmed required-field rule as name and mobile, so a
        // blank value gets an inline error.
        if (fullNameOfCollage != null && !fullNameOfCollage.trim().equals("")) {
            editFullNameOfCollage.setText(fullNameOfCollage);
        }else{
          editFullNameOfCollage.setError("Full Name is of Collage required");
        }
    }

    /**
     * Picks the branch by comparing v against the bound widgets. The two submit branches do
     * nothing when Utils.isNetworkAvailable returns false, and this method shows no message in
     * that case.
     */
    @Override
    public void onClick(View v) {
        if (v == buttonSubmitReferallCode) {

            if (Utils.isNetworkAvailable(mActivity)){

                Editable editableReferrerCode = editTextReferralCode.getText();
                if (editableReferrerCode != null) {
                    // The typed code is sent untrimmed together with the objectid saved under
                    // PARSE_OBJECT_ID. An empty string shows a toast and sends nothing.
                    String strReferrerCode = editableReferrerCode.toString();
                    if(!strReferrerCode.equals("")){
                        // Called Api to Add RefererCode
                        RequestParams params = new RequestParams();
                        params.add("objectid", Utils.getSharePref(getActivity(), Constants.PARSE_OBJECT_ID));
                        params.add("ReferralCode", strReferrerCode);

                        applyReferralCode(params);
                    }
                    else{
                        Toast.makeText(mActivity,"Enter referral code first", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (v == buttonUpdateProfile) {
            if (Utils.isNetworkAvailable(mActivity)){
                submitInfoToServer();
            }
        } else if(v == textViewUpdateImage || v == imageViewProfileImg) {
            // Passes the fragment itself. Of the results that come back, onActivityResult below
            // acts only on Utils.CAMERA_REQUEST or Utils.GALLERY_REQUEST with RESULT_OK.
            Utils.showCameraORGalleryChooserDialog(this);
        } else if (v == spinnerCollageState) {

            //Set States
          HashMap<String, String[]> collageStates = Constants.initStateAndCities();
          // The state map is rebuilt on every click, and its keys are passed in HashMap iteration
          // order, not in the sorted order of stateStringArray.
          Utils.showListSpinnerDialog(mActivity, spinnerCollageState, collageStates.keySet().toArray(new String[collageStates.size()]));

        } else if (v == spinnerCollageCity) {

            //Set cities of the chosen state
          HashMap<String, String[]> collageStates = Constants.initStateAndCities();
            // The city list depends on whatever text the state picker shows right now. That text
            // is the lookup key into a freshly built map. A key with no entry, or an empty city
            // array, opens no dialog and shows no message.
            CharSequence state = spinnerCollageState.getText();
            if (state != null) {

              if (state.toString().equals("")) {
                  showMessage("Please choose State first");
              } else {
                String[]   cities = collageStates.get(state);
                  if (cities != null && cities.length > 0) {
                      Utils.showListSpinnerDialog(mActivity, spinnerCollageCity, cities);
                  }
              }
            } else {
                showMessage("Please choose State first");
            }
        } else if (v == spinnerEducation) {

            //Set education
          HashMap<String, String[]> educationList = Constants.initEducationNCourses();
          // Education keys are also passed in HashMap iteration order from a newly built map.
          Utils.showListSpinnerDialog(mActivity, spinnerEducation, educationList.keySet().toArray(new String[educationList.size()]));
        } else if (v == spinnerCourseDescription) {

            //Set courses of the chosen education
          HashMap<String, String[]> educationList = Constants.initEducationNCourses();
          // Courses are looked up with the education picker's current text. Empty text shows a
          // toast, and a missing or empty course array shows nothing.
          CharSequence education = spinnerEducation.getText();
            if (education != null) {

              if (education.toString().equals("")) {
                  showMessage("Please choose Education first");
              } else {
                String[] courses = educationList.get(education);
                if (courses != null && courses.length > 0) {
                    Utils.showListSpinnerDialog(mActivity, spinnerCourseDescription, courses);
                }
              }
            } else {
                showMessage("Please choose State first");
            }
        }

    }

    /**
     * Stores the activity before onCreateView runs, so every later use of mActivity in this
     * fragment sees a non-null value.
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

    /**
     * Bound in initViews alongside the other inputs, even though it is declared down here.
     */
    private EditText editFullNameOfCollage;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first keeps the default fragment handling of the result before the
        // image-specific work below.
        Log.d(TAG, "ResultCode = "+resultCode + ", RequestCode = "+requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only CAMERA_REQUEST and GALLERY_REQUEST results with RESULT_OK mark the image as changed;
        // a cancelled camera or gallery pick leaves isImageChanged and imgPath as they were, so a
        // later update sends no new picture.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == Utils.CAMERA_REQUEST || requestCode == Utils.GALLERY_REQUEST )) {

          // The flag is set before the path is known. If onActivityResult1 returns null or empty,
          // the check in submitInfoToServer still leaves the picture out.
          isImageChanged =  true;


            // The ImageView is passed along with the result, and the returned file path is kept
            // for a later upload.
            imgPath = Utils.onActivityResult1(mActivity, requestCode, resultCode,data,imageViewProfileImg);

        }

    }

  /**
   * Runs only when the network is available. It reads every field, flags the empty ones, and
   * builds and sends the request only when all required values are present. Flagging uses an
   * inline error for the name, mobile and college name, a yellow border drawable for education,
   * state and city, and a plain yellow background colour for course.
   */
  public void submitInfoToServer() {

    if (Utils.isNetworkAvailable(getActivity())) {

      String strFirstName = "";
      String strMobileNo = "";
      String strFullNameOfCollage = "";
      String strCollageState = "";
      String strCollageCity = "";
      String strEducation = "";
      String strCourse = "";

      Editable firstName = editTextProfileFirstNm.getText();
      Editable mobileNo = editTextMobileNo.getText();
      // Only the female button's state is read. If neither button is checked, the profile is sent
      // as GENDER_MALE.
      boolean gender = rbFemale.isChecked();
      CharSequence education = spinnerEducation.getText();
      CharSequence course = spinnerCourseDescription.getText();
      Editable fullNameOfCollage = editFullNameOfCollage.getText();
      CharSequence collageState = spinnerCollageState.getText();
      CharSequence collageCity = spinnerCollageCity.getText();
      Editable referralCode = editTextReferralCode.getText();
      if (firstName != null) {
        strFirstName = firstName.toString();
        if (strFirstName.equals("")) {
          editTextProfileFirstNm.setError("FullName is required");
        }
      }else{
        editTextProfileFirstNm.setError("FullName is required");
      }
      if (mobileNo != null) {
        strMobileNo = mobileNo.toString();
        if (strMobileNo.equals("")) {
          editTextMobileNo.setError("Mobile No is required");
        }
      }else{
        editTextMobileNo.setError("Mobile No is required");
      }

      String strGender;
      if(gender){
        strGender=Constants.LOGIN_REGISTER.GENDER_FEMALE;
      }else{
        strGender=Constants.LOGIN_REGISTER.GENDER_MALE;
      }


      // Each picker's text is copied into its string, which stays "" when the text is null. The
      // completeness check further down tests those strings.
      if (education != null) {
        strEducation = education.toString();
        if (strEducation.equals("")) {
          spinnerEducation.setBackgroundResource(R.drawable.round_rect_yellow_border);
        }
      }else{
          spinnerEducation.setBackgroundResource(R.drawable.round_rect_yellow_border);
      }
      if (course != null) {
        strCourse = course.toString();
        if (strCourse.equals("")) {
          spinnerCourseDescription.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.yellow));
        }
      }else{
          spinnerCourseDescription.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.yellow));
      }


      if (fullNameOfCollage != null) {
        strFullNameOfCollage = fullNameOfCollage.toString();
        if (strFullNameOfCollage.equals("")) {
          editFullNameOfCollage.setError("Full Name of Collage is required");
        }
      }else{
          editFullNameOfCollage.setError("Full Name of Collage is required");
      }
      if (collageState != null) {
        strCollageState = collageState.toString();
        if (strCollageState.equals("")) {
          spinnerCollageState.setBackgroundResource(R.drawable.round_rect_yellow_border);
        }
      }else{
          spinnerCollageState.setBackgroundResource(R.drawable.round_rect_yellow_border);
      }
      if (collageCity != null) {
        strCollageCity = collageCity.toString();
        if (strCollageCity.equals("")) {
          spinnerCollageCity.setBackgroundResource(R.drawable.round_rect_yellow_border);
        }
      }else{
          spinnerCollageCity.setBackgroundResource(R.drawable.round_rect_yellow_border);
      }






        // Check Profile Complete

        boolean isProfileComplete = false;
      // Complete means every widget value is non-null and every string is non-empty. Only name,
      // mobile and education are trimmed. A course, college name, state or city of " " therefore
      // passes, while a name of " " fails and shows the incomplete toast.
      if (      firstName != null
              &&  mobileNo != null
                &&  education != null
                &&  course != null
                &&  fullNameOfCollage != null
                &&  collageState != null
                &&  collageCity != null

              ) {
    if(!strFirstName.trim().equals("") && !strMobileNo.trim().equals("")
                    && !strEducation.trim().equals("") && !strCourse.equals("")
                    && !strFullNameOfCollage.equals("") && !strCollageState.equals("")
                    && !strCollageCity.equals("")){
                isProfileComplete = true;
    }
    else{
        Toast.makeText(mActivity,"Your profile is incomplete", Toast.LENGTH_LONG).show();
      }
  }else{
  Toast.makeText(mActivity,"Your profile is incomplete", Toast.LENGTH_LONG).show();
      }




      if (isProfileComplete) {

          RequestParams params = new RequestParams();
          // user_id and objectid come from preferences and are always sent. Since the completeness
          // check already required every text string to be non-empty, each of the field params
          // below is added.
          params.add("user_id", Utils.getSharePref(getActivity(), Constants.LOGIN_REGISTER.USER_ID));
          params.add("objectid", Utils.getSharePref(getActivity(), Constants.PARSE_OBJECT_ID));

          if (!strFirstName.equals("")) {
              params.add("firstname", strFirstName);
          }

          if (!strMobileNo.equals("")) {
              params.add("mobileno", strMobileNo);
          }

          if (!strGender.equals("")) {
              params.add("gender", strGender);
          }

          if (!strEducation.equals("")) {
              params.add("education", strEducation);
          }
          if (!strCourse.equals("")) {
              params.add("course", strCourse);
          }

          if (!strFullNameOfCollage.equals("")) {
              params.add("fullnameOfCollage", strFullNameOfCollage);
          }

          if (!strCollageState.equals("")) {
              params.add("CollageState", strCollageState);
          }

          if (!strCollageCity.equals("")) {
              params.add("CollageCity", strCollageCity);
          }


          //To Mark Profile Complete

              params.add("isProfileCompleted", "1");


            // The picture is attached only after a successful pick that produced a non-empty path.
            // If the file is missing, RequestParams.put throws FileNotFoundException, which is
            // printed, and the update is then sent without the picture.
            if(isImageChanged && imgPath!=null && !imgPath.equalsIgnoreCase("")){
                Log.e(TAG,"path "+imgPath);


                File myFile = new File(imgPath);

                try {
                    params.put("ProfileImg",myFile);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }

            }

          // Every param above, including isProfileCompleted set to "1", goes out in this single
          // request.
          updateProfile(params);

      }
    }
  }


  /**
   * Shows a blocking progress dialog and posts the params to the "profileupdate" endpoint. Both
   * callbacks dismiss the dialog first. A response status of 0 counts as success: the fields from
   * "result" are saved to preferences, the message is shown, and the host activity is finished.
   * Any other status only shows the server's message.
   */
  private void updateProfile(RequestParams params) {

        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Profile is updated");

        WebService.post("profileupdate", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                progressDialog.dismiss();

                // The body is decoded with the platform default charset before it is parsed as
                // JSON.
                String response = new String(responseBody);
                Log.e(TAG, "response :- " + response);


                try {
                    JSONObject jsonReObject = new JSONObject(response);

                    // A response without "status" is treated as a failure, and the generic toast
                    // appears instead of the server's message.
                    if (!jsonReObject.has("status")) {
                        Utils.showToastSHORT(mActivity, "Failed to Update profile, Please try again");
                    } else {
                        int mStatus = jsonReObject.getInt("status");

                        if (mStatus == 0) {

                            // If "result" is missing or not an object, getJSONObject throws. The
                            // catch below then only prints it, so no preferences are saved and the
                            // activity stays open.
                            JSONObject dataOBJ = jsonReObject.getJSONObject("result");

                            Log.e(TAG, "dataOBJ  " + dataOBJ);

                            // isNull is true for both a missing key and a JSON null, so only the
                            // fields present in "result" overwrite preferences. For example, a
                            // result without "Image" leaves the saved IMAGE untouched.
                            if(!dataOBJ.isNull("objectid")){
                                Utils.saveSharePref(mActivity, Constants.PARSE_OBJECT_ID, dataOBJ.get("objectid").toString());
                            }

                            if(!dataOBJ.isNull("user_id")) {
                                Utils.saveSharePref(mActivity, Constants.LOGIN_REGISTER.USER_ID, dataOBJ.get("user_id").toString());
                            }

                            if(!dataOBJ.isNull("email")) {
                                Utils.saveSharePref(mActivity, Constants.LOGIN_REGISTER.EMAIL, dataOBJ.get("email").toString());
                            }

                            if(!dataOBJ.isNull("username")) {
                                Utils.saveSharePref(mActivity, Constants.LOGIN_REGISTER.USER_NAME, dataOBJ.get("username").toString());
                            }

                            if(!dataOBJ.isNull("FirstName")) {
                                Utils.saveSharePref(mActivity, Constants.LOGIN_REGISTER.FIRST_NAME, dataOBJ.get("FirstName").toString());
                            }

                            if(!dataOBJ.isNull("Mobile")) {
                                Utils.saveSharePref(mActivity, Constants.LOGIN_REGISTER.MOBILE, dataOBJ.get("Mobile").toString());
                            }

                            if(!dataOBJ.isNull("Gender")) {
                                Utils.saveSharePref(mActivity, Constants.LOGIN_REGISTER.GENDER, dataOBJ.get("Gender").toString());
                            }

                            if(!dataOBJ.isNull("emailVerified")) {
                                Utils.saveSharePref(mActivity, Constants.LOGIN_REGISTER.IS_EMAIL_VERIFIED, dataOBJ.get("emailVerified").toString());
                            }

                            if(!dataOBJ.isNull("City")) {
                                Utils.saveSharePref(mActivity, Constants.LOGIN_REGISTER.CITY, dataOBJ.get("City").toString());
                            }

                            if(!dataOBJ.isNull("Course")) {
                                Utils.saveSharePref(mActivity, Constants.LOGIN_REGISTER.COURSE, dataOBJ.get("Course").toString());
                            }

                            if(!dataOBJ.isNull("Education")) {
                                Utils.saveSharePref(mActivity, Constants.LOGIN_REGISTER.EDUCATION, dataOBJ.get("Education").toString());
                            }

                             // Server keys do not always match preference names. Here "Collage" is
                             // saved under FULL_NAME_OF_COLLAGE, which fillInformation reads into
                             // the college name field.
                             if(!dataOBJ.isNull("Collage")) {
                              Utils.saveSharePref(mActivity, Constants.LOGIN_REGISTER.FULL_NAME_OF_COLLAGE, dataOBJ.get("Collage").toString());
                              }

                            if(!dataOBJ.isNull("State")) {
                                Utils.saveSharePref(mActivity, Constants.LOGIN_REGISTER.STATE, dataOBJ.get("State").toString());
                            }

                            if(!dataOBJ.isNull("isProfileCompleted")) {
                                Utils.saveSharePref(mActivity, Constants.LOGIN_REGISTER.ISPROFILECOMPLETED, dataOBJ.get("isProfileCompleted").toString());
                            }

                            if(!dataOBJ.isNull("Image")) {
                                Utils.saveSharePref(mActivity, Constants.LOGIN_REGISTER.IMAGE, dataOBJ.get("Image").toString());
                            }

                            if(!dataOBJ.isNull("papers")) {
                                Utils.saveSharePref(mActivity, Constants.LOGIN_REGISTER.PAPERS, dataOBJ.get("papers").toString());
                            }


                            // The activity is finished only after preferences are written. The
                            // next time this profile opens, fillInformation shows the values the
                            // server returned.
                            Utils.showToastSHORT(mActivity, jsonReObject.getString("message"));
                            mActivity.finish();
                        } else {
                            Utils.showToastSHORT(mActivity, jsonReObject.getString("message"));
                        }
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            // Shows meta.error_message from the body when the body is JSON with that path. A body
            // that does not parse, or lacks that path, throws inside the try and shows nothing.
            // With no body at all, the Throwable's message is shown instead.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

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
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        Utils.showToastSHORT(mActivity, jsonObject.getJSONObject("meta").getString("error_message"));
                    } else if (error != null) {
                        Utils.showToastSHORT(mActivity, error.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Posts the referral code to "addReferrer" behind a progress dialog. With status 0, the
     * message text, compared case-insensitively, decides what happens: three known messages are
     * shown as toasts, one known message opens a dialog, and any other message counts as success.
     * Success does not lock the input or save the code. Only a non-empty REFERRER_CODE in
     * preferences does that, through fillInformation.
     */
    private void applyReferralCode(RequestParams params) {

      final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please wait...", "Applying referrer code...");

        WebService.post("addReferrer", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                progressDialog.dismiss();

                String response = new String(responseBody);
                Log.e(TAG, "response :- " + response);

                try {
                    JSONObject jsonReObject = new JSONObject(response);

                    if (!jsonReObject.has("status")) {
                        Utils.showToastSHORT(mActivity, "Failed to Applying referrer code, Please try again");
                    } else {
                        int mStatus = jsonReObject.getInt("status");

                        if (mStatus == 0) {
                            // Each branch calls getString("message"), which throws JSONException
                            // if the key is absent. The catch below only prints it, so the user
                            // sees nothing once the dialog is dismissed.
                            if(jsonReObject.getString("message").equalsIgnoreCase("Please enter referrer code") ){
                                Utils.showToastSHORT(mActivity, jsonReObject.getString("message"));
                            }
                            else if(jsonReObject.getString("message").equalsIgnoreCase("You are already apply referrer code")){
                                // The title bar is removed before setContentView, and the message
                                // and OK button are looked up only after the content is set.
                                // Tapping OK just dismisses the dialog.
                                final Dialog dialog = new Dialog(mActivity);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_p_insight_msg);

                                TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
                                tvMsg.setText("Dear User, the Referral Code can be added only One-Time in P+ Profile.\n\nWe have noticed that you have already used One Referral Code. In case of any query, please send mail on support@helpdesk.example");
                                dialog.show();

                                Button okButton = (Button) dialog.findViewById(R.id.btnOk);
                                // if the OK button is clicked, close the custom dialog
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Close dialog
                                        dialog.dismiss();
                                    }
                                });

                            }
                            else if(jsonReObject.getString("message").equalsIgnoreCase("User id wrong or user not available") ){
                                Utils.showToastSHORT(mActivity, jsonReObject.getString("message"));
                            }

                          else if(jsonReObject.getString("message").equalsIgnoreCase("You are not referrer by self")) {
                                Utils.showToastSHORT(mActivity, jsonReObject.getString("message"));
                            }
                            else{
                                // Reached for any status-0 message not matched above, so a new
                                // server message is also treated as a successful apply.
                                Utils.showToastSHORT(mActivity, "Congratulation, Your referral code has been successfully applied");
                            }

                        } else {
                            // A non-zero status shows the server's message unchanged.
                            Utils.showToastSHORT(mActivity, jsonReObject.getString("message"));
                        }
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            // Same error handling as the profile update. It prefers meta.error_message from a JSON
            // body, otherwise uses the Throwable's message, and any parsing exception is printed
            // without a toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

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
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        Utils.showToastSHORT(mActivity, jsonObject.getJSONObject("meta").getString("error_message"));
                    } else if (error != null) {
                        Utils.showToastSHORT(mActivity, error.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


  /**
   * Uses getActivity() rather than mActivity and shows the message as a long toast. The picker
   * branches in onClick use it for their prompts.
   */
  public void showMessage(String msg) {
    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
  }
}
