/*
 * Shows one business card, either passed in or fetched by id, and lets the viewer exchange cards,
 * add the card's owner as a friend or open a chat, set a remark name, like or unlike keyword tags,
 * and open company pages. initView reads the intent extras, fills the views from any card it was
 * given, and starts the card lookup and the viewer's own card list; the lookup refills the views
 * through initCardData, which also starts the company-style lookup. The add-friend requests store
 * the packet id of each friend message they send in addhaoyouid. When the messaging layer reports
 * that packet as sent, msgSendSuccess updates local friend state by isyanzheng. onBackPressed
 * hands the current card back to the caller.
 */
package com.dradenex.TV.ui.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.TagCloudAdapter;
import com.dradenex.TV.bean.AddAttentionResult;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.OfficialCorporate;
import com.dradenex.TV.bean.UpdateBook;
import com.dradenex.TV.bean.company.BusinessCard;
import com.dradenex.TV.bean.company.ExpressionBean;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.NewFriendMessage;
import com.dradenex.TV.broadcast.CardcastUiUpdateUtil;
import com.dradenex.TV.broadcast.MsgBroadcast;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.NewFriendDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.company.CompanyBillActivity;
import com.dradenex.TV.ui.company.CompanyICBCInfoActivity;
import com.dradenex.TV.ui.company.CompanyInfoActivity;
import com.dradenex.TV.ui.message.ChatActivity;
import com.dradenex.TV.ui.tool.WebViewActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.SystemUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.xmpp.ListenerManager;
import com.dradenex.TV.xmpp.listener.ChatMessageListener;
import com.dradenex.TV.xmpp.listener.NewFriendListener;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import me.next.tagview.TagCloudView;

import okhttp3.Call;

/**
 * Implements NewFriendListener so the messaging layer can report the send state of friend messages
 * sent here; it is registered in initView and removed in onDestroy so no callbacks reach a
 * destroyed screen.
 */
public class UserCardActivity extends BaseActivity implements NewFriendListener {

    public final static int EXCHANGE_CARD = 1;
    public final static int RECEIVE_CARD = 2;
    /**
     * Request code shared by editing one's own card and reporting someone else's; an OK result
     * makes onActivityResult fetch the card again from the server.
     */
    private static final int REQUEST_CODE_CREATE_CARD = 103;
    /**
     * Request code for creating a card after the exchange prompt; an OK result sets the card to
     * offer in exchanges, or reloads the viewer's card list if no data came back.
     */
    private static final int REQUEST_CODE_SELECT_CARD = 107;

    @BindView(R.id.btn_publish)
    Button mButton;
    @BindView(R.id.user_avatar)
    CircleImageView mUserAvatar;
    @BindView(R.id.user_name)
    TextView mUserName;

    @BindView(R.id.remark_user_name)
    TextView mRemarkName;
    @BindView(R.id.img_edit_name)
    ImageView mImgEditName;
    @BindView(R.id.user_profile)
    TextView mUserTitle;
    @BindView(R.id.user_website)
    TextView mUserWebsite;
    @BindView(R.id.user_mail_box)
    TextView mUserMailBox;
    @BindView(R.id.user_phone)
    TextView mUserPhone;
    @BindView(R.id.user_company_address)
    TextView mUserCompanyAddress;
    @BindView(R.id.user_company)
    TextView mUserCompany;
    @BindView(R.id.user_introduce)
    TextView mIntroduce;
    @BindView(R.id.user_zaixu_number)
    TextView mZaixuAccount;

    @BindView(R.id.tag_cloud_view)
    TagCloudView mTagCloudView;
    @BindView(R.id.rv_tag)
    RecyclerView rvTag;

    @BindView(R.id.card_info_1)
    TextView mBtnInfo1;
    @BindView(R.id.card_info_2)
    TextView mBtnInfo2;
    @BindView(R.id.card_info_3)
    TextView mBtnInfo3;

    @BindView(R.id.btn_account_copy)
    ImageView mAccountCopy;

    @BindView(R.id.btn_add_user)
    Button mBtnAddUser;

