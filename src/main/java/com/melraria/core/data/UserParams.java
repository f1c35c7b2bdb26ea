/*
 * Holds role and server details as public fields and fills them from JSON in valueOf. The keys
 * code through upLevelTime are read with getInt or getString, which throw when a key is missing;
 * the exception is caught and printed, so the returned object keeps defaults for every field after
 * the failing key. Keys areaId, power, firstAmount, onlineTime and totalOnlineTime are optional
 * and keep their initial 0 when absent.
 */
package com.melraria.core.data;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParams {
    public int areaId = 0;	//可默认为0
    public String roleName;
    public String roleId;//游戏中角色的id
    public int roleLevel;//游戏中角色等级(必须为数值类型)
    public String vip;//游戏中角色vip等级
    public String guild;//角色所属帮派
    public int serverId;
    public String serverName;//游戏服务器名称
    public int power = 0;
    public int serverPort;
    public String serverIp;
    public int money;//游戏中角色拥有的金钱数，必须是数值
    public int firstMoney = 0;//首次充值金额
    public String createTime;//创建角色时间
    public String upLevelTime;//角色升级时间
    public int onlineTime = 0;//用户当前在线时长
    public int totalOnlineTime = 0;//用户总在线时长
    /**
     * valueOf never sets ext, so it keeps empty text.
     */
    public String ext = "";//扩展字段

    public static UserParams valueOf(String json) {
        UserParams userParams = new UserParams();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // code is read first, so JSON without it leaves every field at its default.
            userParams.code = jsonObject.getInt("code");
            userParams.roleId = jsonObject.getString("roleId");
            userParams.roleName = jsonObject.getString("roleName");
            userParams.roleLevel = jsonObject.getInt("roleLevel");
            userParams.serverId = jsonObject.getInt("serverId");
            userParams.serverIp = jsonObject.getString("serverIp");
            userParams.serverPort = jsonObject.getInt("serverPort");
            userParams.serverName = jsonObject.getString("serverName");
            userParams.money = jsonObject.getInt("money");
            // JSON key names differ here: roleVip fills vip, roleGuild fills guild, and below
            // firstAmount fills firstMoney.
            userParams.vip = jsonObject.getString("roleVip");
            userParams.guild = jsonObject.getString("roleGuild");
            userParams.createTime = jsonObject.getString("createTime");
            userParams.upLevelTime = jsonObject.getString("upLevelTime");
            if (jsonObject.has("areaId")) {
                userParams.areaId = jsonObject.getInt("areaId");
            }
            if (jsonObject.has("power")) {
                userParams.power = jsonObject.getInt("power");
            }
            if (jsonObject.has("firstAmount")) {
                userParams.firstMoney = jsonObject.getInt("firstAmount");
            }
            if (jsonObject.has("onlineTime")) {
                userParams.onlineTime = jsonObject.getInt("onlineTime");
            }
            if (jsonObject.has("totalOnlineTime")) {
                userParams.totalOnlineTime = jsonObject.getInt("totalOnlineTime");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userParams;
    }

    /**
     * Set only by valueOf, from the required key code.
     */
    public int code;
}
