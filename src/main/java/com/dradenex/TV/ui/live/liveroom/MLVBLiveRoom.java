package com.dradenex.TV.ui.live.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.AnchorInfo;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.LoginInfo;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.MLVBCommonDef;

/**
 * Abstract live-room interface. Callers obtain it only through the static methods, which delegate
 * to MLVBLiveRoomImpl's shared instance.
 */
public abstract class MLVBLiveRoom {
    /**
     * 单例实例化函数
     * @param context
     * @return 单例
     */
    public static MLVBLiveRoom sharedInstance(Context context) {
        // Returns the instance held by MLVBLiveRoomImpl; the context is passed through to it.
        return MLVBLiveRoomImpl.sharedInstance(context);
    }

    /**
     * 单例销毁函数
     */
    public static void destroySharedInstance() {
        // After this, the next sharedInstance call obtains the instance from MLVBLiveRoomImpl
        // again, so earlier references should not be reused.
        MLVBLiveRoomImpl.destroySharedInstance();
    }

    /**
     * 设置监听函数接口
     * @param listener IMLVBLiveRoomListener 回调监听
     */
    public abstract void setListener(IMLVBLiveRoomListener listener);

    /**
     * 设置回调监听函数接口的运行 handler
     * @param handler 指定 Handler
     */
    public abstract void setListenerHandler(Handler handler);

    /**
     * 用户登录接口
     * @param loginInfo 登录参数
     * @param callback 登录回调
     */
    public abstract void login(LoginInfo loginInfo, IMLVBLiveRoomListener.LoginCallback callback);

    /**
     * 用户登出接口
     */
    public abstract void logout();

    /**
     * 设置用户公开信息
     * @param nickName 昵称
     * @param avaterURL 头像URL
     */
    public abstract void setSelfProfile(String nickName, String avaterURL);
    
    /**
     * 获取直播间列表
     * @param index 起始下标用于分页
     * @param cnt 需要个数
     * @param callback 回调，返回当前获取的直播间列表
     */
    public abstract void getRoomList(int index, int cnt, IMLVBLiveRoomListener.GetRoomListCallback callback);
    
    /**
     * 主播端创建直播间接口
     * @param roomID 房间ID
     * @param roomInfo 房间信息，用于房间展示
     * @param callback 创建回调
     */
    public abstract void createRoom(String roomID, String roomInfo, IMLVBLiveRoomListener.CreateRoomCallback callback);

    /**
     * 进入直播间
     * @param roomID 房间ID
     * @param view 画面承载
     * @param callback 进房回调
     */
    public abstract void enterRoom(String roomID, TXCloudVideoView view, IMLVBLiveRoomListener.EnterRoomCallback callback);

