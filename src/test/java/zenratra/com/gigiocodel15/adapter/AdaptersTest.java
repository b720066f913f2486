/*
 * Robolectric tests that build adapters against a real Main activity and check the views they
 * render. ComboItemAdapter must show the label at a position and return the matching value.
 * HistoryAdapter must fill the P and C columns of a row from its entry.
 */
package zenratra.com.gigiocodel15.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenratra.com.gigiocodel15.R;
import zenratra.com.gigiocodel15.forms.Main;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	final Main ctx = Robolectric.buildActivity(Main.class).setup().get();

	@Test
	public void comboShowsLabelsAndGivesValues() {
		ComboItemAdapter ad = new ComboItemAdapter(ctx, new String[] {"Easy", "Hard"}, new String[] {"e", "h"});
		assertEquals("Hard", ((TextView) ad.getView(1, null, new FrameLayout(ctx))).getText().toString());
		assertEquals("h", ad.getItemValue(1));
	}

	@Test
	public void historyShowsPAndCOfEachEntry() {
		HistoryAdapter ad = new HistoryAdapter(ctx, Arrays.asList("1234AB", "5678CD"));
		View row = ad.getView(1, null, new FrameLayout(ctx));
		// Only row 1, built from "5678CD", is checked: txtColP must read "P C" and txtColC must
		// show the entry's last two characters separated by a space.
		assertEquals("P C", ((TextView) row.findViewById(R.id.txtColP)).getText().toString());
		assertEquals("C D", ((TextView) row.findViewById(R.id.txtColC)).getText().toString());
	}
}
