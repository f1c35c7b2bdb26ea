package com.belnotec.yegameSdk.yegame.param;

/**
 * The reward a rewarded video ad pays out.
 */
public class AdvGoods {
    private final String goodsId;
    private final String goodsName;
    private final int amount;

    /**
     * advId names the ad placement; nothing reads it back.
     */
    public AdvGoods(String advId, String goodsId, String goodsName, int amount) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.amount = amount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getAmount() {
        return amount;
    }
}
