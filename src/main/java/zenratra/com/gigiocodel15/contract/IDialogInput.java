/*
 * Callback receiving an integer key and the value entered in an input dialog.
 */
package zenratra.com.gigiocodel15.contract;

public interface IDialogInput {
	
	public void onInput(int key,String valore);

}
