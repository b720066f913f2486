/*
 * Callback invoked on each interval with a seconds count as its argument.
 */
package zenratra.com.gigiocodel15.contract;

public interface ITimeHelper {
	
	public void onInterval(int secConta) ;

}
