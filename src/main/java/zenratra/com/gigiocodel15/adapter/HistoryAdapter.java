/*
 * Adapts a list of strings to rows inflated from R.layout.riga. Each row shows two labels taken
 * from fixed character positions of its string. setDati stores the caller's list reference, so the
 * adapter reads that same list.
 */
package zenratra.com.gigiocodel15.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenratra.com.gigiocodel15.R;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	
	
	List<String> buffer = null;
	Context ctx=null;
	
	

	public HistoryAdapter(Context ctx,List<String> dati) {
		super();		
		this.ctx = ctx;
		setDati(dati);
	}
	
	
	/**
	 * The list is read on every getCount, getItem and getView call, so later changes to it show up
	 * the next time the list widget asks for rows.
	 */
	public void setDati(List<String> dati) {
		this.buffer=dati;
	}
	
	public int getCount() {
		
		return buffer.size();
	}

	
	public Object getItem(int pos) {
		return buffer.get(pos);
	}

	
	public long getItemId(int pos) {
		return pos;
	}

	@SuppressLint("InflateParams")
	public View getView(int pos, View v, ViewGroup vg) {
 	  if (v==null) {
	     // A new row is inflated only when no recycled view is given, and that row is then reused
	     // for other positions.
	     v = LayoutInflater.from(ctx).inflate(R.layout.riga, null);
	  }
		  
	  String el = (String) getItem(pos);
	  TextView txtcol1 = (TextView) v.findViewById(R.id.txtCol1);
	  TextView txtcol2 = (TextView) v.findViewById(R.id.txtCol2);
	  TextView txtcol3 = (TextView) v.findViewById(R.id.txtCol3);
	  TextView txtcol4 = (TextView) v.findViewById(R.id.txtCol4);	  
	  TextView txtcolP = (TextView) v.findViewById(R.id.txtColP);	  
	  TextView txtcolC = (TextView) v.findViewById(R.id.txtColC);	  
	  
	  // Uses the fifth and sixth characters: for "12345678" the row shows "P 5" and "C 6". A
	  // string shorter than six characters throws StringIndexOutOfBoundsException.
	  txtcolP.setText("P "+el.substring(4,5));
	  txtcolC.setText("C "+el.substring(5,6));
	  
	  
	return v;
	}
}
