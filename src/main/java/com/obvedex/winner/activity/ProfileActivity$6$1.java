package com.obvedex.winner.activity;

import com.obvedex.winner.callback.CallBackFirstLogin;
import com.obvedex.winner.utility.Utility;

/**
 * Like ProfileActivity$3$1, but leaves any dialog open: it only clears "011" and refreshes.
 */
class ProfileActivity$6$1 implements CallBackFirstLogin {

	final  ProfileActivity$6 outer;

	ProfileActivity$6$1(ProfileActivity$6 outer) {
		this.outer = outer;
	}

	public void onFail(String msg) {
	}

	public void onSuccess(String result) {

		Utility.removeSavedPreferences(ProfileActivity.getActivity(outer.profileActivity), "011");

		ProfileActivity.getUserDetail(outer.profileActivity);

	}
}
