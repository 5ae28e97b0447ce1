/*
 * Renders each entry of a string array as a service history row with a service name, a sales type
 * and a date. getView inflates a new row and calls initialize, which finds its views, sets the
 * bundled font on values and labels, and keeps the three value views in fields. getView then
 * parses the entry and writes its parts into those fields.
 */
package ir.cydaro.partakcustomerApp.adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.cydaro.partakcustomerApp.R;
import ir.cydaro.partakcustomerApp.util.Utility;

import java.util.Date;

public class ServiceHistoryArrayAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] names;
    private TextView txt_service_name, txt_salestype_name, txt_date;

    public ServiceHistoryArrayAdapter(Context context, String[] names) {
        super(context, R.layout.service_history_report, names);
        this.context = context;
        this.names = names;
    }

    private void initialize(View rowView) {
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/BYekan.ttf");
        // set Fonts -----------------
        txt_service_name = (TextView) rowView.findViewById(R.id.txt_service_name);
        txt_service_name.setTypeface(typeFace);
        txt_salestype_name = (TextView) rowView.findViewById(R.id.txt_salestype_name);
        txt_salestype_name.setTypeface(typeFace);
        txt_date = (TextView) rowView.findViewById(R.id.txt_date);
        txt_date.setTypeface(typeFace);
        TextView txt_service_lbl = (TextView) rowView.findViewById(R.id.txt_service_lbl);
        txt_service_lbl.setTypeface(typeFace);
        TextView txt_salestype_lbl = (TextView) rowView.findViewById(R.id.txt_salestype_lbl);
        txt_salestype_lbl.setTypeface(typeFace);
        TextView txt_date_lbl = (TextView) rowView.findViewById(R.id.txt_date_lbl);
        txt_date_lbl.setTypeface(typeFace);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.service_history_report, parent, false);
        initialize(rowView);
        // Brackets are stripped and the rest is split on commas, taking exactly three fields:
        // "[s,t,d]" gives service s, type t and date d. Fewer than three fields throws
        // ArrayIndexOutOfBoundsException, and a comma inside the service name shifts the type and
        // the date.
        String[] entity = names[position].substring(1, names[position].length() - 1).split(",");
        txt_service_name.setText(entity[0]);
        txt_salestype_name.setText(entity[1]);
        // The third field must be in yyyy-MM-dd form; the parsed date is handed to
        // Utility.parseDateToPersian for display.
        Date date = Utility.parseDate(entity[2], "yyyy-MM-dd");
        txt_date.setText(Utility.parseDateToPersian(date));
        return rowView;
    }
}
