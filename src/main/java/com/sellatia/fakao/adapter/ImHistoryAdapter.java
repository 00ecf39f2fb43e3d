/*
 * Lists chat-history search results as one sequence: group conversations first, then friend
 * conversations, both from caller-owned lists. A conversation with more than one match shows a
 * summary "N条与"keyword"有关的聊天记录" with the keyword highlighted. Tapping that summary opens
 * SearchImHistoryWithKeywordActivity with the keyword, the time range and the conversation. A
 * single-match conversation shows its first message cut around the highlighted keyword and hands
 * that message to ImTools when tapped. setKeyWord must be called before rows are drawn, because
 * getView calls keyWord.length() and keyWord.contains().
 */
package com.sellatia.fakao.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.im.SearchImHistoryWithKeywordActivity;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.RecordConversation;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.net.ImTools;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.image.GlideOption;

import java.util.List;

public class ImHistoryAdapter extends BaseAdapter {
    Context context;
    List<RecordConversation> conversationFriend, conversationGroup;
    /**
     * One ImTools per adapter, used by single-match rows to open the history around a message.
     */
    ImTools imTools;
    public ImHistoryAdapter(Activity context, List<RecordConversation> conversationFriend, List<RecordConversation> conversationGroup) {
        this.context = context;
        this.conversationFriend = conversationFriend;
        this.conversationGroup = conversationGroup;
        imTools = new ImTools(context);
    }

    String keyWord;
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }


    /**
     * The time range is not used for display; it is only forwarded to the search activity.
     */
    long startTime, endTime;
    public void setTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public int getCount() {
        // Group rows come first, so the count is the sum of both lists.
        return conversationGroup.size() + conversationFriend.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself; getItemId returns 0 for every row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Holder holder;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_im_history, parent, false);
            holder = new Holder(v);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        // Hides the divider under the last row only.
        holder.line.setVisibility(position == getCount()-1?View.GONE:View.VISIBLE);
        // Reset on every bind because a recycled row may still show the tag from a group row.
        holder.groupType.setVisibility(View.GONE);
        // Positions below the group count are groups. With 3 groups and 2 friends, position 3 maps
        // to friend index 0.
        final boolean isGroup = position <= conversationGroup.size() - 1;

        final RecordConversation conversation;
        if (isGroup){
            conversation = conversationGroup.get(position);

            // The group tag is shown when the group id is in IMFragment.myClass.
            if(IMFragment.myClass.contains(conversation.getTId())){
                holder.groupType.setVisibility(View.VISIBLE);
            }
        }else{
            conversation = conversationFriend.get(position - conversationGroup.size());
        }

        holder.name.setText(conversation.getNickName());

        Glide.with(context).load(conversation.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);

        // Pixel width available for the message line: screen width minus 86dp. Dividing by the
        // width of one Chinese character estimates how many characters fit.
        int len = DeviceUtil.getScreenWidth(context) - DeviceUtil.dp2px(context, 86);

        Paint paint = holder.message.getPaint();

        float wordW = paint.measureText("测");

        boolean isKeyWord2 = false;

        if (conversation.getNum() > 1) {
            String frontStr =  conversation.getNum() + "条与\"";
            String endStr =  "\"有关的聊天记录";
            // Characters left for the keyword after the fixed text. For example, len 900px, fixed
            // text 500px and wordW 40 give 10.
            int index = (int) ((len - paint.measureText(frontStr + endStr)) / wordW);

            String keyWord2 = keyWord;

            // A keyword too long for the space keeps index−2 characters plus "...", with a floor
            // of 0. An index of 10 therefore keeps 8 characters.
            if(keyWord.length() > index ){
                index = Math.max(index - 2, 0);
                keyWord2 = keyWord.substring(0,index)+"...";
            }

            holder.message.setText(frontStr);
            SpannableString ss = new SpannableString(keyWord2);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.message.append(ss);
            holder.message.append(endStr);

            // The styled summary text, with its spans, is captured for the search activity to
            // show.
            CharSequence stringBuilder = holder.message.getText();

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchImHistoryWithKeywordActivity.startInstanceActivity(context,
                            isGroup?1:2,
                            keyWord,
                            stringBuilder,
                            conversation.getNum(),
                            conversation.getNickName(),
                            conversation.getAvatar(),
                            conversation.getTId(),
                            startTime, endTime);
                }
            });
        } else {
            String frontStr = null;
            String endStr = null;
            String content = "";

            // Characters that fit on a full line, since no fixed text surrounds a single match.
            int index = (int) (len / wordW);

            if (conversation.getMessages() != null && conversation.getMessages().size() > 0) {
                final RecordMessage recordMessage = conversation.getMessages().get(0);
                // If parsing fails, content stays empty and the row shows no message text.
                try {
                    CustomMessage.NormalMessage normalMessage = JSON.parseObject(recordMessage.getMsg(), CustomMessage.NormalMessage.class);
                    content = normalMessage.getContent();
                } catch (Exception e) {

                }
                // Without the keyword, or with a null content, the raw content is shown
                // unhighlighted.
                if (content == null || !content.contains(keyWord)) {
                    isKeyWord2 = false;
                } else {
                    isKeyWord2 = true;
                    // The text is trimmed only when the keyword fits with more than 4 characters
                    // to spare. Up to half of the spare space is kept before the keyword, capped
                    // at its start, and endStr takes everything after it. For example, index 20
                    // with a 4-character keyword at offset 3 gives remain 16, h 8, and a frontStr
                    // of content[0..3). When the text is not trimmed, frontStr stays null and the
                    // row starts at the keyword.
                    if (keyWord.length() < index) {
                        int start = content.indexOf(keyWord);
                        int remain = index - keyWord.length();
                        if (start >= 0 && remain > 4) {
                            int h = remain / 2;
                            frontStr = content.substring(start - (h > start ? start : h), start);
                            endStr = content.substring(start + keyWord.length());
                        }
                    }
                }

                // A tap opens history around this first message, using the group or the friend
                // lookup to match the row.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isGroup){
                            imTools.getGroupHistoryTime(recordMessage, conversation.getNickName(), keyWord);
                        }else{
                            imTools.getFriendHistoryByTime(recordMessage, conversation.getNickName(), keyWord);
                        }
                    }
                });
            } else {
                isKeyWord2 = false;
                // Clears any listener left on a recycled row, because a conversation without
                // messages has nothing to open.
                v.setOnClickListener(null);
            }

            if (isKeyWord2) {
                SpannableString ss = new SpannableString(keyWord);
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.message.setText(frontStr);
                holder.message.append(ss);

                if(endStr!=null){
                    holder.message.append(endStr);
                }
            } else {
                holder.message.setText(content);
            }
        }
        return v;
    }

    class Holder {
        TextView name, message,groupType;
        ImageView avatar;
        View line;

        Holder(View view) {
            name = view.findViewById(R.id.name);
            message = view.findViewById(R.id.message);
            avatar = view.findViewById(R.id.avatar);
            line = view.findViewById(R.id.line);
            groupType = view.findViewById(R.id.group_type);
        }
    }

}
