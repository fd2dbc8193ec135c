package com.obvedex.winner.activity;

import android.util.Log;

import com.obvedex.winner.callback.CallBackFirstLogin;
import com.obvedex.winner.utility.Utility;

/**
 * On success, clears "011", dismisses the current deleteDialog and refreshes the detail. Failure
 * is ignored.
 */
class ProfileActivity$3$1 implements CallBackFirstLogin {

	final  ProfileActivity$3 outer;

	ProfileActivity$3$1(ProfileActivity$3 outer) {
		this.outer = outer;
	}

	public void onFail(String msg) {
	}

	public void onSuccess(String result) {
		Utility.removeSavedPreferences(ProfileActivity.getActivity(outer.profileActivity), "011");
		Log.d("Produle", "DATA = " + result);
		// Whichever dialog deleteDialog holds at this moment is dismissed.
		ProfileActivity.getDeleteDialog(outer.profileActivity).dismiss();
		ProfileActivity.getUserDetail(outer.profileActivity);

	}
}
