/*
 * Holds one popup's data as parsed by Gson from a JSON payload, each field bound to the key in its
 * @SerializedName. Keys absent from the JSON leave Java defaults: null for strings, lists and
 * reward, 0 for numbers and false for booleans. Getters and setters only store and return values,
 * with no checks or conversion. The list getters return the stored list itself, so changes made
 * through them alter the model.
 */
package com.bytedance.ug.sdk.luckydog.base.window.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PopupModel {

    /**
     * These are the values popupType is expected to carry, but nothing in this class checks
     * popupType against them.
     */
    public static final int POPUP_TYPE_NATIVE = 1;
    public static final int POPUP_TYPE_FIRST_LYNX = 2;
    public static final int POPUP_TYPE_FORCE_LYNX = 3;

    // 静默领取的不会自动弹出
    @SerializedName("not_show_once")
    private boolean notShowOnce;
    // 唯一id
    @SerializedName("popup_id")
    private long popupId;
    @SerializedName("title")
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("button_text")
    private String button;
    @SerializedName("bg_color")
    private String bgColor;
    /**
     * button_bg_color is read as a JSON array of strings, unlike the single-string bg_color, so a
     * plain string under that key does not parse into this field.
     */
    @SerializedName("button_bg_color")
    private ArrayList<String> buttonBgColor;
    @SerializedName("button_bg_url")
    private String buttonBgUrl;
    @SerializedName("pic_url")
    private String picUrl;
    @SerializedName("callback_url")
    private String callbackUrl;
    @SerializedName("close_color")
    private String closeColor;
    /**
     * Nested object whose amount and unit are kept as text, not numbers.
     */
    @SerializedName("reward")
    private RewardBean reward;
    /**
     * Missing timestamps read as 0; nothing in this class compares them with each other or with
     * the clock.
     */
    @SerializedName("ts_show_ms")
    private long tsShowMs;
    @SerializedName("ts_expire_ms")
    private long tsExpireMs;
    @SerializedName("schema")
    private String schema;
    //位置 0: 中间(正常在线弹窗), 1: 右下(仅做吐司效果)
    @SerializedName("position")
    private int position;
    @SerializedName("scene")
    private String scene;
    /**
     * Like the block and allow lists, this is null when the key is absent rather than empty.
     */
    @SerializedName("pos_url")
    private ArrayList<String> posUrl;
    @SerializedName("forbid_landscape")
    private boolean forbidLandscape;
    // 不显示关闭按钮
    @SerializedName("hide_close_btn")
    private boolean hideCloseBtn;
    //弹窗类型 类型 1: native, 2: 首次lynx, 3: 强制lynx
    @SerializedName("popup_type")
    private int popupType;
    // lynx地址
    @SerializedName("lynx_schema")
    private String lynxSchema;
    // 优先级，值越大表示优先级越高。 0 表示最低优先级
    @SerializedName("priority")
    private int priority;
    // 是否客户端自行补充冷启场景至队列
    @SerializedName("is_cold_start")
    private boolean isColdStart;
    // 额外字段，lynx长模板的题目切换动画
    @SerializedName("extra")
    private String extra;

    /**
     * 以下几个的黑白名单（如果有）
     * 1. 营销活动要求不可见，则lynx安排队列弹窗时不会考虑上报的页面上下文。
     * 2. 营销活动要求可见，则需要关心上报的页面上下文。
     */
    // 黑名单。列表中存在时优先判断是否在该列表中，存在则不显示。
    @SerializedName("android_block_list")
    private ArrayList<String> blockList;
    // 白名单。列表中存在时优先判断列表中，存在则显示
    @SerializedName("android_allow_list")
    private ArrayList<String> allowList;

    // 弹窗标识，内部补充/关闭队列弹窗时，消费端需要提供该字段表明是关闭哪个弹窗
    @SerializedName("popup_key")
    private String popupKey;

    /**
     * 标识该模板弹窗是否为 tiny 任务弹窗。
     * tiny 弹窗本质是"补充必达弹窗" + "在线任务 tiny 模板渲染"
     */
    @SerializedName("is_tinypopup")
    private boolean isTinyPopup;

    /**
     * 控制在补充队列弹窗时是否入队（如果这个队列弹窗已被消费/上一个弹窗未被消费，则新的入队弹窗会被抛弃）。
     * true，表示入队。非 tiny 弹窗的队列弹窗会用到这种模式。
     * false，表示不入队，消费端默认为弹窗弹出成功。tiny 模板弹窗用到的就是这种模式
     */
    @SerializedName("tiny_enqueue")
    private boolean tinyEnqueue;

    // 1 表示必达弹窗
    @SerializedName("is_force")
    private int isForce;

    // 弹窗来源，本地写入，随弹窗一起缓存
    @SerializedName("enter_from")
    private String enterFrom;

    // 是否为反馈弹窗，本地写入
    @SerializedName("is_feedback_pop")
    private boolean isFeedbackPop;

    /**
     * The matching getter is notShowOnce(), without the usual is or get prefix.
     */
    public void setNotShowOnce(boolean notShowOnce){
        this.notShowOnce = notShowOnce;
    }

    public boolean notShowOnce() {
        return notShowOnce;
    }

    /**
     * popupId is a long, so ids from JSON beyond the int range keep their full value.
     */
    public long getPopupId() {
        return popupId;
    }

    public void setPopupId(long popupId) {
        this.popupId = popupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public ArrayList<String> getButtonBgColor() {
        return buttonBgColor;
    }

    public void setButtonBgColor(ArrayList<String> buttonBgColor) {
        this.buttonBgColor = buttonBgColor;
    }

    public String getButtonBgUrl() {
        return buttonBgUrl;
    }

    public void setButtonBgUrl(String buttonBgUrl) {
        this.buttonBgUrl = buttonBgUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public PopupModel.RewardBean getReward() {
        return reward;
    }

    public void setReward(PopupModel.RewardBean reward) {
        this.reward = reward;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getCloseColor() {
        return closeColor;
    }

    public void setCloseColor(String closeColor) {
        this.closeColor = closeColor;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public long getTsShowMs() {
        return tsShowMs;
    }
    public void setTsShowMs(long tsShowMs) {
        this.tsShowMs = tsShowMs;
    }
    public long getTsExpireMs() {
        return tsExpireMs;
    }
    public void setTsExpireMs(long tsExpireMs) {
        this.tsExpireMs = tsExpireMs;
    }
    /**
     * Returns the raw int; values other than the two in the field comment pass through unchanged.
     */
    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public String getScene() {
        return scene;
    }
    public void setScene(String scene) {
        this.scene = scene;
    }
    public ArrayList<String> getPosUrl() {
        return posUrl;
    }
    public void setPosUrl(ArrayList<String> posUrl) {
        this.posUrl = posUrl;
    }
    public boolean isForbidLandscape() {
        return forbidLandscape;
    }
    public void setForbidLandscape(boolean forbidLandscape) {
        this.forbidLandscape = forbidLandscape;
    }
    public boolean isHideCloseBtn() {
        return hideCloseBtn;
    }
    public void setHideCloseBtn(boolean hideCloseBtn) {
        this.hideCloseBtn = hideCloseBtn;
    }
    /**
     * 弹窗类型
     */
    public int getPopupType() {
        return popupType;
    }
    /**
     * Accepts any int, including values outside POPUP_TYPE_NATIVE to POPUP_TYPE_FORCE_LYNX, and
     * stores it as given.
     */
    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }
    public String getLynxSchema() {
        return lynxSchema;
    }
    public void setLynxSchema(String lynxSchema) {
        this.lynxSchema = lynxSchema;
    }
    public int getPriority() {
        return priority;
    }
    /**
     * Stored as given; negative values are not rejected even though 0 is described as the lowest
     * priority.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }
    public boolean isColdStart() {
        return isColdStart;
    }
    public void setColdStart(boolean ifColdStart) {
        isColdStart = ifColdStart;
    }
    public String getExtra() {
        return extra;
    }
    public void setExtra(String extra) {
        this.extra = extra;
    }
    /**
     * Null when android_block_list was absent, so callers must handle null before checking
     * membership; the same holds for getAllowList.
     */
    public ArrayList<String> getBlockList() {
        return blockList;
    }
    public void setBlockList(ArrayList<String> blockList) {
        this.blockList = blockList;
    }
    public ArrayList<String> getAllowList() {
        return allowList;
    }
    public void setAllowList(ArrayList<String> allowList) {
        this.allowList = allowList;
    }
    /**
     * Null when popup_key was absent from the payload.
     */
    public String getPopupKey() {
        return this.popupKey;
    }
    public void setPopupKey(String popupKey) {
        this.popupKey = popupKey;
    }

    /**
     * tinyEnqueue reads false when tiny_enqueue is missing, which the field comment treats as not
     * entering the queue.
     */
    public void setTinyEnqueue(boolean tinyEnqueue) {
        this.tinyEnqueue = tinyEnqueue;
    }

    public boolean getTinyEnqueue(){

        return tinyEnqueue;
    }

    /**
     * Writes isTinyPopup, which getIsTiny reads and which is false when is_tinypopup is absent.
     */
    public void setIsTiny(boolean tiny){
        isTinyPopup= tiny;
    }

    public boolean getIsTiny(){
        return isTinyPopup;
    }

    /**
     * There is no setter, so this value comes only from Gson parsing and stays 0 when is_force is
     * absent.
     */
    public int getIsForce() {
        return isForce;
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    public void setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
    }

    /**
     * false for payloads that lack is_feedback_pop; like enterFrom it is written out with the
     * model when serialized.
     */
    public boolean getIsFeedbackPop() {
        return isFeedbackPop;
    }

    public void setIsFeedbackPop(boolean isFeedbackPop) {
        this.isFeedbackPop = isFeedbackPop;
    }
    /**
     * Gson fills amount and unit from amount_text and unit_text; both stay null when the reward
     * object lacks those keys, and getReward returns null when reward itself is absent.
     */
    public static class RewardBean {
        @SerializedName("amount_text")
        private String amount;
        @SerializedName("unit_text")
        private String unit;
        public String getAmount() {
            return amount;
        }
        public void setAmount(String pocket_amount) {
            this.amount = pocket_amount;
        }
        public String getUnit() {
            return unit;
        }
        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
