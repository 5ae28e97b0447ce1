/*
 * Turns each entry of a string array into an inbox row that shows a phone number, a message and a
 * date. getView inflates a new row and calls initialize, which finds the row's text views, applies
 * the bundled font and stores the three value views in fields. getView then parses the entry and
 * writes into those fields, so the fields only ever refer to the row currently being built.
 */
package ir.cydaro.partakcustomerApp.adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.cydaro.partakcustomerApp.R;
import ir.cydaro.partakcustomerApp.util.Utility;

import java.util.Arrays;
import java.util.Date;

public class InboxMessageArrayAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] names;
    /**
     * Set by initialize and read straight after it in getView; they refer to the most recently
     * built row, not to any particular position.
     */
    private TextView txt_phone, txt_message, txt_date;


    public InboxMessageArrayAdapter(Context context, String[] names) {
        super(context, R.layout.message_inbox_report, names);
        this.context = context;
        this.names = names;

    }

    private void initialize(View rowView) {
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/BYekan.ttf");
        // set Fonts -----------------
        txt_phone = (TextView) rowView.findViewById(R.id.txt_phone);
        txt_phone.setTypeface(typeFace);
        txt_message = (TextView) rowView.findViewById(R.id.txt_message);
        txt_message.setTypeface(typeFace);
        txt_date = (TextView) rowView.findViewById(R.id.txt_date);
        txt_date.setTypeface(typeFace);
        TextView txt_phone_lbl = (TextView) rowView.findViewById(R.id.txt_phone_lbl);
        txt_phone_lbl.setTypeface(typeFace);
        TextView txt_message_lbl = (TextView) rowView.findViewById(R.id.txt_message_lbl);
        txt_message_lbl.setTypeface(typeFace);
        TextView txt_date_lbl = (TextView) rowView.findViewById(R.id.txt_date_lbl);
        txt_date_lbl.setTypeface(typeFace);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call, so initialize must run before the fields are
        // written.
        View rowView = inflater.inflate(R.layout.message_inbox_report, parent, false);
        initialize(rowView);
        // Drops the first and last character, the brackets, then splits on commas: "[a,b,c]" gives
        // {"a","b","c"}. The message is every field between the first and the last, joined again,
        // so "[a,b,b,c]" shows "b,b".
        String[] entity = names[position].substring(1, names[position].length() - 1).split(",");
        txt_phone.setText(entity[0]);
        txt_message.setText(TextUtils.join(",", Arrays.copyOfRange(entity, 1, entity.length - 1)));
        // The last field must be in yyyy-MM-dd form.
        Date date = Utility.parseDate(entity[entity.length - 1], "yyyy-MM-dd");
        txt_date.setText(Utility.parseDateToPersian(date));

        return rowView;
    }
}
