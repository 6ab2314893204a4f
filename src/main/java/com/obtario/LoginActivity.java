/*
 * Presents a sign-in screen that checks the email and password fields locally, then posts them
 * with a stored device token to the "login" endpoint, or posts just the email to "forgotPassword".
 * Taps on the login button, the sign-up button and the forgot-password text all go through
 * onClick, which acts only while Utils.isNetworkAvailable reports a connection. A successful login
 * response has its result fields copied one by one into shared preferences. The screen moves on to
 * MainActivity only when the stored emailVerified value reads "true". Both requests show a
 * progress dialog that each callback dismisses before doing anything else.
 */
package com.obtario;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obtario.utils.Constants;
import com.obtario.utils.Utils;
import com.obtario.webService.WebService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for all three tappable views, so onClick has to tell
 * them apart by reference.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Tag for this class's Log calls; the failure callbacks also log the raw body under the
     * literal tag "onFailure".
     */
    private static final String TAG = "LOGINActivity";
    /**
     * These view references are set once in findViews and compared by identity in onClick; they
     * stay null until onCreate has called setContentView.
     */
    private Button buttonLogin;
    private Button buttonSignUp;
    private EditText mUserNameEditText;
    private EditText mPasswordEditText;
    private TextView textViewLoginForgotPW;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // findViews must come after setContentView, since findViewById searches the inflated
        // activity_login layout; before that it would return null and the setOnClickListener calls
        // would throw.
        findViews();
    }

    private void findViews() {
        buttonSignUp = (Button) findViewById(R.id.btnSignUp);
        mUserNameEditText = (EditText) findViewById(R.id.editTextLoginEmail);
        mPasswordEditText = (EditText) findViewById(R.id.editTextLoginPW);
        buttonLogin = (Button) findViewById(R.id.buttonLogin);
       textViewLoginForgotPW= (TextView) findViewById(R.id.textViewLoginForgotPW);

        // Registering this activity on all three views routes every tap into the single onClick
        // below.
        buttonLogin.setOnClickListener(this);
        buttonSignUp.setOnClickListener(this);
        textViewLoginForgotPW.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a connection every tap is ignored silently: no validation, navigation or message
        // happens.
        if (Utils.isNetworkAvailable(LoginActivity.this)) {
            if (v == buttonLogin) {
                attemptLogin();
            } else if (v == buttonSignUp) {
                // Sign-up opens RegisterActivity without calling finish(), so pressing back there
                // returns to this screen.
                Intent intentSignUp = new Intent(LoginActivity.this,
                        RegisterActivity.class);
                startActivity(intentSignUp);
            }else if (v== textViewLoginForgotPW){

                // Forgot-password reuses the login email field; the trimmed value must be
                // non-empty and pass Utils.isValidEmail before resetPassword runs, otherwise the
                // field gets an error and takes focus.
                String mEmail = mUserNameEditText.getText().toString().trim();
                if(TextUtils.isEmpty(mEmail)) {
                    mUserNameEditText.setError(getString(R.string.error_field_required));
                    mUserNameEditText.requestFocus();
                } else {
                    if (!Utils.isValidEmail(mEmail)) {
                        mUserNameEditText.setError(getString(R.string.error_invalid_email));
                        mUserNameEditText.requestFocus();
                    } else {
                        resetPassword(mEmail);
                    }
                }
            }
        }
    }


    /**
     * Validates the fields in a fixed order and reports only the first problem, so a blank email
     * hides any password error until the email is fixed.
     */
    public void attemptLogin() {

        // Clearing first removes errors left by the previous attempt, since each branch below sets
        // at most one error.
        clearErrors();

        String username = mUserNameEditText.getText().toString().trim();
        // The password is trimmed too, so leading or trailing spaces never reach the server and "
        // ab  " counts as two characters.
        String password = mPasswordEditText.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            mUserNameEditText.setError(getString(R.string.error_field_required));
            mUserNameEditText.requestFocus();
        }
        else if(Utils.isInvalidEmail(username)){
            mUserNameEditText.setError("Invalid email address");
            mUserNameEditText.requestFocus();
        }
        else if (TextUtils.isEmpty(password)) {
            mPasswordEditText.setError(getString(R.string.error_field_required));
            mPasswordEditText.requestFocus();
        } else if (password.length() < 4) {
            mPasswordEditText.setError(getString(R.string.error_invalid_password));
            mPasswordEditText.requestFocus();
        }
        else {
            // The device token is read from app preferences with an empty default; a missing or
            // empty token blocks the request and only shows a toast.
            String DeviceToken = AppConfig.preferenceGetString(
                    Constants.DEVICE_TOKEN, "");

            if (!DeviceToken.equalsIgnoreCase("")) {

                // The email is lower-cased with the device locale just before sending; the checks
                // above ran on the typed casing.
                loginCall(username.toLowerCase(Locale.getDefault()), password, DeviceToken);
            } else {
                Toast.makeText(LoginActivity.this, "Device token is null",
                        Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Posts the email to the forgotPassword endpoint and reports the outcome with toasts; it
     * changes no stored state and does not leave this screen.
     */
    private void resetPassword(final String email){

        // The dialog is final so the anonymous handler can dismiss it; the three-argument show
        // makes it non-cancelable, so the user waits until a callback fires.
        final ProgressDialog progressDialog = ProgressDialog.show(
                LoginActivity.this,
                "Please wait...",
                "Sending mail to your email address");

        RequestParams params = new RequestParams();
        params.put("email", email);
        // WebService.post receives only the endpoint name and parameters; results arrive in the
        // handler, so this method returns before any response.
        WebService.post("forgotPassword", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {

                        // Dismissing before parsing makes the dialog close even when the body is
                        // not valid JSON and the catch below swallows the error.
                        progressDialog.dismiss();


                        String response = new String(responseBody);
                        Log.e(TAG, "response :- " + response);
                        JSONObject jsonReObject;
                        try {
                            jsonReObject = new JSONObject(response);

                            if (jsonReObject.has("status")) {

                                // A status of 0 means the mail was sent; any other number shows
                                // the server's message field, and if that key is absent getString
                                // throws into the catch and no toast appears.
                                if (jsonReObject.getInt("status")==0) {
                                    Toast.makeText(LoginActivity.this,
                                           "Mail has been sent to "+email,Toast.LENGTH_LONG).show();

                                }
                                else {
                                    Utils.showToastSHORT(LoginActivity.this,
                                            jsonReObject.getString("message"));

                                }
                            } else {
                                // A JSON body with no status key falls back to a fixed generic
                                // text.
                                Utils.showToastSHORT(LoginActivity.this,
                                        "Failed to login, Please try again");

                            }

                        } catch (JSONException e) {
                            // An unparseable body is only printed, so the user sees no toast in
                            // that case.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {

                        progressDialog.dismiss();
                        Log.v(TAG, "onFailure");

                        if (error != null) {
                            error.printStackTrace();
                        }

                        if (responseBody != null)
                            Log.v("onFailure", new String(responseBody));
                        try {

                            // A failure body is expected to hold meta.error_message; if either key
                            // is missing or the body is not JSON, the broad catch prints the
                            // exception and nothing is shown. With no body, the exception's
                            // message is shown, and with neither body nor error the failure stays
                            // silent.
                            if (responseBody != null) {
                                JSONObject jsonObject = new JSONObject(
                                        new String(responseBody));

                                Utils.showToastSHORT(
                                        LoginActivity.this,
                                        jsonObject.getJSONObject("meta")
                                                .getString("error_message"));
                            } else {

                                if (error != null) {
                                    Utils.showToastSHORT(LoginActivity.this,
                                            error.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

    }

    /**
     * Sends the credentials plus the device token; the success path writes the profile into shared
     * preferences before deciding whether to enter the app.
     */
    private void loginCall(String username, String password, String DeviceToken) {


        final ProgressDialog pLoadingDialog = ProgressDialog.show(
                LoginActivity.this, "Login", "Please wait...");



        RequestParams params = new RequestParams();
        params.put("email", username);
        params.put("password", password);
        params.put("device_token", DeviceToken);

        // As with resetPassword, the method returns right after queuing the request, and all
        // outcome handling happens in the callbacks below.
        WebService.post("login", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {

                        // Dismissed first for the same reason as in resetPassword: a parsing
                        // exception must not leave the dialog on screen.
                        pLoadingDialog.dismiss();


                        String response = new String(responseBody);
                        Log.e(TAG, "response :- " + response);
                        JSONObject jsonReObject;
                        try {
                            jsonReObject = new JSONObject(response);

                            if (jsonReObject.has("status")) {

                                // Only status 0 is treated as success; the result object must then
                                // be present, or getJSONObject throws and the catch prints it with
                                // no toast.
                                if (jsonReObject.getInt("status") == 0) {
                                    JSONObject dataOBJ = jsonReObject.getJSONObject("result");
                                    Log.e(TAG, "dataOBJ  " + dataOBJ);

                                    // Each field is saved only when present and non-null: isNull
                                    // is true both for a missing key and for JSON null, so such
                                    // keys keep whatever value an earlier login stored.
                                    // get().toString() turns numbers and booleans into text, so a
                                    // user_id of 42 is stored as "42".
                                    if (!dataOBJ.isNull("objectid")) {
                                        String mParseObjectId = dataOBJ.get("objectid").toString();
                                        Utils.saveSharePref(LoginActivity.this,
                                                Constants.PARSE_OBJECT_ID, mParseObjectId);
                                    }

                                    if (!dataOBJ.isNull("user_id")) {
                                        String userid = dataOBJ.get("user_id").toString();
                                        Utils.saveSharePref(LoginActivity.this,
                                                Constants.LOGIN_REGISTER.USER_ID, userid);
                                    }
                                    if (!dataOBJ.isNull("email")) {
                                        String SEmail = dataOBJ.get("email").toString();
                                        Utils.saveSharePref(LoginActivity.this,
                                                Constants.LOGIN_REGISTER.EMAIL, SEmail);
                                    }

                                    if (!dataOBJ.isNull("username")) {
                                        String SUsername = dataOBJ.get("username").toString();
                                        Utils.saveSharePref(LoginActivity.this,
                                                Constants.LOGIN_REGISTER.USER_NAME, SUsername);
                                    }
                                    if (!dataOBJ.isNull("FirstName")) {
                                        String FirstName = dataOBJ.get("FirstName").toString();
                                        Utils.saveSharePref(LoginActivity.this,
                                                Constants.LOGIN_REGISTER.FIRST_NAME, FirstName);
                                    }

                                    if (!dataOBJ.isNull("Mobile")) {
                                        String mobile = dataOBJ.get("Mobile").toString();
                                        Utils.saveSharePref(LoginActivity.this,
                                                Constants.LOGIN_REGISTER.MOBILE, mobile);
                                    }
                                    if (!dataOBJ.isNull("Gender")) {
                                        String gender = dataOBJ.get("Gender").toString();
                                        Utils.saveSharePref(LoginActivity.this,
                                                Constants.LOGIN_REGISTER.GENDER, gender);
                                    }


                                    // This flag drives the gate below; a JSON true is stored as
                                    // the string "true".
                                    if (!dataOBJ.isNull("emailVerified")) {
                                        String isEmailVerified = dataOBJ.get("emailVerified").toString();
                                        Utils.saveSharePref(LoginActivity.this,
                                                Constants.LOGIN_REGISTER.IS_EMAIL_VERIFIED, isEmailVerified);
                                    }

                                    if (!dataOBJ.isNull("City")) {
                                        String City = dataOBJ.get("City").toString();
                                        Utils.saveSharePref(LoginActivity.this,
                                                Constants.LOGIN_REGISTER.CITY, City);
                                    }
                                    if (!dataOBJ.isNull("Course")) {
                                        String Course = dataOBJ.get("Course").toString();
                                        Utils.saveSharePref(LoginActivity.this,
                                                Constants.LOGIN_REGISTER.COURSE, Course);
                                    }
                                    if (!dataOBJ.isNull("Education")) {
                                        String Education = dataOBJ.get("Education").toString();
                                        Utils.saveSharePref(LoginActivity.this,
                                                Constants.LOGIN_REGISTER.EDUCATION, Education);
                                    }

                                    if (!dataOBJ.isNull("Collage")) {
                                        String Collage = dataOBJ.get("Collage").toString();
                                        Utils.saveSharePref(LoginActivity.this,
                                                Constants.LOGIN_REGISTER.FULL_NAME_OF_COLLAGE, Collage);
                                    }
                                    if (!dataOBJ.isNull("State")) {
                                        String State = dataOBJ.get("State").toString();
                                        Utils.saveSharePref(LoginActivity.this,
                                                Constants.LOGIN_REGISTER.STATE, State);
                                    }
                                    if (!dataOBJ.isNull("isProfileCompleted")) {
                                        String isProfileCompleted = dataOBJ.get("isProfileCompleted").toString();
                                        Utils.saveSharePref(LoginActivity.this,
                                                Constants.LOGIN_REGISTER.ISPROFILECOMPLETED, isProfileCompleted);
                                    }
                                    // Image and papers are stored as text as well; if papers is an
                                    // array or object, its JSON text is what gets saved.
                                    if (!dataOBJ.isNull("Image")) {
                                        String Image = dataOBJ.get("Image").toString();
                                        Utils.saveSharePref(LoginActivity.this,
                                                Constants.LOGIN_REGISTER.IMAGE, Image);
                                    }if (!dataOBJ.isNull("papers")) {
                                        String papers = dataOBJ.get("papers").toString();
                                        Utils.saveSharePref(LoginActivity.this,
                                                Constants.LOGIN_REGISTER.PAPERS, papers);
                                    }


                                    // The flag is read back from preferences rather than from
                                    // dataOBJ, so when this response omits emailVerified the
                                    // decision uses the value saved by a previous login.
                                    String isEmailVerified= Utils.getSharePref(LoginActivity.this,
                                            Constants.LOGIN_REGISTER.IS_EMAIL_VERIFIED);

                                    // The comparison ignores case, so "TRUE" also passes; any
                                    // other text, such as "1" or "false", keeps the user here with
                                    // a toast while the profile stays saved.
                                    if(!isEmailVerified.equalsIgnoreCase("") && (isEmailVerified.equalsIgnoreCase("true"))){
                                      loginSuccessful();
                                    }
                                    else {
                                        Toast.makeText(LoginActivity.this,
                                                "Email is not verified, Please " +
                                                        "verify your email address first",Toast.LENGTH_LONG).show();

                                    }


                                } else {
                                    // A non-zero status shows the server's message field.
                                    Utils.showToastSHORT(LoginActivity.this,
                                            jsonReObject.getString("message"));

                                }
                            } else {
                                Utils.showToastSHORT(LoginActivity.this,
                                        "Failed to login, Please try again");

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {

                        // The login failure handler follows the same steps as the reset one:
                        // dismiss, log, then show meta.error_message, or the exception text when
                        // there is no body.
                        pLoadingDialog.dismiss();
                        Log.v(TAG, "onFailure");

                        if (error != null) {
                            error.printStackTrace();
                        }

                        if (responseBody != null)
                            Log.v("onFailure", new String(responseBody));
                        try {

                            if (responseBody != null) {
                                JSONObject jsonObject = new JSONObject(
                                        new String(responseBody));

                                Utils.showToastSHORT(
                                        LoginActivity.this,
                                        jsonObject.getJSONObject("meta")
                                                .getString("error_message"));
                            } else {

                                if (error != null) {
                                    Utils.showToastSHORT(LoginActivity.this,
                                            error.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

    }


    /**
     * Opens MainActivity and finishes this activity, so pressing back there does not return to the
     * login form.
     */
    protected void loginSuccessful() {
        Intent in = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(in);
        finish();

    }

    /**
     * clear all error message from text field
     */
    private void clearErrors() {
        // Passing null removes both the error icon and its popup text from each field.
        mUserNameEditText.setError(null);
        mPasswordEditText.setError(null);
    }

}
