/*
 * Reads the typed feedback when the button is tapped and rejects blank input with a short toast.
 * Otherwise it hands a subject and the trimmed text to a mail app through a SENDTO intent.
 */
package com.obtario.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.obtario.R;
import com.obtario.utils.Utils;

/**
 * A text field whose feedback goes to the team's address through the mail app.
 */
public class FeedbackFragment extends Fragment implements View.OnClickListener {

	private EditText edtFeedback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.feedback_fragment, container, false);
		edtFeedback = (EditText) rootView.findViewById(R.id.edtFeedback);
		Button btnSendFeedback = (Button) rootView.findViewById(R.id.btnSendFeedback);
		btnSendFeedback.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Trimming first makes input of only spaces count as empty: "   " becomes "" and triggers
		// the toast.
		String feedback = edtFeedback.getText().toString().trim();
		if (feedback.equals("")) {
			Utils.showToastSHORT(getActivity(), "Please write your feedback first");
		} else {
			// ACTION_SENDTO with a mailto uri offers only apps that handle mail; the extras fill
			// in the subject and body for the user to send.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:info@examprep.example"));
			intent.putExtra(Intent.EXTRA_SUBJECT, "PHARMAPLUS Feedback");
			intent.putExtra(Intent.EXTRA_TEXT, feedback);
			startActivity(intent);
		}
	}
}
