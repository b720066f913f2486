/*
 * Single callback, closeDialog, that implementers provide to close a dialog.
 */
package zenratra.com.gigiocodel15.contract;

public interface IClose {

	public abstract void closeDialog();

}
