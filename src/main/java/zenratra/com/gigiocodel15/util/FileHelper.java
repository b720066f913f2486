/*
 * Saves the game by Java serialization of DatiApplicazione into a private app file and reads it
 * back as a plain Object for the caller to cast. It also has UTF-8 text helpers for files and
 * streams, and leggiBody is what HttpRequestHelper uses to turn a response into a string.
 */
package zenratra.com.gigiocodel15.util;

import android.content.Context;

import zenratra.com.gigiocodel15.type.DatiApplicazione;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileHelper {

	public static final String FILE_DATI = "dati.dat";

	public static void salvaDati(Context ctx, DatiApplicazione dati) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(ctx.openFileOutput(FILE_DATI, Context.MODE_PRIVATE))) {
			out.writeObject(dati);
		}
	}

	/**
	 * La partita salvata, o null se non c'è
	 */
	public static Object getDati(Context ctx) throws IOException, ClassNotFoundException {
		// Checking existence first turns a first run into null instead of an exception; a file
		// with bad contents still throws.
		if (!new File(ctx.getFilesDir(), FILE_DATI).exists()) return null;
		try (ObjectInputStream in = new ObjectInputStream(ctx.openFileInput(FILE_DATI))) {
			return in.readObject();
		}
	}

	/**
	 * Il contenuto del file di testo; FileNotFoundException se il file non c'è
	 */
	public static String leggiBodyFile(String path) throws IOException {
		try (InputStream in = new FileInputStream(path)) {
			return leggiBody(in);
		}
	}

	public static String leggiBody(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Bytes are collected first and decoded once at the end, so a UTF-8 character split across
		// two 4096-byte reads stays whole.
		for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
		return buf.toString("UTF-8");
	}

	public static void salvaBodyFile(Context ctx, String path, String body) throws IOException {
		// Overwrites any existing file at path, and the UTF-8 bytes match what leggiBodyFile
		// decodes.
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(body.getBytes("UTF-8"));
		}
	}

}
