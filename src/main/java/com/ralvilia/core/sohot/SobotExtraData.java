/*
 * Plain holder of a player's server and role details for an event report, with a getter and setter
 * for each field and string constants for five event types. Every field is a string, and all
 * except isvip start with a non-null default. toString renders nine of the sixteen fields as a
 * JSON-style object with Chinese keys.
 */
package com.ralvilia.core.sohot;

public class SobotExtraData {
    /**
     * Defaults to "0", which matches none of the TYPE_ constants below. setType stores any string
     * without checking it.
     */
    private String type = "0";
    private String uid = "";
    private String userName ="";
    private String serverID = "";//服务器id
    private String serverName = "";//服务器名
    private String roleID = "";//角色ID
    private String roleName = "";//角色名
    private String roleLV = "";//角色等级
    private String rechargeLV = "";//充值vip等级
    private String channel = "";//分包ID
    private String device_Code = "";//设备号
    private String extendstr = "";//扩展字段
    private String roleCreateTime = "";//角色创建时间
    /**
     * Starts at "0" rather than empty, and is not included in toString.
     */
    private String roleZsLevel = "0";//角色转生等级
    /**
     * The only field without a default, so toString prints vip as null until setIsvip is called.
     */
    private String isvip;//vip
    /**
     * Starts at "0", so toString shows a company name of "0" unless a name is set.
     */
    private String companyName = "0";//公司名称
    /**
     * Each event type is passed as its own digit string, "1" through "5". The type field's default
     * "0" is not among these values.
     */
    public final static String TYPE_SELECT_SERVER="1";//选服事件传“1”
    public final static String TYPE_CREATE_ROLE="2";//创建角色传“2”
    public final static String TYPE_ENTER_GAME="3";//进入游戏传“3”
    public final static String TYPE_LEVEL_UP="4";//角色升级传“4”
    public final static String TYPE_EXIT_GAME="5";//退出游戏传“5”
    public String getChannel() {
        return channel;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDevice_Code() {
        return device_Code;
    }

    public String getExtendstr() {
        return extendstr;
    }

    public String getIsvip() {
        return isvip;
    }

    public String getRechargeLV() {
        return rechargeLV;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLV() {
        return roleLV;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleZsLevel() {
        return roleZsLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDevice_Code(String device_Code) {
        this.device_Code = device_Code;
    }

    public void setExtendstr(String extendstr) {
        this.extendstr = extendstr;
    }

    /**
     * Passing null puts the field back to its initial unset state.
     */
    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public void setRechargeLV(String rechargeLV) {
        this.rechargeLV = rechargeLV;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLV(String roleLV) {
        this.roleLV = roleLV;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleZsLevel(String roleZsLevel) {
        this.roleZsLevel = roleZsLevel;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Values are concatenated raw, so the result parses as JSON only while no value contains a
        // quote or backslash. The fields type, userName, rechargeLV, device_Code, extendstr,
        // roleCreateTime and roleZsLevel are left out. For example, with defaults and uid "42" the
        // output begins {"公司名":"0","用户id":"42","vip":"null".
        return  "{\"公司名\":\""+companyName+"\",\"用户id\":\""+uid+"\",\"vip\":\""+isvip+"\",\"服务器id\":\""+serverID+"\",\"服务器名字\":\""+serverName+"\",\"角色id\":\""+roleID+"\",\"角色名\":\""+roleName+"\",\"角色等级\":\""+roleLV+"\",\"分包id\":\""+channel+"\"}";
    }
}
