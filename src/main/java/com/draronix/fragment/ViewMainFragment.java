/*
 * Shows the videos listed under one title in a bundled JSON resource. lazyLoad reads the title
 * argument and loads the matching array into list before attaching the adapter. Each row opens
 * VideoStudentActivity with the video's url, content, title and cover.
 */
package com.draronix.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draronix.R;
import com.draronix.basic.base.BaseFragment;
import com.draronix.view.video.VideoStudentActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.adapter.PerfectAdapter;
import zzsk.com.basic_module.adapter.PerfectViewholder;
import zzsk.com.basic_module.utils.image.GlideUtils;

/**
 * 商学院：一个标题下的操作视频（res/raw/videos.json）
 */
public class ViewMainFragment extends BaseFragment {

    private RecyclerView rvVideo;
    private ArrayList<JSONObject> list = new ArrayList<>();

    public static ViewMainFragment instance() {
        return new ViewMainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_view_main;
    }

    @Override
    protected void lazyLoad() {
        rvVideo = findView(R.id.rv_video);
        // Loading first lets the new adapter see the filled list without a notify call.
        loadVideos(getArguments().getString("title"));
        rvVideo.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvVideo.setAdapter(new PerfectAdapter(getActivity(), R.layout.item_video, list) {
            @Override
            public void setData(PerfectViewholder holder, Object o) {
                final JSONObject video = (JSONObject) o;
                holder.setText(R.id.tv_video_title, video.optString("title"));
                holder.setText(R.id.tv_video_content, video.optString("content"));
                GlideUtils.setImageNoCar(video.optString("cover"), holder.getView(R.id.iv_video_cover));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), VideoStudentActivity.class);
                        intent.putExtra("url", video.optString("url"));
                        intent.putExtra("content", video.optString("content"));
                        intent.putExtra("title", video.optString("title"));
                        intent.putExtra("cover", video.optString("cover"));
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private void loadVideos(String title) {
        // Cleared first so a repeated lazyLoad does not duplicate rows.
        list.clear();
        try {
            // Copies the whole raw resource into memory in 4096-byte chunks, since JSONObject
            // parses only complete text.
            InputStream in = getResources().openRawResource(R.raw.videos);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The file is a JSON object keyed by title; getJSONArray throws when the title is
            // absent, which leaves list empty.
            JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray(title);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            // On a read or parse failure the error is only logged, and list keeps whatever entries
            // were added before it, possibly none.
            e.printStackTrace();
        }
    }
}
