/*
 * Checks how AfinalNetTask reports failures to its callback and to the user: an unknown route on
 * the configured server gives failure 404 with a request-error toast, and a host that cannot be
 * reached gives failure 0 with a cannot-connect toast.
 */
package com.raltarel.app.util;

import static org.junit.Assert.assertEquals;

import com.raltarel.app.TestSupport;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HTTP client's failures as AfinalNetTask sorts them for every job. */
@RunWith(RobolectricTestRunner.class)
public class NetTaskTest {
	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	/** Posts through AfinalNetTask and returns the callbacks it got, in order. */
	private static String post(String url) {
		// Callbacks append to one buffer, so the returned string keeps their order; a timeout adds
		// to it without ending the wait, and any timeout before the failure would break the exact
		// comparisons.
		StringBuilder got = new StringBuilder();
		AfinalNetTask.getDataByPost(RuntimeEnvironment.getApplication(), url, new AjaxParams(), new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				got.append("success ");
			}

			@Override
			public void onTimeOut() {
				got.append("timeout ");
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				got.append("failure " + errorNo);
			}
		}, null, false);
		TestSupport.waitFor(() -> got.indexOf("failure") >= 0 || got.indexOf("success") >= 0);
		return got.toString();
	}

	@Test
	public void unknownRouteAndUnknownHostFail() {
		assertEquals("failure 404", post(Config.URL + "/api-nosuchroute"));
		assertEquals("请求出错(404)", TestSupport.lastToast());
		// A host in the reserved .invalid domain never resolves, so no HTTP status comes back and
		// the error number is 0.
		assertEquals("failure 0", post("https://nosuchhost.invalid//api-applogin"));
		assertEquals("无法链接服务器", TestSupport.lastToast());
	}
}
