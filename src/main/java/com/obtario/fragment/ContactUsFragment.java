/*
 * Makes the two address views clickable and turns the tapped view's displayed text into an intent:
 * a mailto uri for the mail view and an http url for the web view.
 */
package com.obtario.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtario.R;
import com.obtario.utils.Utils;

/**
 * The team's mail and web addresses; a tap opens the mail app or the browser.
 */
public class ContactUsFragment extends Fragment implements View.OnClickListener {

	private TextView tvContactMail, tvContactWebsite;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.contact_us_fragment, container, false);
		tvContactMail = (TextView) rootView.findViewById(R.id.tvContactMail);
		tvContactWebsite = (TextView) rootView.findViewById(R.id.tvContactWebsite);
		tvContactMail.setOnClickListener(this);
		tvContactWebsite.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The views are told apart by identity with the fields set in onCreateView.
		if (v == tvContactMail) {
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + tvContactMail.getText())));
		} else if (v == tvContactWebsite) {
			Utils.browserURL(getActivity(), "http://" + tvContactWebsite.getText());
		}
	}
}
