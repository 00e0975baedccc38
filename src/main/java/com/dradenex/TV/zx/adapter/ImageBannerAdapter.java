/*
 * Binds advert entries into a youth Banner carousel: each page loads the advert's image from a URL
 * built from the configured download base and shows a toast on tap.
 */
package com.dradenex.TV.zx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.AdvertBean;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.ToastUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageBannerAdapter extends BannerAdapter<AdvertBean, ImageBannerAdapter.BannerViewHolder> {

    /**
     * Only used to look up the core config for the download base; inflation takes the parent's
     * context.
     */
    private Context context;

    public ImageBannerAdapter(Context context, List<AdvertBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_banner_imge, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, final AdvertBean data, final int position, int size) {
        AdvertBean localImageBean = data;
        // Plain concatenation: the download base and mobile URL are joined with no separator
        // added, so one of them must carry the slash.
        String uri = CoreManager.requireConfig(context).downloadUrl + localImageBean.getMobileUrl();
        AvatarHelper.getInstance().displayUrl(uri,holder.imageView);
        holder.ll_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows the mobile URL and the position the banner passes in, both
                // captured when this page was bound.
                ToastUtil.showToast(v.getContext(), data.getMobileUrl() + "  position " + position);
            }
        });
    }


    class BannerViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        LinearLayout ll_banner;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            // The rounded image is looked up by rl_images and the click target by ll_banner in
            // adapter_banner_imge.
            imageView = itemView.findViewById(R.id.rl_images);
            ll_banner = itemView.findViewById(R.id.ll_banner);
        }
    }


}
