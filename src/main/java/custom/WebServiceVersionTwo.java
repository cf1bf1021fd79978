package custom;

import com.google.gson.Gson;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts the Gson JSON of a ServiceMethodMetaData to the service URL and returns the reply body.
 * Any failure gives "", never null.
 */
public class WebServiceVersionTwo {

	private static String URL = "";

	public static void setHitURL(SessionManager objSes) {
		URL = UrlSetting.getDataBaseAccessUrl(objSes.getURLflag());
	}

	public static void setHitURL(String site) {
		URL = UrlSetting.getDataBaseAccessUrl(site);
	}

	public static String WebServiceCall(ServiceMethodMetaData objMetaData) {
		try {
			HttpPost post = new HttpPost(URL);
			post.setEntity(new StringEntity(new Gson().toJson(objMetaData), "UTF-8"));
			post.setHeader("Content-Type", "application/json; charset=utf-8");
			HttpResponse response = new DefaultHttpClient().execute(post);
			String Result = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() != 200)
				return "";
			// A service that returns a string may send it as a JSON string literal.
			if (Result.startsWith("\""))
				Result = new Gson().fromJson(Result, String.class);
			return Result == null ? "" : Result;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The parameterless form: the name and value arrays are null and left out of the JSON.
	 */
	public static String WebServiceCall1(ServiceMethodMetaData objMetaData) {
		return WebServiceCall(objMetaData);
	}
}
