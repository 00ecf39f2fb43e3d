/*
 * Shows the user's IM friends as a checkable contact list with a vertical letter index beside it;
 * the list is copied from IMFragment.friendList, leaving out any account in the forbidIds
 * argument. Touching or dragging on the index picks a letter, floats that letter in a bubble and
 * scrolls the list to the first contact filed under it. Check state lives in checkMap, keyed by
 * the profile identifier, and every toggle redraws the list and calls the registered
 * OnItemCheckChangeListener. The host may swap in its own list or check map before or after the
 * view exists. Instances need getInstance, because onCreateView reads both values from the
 * arguments bundle.
 */
package com.sellatia.fakao.fragment.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.im.AddMemberActivity;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.widget.TitleItemDecoration;
import com.sellatia.image.GlideOption;
import com.sellatia.widget.EmptyView;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortFragmentFragment extends BaseFragment {

    RecyclerView recyclerView;
    List<IMUser> imUserList;
    Adapter adapter;
    LinearLayoutManager manager;
    TitleItemDecoration titleItemDecoration;
    TextView seek;
    TextView currentLetter;
    /**
     * Height of the index strip in pixels, read by the runnable posted after layout; the touch
     * handler maps a touch's y onto letter slots with it.
     */
    int totalHeight;
    int totalLetterNum;
    /**
     * Index into allLetters of the letter last touched; it starts at 0 and is also where
     * showLetter places the bubble.
     */
    int currentPosition;
    String[] allLetters;
    OnItemCheckChangeListener listener;
    /**
     * Identifier mapped to itself for each checked contact; a non-empty value means checked, and
     * the click handler refuses to grow it past 500 entries.
     */
    Map<String, String> checkMap = new HashMap<>();
    EmptyView emptyView;

    /**
     * Accounts that are skipped when the list is built from friendList; null skips none.
     */
    ArrayList<String> forbidIds;//划掉的
    boolean showMulti;

    /**
     * onCreateView reads both values from this bundle, so a fragment made with the plain
     * constructor would have no arguments to read.
     */
    public static SortFragmentFragment getInstance(ArrayList<String> forbidIds, boolean showMulti) {
        SortFragmentFragment sortFragmentFragment = new SortFragmentFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("forbidIds", forbidIds);
        bundle.putBoolean("showMulti", showMulti);
        sortFragmentFragment.setArguments(bundle);
        return sortFragmentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sort, container, false);

        forbidIds = getArguments().getStringArrayList("forbidIds");
        // If the flag is missing from the bundle, check boxes are shown.
        showMulti = getArguments().getBoolean("showMulti", true);

        seek = rootView.findViewById(R.id.seek);
        currentLetter = rootView.findViewById(R.id.current_letter);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyView.setEmpty("暂无可选好友");

        allLetters = getResources().getStringArray(R.array.allLetters);
        totalLetterNum = allLetters.length;
        // The letters are joined into one newline-separated text so each takes one line of the
        // strip, e.g. A, B, C gives "A\nB\nC"; the touch math treats the strip's height as equal
        // slots for them.
        for (String allLetter : allLetters) {
            if (TextUtils.isEmpty(seek.getText())) {
                seek.setText(allLetter);
            } else {
                seek.append("\n" + allLetter);
            }
        }

        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        // A list given earlier through setImUserList is kept; only a fragment without one builds
        // it from friendList.
        if (imUserList == null) {
            imUserList = new ArrayList<>();
            for (IMUser imUser : IMFragment.friendList) {
                if (forbidIds != null && forbidIds.contains(imUser.getAccount())) {
                    continue;
                }
                imUserList.add(imUser);
            }
        }
        emptyView.setVisibility(imUserList.size() == 0 ? View.VISIBLE : View.GONE);
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);

        // The decoration gets the same list instance, and setImUserList refills that instance in
        // place, so its headers follow later list changes.
        titleItemDecoration = new TitleItemDecoration(getActivity(), imUserList);
        recyclerView.addItemDecoration(titleItemDecoration);

        // Needs both the decoration and the adapter, so it must come after they are created.
        showDrawColor(true);

        // The strip has no height until it has been laid out, so it is read on a later pass of the
        // UI thread.
        seek.post(new Runnable() {
            @Override
            public void run() {
                totalHeight = seek.getHeight();
            }
        });
        currentLetter.setVisibility(View.INVISIBLE);

        seek.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The touch's y is clamped to 0..totalHeight-1 and scaled to a slot; e.g. a 270 px
                // strip with 27 letters and y = 135 gives 135 * 27 / 270 = 13.5, cut to 13.
                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                    float y = event.getY();
                    if (y >= totalHeight) {
                        y = totalHeight - 1;
                    }
                    if (y < 0) {
                        y = 0;
                    }

                    int position = (int) ((y * totalLetterNum) / totalHeight);

                    if (position != currentPosition) {
                        currentPosition = position;
                    }
                    if (currentPosition >= allLetters.length) {
                        currentPosition = allLetters.length - 1;
                    }
                    showLetter(true);
                    showCurrentLetter(allLetters[currentPosition]);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    showLetter(false);
                }
                // Returning true claims the gesture, so the strip keeps getting its MOVE and UP
                // events.
                return true;
            }
        });
        return rootView;
    }

    public Map<String, String> getCheckMap() {
        return checkMap;
    }

    /**
     * The given map replaces the field, so later toggles write into the caller's map object.
     */
    public void setCheckMap(Map<String, String> checkMap) {
        this.checkMap = checkMap;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The entries are copied into the fragment's own list rather than taking the caller's list, so
     * the decoration, which shares that instance, sees them; the empty view and adapter are
     * updated only once the view exists.
     */
    public void setImUserList(List<IMUser> imUserList) {
        if (this.imUserList == null) {
            this.imUserList = new ArrayList<>();
        }
        this.imUserList.clear();
        this.imUserList.addAll(imUserList);
        if (adapter != null) {
            emptyView.setVisibility(this.imUserList.size() == 0 ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(OnItemCheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The bubble's top is set by hand to the middle of the touched slot; e.g. a 270 px strip with
     * 27 letters gives 10 px slots, so slot 13 puts it at 130 + 5 = 135.
     */
    private void showLetter(boolean show) {
        if (show) {
            int itemHeight = totalHeight / totalLetterNum;
            int top = currentPosition * itemHeight;
            int currentHeight = itemHeight / 2;

            String letter = allLetters[currentPosition];

            currentLetter.setText(letter);
            currentLetter.layout(currentLetter.getLeft(), top + currentHeight,
                    currentLetter.getRight(), top + currentHeight + currentLetter.getHeight());
            currentLetter.setVisibility(View.VISIBLE);
        } else {
            currentLetter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves the first row found for the letter to the top of the list.
     */
    public void showCurrentLetter(String letter) {
        int pos = adapter.getPositionForSection(letter);
        manager.scrollToPositionWithOffset(pos, 0);
    }

    public void showDrawColor(boolean shouldDarwColor) {
        titleItemDecoration.setShouldDarwColor(shouldDarwColor);
        adapter.notifyDataSetChanged();
    }


    class Adapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getActivity()).inflate(R.layout.item_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.check.setVisibility(View.VISIBLE);

            holder.name.setText(imUserList.get(position).getUserProfile().getNickName());
            Glide.with(getActivity()).load(imUserList.get(position).getUserProfile().getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.img);

            // The ring image address is the profile's "badgeAva" custom field, with its bytes
            // turned into text in the platform's default charset; without it the load gets null,
            // so the ring from a row this view showed before is not kept.
            final TIMUserProfile user = imUserList.get(position).getUserProfile();
            String ringUrl;
            Map<String, byte[]> customInfo = user.getCustomInfo();
            if (customInfo != null && customInfo.get("badgeAva") != null) {
                ringUrl = new String(customInfo.get("badgeAva"));
            } else {
                ringUrl = null;
            }
            Glide.with(getActivity()).load(ringUrl).into(holder.ring);

            if (showMulti) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }
            // The check image is redrawn from checkMap on each bind.
            if (TextUtils.isEmpty(checkMap.get(user.getIdentifier()))) {
                holder.check.setImageResource(R.drawable.check_ic_n_big);
            } else {
                holder.check.setImageResource(R.drawable.check_ic_p_big);
            }
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking is refused with a toast once 500 contacts are checked; unchecking
                    // always works. The whole list is then redrawn before the listener hears of
                    // it.
                    if (TextUtils.isEmpty(checkMap.get(user.getIdentifier()))) {
                        if (checkMap.size() >= 500) {
                            MyApplication.getMyApplication().toast("超过人数上限", Toast.LENGTH_SHORT);
                            return;
                        }
                        checkMap.put(user.getIdentifier(), user.getIdentifier());
                    } else {
                        checkMap.remove(user.getIdentifier());
                    }
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onChange();
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row itself hands the profile to the host only when the host is
                    // AddMemberActivity; in any other host it does nothing.
                    if (getActivity() instanceof AddMemberActivity){
                        ((AddMemberActivity) getActivity()).onFriendClick(imUserList.get(position).getUserProfile());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return imUserList.size();
        }

        /**
         * Returns the first row whose first letter equals the given one, ignoring case. Failing
         * that, for any letter but "#" it returns the first row whose first letter's character is
         * at or past the given one, so with only A and C present, B lands on the first C row; that
         * holds only when rows are ordered by first letter. Returns -1 when no row matches.
         */
        public int getPositionForSection(String letter) {
            char firstChar = letter.charAt(0);
            for (int i = 0; i < getItemCount(); i++) {
                String headerName = imUserList.get(i).getFirstLetter();
                if (letter.equalsIgnoreCase(headerName)) {
                    return i;
                } else if (headerName.charAt(0) >= firstChar && !letter.equalsIgnoreCase("#")) {
                    return i;
                }
            }
            return -1;
        }
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView img;
        ImageView ring;
        ImageView check;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            img = itemView.findViewById(R.id.img);
            check = itemView.findViewById(R.id.check);
            ring = itemView.findViewById(R.id.ring);
        }
    }

    public interface OnItemCheckChangeListener {
        void onChange();
    }
}
