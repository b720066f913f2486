/*
 * Feeds a list widget from two parallel arrays. label supplies both the row count and the text
 * drawn in each row, while values holds the matching entry that getItemValue reads by the same
 * index.
 */
package zenratra.com.gigiocodel15.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenratra.com.gigiocodel15.R;

public class ComboItemAdapter extends BaseAdapter{
	
	/**
	 * values needs at least as many entries as label, because getCount uses label alone and
	 * getItemValue indexes values.
	 */
	Context ctx = null;
	String[] label = null;
	String[] values = null;
	
	
	public ComboItemAdapter(Context ctx,String[] label,String[] values  ) {
		super();
		this.ctx = ctx;
		this.label=label;
		this.values=values;
	}

	
	
	@Override
	public int getCount() {        
		return label.length;
	}

	@Override
	public Object getItem(int ix) {
		
		return label[ix];
	}

	@Override
	public long getItemId(int ix) {
		
		return ix;
	}
	
	public String getItemValue(int ix) {
	  return values[ix];
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
	  if (v==null) {
		  // A row is inflated from R.layout.cella only when no recycled view is passed in. The
		  // root is then cast straight to TextView, so that layout must be a single TextView.
		  v = LayoutInflater.from(ctx).inflate(R.layout.cella, null);
	  } 
	  TextView tlabel = (TextView)v;
	  tlabel.setText(getItem(pos).toString());
      return v;
	}

}
