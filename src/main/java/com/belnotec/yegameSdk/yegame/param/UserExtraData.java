/*
 * Mutable bean for the role data the game reports through SHGameSDK.sdkSubmit. sdkSubmit gives the
 * same instance first to the user plugin and then to ChannelOption.reportEvent. Setters store
 * values exactly as given, with no checks, so empty names or negative levels pass through
 * unchanged.
 */
package com.belnotec.yegameSdk.yegame.param;

/**
 * Role data the game reports; dataType says which event it is.
 */
public class UserExtraData {
    /**
     * No values are defined in this class, so any int is accepted. Readers have to agree on what
     * each value means.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * Held as text, unlike PayParams.roleLevel, which is an int; "12" here corresponds to 12
     * there.
     */
    private String roleLevel;
    /**
     * An int that defaults to 0 when never set.
     */
    private int roleZsLevel;
    /**
     * A long that reads as 0 when never set. This class does not fix its unit.
     */
    private long roleCTime;
    /**
     * An int, so a server id that is not numeric cannot be held here, unlike PayParams.serverID.
     */
    private int serverID;
    private String serverName;
    /**
     * Text, even though similar amounts below are longs.
     */
    private String payLevel;
    /**
     * Along with moneyNum and power, a primitive long, so a value that was never set reads as 0
     * and cannot be told apart from a real zero.
     */
    private long balance;
    private long moneyNum;
    private long power;
    /**
     * gender, profession and every guild field are free text, and they stay null unless the game
     * sets them.
     */
    private String gender;
    private String professionId;
    private String profession;
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    /**
     * Free-form text that this class carries without interpreting it.
     */
    private String extension;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getRoleZsLevel() {
        return roleZsLevel;
    }

    public void setRoleZsLevel(int roleZsLevel) {
        this.roleZsLevel = roleZsLevel;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(long moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
