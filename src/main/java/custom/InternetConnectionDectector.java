/*
 * Asks ConnectivityManager for the active network and answers false when the service, the active
 * network or its connected state is missing.
 */
package custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class InternetConnectionDectector {

	private Context _context;

	public InternetConnectionDectector(Context context) {
		// Search_Appointment passes the application context here rather than its activity.
		this._context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null)
			return false;
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
