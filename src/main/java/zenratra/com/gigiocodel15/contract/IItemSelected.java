/*
 * Contract for components that expose their selected item's id as a string.
 */
package zenratra.com.gigiocodel15.contract;

public interface IItemSelected {

	String getIdSelected();
}
