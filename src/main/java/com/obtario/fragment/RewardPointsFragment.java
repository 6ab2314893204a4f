/*
 * Inflates a static help screen and fills one text view with the rules for earning and spending
 * points. The referral and paper-unlock point values are spliced in from Constants, so the text
 * follows them when they change.
 */
package com.obtario.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtario.R;
import com.obtario.utils.Constants;

/**
 * How reward points are earned and spent; the server checks the balance at each redemption.
 */
public class RewardPointsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.reward_points_fragment, container, false);
		TextView tvRewardPoints = (TextView) rootView.findViewById(R.id.tvRewardPoints);
		// Only the two Constants values follow changes. The voucher amounts, the package amount
		// and the paper range 16 to 20 are fixed in this string and must be edited here.
		tvRewardPoints.setText("EARN POINTS\n"
				+ "Invite your friends with P+ Invite: when a friend applies your referral code in P+ Profile, you get "
				+ Constants.REFERRER_POINTS_VALUE + " points.\n\n"
				+ "SPEND POINTS\n"
				+ "Unlock GPAT papers 16 to 20 for " + Constants.PAPER_REDEEM_POINT_VALUE + " points each.\n"
				+ "P+ Delights: redeem 1000 points for a PHARMAPLUS gift voucher, or 2000 points for the PHARMAPLUS online exam package.\n\n"
				+ "Your balance is checked each time you redeem points.");
		return rootView;
	}
}
