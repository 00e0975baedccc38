/*
 * Moves one room into another: the constructor fixes the room to move, and the destination is
 * picked from a search list. Typing in et_move_group queries rooms by name through setFindGroup2,
 * which groups the results by their inside value and shows them in the lower list. Tapping a row's
 * move control marks that single row as selected and stores it as mucRoomTwo, after which
 * setBtn_okEnable turns on the confirm button. The button calls putGroupMove, which sends the move
 * request and finishes the activity on success. The upper list and mucRoomOne are filled only if
 * search_et's text changes after its watcher is attached.
 */
package com.dradenex.TV.zx.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

import okhttp3.Call;

public class GroupInGroupOffFragment extends EasyFragment {
    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.et_move_group)
    EditText et_move_group;
    @BindView(R.id.rl_one_nbq)
    RecyclerView rl_one_nbq;
    /**
     * Adapter for the upper list, filled by setFindGroup with ismove2 false.
     */
    GroupMoveAdapter groupMoveAdapter;
    @BindView(R.id.rl_two_nbq)
    RecyclerView rl_two_nbq;
    /**
     * Adapter for the lower, destination list, filled by setFindGroup2.
     */
    GroupMoveAdapter groupMoveAdapterThree;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.tv_move_name)
    TextView tv_move_name;
    /**
     * Rows last tapped in the upper and lower lists, null until a tap; putGroupMove reads only
     * mucRoomTwo.
     */
    private MucRoom mucRoomOne;
    private MucRoom mucRoomTwo;

    /**
     * moveOne starts true, so only a pick in the lower list is needed to enable the button.
     */
    private boolean moveOne = true;
    private boolean moveTwo = false;
    /**
     * Set only by the two-argument constructor; the no-argument one leaves both null.
     */
    private String mRoomName;
    private String mRoomId;

    public GroupInGroupOffFragment() {
    }

    public GroupInGroupOffFragment(String mRoomName, String mRoomId) {
        this.mRoomName = mRoomName;
        this.mRoomId = mRoomId;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_move;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean anim) {
        // Runs before the text watcher below is attached, so showing the room name starts no
        // search; the box is then disabled so the name cannot be edited.
        search_et.setText(mRoomName);
        search_et.setEnabled(false);
        tv_move_name.setText("移入到");
        groupMoveAdapter = new GroupMoveAdapter(0, null);
        groupMoveAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_move:
                        // Single selection: the tapped row is set as selected and every other row
                        // is cleared; tapping position 2 of four rows leaves rows 0, 1 and 3
                        // unselected.
                        for (int i = 0; i < groupMoveAdapter.getData().size(); i++) {
                            if (position == i) {
                                groupMoveAdapter.getData().get(i).setSelect(true);
                                moveOne = true;
                                mucRoomOne = groupMoveAdapter.getData().get(i);
                            } else {
                                groupMoveAdapter.getData().get(i).setSelect(false);
                            }
                        }
                        // Redraws all rows so the old selection mark disappears.
                        groupMoveAdapter.notifyDataSetChanged();

                        setBtn_okEnable();
                        break;
                }
            }
        });
        rl_one_nbq.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_one_nbq.setAdapter(groupMoveAdapter);

        groupMoveAdapterThree = new GroupMoveAdapter(0, null);
        groupMoveAdapterThree.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_move:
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

                        break;
                }

                // Called after the switch, so any child click in the lower list rechecks the
                // button state.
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
                // Non-empty text searches into the upper list; empty text clears it without
                // touching mucRoomOne or moveOne.
                if (!TextUtils.isEmpty(search_et.getText().toString())) {
                    setFindGroup(search_et.getText().toString(), false);
                } else {
                    groupMoveAdapter.getData().clear();
                    groupMoveAdapter.notifyDataSetChanged();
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
                // Each edit sends a new search into the lower list. Clearing the text empties the
                // list but leaves mucRoomTwo and moveTwo as they were, so the button stays enabled
                // for the earlier pick.
                if (!TextUtils.isEmpty(et_move_group.getText().toString())) {
                    setFindGroup2(et_move_group.getText().toString(), true);
                } else {
                    groupMoveAdapterThree.getData().clear();
                    groupMoveAdapterThree.notifyDataSetChanged();
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on mucRoomTwo having been set by a tap in the lower list, which is also
                // what enables the button through setBtn_okEnable.
                putGroupMove();
            }
        });


    }

    /**
     * Enables the button only when both flags are true; with moveOne's default of true and moveTwo
     * false, the button is off until a destination is tapped.
     */
    private void setBtn_okEnable() {
        if (moveOne && moveTwo) {
            btn_ok.setEnabled(true);
        } else {
            btn_ok.setEnabled(false);
        }
    }

    /**
     * Sends fromId mRoomId, the destination id and type "2" to GROUPMOVENT behind a progress
     * dialog that both callbacks dismiss.
     */
    public void putGroupMove() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("fromId", mRoomId);
        // A destination of type 2 is addressed by its official group id, and any other type by its
        // own id; for example, a type 2 room with id R and official id O sends toRoomId O.
        if (mucRoomTwo.getType() == 2) {
            params.put("toRoomId", mucRoomTwo.getOfficialGroupId());
        } else {
            params.put("toRoomId", mucRoomTwo.getId());
        }

        params.put("type", "2");
        DialogHelper.showDefaulteMessageProgressDialog(getContext());
        HttpUtils.get().url(coreManager.getConfig().GROUPMOVENT)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        // If the fragment has lost its activity by the time the reply arrives,
                        // nothing more is done, since the toast text and finish both need the
                        // activity.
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
     * Searches rooms by name through SUBBYNAME and lists rooms whose inside value is 0 first, then
     * all others, each group keeping server order.
     */
    private void setFindGroup(String s, boolean ismove2) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("name", s);
        HttpUtils.get().url(coreManager.getConfig().SUBBYNAME)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        List<MucRoom> mucRooms1 = new ArrayList<>();

                        List<MucRoom> mucRooms2 = new ArrayList<>();
                        List<MucRoom> mucRooms11 = new ArrayList<>();
                        if (result.getData() != null && result.getData().size() > 0) {
                            for (int i = 0; i < result.getData().size(); i++) {
                                MucRoom mucRoom = result.getData().get(i);
                                // The first room of each group gets the inside title flag and the
                                // rest have it cleared, so each non-empty group has one heading
                                // row. Rooms A, B, C and D with inside values 1, 0, 0 and 1 come
                                // out as B, C, A, D, with B and A flagged.
                                if (mucRoom.getInside() == 0) {
                                    if (mucRooms2.size() < 1) {
                                        mucRoom.setInsideTitle(true);
                                        mucRooms2.add(mucRoom);
                                    } else {
                                        mucRoom.setInsideTitle(false);
                                        mucRooms2.add(mucRoom);
                                    }
                                } else {
                                    if (mucRooms1.size() < 1) {
                                        mucRoom.setInsideTitle(true);
                                        mucRooms1.add(mucRoom);
                                    } else {
                                        mucRoom.setInsideTitle(false);
                                        mucRooms1.add(mucRoom);
                                    }
                                }
                            }
                        }
                        // A null or empty reply still reaches here and installs an empty list,
                        // clearing the rows shown.
                        mucRooms11.addAll(mucRooms2);
                        mucRooms11.addAll(mucRooms1);
                        // ismove2 chooses the list: true fills the lower destination list, and
                        // false fills the upper one.
                        if (ismove2) {
                            groupMoveAdapterThree.setNewData(mucRooms11);
                        } else {
                            groupMoveAdapter.setNewData(mucRooms11);
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error only shows a toast; the list keeps its previous rows.
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }


    /**
     * Uses the same grouping as setFindGroup, but against SUBBYNAME2; et_move_group calls it with
     * ismove2 true, so its results go to the lower list.
     */
    private void setFindGroup2(String s, boolean ismove2) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("name", s);
        HttpUtils.get().url(coreManager.getConfig().SUBBYNAME2)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {

                        List<MucRoom> mucRooms1 = new ArrayList<>();

                        List<MucRoom> mucRooms2 = new ArrayList<>();
                        List<MucRoom> mucRooms11 = new ArrayList<>();
                        if (result.getData() != null && result.getData().size() > 0) {
                            for (int i = 0; i < result.getData().size(); i++) {
                                MucRoom mucRoom = result.getData().get(i);
                                // As in setFindGroup, rooms with inside value 0 come first and the
                                // first room of each group is flagged as a title.
                                if (mucRoom.getInside() == 0) {
                                    if (mucRooms2.size() < 1) {
                                        mucRoom.setInsideTitle(true);
                                        mucRooms2.add(mucRoom);
                                    } else {
                                        mucRoom.setInsideTitle(false);
                                        mucRooms2.add(mucRoom);
                                    }
                                } else {
                                    if (mucRooms1.size() < 1) {
                                        mucRoom.setInsideTitle(true);
                                        mucRooms1.add(mucRoom);
                                    } else {
                                        mucRoom.setInsideTitle(false);
                                        mucRooms1.add(mucRoom);
                                    }
                                }
                            }
                        }
                        mucRooms11.addAll(mucRooms2);
                        mucRooms11.addAll(mucRooms1);
                        if (ismove2) {
                            groupMoveAdapterThree.setNewData(mucRooms11);
                        } else {
                            groupMoveAdapter.setNewData(mucRooms11);
                        }


                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error only shows a toast; the lower list and mucRoomTwo keep
                        // their previous values.
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }


}
