/*
 * Builds the app's dialogs. ShowConfirm, ShowMessage and ShowError use AlertDialog.Builder, and
 * ShowError reuses ShowMessage with the error title. ShowCondizioni and ShowAdv fill a custom
 * layout through CreaDialog, which makes its cmdDlgChiudi button report back through the caller's
 * OnYes with the given key. Each method shows its dialog itself and returns nothing, so callers
 * never hold the dialog.
 */
package zenratra.com.gigiocodel15.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import zenratra.com.gigiocodel15.R;
import zenratra.com.gigiocodel15.contract.IDialogConfirm;

public class DialogForm {

	/**
	 * Domanda Yes/No: Yes chiama OnYes(key), No chiude e basta
	 */
	public static void ShowConfirm(Context ctx, String title, String message, final String key, final IDialogConfirm caller) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
			.setPositiveButton(R.string.button_Yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// caller and key are final so the anonymous listener can capture them; OnYes
					// is called only from the Yes button.
					caller.OnYes(key);
				}
			})
			.setNegativeButton(R.string.button_No, null).show();
	}

	public static void ShowMessage(Context ctx, String title, String message) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(message).setPositiveButton(R.string.button_ok, null).show();
	}

	public static void ShowError(Context ctx, Exception e) {
		// The dialog body is the exception's message text, not its class name or stack trace.
		ShowMessage(ctx, ctx.getString(R.string.TitleError), e.getMessage());
	}

	/**
	 * Info del gioco; con soloInfo il pulsante cmdDlgRifiuta non c'è
	 */
	public static void ShowCondizioni(Context ctx, String key, boolean soloInfo, IDialogConfirm caller) {
		final Dialog d = CreaDialog(ctx, R.layout.condizioni_activity, key, caller);
		// The layout must contain cmdDlgRifiuta; otherwise cmdRifiuta is null and both branches
		// throw.
		View cmdRifiuta = d.findViewById(R.id.cmdDlgRifiuta);
		if (soloInfo) {
			cmdRifiuta.setVisibility(View.GONE);
		} else {
			// Refuse only dismisses and never calls OnYes, so the caller gets no callback for a
			// refusal.
			cmdRifiuta.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					d.dismiss();
				}
			});
		}
		d.show();
	}

	public static void ShowAdv(Context ctx, String key, String page, IDialogConfirm caller) {
		Dialog d = CreaDialog(ctx, R.layout.adv_activity, key, caller);
		((WebView) d.findViewById(R.id.webAdv)).loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
		d.show();
	}

	/**
	 * Dialog con il layout dato; cmdDlgChiudi lo chiude e chiama OnYes(key)
	 */
	private static Dialog CreaDialog(Context ctx, int layout, final String key, final IDialogConfirm caller) {
		final Dialog d = new Dialog(ctx);
		d.setContentView(layout);
		// The layout must contain cmdDlgChiudi. Dismiss runs before OnYes, so anything the caller
		// opens in response appears after this dialog is gone.
		d.findViewById(R.id.cmdDlgChiudi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				caller.OnYes(key);
			}
		});
		return d;
	}

}
