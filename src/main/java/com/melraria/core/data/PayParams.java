/*
 * Holds the values of one purchase request and builds them from a JSON string in create. create
 * reads most keys with opt getters, which yield empty text, 0 or NaN for absent keys, but
 * productId and serverName use getString, which throws when the key is missing. The exception is
 * caught and printed, and the partly filled object is still returned. Fields sdkId and callBackUrl
 * are never set by create and only change through their setters.
 */
package com.melraria.core.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PayParams {
    private String roleId;// 游戏角色id

    private String roleName;// 游戏角色昵称

    private int roleLevel;// 游戏角色等级

    private int gold;// 游戏角色数量（例如：60元宝，总数量和单价，由游戏自行计算。）

    /**
     * Set by create from the JSON key money, not amount; an absent money gives NaN.
     */
    private float amount;// 消费的总金额（单位为元）（例如：6.00）

    /**
     * Filled from roleLeftMoney through optDouble, so absent means NaN rather than 0.
     */
    private float roleLeftMoney;// 角色剩余的钱

    private int roleVip;// 角色VIP级别

    private String roleGuild;// 角色所在帮派

    private String sdkId;// 该笔订单的sdk平台订单号

    /**
     * Kept as text here, though UserParams holds serverId as an int.
     */
    private String serverId;// 当前区服id

    private String serverName;// 当前区服名称

    private String serverIp;// 服务器ip地址

    /**
     * Text here; UserParams reads serverPort as an int.
     */
    private String serverPort;// 当前区服端口号

    private String productName;// 商品名称（例如：60元宝）

    /**
     * Required by create: a missing productId key throws and ends parsing.
     */
    private String productId;

    private String productDesc;

    private String waresid;

    private String accessKey;

    private String areaId;

    private String notifyUrl;

    private String orderId;

    /**
     * Read from the JSON key orderNumber, while orderId comes from the key orderId.
     */
    private String transNo;

    private String submitTime;

    private String customInfo;

    private String callBackUrl;

    /**
     * create sets 1 when the key is absent; if parsing stopped earlier it stays 0.
     */
    private int currency;// 货币类型

    public static PayParams create(String u7MsgStr) {
        PayParams params = new PayParams();
        try {
            // A malformed string throws here, so every field keeps its Java default, including
            // currency 0.
            JSONObject jsonObject = new JSONObject(u7MsgStr);
            params.setRoleId(jsonObject.optString("roleId"));
            params.setRoleName(jsonObject.optString("roleName"));
            // optInt gives 0 for an absent or non-numeric roleLevel.
            params.setRoleLevel(jsonObject.optInt("roleLevel"));
            params.setServerId(jsonObject.optString("serverId"));
            params.setServerIp(jsonObject.optString("serverIp"));
            params.setServerPort(jsonObject.optString("serverPort"));
            params.setProductName(jsonObject.optString("productName"));
            params.setProductDesc(jsonObject.optString("productDesc"));
            // getString throws on a missing key, so the fields set below, gold through currency,
            // keep their defaults, while roleId through productDesc above are already set.
            params.setProductId(jsonObject.getString("productId"));
            params.setGold(jsonObject.optInt("gold"));
            // optDouble returns NaN for an absent or non-numeric money, and the cast keeps NaN.
            // Example: {"money":6} gives amount 6.0f.
            params.setAmount((float) jsonObject.optDouble("money"));
            params.setRoleLeftMoney((float) jsonObject.optDouble("roleLeftMoney"));
            params.setRoleVip(jsonObject.optInt("roleVip"));
            params.setRoleGuild(jsonObject.optString("roleGuild"));
            params.setWaresid(jsonObject.optString("waresid"));
            // Second required key: without serverName, parsing stops here and areaId, orderId and
            // the optional keys below stay unset.
            params.setServerName(jsonObject.getString("serverName"));
            params.setAreaId(jsonObject.optString("areaId"));
            params.setOrderId(jsonObject.optString("orderId"));

            // The has checks leave these fields null when their keys are absent, unlike opt
            // getters, which would store empty text; they also keep getString from throwing for a
            // missing key.
            if (jsonObject.has("accessKey")) {
                params.setAccessKey(jsonObject.getString("accessKey"));
            }
            if (jsonObject.has("orderNumber")) {
                // orderNumber in the JSON maps to transNo.
                params.setTransNo(jsonObject.getString("orderNumber"));
            }
            if (jsonObject.has("submitTime")) {
                params.setSubmitTime(jsonObject.getString("submitTime"));
            }
            if (jsonObject.has("notifyUrl")) {
                params.setNotifyUrl(jsonObject.optString("notifyUrl"));
            }
            if (jsonObject.has("customInfo")) {
                params.setCustomInfo(jsonObject.optString("customInfo"));
            }
            if (jsonObject.has("currency")) {
                // A present but non-numeric currency gives 0 from optInt, not the default 1.
                params.setCurrency(jsonObject.optInt("currency"));
            } else {
                // Currency defaults to 1 only when parsing reaches this point without the key.
                params.setCurrency(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public PayParams() {
    }

    public String getAccessKey() {
        return this.accessKey;
    }

    /**
     * Returned as float, so a value such as 0.1 is not held exactly.
     */
    public float getAmount() {
        return this.amount;
    }

    public String getAreaId() {
        return this.areaId;
    }

    public String getCallBackUrl() {
        return this.callBackUrl;
    }

    public int getCurrency() {
        return this.currency;
    }

    public String getCustomInfo() {
        return this.customInfo;
    }

    public int getGold() {
        return this.gold;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getProductDesc() {
        return this.productDesc;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getRoleGuild() {
        return this.roleGuild;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public float getRoleLeftMoney() {
        return this.roleLeftMoney;
    }

    public int getRoleLevel() {
        return this.roleLevel;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public int getRoleVip() {
        return this.roleVip;
    }

    public String getSdkId() {
        return this.sdkId;
    }

    public String getServerId() {
        return this.serverId;
    }

    public String getServerIp() {
        return this.serverIp;
    }

    public String getServerName() {
        return this.serverName;
    }

    public String getServerPort() {
        return this.serverPort;
    }

    public String getSubmitTime() {
        return this.submitTime;
    }

    public String getTransNo() {
        return this.transNo;
    }

    public String getWaresid() {
        return this.waresid;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleGuild(String roleGuild) {
        this.roleGuild = roleGuild;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLeftMoney(float roleLeftMoney) {
        this.roleLeftMoney = roleLeftMoney;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleVip(int roleVip) {
        this.roleVip = roleVip;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setWaresid(String waresid) {
        this.waresid = waresid;
    }
}
