/*
 * Reads the stored object id once, when the view is built. It shows that id as the referral code
 * and puts the same value into the text shared from the invite button.
 */
package com.obtario.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obtario.R;
import com.obtario.utils.Constants;
import com.obtario.utils.Utils;

/**
 * The user's referral code (the stored object id, which a friend enters in P+ Profile) and a
 * button that shares the invitation.
 */
public class InviteFragment extends Fragment implements View.OnClickListener {

	private String referralCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.invite_fragment, container, false);
		// getSharePref gives an empty string when no object id was saved, so a signed-out user
		// sees a blank code and the shared text contains no code.
		referralCode = Utils.getSharePref(getActivity(), Constants.PARSE_OBJECT_ID);
		TextView tvReferralCode = (TextView) rootView.findViewById(R.id.tvReferralCode);
		tvReferralCode.setText(referralCode);
		Button btnInvite = (Button) rootView.findViewById(R.id.btnInvite);
		btnInvite.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The store link is built from the running package name, so it follows whichever package
		// the app is installed under.
		Utils.sharePromoText(getActivity(), "Hi Buddy, I'm using the PHARMAPLUS Android APP for Pharmacy Entrance Exams. "
				+ "Apply my referral code " + referralCode + " in your P+ Profile.\n\n"
				+ "You can download this FREE APP from below url http://play.google.com/store/apps/details?id="
				+ getActivity().getPackageName());
	}
}
