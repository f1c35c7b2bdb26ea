package com.melraria.core.base;

/**
 * buy and use take a unit price, so the total is amount times price: 3 items at 2.5 is 7.5. pay
 * takes the price first and the coin count second.
 */
public interface IAnalytics {
	/**
	 * 创建角色/登录
	 */
    void login(String userId);

	/**
	 *等级提升
	 * @param level
	 */
    void levelup(int level);

	/**
	 * 钻石购买虚拟物品
	 * @param name 虚拟物品名称
	 * @param amount 虚拟物品数量
	 * @param price 虚拟物品价格(单价)
	 */
    void buy(String name, int amount, double price);

	/**
	 * 道具消耗
	 * @param name 虚拟物品名称
	 * @param amount 虚拟物品数量
	 * @param price 虚拟物品价格(单价)
	 */
    void use(String name, int amount, double price);

	/**
	 * 进入关卡。
	 * @param level 关卡 Id
	 */
    void startLevel(String level);

	/**
	 *　通过关卡。
	 * @param level 关卡 Id
	 */
    void finishLevel(String level);

	/**
	 * 过关失败
	 * @param level 关卡 Id
	 */
    void failLevel(String level);

	/**
	 * 开始任务
	 * @param taskId 任务 Id
	 * @param taskName 任务名称
	 */
    void startTask(String taskId, String taskName);

	/**
	 * 任务完成
	 * @param taskId 任务 Id
	 */
    void finishTask(String taskId);

	/**
	 * 任务失败
	 * @param taskId 任务 Id
	 */
    void failTask(String taskId);

	/**
	 * 免费(虚拟)货币发放 (payType = 1,2)
	 * @param name 货币名称
	 * @param amount 货币数量
	 * @param price 货币价格
	 * @param payType 获取渠道：0（其他），1（系统赠送），2（任务奖励）
	 */
    void bonus(String name, int amount, double price, int payType);

	/**
	 * 法币购买(payType = 3)
	 * @param ecoins 虚拟货币数量
	 * @param price 货币价格
	 */
    void pay(double price, int ecoins);

    /**
     * Takes no user id, unlike login.
     */
    void logout();
}
