package zenratra.com.gigiocodel15.type;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * La partita salvata: l'ordine delle celle (16 = cella vuota) e lo stato del gioco
 */
public class DatiApplicazione implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<Integer> arEstrazione = new ArrayList<Integer>();
	public int stato;

}
