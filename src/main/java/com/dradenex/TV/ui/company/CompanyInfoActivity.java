/*
 * Company profile screen that fills one RecyclerView from either an official corporate record or a
 * user's business card. initView reads both intent extras, "official_company" and "user_card". It
 * takes the official path when that object exists and the card path otherwise. The official path
 * renders each content block as a text or image row. The card path renders each corporate style
 * URL as an image. Each path first sets the header text in mTvCompany.
 */
package com.dradenex.TV.ui.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.OfficialCorporate;
import com.dradenex.TV.bean.company.BusinessCard;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;

public class CompanyInfoActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_company)
    TextView mTvCompany;
    private OfficialCorporate mOfficialCorporate;
    private BusinessCard mBusinessCard;


    @BindView(R.id.iv_title_left)
    SkinImageView ivTitleLeft;

    @BindView(R.id.tv_title_center)
    SkinTextView tvTitleCenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setWhiteTitleBar(getResources().getString(R.string.title_company_info));
        AppUtils.removeTheUnknownTopView(mContext,this.getWindow().getDecorView());
        ivTitleLeft.setImageTintList(getResources().getColorStateList(R.color.grey_99));
        if (getIntent() != null) {
            mOfficialCorporate = (OfficialCorporate) getIntent().getSerializableExtra("official_company");
            mBusinessCard = (BusinessCard) getIntent().getSerializableExtra("user_card");
        }

        // When both extras are present, the official record wins and the card is ignored.
        if (mOfficialCorporate != null) {
            initOfficialView();
        } else {
            initCardView();
        }
    }


    private void initOfficialView() {
        if (mOfficialCorporate == null) {
            return;
        }
        mTvCompany.setText(mOfficialCorporate.getCompanyName());
        // The adapter uses the record's contents list directly as its data.
        BaseQuickAdapter adapter = new BaseQuickAdapter<OfficialCorporate.ContentsBean, BaseViewHolder>(R.layout.item_bbs_detail, mOfficialCorporate.getContents()) {
            @Override
            protected void convert(BaseViewHolder holder, OfficialCorporate.ContentsBean item) {
                // Rows are recycled, so both widgets are reset to hidden first. Otherwise a reused
                // holder would still show the previous item's text or image.
                holder.setGone(R.id.rv_image,false);
                holder.setGone(R.id.content_desc,false);
                // Type 1 shows text and type 2 shows an image loaded from the URL in content. Any
                // other type, or empty content, leaves a blank row.
                if (item.getType()==1) {
                    if (!TextUtils.isEmpty(item.getContent())){
                        holder.setGone(R.id.content_desc,true);
                        holder.setText(R.id.content_desc,item.getContent());
                    }
                } else if (item.getType()==2) {
                    if (!TextUtils.isEmpty(item.getContent())){
                        holder.setGone(R.id.rv_image,true);
                        AvatarHelper.getInstance().displayUrl(item.getContent(), holder.getView(R.id.rv_image));
                    }
                }
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * With neither extra present, this returns early and the list stays empty.
     */
    private void initCardView() {
        if (mBusinessCard == null) {
            return;
        }
        mTvCompany.setText(mBusinessCard.getCorporateStyleText());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each string in the corporate style list is treated as an image URL and loaded into its
        // own row.
        mRecyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image_for_resource, mBusinessCard.getCorporateStyle()) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                AvatarHelper.getInstance().displayUrl(item, holder.getView(R.id.image_iv));
            }
        });
    }


}
