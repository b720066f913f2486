package zenratra.com.gigiocodel15.util;

public class Enviroment {

	/**
	 * Numero casuale tra min e max, estremi compresi
	 */
	public static int Random(int min, int max) {
		return min + (int) Math.floor(Math.random() * (max - min + 1));
	}

}