    /**
     * 离开直播间
     * @param callback 退房回调
     */
    public abstract void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback);

    /**
     * 开启本地相机
     * @param isFrontCamera 是否是前置摄像头
     * @param txCloudVideoView 组件
     */
    public abstract void startLocalPreview(boolean isFrontCamera, TXCloudVideoView txCloudVideoView);


    /**
     * 切换摄像头
     */
    public abstract void switchCamera();

    /**
     * 开启屏幕录制
     */
    public abstract void startScreenCapture();

    /**
     * 停止屏幕录制
     */
    public abstract void stopScreenCapture();

    /**
     * 关闭本地相机
     */
    public abstract void stopLocalPreview();

    /**
     * 连麦观众接口，在观众界面呼叫
     * @param callback 连麦回调
     */
    public abstract void joinAnchor(IMLVBLiveRoomListener.JoinAnchorCallback callback);

    /**
     * 观众请求连麦
     * @param reason 请求原因
     * @param callback 请求回调
     */
    public abstract void requestJoinAnchor(String reason, IMLVBLiveRoomListener.RequestJoinAnchorCallback callback);

    /**
     * 处理连麦接口，在主播界面呼叫
     * @param userID 申请连麦的用户ID
     * @param agree 是否同意
     * @param reason 如果不同意，请填写拒绝原因
     * @return 处理结果
     */
    public abstract int responseJoinAnchor(String userID, boolean agree, String reason);

    /**
     * 下麦接口
     * @param callback 下麦回调
     */
    public abstract void quitJoinAnchor(IMLVBLiveRoomListener.QuitAnchorCallback callback);

    /**
     * 主播将连麦观众踢下麦接口，仅限主播调用
     * @param userID 用户ID
     */
    public abstract void kickoutJoinAnchor(String userID);
    
    /**
     * 请求与其他房间 PK 的接口
     * @param roomID 房间ID
     * @param callback 回调
     */
    public abstract void requestRoomPK(String roomID, IMLVBLiveRoomListener.RequestRoomPKCallback callback);
    
    /**
     * 结束 PK 接口
     * @param callback 回调
     */
    public abstract void quitRoomPK(IMLVBLiveRoomListener.QuitRoomPKCallback callback);
    
    /**
     * 响应其他房间的 PK 请求，仅供主播调用
     * @param requestUserID 请求方用户ID
     * @param agree 是否同意
     * @param reason PK 拒绝时填写拒绝原因
     * @return 处理结果
     */
    public abstract int responseRoomPK(String requestUserID, boolean agree, String reason);

    /**
     * 连接主播方，观众调用
     * @param anchor 连接的主播
     * @param txCloudVideoView 画面承载
     * @param callback 连接回调
     */
    public abstract void startRemoteView(AnchorInfo anchor, TXCloudVideoView txCloudVideoView, IMLVBLiveRoomListener.PlayCallback callback);

    /**
     * 断开与连接主播方，观众调用
     * @param anchor 断开对应的主播用户
     */
    public abstract void stopRemoteView(AnchorInfo anchor);

    /**
     * 发送文本消息接口
     * @param message 文本消息
     * @param callback 发送回调
     */
    public abstract void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback);

    /**
     * 发送自定义消息接口
     * @param cmd 命令字
     * @param message 消息
     * @param callback 发送回调
     */
    public abstract void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback);
    
    /**
     * 向直播间设置自定义信息接口
     * @param operationType 见{@link MLVBCommonDef.CustomFieldOp}
     * @param key 键
     * @param data 设置的数据
     * @param callback 回调
     */
    public abstract void setCustomInfo(MLVBCommonDef.CustomFieldOp operationType, String key, Object data, IMLVBLiveRoomListener.SetCustomInfoCallback callback);
    
    /**
     * 从直播间拉取自定义信息
     * @param callback 回调
     */
    public abstract void getCustomInfo(IMLVBLiveRoomListener.GetCustomInfoCallback callback);
    
    /**
     * 拉取观众列表
     * @param callback 获取观众列表回调
     */
    public abstract void getAudienceList(IMLVBLiveRoomListener.GetAudienceListCallback callback);

     /**
     * 启动播放背景音乐
     * @param path        路径
     */
    public abstract boolean playBGM(String path);

    /**
     * 设置BGM的监听器
     * 
     */
    public abstract void setBGMNofify(TXLivePusher.OnBGMNotify listener);

    /**
     * 设置背景音乐的播放进度
     * @param progress    进度    
     */
    public abstract boolean setBGMPosition(int progress);

    /**
     * 设置背景音乐的音调
     * @param pitch     音调    
     */
    public abstract void setBGMPitch(float pitch);

    /**
     * 获取Bgm的时长
     * @param path     路径
     */
    public abstract int getBGMDuration(String path);

    /**
     * 停止播放背景音乐。
     */
    public abstract void stopBGM();

    /**
     * 暂停播放背景音乐。
     */
    public abstract void pauseBGM();

    /**
     * 恢复播放背景音乐。
     */
    public abstract void resumeBGM();

    /**
     * 设置混音时麦克风的音量。
     * @param volume     音量   
     */
    public abstract void setMicVolumeOnMixing(int volume);

    /**
     * 设置 BGM 音量
     * @param volume     音量   
     */
    public abstract void setBGMVolume(int volume);

    /**
     * 获取美颜管理类
     * @return TXBeautyManager实例
     */
    public abstract TXBeautyManager getBeautyManager();

    /**
     * 设置曝光补偿
     * @param value 曝光补偿值
     */
    public abstract void setExposureCompensation(float value);

    /**
     * 设置缩放
     * 
     * @return 是否支持缩放
     */
    public abstract boolean setZoom(int index);

    /**
     *  设置是否开启闪光灯
     *
     * @param enable 是否开启
     * return 是否支持闪光灯
     */
    public abstract boolean enableTorch(boolean enable);

    /**
     *  设置美颜风格和美颜级别
     *
     * @param beautyStyle 美颜风格
     * @param beautyLevel   美颜级别
     * @param WhiteningLevel  美白级别
     * @param ruddyLevel  红润级别
     * return 是否开启成功
     */
    @Deprecated
    public abstract boolean setBeautyStyle(int beautyStyle, int beautyLevel, int WhiteningLevel, int ruddyLevel);

    /**
     *  设置下巴等级
     *
     * @param level 等级
     */
    @Deprecated
    public abstract void setChinLevel(int level);

    /**
     *  设置美型效果-大眼
     *
     * @param level 等级
     */
    @Deprecated
    public abstract void setEyeScaleLevel(int level);

    /**
     *  设置短脸等级
     *
     * @param level 等级
     */
    @Deprecated
    public abstract void setFaceShortLevel(int level);

    /**
     *  设置瘦脸等级
     *
     * @param level 等级
     */
    @Deprecated
    public abstract void setFaceSlimLevel(int level);

    /**
     *  设置V脸等级
     *
     * @param level 等级
     */
    @Deprecated
    public abstract void setFaceVLevel(int level);


    /**
     * Filter applied to the local camera picture, given as a bitmap.
     */
    public abstract void setFilter(Bitmap image);

    /**
     * Strength of the filter set by setFilter. The parameter is named distance but carries that
     * strength.
     */
    public abstract void setFilterConcentration(float distance);

    /**
     * Returns whether the green-screen file at the given path was accepted.
     */
    public abstract boolean setGreenScreenFile(String path);

    /**
     * Deprecated like the other face and motion settings above. Prefer the manager from
     * getBeautyManager.
     */
    @Deprecated
    public abstract void setMotionTmpl(String tmplName);

    @Deprecated
    public abstract void setNoseSlimLevel(int level);

    /**
     * Reverb effect chosen by an integer type code that the implementation interprets.
     */
    public abstract void setReverbType(int reverbType);

    /**
     * Voice changer effect chosen by an integer type code that the implementation interprets.
     */
    public abstract void setVoiceChangerType(int voiceChangerType);
        
    
    /**
     * Draws the bitmap over the local picture at x, y with the given width.
     */
    public abstract void setWatermark(Bitmap image, float x, float y, float width);
    
    public abstract void muteLocalAudio(boolean mute);
    
    /**
     * Mutes or unmutes the audio of a single remote user by user ID.
     */
    public abstract void muteRemoteAudio(String userID, boolean mute);
    
    /**
     * Mutes or unmutes every remote user at once.
     */
    public abstract void muteAllRemoteAudio(boolean mute);
    
    
    /**
     * Picture shown in place of the camera image, given as a bitmap.
     */
    public abstract void setCameraMuteImage(Bitmap bitmap);
    
    /**
     * Same as the bitmap overload, but takes a resource ID.
     */
    public abstract void setCameraMuteImage(int resId);
}
