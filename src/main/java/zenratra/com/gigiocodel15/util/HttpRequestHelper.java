/*
 * Fetches a URL on a background thread through AsyncTask and hands the body, or the caught
 * exception, to an IHttpRequestHelper on the main thread. Each result is tagged with the key given
 * at construction.
 */
package zenratra.com.gigiocodel15.util;

import android.os.AsyncTask;

import zenratra.com.gigiocodel15.contract.IHttpRequestHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Scarica in background la pagina indicata e passa il risultato al chiamante sul thread principale
 */
public class HttpRequestHelper extends AsyncTask<String, Void, String> {

	IHttpRequestHelper caller = null;
	int key;
	Exception errore = null;

	public HttpRequestHelper(IHttpRequestHelper caller, int key) {
		this.caller = caller;
		this.key = key;
	}

	@Override
	protected String doInBackground(String... url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url[0]).openConnection();
			try (InputStream in = con.getInputStream()) {
				return FileHelper.leggiBody(in);
			} finally {
				con.disconnect();
			}
		} catch (Exception e) {
			// Any failure, including an error status that makes getInputStream throw, is kept here
			// and reported with a null page.
			errore = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(String pagina) {
		// The error flag is true exactly when doInBackground caught an exception.
		caller.webPageResult(key, errore != null, errore, pagina);
	}

}
