/*
 * Shows address entries as a bottom-sheet list with alphabetical header letters, holding a single
 * checked position that starts at defaultPosition. Tapping a row moves checkPosition and redraws
 * the list. OK passes checkPosition to the listener and then dismisses; cancel only dismisses. The
 * sheet is forced open and is put back to expanded whenever a drag starts, so it is closed only
 * through these buttons or when the behavior reports it hidden.
 */
package com.sellatia.user.school;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.user.R;
import com.sellatia.user.http.address.AddressResp;

import java.util.List;

public class ProvinceChooseDialog extends BottomSheetDialog {
    List<AddressResp> baseAddressList;

    private ListView listView;
    private TextView cancel, ok;
    private Adapter adapter;

    /**
     * The constructor overwrites this with defaultPosition before any row is drawn.
     */
    private int checkPosition = 0;
    private OnOKClickListener onOKClickListener;

    public interface OnOKClickListener {
        boolean onClick(int checkPosition);
    }

    Context context;

    public ProvinceChooseDialog(Context context, List<AddressResp> baseAddressList, OnOKClickListener onOKClickListener, int defaultPosition) {
        super(context);
        this.onOKClickListener = onOKClickListener;
        this.baseAddressList = baseAddressList;
        this.context = context;
        this.checkPosition = defaultPosition;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_province_choose, null);
        setContentView(view);
        // design_bottom_sheet is the Material sheet container; making it transparent lets the
        // inflated layout's own background show.
        View bottomSheetView = getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheetView.setBackgroundColor(Color.TRANSPARENT);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        // Posting waits until the view is laid out, so the expanded state takes effect.
        view.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Putting the state back to collapsed after dismiss keeps the behavior from
                // staying hidden if the dialog is shown again.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    ProvinceChooseDialog.this.dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        cancel = view.findViewById(R.id.cancel);
        ok = view.findViewById(R.id.ok);


        listView = view.findViewById(R.id.list_view);

        // The cast needs the list's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // The list height is the screen width in pixels; on a screen 1080 px wide, the list is
        // 1080 px tall.
        layoutParams.height = ScreenUtils.getScreenWidth();
        listView.setLayoutParams(layoutParams);

        adapter = new Adapter();
        listView.setAdapter(adapter);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProvinceChooseDialog.this.onOKClickListener.onClick(checkPosition);
                ProvinceChooseDialog.this.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ProvinceChooseDialog.this.dismiss();
            }
        });

    }

    /**
     * Reads baseAddressList and checkPosition from the dialog, so changes to either show up on the
     * next redraw.
     */
    class Adapter extends BaseAdapter {
        String lastChar;

        @Override
        public int getCount() {
            return baseAddressList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Reuses recycled rows and their cached Holder, and inflates only when no row is
            // offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_city, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Both branches set background, check mark and text colour, so a recycled row never
            // keeps its old checked look.
            if (checkPosition == position) {
                convertView.setBackgroundColor(Color.WHITE);
                holder.check.setVisibility(View.VISIBLE);
                holder.name.setTextColor(context.getResources().getColor(R.color.text_blue));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                holder.check.setVisibility(View.GONE);
                holder.name.setTextColor(context.getResources().getColor(R.color.text_dark));
            }
            holder.name.setText(baseAddressList.get(position).getName());

            // A header letter is shown only on the first row of a run with the same letter,
            // ignoring case; for A, a, B, rows 0 and 2 show a letter. INVISIBLE keeps the space so
            // names stay aligned.
            if (position > 0 && baseAddressList.get(position - 1).getHeaderChar().equalsIgnoreCase(baseAddressList.get(position).getHeaderChar())) {
                holder.headerChar.setVisibility(View.INVISIBLE);
            } else {
                lastChar = baseAddressList.get(position).getHeaderChar();
                holder.headerChar.setText(lastChar);
                holder.headerChar.setVisibility(View.VISIBLE);
            }

            // The listener is set again on each bind, so a recycled row always reports its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPosition = position;
                    // A full redraw removes the mark from the previously checked row.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's three child views so getView does not look them up on every bind.
     */
    class Holder {
        TextView name;
        TextView headerChar;
        View check;

        Holder(View itemView) {
            name = itemView.findViewById(R.id.name);
            check = itemView.findViewById(R.id.check);

            headerChar = itemView.findViewById(R.id.header_char);
        }
    }
}
