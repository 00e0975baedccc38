/*
 * Lets the user move one room, given by name and id when the fragment is built, into another group
 * that the user picks from search results. Two lists are each filled by a server search by name:
 * the upper list searches on the room's name and the lower list on text typed into et_move_group.
 * Each list allows one selected row. Tapping a row records that room in mucRoomOne or mucRoomTwo
 * and sets its flag, then setBtn_okEnable decides whether the confirm button is enabled. Pressing
 * the button runs putGroupMove, which posts fromId and the chosen destination, then finishes the
 * host activity on success.
 */
package com.dradenex.TV.zx.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.zx.adapter.GroupMoveAdapter;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@SuppressLint("NonConstantResourceId")
public class GroupMoveFragment extends EasyFragment {
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.et_move_group)
    EditText et_move_group;
    @BindView(R.id.rl_one_nbq)
    RecyclerView rl_one_nbq;
    @BindView(R.id.rl_two_nbq)
    RecyclerView rl_two_nbq;
    @BindView(R.id.search_et)
    EditText search_et;
    /**
     * Adapter for the upper list, the one searched by the room's own name; its selection goes to
     * mucRoomOne.
     */
    GroupMoveAdapter groupMoveAdapter;
    /**
     * Adapter for the lower, destination list; its selection goes to mucRoomTwo, which
     * putGroupMove reads.
     */
    GroupMoveAdapter groupMoveAdapterThree;
    private MucRoom mucRoomOne;
    private MucRoom mucRoomTwo;
    private String mRoomName;
    private String mRoomId;
    /**
     * Starts true and is only ever set to true, so in practice the confirm button waits on moveTwo
     * alone.
     */
    private boolean moveOne = true;
    /**
     * Becomes true once a destination row is tapped; together with moveOne it gates the confirm
     * button.
     */
    private boolean moveTwo = false;

    public GroupMoveFragment() {
    }

    /**
     * The name is shown in the locked search field, and the id is sent as fromId by putGroupMove.
     */
    public GroupMoveFragment(String roomName, String roomId) {
        mRoomName = roomName;
        mRoomId = roomId;
    }
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_move;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isAttachedToRoot) {
        // The text is set before the watcher is attached further down, so this call starts no
        // search; the field is then disabled so the user cannot edit it.
        search_et.setText(mRoomName);
        search_et.setEnabled(false);
        groupMoveAdapter = new GroupMoveAdapter(0, null);
        groupMoveAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_move) {
                    // Keeps one selected row at a time: only the tapped position is marked, and
                    // every other row is cleared. Example: tapping position 2 of four rows leaves
                    // rows 0, 1 and 3 unselected.
                    for (int i = 0; i < groupMoveAdapter.getData().size(); i++) {
                        if (position == i) {
                            groupMoveAdapter.getData().get(i).setSelect(true);
                            moveOne = true;
                            mucRoomOne = groupMoveAdapter.getData().get(i);
                        } else {
                            groupMoveAdapter.getData().get(i).setSelect(false);
                        }
                    }
                    // A full refresh is needed because the loop may have changed the selection
                    // flag on any row, not only the tapped one.
                    groupMoveAdapter.notifyDataSetChanged();
                    setBtn_okEnable();
                }
            }
        });
        rl_one_nbq.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_one_nbq.setAdapter(groupMoveAdapter);
        groupMoveAdapterThree = new GroupMoveAdapter(0, null);
        groupMoveAdapterThree.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_move) {
                    // Same single-selection rule as the upper list, but it fills the destination
                    // that putGroupMove sends.
                    for (int i = 0; i < groupMoveAdapterThree.getData().size(); i++) {
                        if (position == i) {
                            groupMoveAdapterThree.getData().get(i).setSelect(true);
                            moveTwo = true;
                            mucRoomTwo = groupMoveAdapterThree.getData().get(i);
                        } else {
                            groupMoveAdapterThree.getData().get(i).setSelect(false);
                        }
                    }
                    groupMoveAdapterThree.notifyDataSetChanged();
                }
                // Runs for every child click, not only tv_move taps, so the button state is
                // refreshed either way.
                setBtn_okEnable();
            }
        });
        rl_two_nbq.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_two_nbq.setAdapter(groupMoveAdapterThree);
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field clears the list rather than sending a search with an empty name.
                if (TextUtils.isEmpty(search_et.getText().toString())) {
                    groupMoveAdapter.getData().clear();
                    groupMoveAdapter.notifyDataSetChanged();
                } else {
                    // false routes the results into the upper adapter.
                    setFindGroup(search_et.getText().toString(), false);
                }
            }
        });
        et_move_group.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et_move_group.getText().toString())) {
                    groupMoveAdapterThree.getData().clear();
                    groupMoveAdapterThree.notifyDataSetChanged();
                } else {
                    // true routes the results into the destination adapter.
                    setFindGroup3(et_move_group.getText().toString(), true);
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putGroupMove();
            }
        });
    }

    /**
     * Searches SUBBYNAME3 by name. The response is reordered into two sections: rooms with inside
     * 0 come first, then all others. The first room of each section is flagged as its title.
     */
    private void setFindGroup3(String newText, boolean isCreate) {

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("name", newText);
        HttpUtils.get().url(coreManager.getConfig().SUBBYNAME3)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        List<MucRoom> newData = new ArrayList<>();
                        List<MucRoom> inNew = new ArrayList<>();
                        List<MucRoom> outNew = new ArrayList<>();
                        // Example: inside values 1, 0, 0, 1 produce the order 0, 0, 1, 1, with
                        // title set on the first 0 and on the first 1 only. A null or empty result
                        // leaves both sections empty.
                        if (result.getData() != null && result.getData().size() > 0) {
                            for (int i = 0; i < result.getData().size(); i++) {
                                MucRoom mucRoom = result.getData().get(i);
                                if (mucRoom.getInside() == 0) {
                                    if (outNew.size() < 1) {
                                        mucRoom.setInsideTitle(true);
                                        outNew.add(mucRoom);
                                    } else {
                                        mucRoom.setInsideTitle(false);
                                        outNew.add(mucRoom);
                                    }
                                } else {
                                    if (inNew.size() < 1) {
                                        mucRoom.setInsideTitle(true);
                                        inNew.add(mucRoom);
                                    } else {
                                        mucRoom.setInsideTitle(false);
                                        inNew.add(mucRoom);
                                    }
                                }
                            }
                        }
                        newData.addAll(outNew);
                        newData.addAll(inNew);
                        // setNewData replaces the whole list, which drops any earlier selection in
                        // that list.
                        if (isCreate) {
                            groupMoveAdapterThree.setNewData(newData);
                        } else {
                            groupMoveAdapter.setNewData(newData);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error only a toast is shown, and the list keeps its
                        // previous contents.
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Runs after every selection change, so the button state always follows the current flags.
     */
    private void setBtn_okEnable() {
        if (moveOne && moveTwo) {
            btn_ok.setEnabled(true);
        } else {
            btn_ok.setEnabled(false);
        }
    }

    /**
     * Needs mucRoomTwo to be set. setBtn_okEnable only enables the button after a destination row
     * is tapped, and that same tap sets mucRoomTwo.
     */
    public void putGroupMove() {

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("fromId", mRoomId);
        // For a room of type 2 the destination is sent as its official group id; any other type
        // sends the room id.
        if (mucRoomTwo.getType() == 2) {
            params.put("toRoomId", mucRoomTwo.getOfficialGroupId());
        } else {
            params.put("toRoomId", mucRoomTwo.getId());
        }
        params.put("type", "1");

        // The progress dialog is dismissed on both the success and the error path. On success the
        // host activity is finished, unless the user has already left it.
        DialogHelper.showDefaulteMessageProgressDialog(getContext());
        HttpUtils.get().url(coreManager.getConfig().GROUPMOVENT)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        // The dialog is closed before this check, so it is still dismissed if the
                        // fragment has already lost its activity.
                        if (getActivity() == null) {
                            return;
                        }
                        if (Result.checkSuccess(getContext(), result)) {
                            ToastUtil.showToast(getContext(), getString(R.string.success));
                            getActivity().finish();
                        } else {
                            ToastUtil.showToast(getContext(), result.getResultMsg());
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
     * Same sectioning as setFindGroup3 but against the SUBBYNAME endpoint. Here the caller passes
     * false, so results fill the upper list.
     */
    private void setFindGroup(String newText, boolean isCreate) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("name", newText);
        HttpUtils.get().url(coreManager.getConfig().SUBBYNAME)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        List<MucRoom> newData = new ArrayList<>();
                        List<MucRoom> inNew = new ArrayList<>();
                        List<MucRoom> outNew = new ArrayList<>();
                        if (result.getData() != null && result.getData().size() > 0) {
                            for (int i = 0; i < result.getData().size(); i++) {
                                MucRoom mucRoom = result.getData().get(i);
                                if (mucRoom.getInside() == 0) {
                                    if (outNew.size() < 1) {
                                        mucRoom.setInsideTitle(true);
                                        outNew.add(mucRoom);
                                    } else {
                                        mucRoom.setInsideTitle(false);
                                        outNew.add(mucRoom);
                                    }
                                } else {
                                    if (inNew.size() < 1) {
                                        mucRoom.setInsideTitle(true);
                                        inNew.add(mucRoom);
                                    } else {
                                        mucRoom.setInsideTitle(false);
                                        inNew.add(mucRoom);
                                    }
                                }
                            }
                        }
                        newData.addAll(outNew);
                        newData.addAll(inNew);
                        if (isCreate) {
                            groupMoveAdapterThree.setNewData(newData);
                        } else {
                            groupMoveAdapter.setNewData(newData);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}
