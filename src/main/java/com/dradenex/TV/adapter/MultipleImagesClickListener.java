/*
 * Handles taps on an image grid by opening MultiImagePreviewActivity with every resource's
 * original URL and the tapped index. The resource list is fixed when the listener is built, so the
 * grid's positions must match that list's order.
 */
package com.dradenex.TV.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.ui.tool.MultiImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class MultipleImagesClickListener  implements AdapterView.OnItemClickListener {

    private List<PublicMessage.Resource> images;

    private Context context;
    public MultipleImagesClickListener(Context context, List<PublicMessage.Resource> images) {
        this.images = images;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null or empty list makes a tap do nothing.
        if (images != null && images.size() > 0) {
            ArrayList<String> imgs = new ArrayList<>();
            // URLs are copied in list order, so index i in the extra is the image at grid position
            // i.
            for (int i = 0; i < images.size(); i++) {
                imgs.add(images.get(i).getOriginalUrl());
            }
            Intent intent = new Intent(context, MultiImagePreviewActivity.class);
            intent.putExtra("images", imgs);
            // The preview opens at the tapped cell, e.g. tapping the third image passes position
            // 2; change_selected is always passed as false.
            intent.putExtra("position", position);
            intent.putExtra("change_selected", false);
            context.startActivity(intent);
        }
    }
}
