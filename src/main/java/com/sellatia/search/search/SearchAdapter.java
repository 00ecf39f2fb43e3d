/*
 * Flattens three result lists into one list sequence: laws take the lowest positions, then topics,
 * then subjectives. getItem maps a flat position back to its list, and getView uses the same
 * boundaries to find the row that opens a group. The lists are held by reference, so the adapter
 * reads whatever the caller puts in them, but the view refreshes only when the caller notifies the
 * adapter.
 */
package com.sellatia.search.search;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellatia.search.R;
import com.sellatia.search.http.all.Subjective;
import com.sellatia.search.http.all.TopicItem;
import com.sellatia.search.http.law.Law;

import java.util.List;

/**
 * Rows of the search page in the page's order: laws, objective topics, subjective questions; the
 * first row of each group carries the group's heading.
 */
public class SearchAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<TopicItem> mTopicList;
    private final List<Law> mLawList;
    private final List<Subjective> mSubjectiveList;

    /**
     * view and presenter are accepted but not stored. No list may be null, since getCount reads
     * every size.
     */
    public SearchAdapter(Context context, SearchContract.View view, SearchContract.Presenter presenter,
                         List<TopicItem> topicList, List<Law> lawList, List<Subjective> subjectiveList) {
        mContext = context;
        mTopicList = topicList;
        mLawList = lawList;
        mSubjectiveList = subjectiveList;
    }

    @Override
    public int getCount() {
        return mLawList.size() + mTopicList.size() + mSubjectiveList.size();
    }

    @Override
    public Object getItem(int position) {
        // With 2 laws, 3 topics and 1 subjective, position 1 is law 1. Position 4 becomes 2 after
        // subtracting the laws, which is below 3, so it is topic 2. Position 5 becomes 3, not
        // below 3, so it is subjective 0. A position past getCount throws from the subjective
        // list.
        if (position < mLawList.size()) {
            return mLawList.get(position);
        }
        position -= mLawList.size();
        if (position < mTopicList.size()) {
            return mTopicList.get(position);
        }
        return mSubjectiveList.get(position - mTopicList.size());
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points to a different item once the lists
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Rows are recycled, so a view and Holder are built only when none is offered. Every field
        // is set again below so a reused row never keeps an older row's text or visibility.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String section;
        String title;
        String content;
        boolean first;
        Object item = getItem(position);
        if (item instanceof Law) {
            Law law = (Law) item;
            section = "法条";
            title = law.getTitle();
            content = law.getContent();
            first = position == 0;
        } else if (item instanceof TopicItem) {
            TopicItem topic = (TopicItem) item;
            section = "客观题";
            // Topic rows have no title, so the title view is hidden for them below.
            title = null;
            content = topic.getTitle();
            // With no laws, mLawList.size() is 0, so the topic at position 0 gets the header.
            first = position == mLawList.size();
        } else {
            Subjective subjective = (Subjective) item;
            section = "主观题";
            title = subjective.getTypeName();
            content = subjective.getContent();
            // With 2 laws and 3 topics, the first subjective sits at position 5, and only that row
            // shows the subjective header.
            first = position == mLawList.size() + mTopicList.size();
        }
        holder.sectionLayout.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.section.setText(section);
        // The title is hidden when null or empty, but its text is still reset below.
        holder.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        holder.title.setText(title == null ? "" : Html.fromHtml(title));
        // Null content becomes empty text instead of reaching Html.fromHtml.
        holder.content.setText(content == null ? "" : Html.fromHtml(content));
        return convertView;
    }

    /**
     * Caches a row's four child views so findViewById runs once per inflated row.
     */
    class Holder {
        View sectionLayout;
        TextView section;
        TextView title;
        TextView content;

        Holder(View v) {
            sectionLayout = v.findViewById(R.id.section_layout);
            section = v.findViewById(R.id.section);
            title = v.findViewById(R.id.title);
            content = v.findViewById(R.id.content);
        }
    }
}
