package ir.cydaro.partakcustomerApp.adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.cydaro.partakcustomerApp.R;

/**
 * Main menu grid adapter: each cell shows menuTitles[position] as its label and an icon picked
 * by position.
 */
public class MainMenuAdaptor extends BaseAdapter {
    private Context context;
    private final String[] menuTitles;

    public MainMenuAdaptor(Context context, String[] menuTitles) {
        this.context = context;
        this.menuTitles = menuTitles;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/BYekan.ttf");
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // get layout from main_menu.xml
        View gridView = inflater.inflate(R.layout.main_menu, null);


        // set value into text view
        TextView textView = (TextView) gridView
                .findViewById(R.id.item_text);
        textView.setText(menuTitles[position]);
        textView.setTypeface(typeFace);

        // set image based on selected text
        ImageView imageView = (ImageView) gridView
                .findViewById(R.id.item_image);
        // Icons are tied to the position, not to the label text, so the order of menuTitles must
        // match these cases. Positions above 12 keep the layout's own image.
        switch (position) {
            case 0:
                imageView.setImageResource(R.mipmap.r_d);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.c_p);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.d_t);
                break;
            case 3:
                imageView.setImageResource(R.mipmap.p_s);
                break;
            case 4:
                imageView.setImageResource(R.mipmap.p_t);
                break;
            case 5:
                imageView.setImageResource(R.mipmap.t_z);
                break;
            case 6:
                imageView.setImageResource(R.mipmap.h_s);
                break;
            case 7:
                imageView.setImageResource(R.mipmap.m_h);
                break;
            case 8:
                imageView.setImageResource(R.mipmap.h_m);
                break;
            case 9:
                imageView.setImageResource(R.mipmap.m_n);
                break;
            case 10:
                imageView.setImageResource(R.mipmap.ticket);
                break;
            case 11:
                imageView.setImageResource(R.mipmap.a_c);
                break;
            case 12:
                imageView.setImageResource(R.mipmap.speedtest);
                break;
        }
        return gridView;
    }

    @Override
    public int getCount() {
        // The grid has one cell per entry of menuTitles.
        return menuTitles.length;
    }

    /**
     * Returns no item for any position, so click handlers must use the position to look up
     * menuTitles.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
