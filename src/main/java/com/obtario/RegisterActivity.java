/*
 * Runs the sign-up form: it validates name, mobile, passwords, email and a required profile image,
 * then posts them to the "register" web service endpoint. The register button calls createAccount,
 * which either shows errors or calls signUp. A reply with status 0 opens a verification-mail
 * dialog whose OK closes the activity. The image comes from the Utils camera-or-gallery chooser;
 * onActivityResult stores its path in Filepath and sets isImageChanged, the two fields
 * createAccount and signUp read.
 */
package com.obtario;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtario.utils.Utils;
import com.obtario.webService.WebService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
    private static String TAG = RegisterActivity.class.getSimpleName();
    /**
     * Path of the chosen profile image as returned by Utils.onActivityResult1; it is null until an
     * image is picked.
     */
    String Filepath;

    private EditText mFirstNameEditText;
    private EditText mMobileNoEditText;
    private ImageView mUserImageImageView;
    private TextView mBrowseImageTextView;
    private EditText mEmailEditText;
    private EditText mPasswordEditText;
    private EditText mConfirmPasswordEditText;
    private Button mRegisterButton;
    private Button mCancelButton;
    ProgressDialog mProgressDialog;

    /**
     * Set only by a successful camera or gallery result. createAccount requires it or a non-empty
     * Filepath, and signUp attaches the file only when it is true.
     */
    boolean isImageChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_register);
        findViews();

    }

    private void findViews() {
        mFirstNameEditText = (EditText) findViewById(R.id.editTextRegisterFirstNm);
        mMobileNoEditText = (EditText) findViewById(R.id.editTextRegisterMobile);
        mUserImageImageView = (ImageView) findViewById(R.id.imageViewRegisterUserImg);
        mBrowseImageTextView = (TextView) findViewById(R.id.textViewRegisterBrowseImg);
        mEmailEditText = (EditText) findViewById(R.id.editTextRegisterEmail);
        mPasswordEditText = (EditText) findViewById(R.id.editTextRegisterPassword);
        mConfirmPasswordEditText = (EditText) findViewById(R.id.editTextRegisterConfirmPassword);
        mRegisterButton = (Button) findViewById(R.id.buttonRegister);
        mCancelButton = (Button) findViewById(R.id.buttonRegisterCancel);
        mCancelButton.setOnClickListener(this);
        mRegisterButton.setOnClickListener(this);
        mBrowseImageTextView.setOnClickListener(this);
        mUserImageImageView.setOnClickListener(this);

    }

    /**
     * Dispatches by view identity; the image view and the browse text both open the same chooser.
     */
    @Override
    public void onClick(View v) {
        if (v == mRegisterButton)
            createAccount();
        else if (v == mCancelButton)
            finish();
        else if (v == mBrowseImageTextView || v == mUserImageImageView) {
            // The chooser starts the camera or gallery for a result; onActivityResult accepts
            // request codes CAMERA_REQUEST and GALLERY_REQUEST from it.
            Utils.showCameraORGalleryChooserDialog(this);
        }
    }

    /*
     * Attempts to register the account specified by the form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual registration attempt is made.
     */
    private void createAccount() {

        // Reset errors.
        clearErrors();

        // Each failed check overwrites focusView, so focus goes to the last failing field in check
        // order: name, mobile, confirm, password, email. For example, with an empty name and a bad
        // email, focus lands on email.
        boolean cancel = false;
        View focusView = null;

        // Store values at the time of the registration attempt.
        String mEmail = mEmailEditText.getText().toString().trim();
        String mPassword = mPasswordEditText.getText().toString().trim();
        String mConfirmPassword = mConfirmPasswordEditText.getText().toString().trim();
        String mFirstName = mFirstNameEditText.getText().toString().trim();
        String mMobileNo = mMobileNoEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mFirstName)) {
            mFirstNameEditText.setError(getString(R.string.error_field_required));
            focusView = mFirstNameEditText;
            mFirstNameEditText.setText(mFirstName);
            cancel = true;
        }
        if (TextUtils.isEmpty(mMobileNo)) {
            mMobileNoEditText.setError(getString(R.string.error_field_required));
            focusView = mMobileNoEditText;
            cancel = true;
        }
        if (TextUtils.isEmpty(mConfirmPassword)) {
            mConfirmPasswordEditText.setError(getString(R.string.error_field_required));
            focusView = mConfirmPasswordEditText;
            cancel = true;
        } else if (!(mPassword == null) && !mConfirmPassword.equals(mPassword)) {
            mPasswordEditText.setError(getString(R.string.error_invalid_confirm_password));
            focusView = mPasswordEditText;
            cancel = true;
        }

        if (TextUtils.isEmpty(mPassword)) {
            mPasswordEditText.setError(getString(R.string.error_field_required));
            focusView = mPasswordEditText;
            cancel = true;
        } else if (mPassword.length() < 4) {
            mPasswordEditText.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordEditText;
            cancel = true;
        }

        if (TextUtils.isEmpty(mEmail)) {
            mEmailEditText.setError(getString(R.string.error_field_required));
            focusView = mEmailEditText;
            cancel = true;
        } else if (Utils.isInvalidEmail(mEmail)) {
            mEmailEditText.setError(getString(R.string.error_invalid_email));
            focusView = mEmailEditText;
            cancel = true;
        }

        // The image check takes priority. With no image, only the toast appears: field errors set
        // above stay visible, but no field gets focus and nothing is sent.
        if (!isImageChanged && (Filepath == null || Filepath
                .equalsIgnoreCase(""))) {
            signUpMsg("Please select profile image");

        } else if (cancel) {
            // There was an error; don't attempt registration and focus a
            // form field with an error.
            focusView.requestFocus();
        } else {
            signUp(mEmail, mPassword, mFirstName, mMobileNo);
        }
    }

    /**
     * Builds request parameters from the trimmed inputs and posts them to "register". The progress
     * dialog is kept in a field so both async callbacks can dismiss it.
     */
    private void signUp(String mEmail, String mPassword, String mFirstName, String mMobileNo) {
        RequestParams params = new RequestParams();
        // Passing parameters to request
        params.put("email", mEmail);
        params.put("password", mPassword);
        params.put("firstname", mFirstName);
        params.put("mobileno", mMobileNo);
        if (isImageChanged) {
            Log.e(TAG, "path " + Filepath);
            // If the file cannot be opened, the exception is logged and the request still goes out
            // without userImage.
            File myFile = new File(Filepath);
            try {
                params.put("userImage", myFile);
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            }
        }

        mProgressDialog = ProgressDialog.show(RegisterActivity.this, "Sign up",
                "Please wait...");
        WebService.post("register", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                mProgressDialog.dismiss();
                // Decodes the body with the platform default charset.
                String response = new String(responseBody);
                Log.e(TAG, "response :- " + response);
                try {
                    JSONObject jsonReObject = new JSONObject(response);
                    // Status 0 means the account was created; any other status shows the server's
                    // "message", and a reply without a "status" key, or one that can't be read,
                    // shows a generic toast.
                    if (jsonReObject.has("status")) {
                        if (jsonReObject.getInt("status") == 0) {
                            signUpUserVerificationMail();
                        } else
                            Utils.showToastSHORT(RegisterActivity.this,
                                    jsonReObject.getString("message"));
                    } else {

                        Utils.showToastSHORT(RegisterActivity.this,
                                "Failed to login, Please try again");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Utils.showToastSHORT(RegisterActivity.this,
                            "Failed to login, Please try again");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                mProgressDialog.dismiss();
                Log.v(TAG, "onFailure");
                if (error != null)
                    error.printStackTrace();
                if (responseBody != null)
                    Log.v("onFailure", new String(responseBody));


                // An error body is expected as {"meta":{"error_message":...}}. A body in any other
                // shape throws inside the try, and then no toast is shown. With no body, the
                // Throwable's message is shown instead.
                try {//When server sends an error body
                    if (responseBody != null) {
                        JSONObject jsonObject = new JSONObject(new String(
                                responseBody));
                        Utils.showToastSHORT(RegisterActivity.this,
                                jsonObject.getJSONObject("meta").getString("error_message"));
                    } else if (error != null) {
                        Utils.showToastSHORT(RegisterActivity.this,
                                error.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called only for status 0; OK both dismisses the dialog and finishes, returning to whichever
     * activity started registration.
     */
    private void signUpUserVerificationMail() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle("Verification Mail....")
                .setMessage("Kindly check your Inbox / SPAM folder")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Uses the application context, so the toast does not depend on this activity staying alive.
     */
    protected void signUpMsg(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs first in createAccount so each attempt starts without old email and password errors.
     */
    private void clearErrors() {
        // Reset errors.
        mEmailEditText.setError(null);
        mPasswordEditText.setError(null);
        mConfirmPasswordEditText.setError(null);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the camera or gallery codes (CAMERA_REQUEST, GALLERY_REQUEST)
        // mark the image as changed.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == Utils.CAMERA_REQUEST || requestCode == Utils.GALLERY_REQUEST)) {
            isImageChanged = true;
            // Utils.onActivityResult1 receives the image view along with the result and returns
            // the path that signUp later uploads; it is only reached for the two image request
            // codes.
            Filepath = Utils.onActivityResult1(this, requestCode, resultCode, data, mUserImageImageView);
            Log.e("Camera", "Filepath + " + Filepath);

        }
    }

}
