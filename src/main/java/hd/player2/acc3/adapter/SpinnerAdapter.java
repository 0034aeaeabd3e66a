/*
 * An ArrayAdapter of strings for a spinner that puts each string into the view with id text. It
 * uses one layout for the closed spinner and another for the open dropdown. getView and
 * getDropDownView both delegate to getCustomView, passing the layout to inflate, so neither path
 * reuses convertView.
 */
package hd.player2.acc3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hd.player2.acc3.R;

public class SpinnerAdapter extends ArrayAdapter<String>
{
	public enum PageType
	{
		FAVORITE,
        FOLDERS,
        VIDEOS
	}
	
	private static int sLayouDropdown = R.layout.simple_spinner_dropdown_item;
	private static int sLayout = R.layout.simple_spinner_item;
                 
    private LayoutInflater inflater;
    private Context activity;
                      
    private PageType mPageType;

    // initialize UI components 
    public SpinnerAdapter(Context context, String[] objects, PageType pageType)
    {
        // The strings array backs getItem; the layout given here is not what the overridden
        // getView uses.
        super(context, sLayout, objects);
    
        this.activity = context;
        this.mPageType = pageType;
        
        // Stored so getCustomView can inflate either layout against the spinner's parent.
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);         
    }
                
    @Override 
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {  
       return getCustomView(sLayouDropdown, position, convertView, parent);
    }
        
        
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        return getCustomView(sLayout, position, convertView, parent);
    }
            
    public View getCustomView(int resource, int position, View convertView, ViewGroup parent) 
    {
	    // Passing parent with attachToRoot false lets the parent supply layout params without
	    // adding the row to it yet.
	    final View row = inflater.inflate(resource, parent, false);
	    // Both spinner layouts must contain a TextView with this id.
	    final TextView label = (TextView) row.findViewById(R.id.text);
	    label.setText(getItem(position));

        return row;
    }
}