    @BindView(R.id.btn_left)
    SkinImageView mBtnLeft;
    @BindView(R.id.btn_right)
    SkinImageView mBtnRight;

    @BindView(R.id.mergerStatus)
    MergerStatus mergerStatus;

    /**
     * Card on display; null until an intent extra or the server lookup supplies it, and most click
     * handlers and requests return early while it is null; the search response replaces it.
     */
    private BusinessCard mBusinessCard;
    /**
     * Viewer's own card offered when exchanging; null until loadMyOwnCards or a card creation
     * result fills it, and while null the exchange button asks the user to create a card instead.
     */
    private BusinessCard mMyDefaultCard;
    /**
     * From the "card_type" extra, 0 when absent; a nonzero value on someone else's card shows the
     * remark edit icon, and the value is sent as "type" with the remark request.
     */
    private int mCardType;
    /**
     * Id used for the server lookup; initCardData overwrites it with the id of the card being
     * shown.
     */
    private String mCardId;
    private AlertDialog mDialog;
    private TagCloudAdapter mTagAdapter;

    private String mLoginUserId;

    private OfficialCorporate mOfficialCorporate;
    /**
     * Set to true after a like or remark succeeds and when leaving by back.
     */
    private boolean isChangeStatus = false;
    /**
     * 0 when the friend request still awaits the other side's approval, 1 when the server reports
     * the friendship as formed; msgSendSuccess picks its branch from this value.
     */
    private int isyanzheng = 0;      // 是否需要验证
    /**
     * Packet id of the latest friend message sent from this screen; send confirmations for any
     * other packet are ignored, and null means none is pending.
     */
    private String addhaoyouid = null;

