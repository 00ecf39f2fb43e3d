/*
 * One adapter for two lists: type 2 reads pdfList and any other type reads cardList, and getCount,
 * getItem, getView and idAt all choose by that same test. Checks live in a SparseBooleanArray
 * keyed by card id or PDF id rather than by position, and either list setter clears them. The
 * check box is drawn only while showCheckList is set, and hosts read the checked ids through
 * getCheckList.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.LocalPdf;

import java.util.List;

/**
 * The cached cards of a course (type 0 audio, 1 video) or its lecture PDFs (type 2); in check mode each row shows its
 * check box, and the checks are kept by card id or PDF id.
 */
public class CacheCardAdapter extends BaseAdapter {
    private final Context context;
    private List<Card> cardList;
    private List<LocalPdf> pdfList;
    /**
     * 2 selects pdfList; any other value, including the default 0 left by the constructor, selects
     * cardList.
     */
    private int type;
    /**
     * Unchecking stores false rather than deleting the entry, so size() counts ids that were
     * touched, not ids that are checked.
     */
    private final SparseBooleanArray checkList = new SparseBooleanArray();
    private boolean showCheckList;

    public CacheCardAdapter(Context context, List<Card> cardList) {
        this.context = context;
        this.cardList = cardList;
    }

    public void setCardList(List<Card> cardList, int type) {
        this.cardList = cardList;
        this.type = type;
        checkList.clear();
        notifyDataSetChanged();
    }

    public void setLocalPdfList(List<LocalPdf> pdfList, int type) {
        this.pdfList = pdfList;
        this.type = type;
        checkList.clear();
        notifyDataSetChanged();
    }

    private int idAt(int position) {
        // The key for every check lookup; two rows with the same id share one check.
        return type == 2 ? pdfList.get(position).getPdfId() : cardList.get(position).getId();
    }

    public boolean isShowCheckList() {
        return showCheckList;
    }

    public void setShowCheckList(boolean showCheckList) {
        this.showCheckList = showCheckList;
        notifyDataSetChanged();
    }

    /** Checks the card at a position, or unchecks it when it was checked. */
    public void checkPosition(int position) {
        int id = idAt(position);
        // A missing entry counts as unchecked, so the first tap stores true and the second stores
        // false.
        checkList.put(id, !checkList.get(id, false));
        notifyDataSetChanged();
    }

    public boolean isCheckAll() {
        // An empty list is never reported as all checked.
        if (getCount() == 0) return false;
        for (int i = 0; i < getCount(); i++) {
            // Example: ids 4, 7, 9 with checks {4: true, 7: false} stop at id 7 and return false.
            if (!checkList.get(idAt(i), false)) return false;
        }
        return true;
    }

    public boolean hasCheck() {
        // Scans the values because unchecked ids stay in the array as false.
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.valueAt(i)) return true;
        }
        return false;
    }

    /**
     * Neither checkAll nor clearCheck redraws; the caller must notify.
     */
    public void checkAll() {
        for (int i = 0; i < getCount(); i++) {
            checkList.put(idAt(i), true);
        }
    }

    public void clearCheck() {
        checkList.clear();
    }

    public SparseBooleanArray getCheckList() {
        return checkList;
    }

    @Override
    public int getCount() {
        List<?> list = type == 2 ? pdfList : cardList;
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return type == 2 ? pdfList.get(position) : cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cache_card, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(type == 2 ? pdfList.get(position).getName() : cardList.get(position).getName());
        ImageView check = convertView.findViewById(R.id.check);
        check.setVisibility(showCheckList ? View.VISIBLE : View.GONE);
        // The image comes from the id's check, so it follows the item and not the row position.
        check.setImageResource(checkList.get(idAt(position), false) ? R.drawable.check_ic_p : R.drawable.check_ic_n);
        return convertView;
    }
}
