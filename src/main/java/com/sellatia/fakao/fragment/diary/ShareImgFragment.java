/*
 * Shows an image file stored on the device. getInstance stores its path in the arguments, and
 * onCreateView reads it back and loads it into the ImageView with Glide.
 */
package com.sellatia.fakao.fragment.diary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.BaseFragment;

import java.io.File;

public class ShareImgFragment extends BaseFragment {

    ImageView img;
    public static ShareImgFragment getInstance(String filePath) {
        ShareImgFragment fragment = new ShareImgFragment();

        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_share_picture, container, false);

        img = root.findViewById(R.id.share_picture_iv);
        // getString returns null if the fragment was not created through getInstance.
        String path = getArguments().getString("filePath");

        // The File constructor throws NullPointerException on a null path, so a missing argument
        // fails here before Glide is reached.
        File file = new File(path);
        Glide.with(getContext()).load(file).into(img);

        return root;
    }
}
