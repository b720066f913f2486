/*
 * Callback receiving the string key of the dialog the user confirmed.
 */
package zenratra.com.gigiocodel15.contract;

public interface IDialogConfirm {
	     public void OnYes(String key) ;

}
