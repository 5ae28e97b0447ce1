/*
 * Fills a menu list: each row shows names[position] in the bundled font beside an icon picked by
 * position.
 */
package ir.cydaro.partakcustomerApp.adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.cydaro.partakcustomerApp.R;

public class MenuArrayAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final String[] names;

    public MenuArrayAdapter(Context context, String[] names) {
        // The base adapter gets the same array, so the row count is names.length.
        super(context, R.layout.menu, names);
        this.context = context;
        this.names = names;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The font is loaded from assets again for every row built.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/BYekan.ttf");
        View rowView = inflater.inflate(R.layout.menu, parent, false);

        TextView txtMenu = (TextView) rowView.findViewById(R.id.txtMenu);
        txtMenu.setTypeface(typeFace);

        ImageView imageView = (ImageView) rowView.findViewById(R.id.imgMenu);

        txtMenu.setText(names[position]);

        // Icons follow the position, not the text, so the order of names must match these three
        // cases; positions above 2 keep the layout's own image.
        switch (position) {
            case 0:
                imageView.setImageResource(R.mipmap.setting);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.logo_menu);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.exit);
                break;
        }

        return rowView;
    }
}
