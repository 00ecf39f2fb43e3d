/*
 * Shows the same question resolve page as SubResolveFragment for two other screens. It takes the
 * subjective from whichever of the two activities hosts it, then hands that and the argument
 * position to SubResolveFragment.buildView.
 */
package com.sellatia.fakao.fragment.subjective;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sellatia.fakao.activity.subjective.SubjectiveResolveActivity1;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity1;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.BaseFragment;

/**
 * The resolve of one question, for the newer resolve and result screens (fast case or not, from
 * the result or the resolve screen); the page is the same as {@link SubResolveFragment}'s.
 */
public class SubResolveFragment1 extends BaseFragment {

    public static SubResolveFragment1 getFragment(int position, int type, boolean isFastSub, boolean isResult) {
        SubResolveFragment1 fragment = new SubResolveFragment1();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        bundle.putBoolean("isFastSub", isFastSub);
        bundle.putBoolean("isResult", isResult);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null under any other host.
        Subjective subjective = null;
        // The result screen is checked first; a host that is neither screen leaves subjective
        // null.
        if (getActivity() instanceof SubjectiveResultActivity1) {
            subjective = ((SubjectiveResultActivity1) getActivity()).getSubjective();
        } else if (getActivity() instanceof SubjectiveResolveActivity1) {
            subjective = ((SubjectiveResolveActivity1) getActivity()).getSubjective();
        }
        // A null subjective yields the empty page rather than an error.
        return SubResolveFragment.buildView(getContext(), subjective, getArguments().getInt("position"));
    }
}
