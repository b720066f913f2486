/*
 * Robolectric tests of the Main activity's sliding puzzle. They read the board from the lblNum
 * text views, read the saved game back through FileHelper.getDati, and click views and then idle
 * the main looper so that posted work runs before each assert. The tests cover dealing and
 * resuming, sliding, winning, the new-game question, the info dialog, the ad fetched from a local
 * HTTP server, and failed saves and reads. Activities started in one test share a files directory,
 * so a second start resumes the first one's saved game.
 */
package zenratra.com.gigiocodel15.forms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import zenratra.com.gigiocodel15.R;
import zenratra.com.gigiocodel15.type.DatiApplicazione;
import zenratra.com.gigiocodel15.util.FileHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	static Main start() {
		// setup drives the activity through creation and resume, so anything Main deals, loads or
		// saves at start has already happened.
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	static List<String> board(Main a) {
		List<String> b = new ArrayList<String>();
		// Gives the board as 16 strings in cell order, with "" for the empty cell.
		for (TextView t : a.lblNum) b.add(t.getText().toString());
		return b;
	}

	static DatiApplicazione saved(Main a) throws Exception {
		return (DatiApplicazione) FileHelper.getDati(a);
	}

	static List<String> board(DatiApplicazione d) {
		List<String> b = new ArrayList<String>();
		// Converts the saved list to the on-screen form, 16 (the empty cell) becoming "", so
		// screen and file compare with assertEquals.
		for (int v : d.arEstrazione) b.add(v == 16 ? "" : String.valueOf(v));
		return b;
	}

	static void click(View v) {
		v.performClick();
		// Idling the main looper runs work posted by the click, such as dialogs and async results,
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** a tile beside the empty cell */
	static int beside(Main a) {
		int e = board(a).indexOf("");
		// Takes the left neighbour unless the empty cell is in column 0, where it takes the right
		// one; e.g. empty at 4 gives 5 and empty at 6 gives 5, never a cell in another row.
		return e % 4 != 0 ? e - 1 : e + 1;
	}

	/** plays the move that puts 1..15 in order */
	static void win(Main a) {
		// Sets the board to 1..14, empty, 15 and redraws it; clicking cell 15 slides 15 into index
		// 14, leaving 1..15 in order with the empty cell last.
		a.dati.arEstrazione.clear();
		for (int v = 1; v <= 14; v++) a.dati.arEstrazione.add(v);
		a.dati.arEstrazione.addAll(Arrays.asList(16, 15));
		a.AggiornaDati();
		click(a.lblNum[15]);
	}

	@Test
	public void startDealsAndSavesAShuffledBoard() throws Exception {
		Main a = start();
		List<String> b = board(a);
		// Sixteen distinct strings mean fifteen different numbers plus exactly one empty cell.
		assertEquals(16, new HashSet<String>(b).size());
		for (int x = 0; x < 16; x++) {
			String t = b.get(x);
			assertTrue(t.isEmpty() || Integer.parseInt(t) >= 1 && Integer.parseInt(t) <= 15);
			// The background drawable tells the empty cell (sfondo) from a tile (sfondo_7).
			assertEquals(t.isEmpty() ? R.drawable.sfondo : R.drawable.sfondo_7,
					shadowOf(a.lblNum[x].getBackground()).getCreatedFromResId());
		}
		assertNotEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", ""), b);
		String id = FileHelper.leggiBodyFile(new File(a.getFilesDir(), "appinit.txt").getPath());
		// The install id must be eight digits, a dash and one or more digits.
		assertTrue(id, id.matches("\\d{8}-\\d+"));
		// The dealt board has already been saved by the time start returns.
		assertEquals(b, board(saved(a)));
	}

	@Test
	public void resumeShowsTheSameBoardAndId() {
		Main a = start();
		Main b = start();
		assertEquals(board(a), board(b));
		// The second activity loads the saved game and install id instead of dealing a new board
		// or making a new id.
		assertEquals(a.InstallaID, b.InstallaID);
	}

	@Test
	public void slideMovesOnlyATileBesideTheEmptyCell() throws Exception {
		Main a = start();
		int e = board(a).indexOf(""), n = beside(a);
		String tile = board(a).get(n);
		click(a.lblNum[n]);
		assertEquals(tile, board(a).get(e));
		assertEquals("", board(a).get(n));
		assertEquals(board(a), board(saved(a)));

		List<String> before = board(a);
		// (n + 8) % 16 is two rows from n, while the empty cell is in n's row, so this tap can
		// never be a legal move; e.g. n=5 taps 13.
		click(a.lblNum[(n + 8) % 16]);
		assertEquals(before, board(a));
	}

	@Test
	public void winningMoveShowsTheMessageAndStopsTheTiles() throws Exception {
		Main a = start();
		win(a);
		AlertDialog msg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("perfect, you won!", shadowOf(msg).getMessage().toString());
		assertEquals(a.getString(R.string.app_name), shadowOf(msg).getTitle().toString());
		// A won game is saved with stato 2.
		assertEquals(2, saved(a).stato);

		List<String> before = board(a);
		// Cell 11 is directly above the empty cell 15, so only the win stops this move.
		click(a.lblNum[11]);
		assertEquals(before, board(a));
	}

	@Test
	public void newGameAsksDuringAGameAndNotAfterAWin() throws Exception {
		Main a = start();
		List<String> before = board(a);
		click(a.cmdGo);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You want to leave?", shadowOf(ask).getMessage().toString());
		click(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(before, board(a));

		click(a.cmdGo);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertNotEquals(before, board(a));
		assertEquals(board(a), board(saved(a)));

		win(a);
		int dialogs = ShadowDialog.getShownDialogs().size();
		before = board(a);
		click(a.cmdGo);
		// After a win, cmdGo deals at once without a question: the number of shown dialogs does
		// not change and the new game is saved with stato 0.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertNotEquals(before, board(a));
		assertEquals(0, saved(a).stato);
	}

	@Test
	public void infoOpensFromButtonAndMenu() {
		Main a = start();
		List<String> before = board(a);
		click(a.cmdInfo);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertFalse(((TextView) d.findViewById(R.id.lblContenuto)).getText().toString().isEmpty());
		// The info dialog opens as info only, so the refuse button is hidden.
		assertEquals(View.GONE, d.findViewById(R.id.cmdDlgRifiuta).getVisibility());
		click(d.findViewById(R.id.cmdDlgChiudi));
		assertFalse(d.isShowing());
		assertEquals(before, board(a));

		shadowOf(a).clickMenuItem(R.id.MnInfo);
		// The menu builds a new dialog instead of showing the closed one again.
		assertNotSame(d, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	static Main startWithAd(PausedExecutorService ex) {
		Main a = start();
		// With AsyncTask on a paused executor, runAll runs the ad download and idling the looper
		// delivers its result, so the ad dialog can appear.
		ex.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static Process adServer(String... ad) throws Exception {
		// Runs stubs/AdServer.java with the JDK's java launcher on the http.proxyPort port, so the
		// app's request through the proxy reaches it; extra arguments name the HTML file to serve.
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"stubs/AdServer.java", System.getProperty("http.proxyPort")));
		cmd.addAll(Arrays.asList(ad));
		Process p = new ProcessBuilder(cmd).start();
		// Reading the first line waits for the server's "listening on" message, so it is up before
		// the activity asks for the ad.
		new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
		return p;
	}

	@Test
	public void adShowsANonEmptyPageOnly() throws Exception {
		PausedExecutorService ex = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(ex);
		File html = File.createTempFile("adv", ".html");
		Files.write(html.toPath(), "<p>ad</p>".getBytes());
		Process server = adServer(html.getPath());
		try {
			Main a = startWithAd(ex);
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d.isShowing());
			assertEquals("<p>ad</p>", shadowOf((WebView) d.findViewById(R.id.webAdv)).getLastLoadDataWithBaseURL().data);
			// The server prints each request's query, so this checks that the request carried the
			// install id.
			assertEquals("id=" + a.InstallaID, new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
			click(d.findViewById(R.id.cmdDlgChiudi));
			assertFalse(d.isShowing());
		} finally {
			server.destroy();
			server.waitFor();
		}
		// With no file the server answers an empty page, which must not open an ad dialog.
		server = adServer();
		try {
			startWithAd(ex);
		} finally {
			server.destroy();
			server.waitFor();
		}
		startWithAd(ex);
		// The third start has no server, so the request fails; across the three starts only the
		// first, non-empty ad shows a dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void failedSaveShowsTheError() {
		Main a = start();
		File dati = new File(a.getFilesDir(), FileHelper.FILE_DATI);
		// Replacing the data file with a directory makes the next save fail.
		assertTrue(dati.delete() && dati.mkdir());
		int n = beside(a);
		String tile = board(a).get(n);
		click(a.lblNum[n]);
		AlertDialog err = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.TitleError), shadowOf(err).getTitle().toString());
		assertTrue(shadowOf(err).getMessage().toString().contains(FileHelper.FILE_DATI));
		// The move still shows on screen even though saving it failed, and the error message names
		// the data file.
		assertEquals("", board(a).get(n));
		assertTrue(board(a).contains(tile));
	}

	@Test
	public void failedReadShowsTheErrorAndDealsANewBoard() throws Exception {
		Main a = start();
		// Bytes that are not a serialized object make reading the saved game fail on the next
		// start.
		Files.write(new File(a.getFilesDir(), FileHelper.FILE_DATI).toPath(), "broken".getBytes());
		Main b = start();
		assertEquals(b.getString(R.string.TitleError), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(16, new HashSet<String>(board(b)).size());
	}

	static ArrayList<Integer> list(Integer... v) {
		return new ArrayList<Integer>(Arrays.asList(v));
	}

	@Test
	public void parityCountsInversionsAcrossRows() {
		Main a = start();
		// With one inversion (5 before 4) CalcolaParita returns false; with two (adding 14 before
		// 13) it returns true, and 16 stands for the empty cell.
		assertFalse(a.CalcolaParita(list(1, 2, 3, 5, 4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16)));
		assertTrue(a.CalcolaParita(list(1, 2, 3, 5, 4, 6, 7, 8, 9, 10, 11, 12, 14, 13, 15, 16)));
	}
}