    /**
     * A null or empty id opens nothing; only "card_id" is passed, so the opened screen always
     * loads the card from the server.
     */
    public static void start(Context context, String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        Intent intent = new Intent(context, UserCardActivity.class);
        intent.putExtra("card_id", cardId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AppUtils.removeTheUnknownTopView(mContext, getWindow().getDecorView());
        // 透明状态栏
        setTransparentTitleBar();
        if (getIntent() != null) {
            mBusinessCard = (BusinessCard) getIntent().getSerializableExtra("user_card");
            mCardType = getIntent().getIntExtra("card_type", 0);
            mCardId = getIntent().getStringExtra("card_id");
        }
        mLoginUserId = coreManager.getSelf().getUserId();
        // Registered before any friend message can be sent, so no send confirmation is missed.
        ListenerManager.getInstance().addNewFriendListener(this);
        searchBusinessCard();
        initCardData();
        loadMyOwnCards();
    }

    /**
     * Called from initView and again after every successful lookup; it copies the card's id into
     * mCardId so later remark, like and delete requests target the card shown, and leaves optional
     * text views with their layout text when a field is empty.
     */
    private void initCardData() {
        if (mBusinessCard != null) {
            mCardId = mBusinessCard.getId();
            if (!TextUtils.isEmpty(mBusinessCard.getWebsite())) {
                mUserWebsite.setText(mBusinessCard.getWebsite());
            }
            if (!TextUtils.isEmpty(mBusinessCard.getMailbox())) {
                mUserMailBox.setText(mBusinessCard.getMailbox());
            }
            if (!TextUtils.isEmpty(mBusinessCard.getPhone())) {
                mUserPhone.setText(mBusinessCard.getPhone());
            }
            if (!TextUtils.isEmpty(mBusinessCard.getCompanyAddress())) {
                mUserCompanyAddress.setText(mBusinessCard.getCompanyAddress());
            }
            if (!TextUtils.isEmpty(mBusinessCard.getCompany())) {
                mUserCompany.setText(mBusinessCard.getCompany());
            }

            mUserName.setText(mBusinessCard.getUserName());
            mRemarkName.setText(mBusinessCard.getRemarkName());
            if (!TextUtils.isEmpty(mBusinessCard.getRemarkName())) {
                mRemarkName.setVisibility(View.VISIBLE);
            } else {
                mRemarkName.setVisibility(View.GONE);
            }
            mUserTitle.setText(mBusinessCard.getTitle());
            AvatarHelper.getInstance().displayUrl(mBusinessCard.getHead(), mUserAvatar);
            // The exchange button shows only on another user's card whose exchange status is not
            // 1; on the viewer's own card it is hidden.
            mButton.setVisibility(
                    (!isMe(mBusinessCard.getUserId()) && mBusinessCard.getExchangeStatus() != 1) ? View.VISIBLE : View.GONE);

            // On the viewer's own card the add-friend button is hidden and the right button
            // becomes an edit icon; on others it shows a report icon, and the click handler
            // follows the same isMe test.
            mBtnAddUser.setVisibility(isMe(mBusinessCard.getUserId()) ? View.GONE: View.VISIBLE);
            mBtnRight.setImageResource(isMe(mBusinessCard.getUserId()) ? R.mipmap.ic_edit_card : R.mipmap.ic_report);
            mBtnRight.setImageTintList(ColorStateList.valueOf(Color.parseColor("#999999")));
            mBtnLeft.setImageTintList(ColorStateList.valueOf(Color.parseColor("#999999")));

            mBtnInfo1.setVisibility((mBusinessCard.getOpenIndustry() == 0) ? View.INVISIBLE : View.VISIBLE);
            mBtnInfo2.setVisibility((View.VISIBLE));
            // The edit icon's visibility is also the gate for tapping the name, so this single
            // condition decides whether a remark can be set.
            mImgEditName.setVisibility(!isMe(mBusinessCard.getUserId()) && mCardType != 0 ? View.VISIBLE : View.GONE);
            mBtnInfo3.setVisibility(mBusinessCard.getOpenCorporate() == 1 ? View.VISIBLE : View.GONE);
            mBtnInfo3.setVisibility(CollectionUtils.isEmpty(mBusinessCard.getCorporateStyle()) &&
                    TextUtils.isEmpty(mBusinessCard.getCorporateStyleText()) ? View.INVISIBLE : View.VISIBLE);
            // With no account the account line is hidden and the copy button removed, so the copy
            // handler never copies an empty account from here.
            if (!TextUtils.isEmpty(mBusinessCard.getAccount())) {
                mZaixuAccount.setText(getResources().getString(R.string.communication) + AppUtils.getFormatAccount(mBusinessCard.getAccount()));
                mAccountCopy.setVisibility(View.VISIBLE);
            } else {
                mZaixuAccount.setVisibility(View.INVISIBLE);
                mAccountCopy.setVisibility(View.GONE);
            }
            mIntroduce.setText(mBusinessCard.getIntroduce());

            // Whether the owner is already a local friend picks the label: a friend gets the
            // reply-message text, anyone else the add-friend text.
            Friend friend=  FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(),mBusinessCard.getUserId());
            if (friend!=null){
                mBtnAddUser.setText(getResources().getString(R.string.meet_replay_message));
            }else {
                mBtnAddUser.setText(getResources().getString(R.string.jx_add_friend));
            }

            mBtnInfo1.setVisibility(View.GONE);
            mBtnInfo2.setVisibility(View.GONE);
            mBtnInfo3.setVisibility(View.GONE);

            // Builds the tag list on the first call and only swaps its data on later calls.
            setTags(mBusinessCard);

            // Asked again each time the card is filled, so the company style follows the latest
            // company name.
            officialGroupCorporateStyleCard();
        }
        // Attached even when no card is present, so the user can always leave.
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick({R.id.btn_account_copy,R.id.btn_add_user, R.id.btn_copy_1, R.id.btn_copy_2, R.id.btn_copy_3, R.id.btn_copy_4, R.id.btn_copy_5,
            R.id.btn_publish, R.id.user_name, R.id.btn_right, R.id.btn_left, R.id.card_info_1, R.id.card_info_2, R.id.card_info_3,
            R.id.img_edit_name})
    public void onViewClick(View view) {
        // Each branch that reads the card checks for null first, because the card may still be
        // loading when the user taps.
        switch (view.getId()) {
            case R.id.btn_publish:
                // 点击交换名片
                if (mMyDefaultCard == null) {
                    startNewCardActivity();
                    return;
                }
                exchangeCard();
                break;
            case R.id.btn_left:
                onBackPressed();
                break;
            case R.id.btn_account_copy:
                if (mBusinessCard == null) {
                    return;
                }
                // Copies the raw account, not the formatted text shown in the account line.
                SystemUtil.copyText(this, mBusinessCard.getAccount());
                break;
            case R.id.btn_copy_1:
                SystemUtil.copyText(this, mUserCompany.getText().toString());
                break;
            case R.id.btn_copy_2:
                SystemUtil.copyText(this, mUserCompanyAddress.getText().toString());
                break;
            case R.id.btn_copy_3:
                SystemUtil.copyText(this, mUserPhone.getText().toString());
                break;
            case R.id.btn_copy_4:
                SystemUtil.copyText(this, mUserMailBox.getText().toString());
                break;
            case R.id.btn_copy_5:
                SystemUtil.copyText(this, mUserWebsite.getText().toString());
                break;
            case R.id.card_info_1:
                if (mBusinessCard == null) {
                    return;
                }
                Intent intent1 = new Intent(this, CompanyICBCInfoActivity.class);
                intent1.putExtra("user_card", mBusinessCard);
                startActivity(intent1);
                break;
            case R.id.card_info_2:
                if (mBusinessCard == null) {
                    return;
                }
                Intent intent2 = new Intent(this, CompanyBillActivity.class);
                intent2.putExtra("user_card", mBusinessCard);
                startActivity(intent2);
                break;
            case R.id.card_info_3:
                if (mBusinessCard == null) {
                    return;
                }
                // An official company style with a web address opens as a web page; otherwise the
                // native company page gets both the card and any official style loaded so far,
                // which may still be null.
                if (mOfficialCorporate != null && !TextUtils.isEmpty(mOfficialCorporate.getWebUrl())) {   // 展示H5企业风格
                    WebViewActivity.start(this, mOfficialCorporate.getWebUrl());
                    return;
                }
                Intent intent3 = new Intent(this, CompanyInfoActivity.class);
                intent3.putExtra("user_card", mBusinessCard);
                intent3.putExtra("official_company", mOfficialCorporate);
                startActivity(intent3);
                break;
            case R.id.img_edit_name:
            case R.id.user_name:
                // Tapping the name shares the edit icon's path; a hidden icon means editing is not
                // allowed, so the tap does nothing.
                if (mImgEditName.getVisibility() == View.GONE) {
                    return;
                }
                showCardNameRemarkDialog();
                break;
            case R.id.btn_right:
                if (mBusinessCard == null) {
                    return;
                }
                Intent intent;
                // Own card opens the editor with the card, anyone else's opens the report screen
                // with their user id; both use the same request code, so an OK result from either
                // refetches the card.
                if (isMe(mBusinessCard.getUserId())) {
                    intent = new Intent(this, CreateCardActivity.class);
                    intent.putExtra("user_card", mBusinessCard);
                } else {
                    intent = new Intent(this, CardReportActivity.class);
                    intent.putExtra("userId", mBusinessCard.getUserId());
                }
                startActivityForResult(intent, REQUEST_CODE_CREATE_CARD);
                break;
            case R.id.btn_add_user:
                // 添加好友
                if (mBusinessCard == null) {
                    return;
                }
                // The friend state is read from the local database at click time rather than from
                // the button label, since it may have changed since the views were filled.
                Friend friend=  FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), mBusinessCard.getUserId());
                if(friend!=null){
                    sendMsg();
                }else {
                    if (mBtnAddUser.getText().equals("等待验证")) {
                        ToastUtils.showShort("请耐心等待验证通过");
                    } else if (mBtnAddUser.getText().equals("通过验证")) {
                        //  同意加好友
                        doAddAttention();
                    } else {
                        doAddAttention();
                    }
                }
                break;
        }
    }

    /**
     * Relies on mMyDefaultCard being non-null, which the btn_publish branch checks before calling;
     * sends the viewer's default card id together with the owner's user id.
     */
    private void exchangeCard(){
        if(mBusinessCard == null){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", mMyDefaultCard.getId());
        params.put("myCardId", mMyDefaultCard.getId());
        params.put("userId", mBusinessCard.getUserId());
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_CARD_EXCHANGE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // The progress dialog is closed on both success and error so it never
                        // stays on screen.
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.exchange_succ));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Deletes the shown card by its id; on success it finishes with result code 24 so the caller
     * can tell a deletion from a normal OK return.
     */
    private void deleteCard(){
        if(mBusinessCard == null){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", mBusinessCard.getId());
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_CARD_DELETE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.delete_success));
                            setResult(24);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * Tags are shown in a wrapping row layout. The click position indexes the adapter's data, and
     * thumbsOnExpression later uses the same position in the card's keyword list, so the adapter
     * must hold that same list.
     */
    private void setTags(BusinessCard businessCard) {
        if (mTagAdapter == null) {
            mTagAdapter = new TagCloudAdapter(businessCard.getKeyWords());
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            rvTag.setLayoutManager(layoutManager);
            rvTag.setAdapter(mTagAdapter);
            mTagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    ExpressionBean item = (ExpressionBean) adapter.getData().get(position);
                    // 点赞
                    thumbsOnExpression(item.getKeyWord(), item.getIsPraise(), position);
                }
            });
        } else {
            mTagAdapter.setNewData(businessCard.getKeyWords());
        }
    }
    
    /**
     * Likes or unlikes one keyword of the shown card, choosing the endpoint from the current like
     * state and changing the local count only after the server accepts.
     */
    private void thumbsOnExpression(String keyWord, int isPraise, int pisition) {
        if(mBusinessCard == null){
            return;
        }
        Map<String, String> params = new HashMap<>();
        String keyword = keyWord;
        // Only the text before the first space is sent; for example, a keyword "Reliable 12" is
        // sent as "Reliable".
        if (keyWord.contains(" ")) {
            String[] split = keyWord.split(" ");
            keyword = split[0];
        }
        params.put("bId", mBusinessCard.getId()); // 名片id
        params.put("keyword", keyword);         // 表达的名字
        String url;
        // 1 已点赞
        if (isPraise == 1) {
            url = coreManager.getConfig().RESOURCE_EXPRESSION_THUMBS_DELETE;
        } else {
            url = coreManager.getConfig().RESOURCE_EXPRESSION_THUMBS_ADD;
        }
        HttpUtils.get().url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            // Updates the local item instead of reloading: unliking an item with
                            // count 5 and isPraise 1 gives count 4 and isPraise 0, and setTags
                            // then pushes the list to the adapter again.
                            ExpressionBean expressionBean = mBusinessCard.getKeyWords().get(pisition);
                            // 操作成功
                            if (isPraise == 1) {
                                expressionBean.setIsPraise(0);
                                expressionBean.setPraise(expressionBean.getPraise() - 1);
                            } else {
                                expressionBean.setIsPraise(1);
                                expressionBean.setPraise(expressionBean.getPraise() + 1);

                            }
                            isChangeStatus = true;
                            setTags(mBusinessCard);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * The dialog is a local variable captured by both buttons, so each button closes the dialog it
     * belongs to.
     */
    private void showCardNameRemarkDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_card_remark_input, null, false);
        builder.setView(view);
        Dialog dialog = builder.show();
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        EditText etInputMsg = (EditText) view.findViewById(R.id.et_input_msg);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming turns whitespace-only input into an empty string, which addRemarkName
                // rejects with a toast; the dialog closes either way.
                addRemarkName(etInputMsg.getText().toString().trim());
                dialog.dismiss();
            }
        });
    }

    // 添加备注名
    private void addRemarkName(final String remarkName) {
        // Empty input is checked before the card so the user always gets feedback on an empty
        // remark.
        if (TextUtils.isEmpty(remarkName)) {
            ToastUtil.showToast(this, getResources().getString(R.string.input_remark_name));
            return;
        }
        if (mBusinessCard == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("id", mBusinessCard.getId());  // 名片id
        params.put("remarkName", remarkName);
        params.put("type", "" + mCardType);
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_ADD_REMARK_NAME)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            // The local card and views change only after the server accepts; on
                            // failure the server's message is shown and the old remark stays.
                            mBusinessCard.setRemarkName(remarkName);

                            if (!TextUtils.isEmpty(mBusinessCard.getRemarkName())) {
                                mUserName.setText(mBusinessCard.getUserName());
                                mRemarkName.setText(mBusinessCard.getRemarkName());
                                mRemarkName.setVisibility(View.VISIBLE);
                            } else {
                                mUserName.setText(mBusinessCard.getUserName());
                                mRemarkName.setVisibility(View.GONE);
                            }

                            isChangeStatus = true;
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(mContext, getResources().getString(R.string.fail));
                    }
                });
    }

    /**
     * 关注好友
     */
    private void doAddAttention() {
        if (mBusinessCard == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", mBusinessCard.getUserId());
        params.put("fromAddType", "2");
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().FRIENDS_ATTENTION_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<AddAttentionResult>(
                        AddAttentionResult.class) {

                    @Override
                    public void onResponse(
                            ObjectResult<AddAttentionResult> result) {
                        DialogHelper.dismissProgressDialog();
                        // A success code with no data is treated as failure and shows the server's
                        // message.
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            // type 1、3 等待验证,type 2、4 已成为好友,type 5 关注失败
                            if (result.getData().getType() == 1 || result.getData().getType() == 3) {
                                isyanzheng = 0;
                                // 发送打招呼消息
                                sendDZH();
                                ToastUtil.showToast(mContext, R.string.wait_verification);
                            } else if (result.getData().getType() == 2 || result.getData().getType() == 4) {
                                isyanzheng = 1;
                                sendDZH();
                                // 同意了加好友后，新的朋友+1
                                NewFriendMessage message = NewFriendMessage.createWillSendMessage(coreManager.getSelf(), 508, null, mBusinessCard.getUserId(), mBusinessCard.getUserName(), 0);
                                NewFriendDao.getInstance().createOrUpdateNewFriend(message);
                                coreManager.sendNewFriendMessage(mBusinessCard.getUserId(), message);
                                addhaoyouid = message.getPacketId();

                                ToastUtil.showToast(mContext, R.string.is_the_friend);
                                // Relabels the button so the next tap on it, which finds the
                                // friend locally, opens the chat.
                                mBtnAddUser.setText(getResources().getString(R.string.meet_replay_message));
                                // 更改好友状态
                                NewFriendDao.getInstance().ascensionNewFriend(message, 2);
                                ChatMessage chatMessage = new ChatMessage();
                                chatMessage.setContent(getString(R.string.add_friends) + ":" + mBusinessCard.getUserName());
                                chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                                FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", chatMessage);
                                NewFriendDao.getInstance().changeNewFriendState(mBusinessCard.getUserId(), 22);
                                FriendDao.getInstance().updateFriendContent(mLoginUserId, mBusinessCard.getUserId(), getString(R.string.be_friendand_chat), 1, TimeUtils.sk_time_current_time());
                                ListenerManager.getInstance().notifyNewFriend(mLoginUserId, message, true);
                            } else if (result.getData().getType() == 5) {
                                // type 5 关注失败
                                ToastUtil.showToast(mContext, R.string.add_attention_failed);
                            }
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    // 发送打招呼
    private void sendDZH() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", mBusinessCard.getUserId());
        params.put("msg", "通过名片添加");
        params.put("fromType", "2");
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().DZH_SAYHELLO)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();

                        if (Result.checkSuccess(mContext, result)) {
                            // 只是发送打招呼协议
                            ToastUtil.showToast(mContext, "打招呼成功");
                            EventBus.getDefault().post(new UpdateBook());        // 让通讯录更新数据
                        } else if (result.getResultMsg().equals("{\"friendStatus\":11}")) {
                            EventBus.getDefault().post(new UpdateBook());        // 让通讯录更新数据
                            NewFriendMessage message = NewFriendMessage.createWillSendMessage(coreManager.getSelf(), 501, "我们已成为好友，开始聊天吧", mBusinessCard.getUserId(), mBusinessCard.getUserName(), 0);
                            NewFriendDao.getInstance().createOrUpdateNewFriend(message);
                            coreManager.sendNewFriendMessage(mBusinessCard.getUserId(), message);
                            addhaoyouid = message.getPacketId();
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });

    }

    /**
     * 通知好友消息更新并跳转至单聊界面
     */
    private void sendMsg() {
        Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), mBusinessCard.getUserId());
        final Intent intent = new Intent();
        intent.putExtra("friend", friend);
        intent.setAction("com.dradenex.TVnotify_msg_subscript");
        sendBroadcast(intent);
        // 更新消息的未读数，免得出现黄点有提示，但是未读数不显示
        MsgBroadcast.broadcastMsgUiUpdate(this);
        MsgBroadcast.broadcastMsgNumReset(UserCardActivity.this);
        // 跳转至单聊天界面
        Intent intent1 = new Intent(mContext, ChatActivity.class);
        intent1.putExtra("friend", friend);
        startActivity(intent1);
    }

    /**
     * Builds a greeting message, stores and sends it, and saves a matching chat message under the
     * same packet id, so the chat entry and the send confirmation refer to one packet.
     */
    private void doSayHello(String hello) {
        // 发送打招呼消息
        NewFriendMessage message = NewFriendMessage.createWillSendMessage(coreManager.getSelf(), 500, hello, mBusinessCard.getUserId(), mBusinessCard.getUserName(), 0);
        NewFriendDao.getInstance().createOrUpdateNewFriend(message);
        coreManager.sendNewFriendMessage(mBusinessCard.getUserId(), message);
        addhaoyouid = message.getPacketId();
        // 保存打招呼内容
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setFromUserId(coreManager.getSelf().getUserId());
        chatMessage.setFromUserName(coreManager.getSelf().getNickName());
        chatMessage.setContent(getString(R.string.hey_hello));
        chatMessage.setType(1);
        chatMessage.setMySend(true);
        chatMessage.setSendRead(true);
        chatMessage.setMessageState(1);
        chatMessage.setPacketId(message.getPacketId());
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        ChatMessageDao.getInstance().saveNewSingleChatMessage(message.getOwnerId(), message.getUserId(), chatMessage);
    }

    @Override
    public boolean onNewFriend(NewFriendMessage message) {
        // Incoming friend messages are not handled here; false is returned for every one.
        return false;
    }

    @Override
    public void onNewFriendSendStateChange(String messageId, NewFriendMessage message, int mState) {
        // Only a successful send is acted on; other send states change nothing on this screen.
        if (mState == ChatMessageListener.MESSAGE_SEND_SUCCESS) {
            msgSendSuccess(message, messageId);
        }
    }

    @Override
    protected void onDestroy() {
        ListenerManager.getInstance().removeNewFriendListener(this);
        super.onDestroy();
    }

    /**
     * Acts only on the packet recorded in addhaoyouid. With isyanzheng 0 it marks the request as
     * waiting and toasts that the greeting went out; with 1 it marks the friendship as formed and
     * broadcasts a UI update for the card views.
     */
    public void msgSendSuccess(final NewFriendMessage message, String packetId) {
        if (addhaoyouid == null) return;
        if (addhaoyouid.equals(packetId)) {
            if (isyanzheng == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.say_hi_ok), Toast.LENGTH_SHORT).show();
                // 打招呼，我方状态
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setContent(getString(R.string.wait_pass));
                chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", chatMessage);
                NewFriendDao.getInstance().changeNewFriendState(mBusinessCard.getUserId(), 10);
                ListenerManager.getInstance().notifyNewFriend(mLoginUserId, message, true);
            } else if (isyanzheng == 1) {

                Toast.makeText(getApplicationContext(), getString(R.string.addsuccess), Toast.LENGTH_SHORT).show();
                // 更改好友状态
                NewFriendDao.getInstance().ascensionNewFriend(message, 2);
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setContent(getString(R.string.add_friends) + ":" + mBusinessCard.getUserName());
                chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", chatMessage);
                NewFriendDao.getInstance().changeNewFriendState(mBusinessCard.getUserId(), 22);
                ListenerManager.getInstance().notifyNewFriend(mLoginUserId, message, true);
                CardcastUiUpdateUtil.broadcastUpdateUi(mContext);
            }
        }
    }

    /**
     * 获取企业风格
     */
    private void officialGroupCorporateStyleCard() {
        if (mBusinessCard == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("company", mBusinessCard.getCompany());
        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().OFFICIAL_GROUP_CORPORATESTYLE)
                .params(params)
                .build()
                .execute(new BaseCallback<OfficialCorporate>(OfficialCorporate.class) {

                    @Override
                    public void onResponse(ObjectResult<OfficialCorporate> result) {
                        if (result != null && result.getData() != null) {
                            mOfficialCorporate = result.getData();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * 查看一个名片详情
     */
    private void searchBusinessCard() {
        if (TextUtils.isEmpty(mCardId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", mCardId);
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_SEARCH_ONE_BUSINESSCARD)
                .params(params)
                .build()
                .execute(new BaseCallback<BusinessCard>(BusinessCard.class) {

                    @Override
                    public void onResponse(ObjectResult<BusinessCard> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            mBusinessCard = result.getData();
                            initCardData();
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Reads the first page of up to 20 of the viewer's cards and picks the exchange card from it.
     */
    private void loadMyOwnCards() {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "20");
        params.put("pageIndex", "0");
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_MY_CARD_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<BusinessCard>(BusinessCard.class) {

                    @Override
                    public void onResponse(ArrayResult<BusinessCard> result) {
                        if (!Result.checkSuccess(mContext, result) || result.getData() == null || result.getData().size() <= 0) {
                            return;
                        }
                        // The first enabled card wins; for example, with cards A disabled and B
                        // enabled, B is chosen, and with both disabled the null check below falls
                        // back to A.
                        for (BusinessCard businessCard : result.getData()) {
                            // 获取默认名片
                            if (businessCard.isEnable()) {
                                mMyDefaultCard = businessCard;
                                break;
                            }
                        }
                        if (mMyDefaultCard == null) {
                            // 取列表里第一个名片
                            mMyDefaultCard = result.getData().get(0);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * 发送交换名片之前判断是否添加名片
     */
    private void startNewCardActivity() {
        // The lambda refers to mDialog, which is assigned from this call's return value; the click
        // can only happen after that assignment, so the reference is set when used.
        mDialog = DialogHelper.showCommonDialog(mContext, "名片还没有创建哦，是否去创建名片？", v -> {
            mDialog.dismiss();
            startActivityForResult(new Intent(mContext, CreateCardActivity.class), REQUEST_CODE_SELECT_CARD);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an edit or a report, the card is fetched again so the views show the server's
        // current copy.
        if (requestCode == REQUEST_CODE_CREATE_CARD && resultCode == RESULT_OK) {
            searchBusinessCard();
        } else if (requestCode == REQUEST_CODE_SELECT_CARD && resultCode == RESULT_OK) {
            if (data != null) {
                // The selected card from the creation screen becomes the exchange card directly;
                // without data the card list is loaded again to find one.
                BusinessCard selectCard = (BusinessCard) data.getSerializableExtra("card_select");
                mMyDefaultCard = selectCard;
            } else {
                loadMyOwnCards();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // The current card, possibly with a new remark or like counts, is handed back as an OK
        // result; setResult must run before super.onBackPressed finishes the activity for the
        // caller to receive it.
        isChangeStatus = true;
        Intent intent = new Intent();
        intent.putExtra("user_card", mBusinessCard);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
