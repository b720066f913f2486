/*
 * Callback reporting a request's key, error flag, exception and returned page text.
 */
package zenratra.com.gigiocodel15.contract;

public interface IHttpRequestHelper {
	
	public void webPageResult(int keyReq, boolean err, Exception e, String pagina);

}
