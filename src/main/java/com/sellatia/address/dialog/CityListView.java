/*
 * Renders one level of the address picker as a list of CommonAddress names with a single checked
 * row and letter headers, and reports row taps to a listener. checkPosition drives the highlight
 * in getView and is also what the dialog reads back through getCheckPosition; setCheckPosition
 * redraws the rows.
 */
package com.sellatia.address.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatia.address.R;

import java.util.List;

public class CityListView extends ListView {
    /**
     * Index of the checked row; -1 means none.
     */
    int checkPosition = -1;
    Adapter adapter;
    OnCityClickListener listener;
    List<CommonAddress> baseAddressList;

    public CityListView(Context context, List<CommonAddress> baseAddressList, OnCityClickListener listener) {
        super(context);
        setDivider(null);
        setDividerHeight(0);
        this.listener = listener;
        this.baseAddressList = baseAddressList;
        setAdapter(adapter = new Adapter());
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    /**
     * Has no range check; a value outside the list simply leaves no row highlighted.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        adapter.notifyDataSetChanged();
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return baseAddressList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index rather than the node; row data is read from baseAddressList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled, so the branches below set every view's state explicitly instead
            // of relying on defaults.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_city, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (checkPosition == position) {
                convertView.setBackgroundColor(Color.WHITE);
                holder.check.setVisibility(VISIBLE);
                holder.name.setTextColor(getResources().getColor(R.color.text_blue));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                holder.check.setVisibility(GONE);
                holder.name.setTextColor(getResources().getColor(R.color.text_dark));
            }
            holder.name.setText(baseAddressList.get(position).getName());
            // A header shows only on the first of adjacent rows that share a header char, compared
            // case-insensitively: chars A, a, B show A, hide it, then show B. INVISIBLE keeps the
            // space so the names stay aligned. Only the row above is compared, so equal chars must
            // sit together in the list.
            if (position > 0 && baseAddressList.get(position - 1).getHeaderChar().equalsIgnoreCase(baseAddressList.get(position).getHeaderChar())) {
                holder.headerChar.setVisibility(View.INVISIBLE);
            } else {
                lastChar = baseAddressList.get(position).getHeaderChar();
                holder.headerChar.setText(lastChar);
                holder.headerChar.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check is set before the listener runs because the dialog's handler
                    // rebuilds the tab titles from getCheckPosition.
                    setCheckPosition(position);
                    listener.onClick(baseAddressList.get(position));
                }
            });
            return convertView;
        }
    }

    String lastChar;

    class Holder {
        TextView headerChar;
        TextView name;
        View check;

        Holder(View view) {
            name = view.findViewById(R.id.name);
            headerChar = view.findViewById(R.id.header_char);
            check = view.findViewById(R.id.check);
        }
    }

    public interface OnCityClickListener {
        void onClick(CommonAddress address);
    }
}
