/*
 * Collects callbacks that wait for plugin initialization and answers all of them once the outcome
 * arrives, then clears the queue so each fires once. After a success, a newly added callback gets
 * onSuccess(null) at once. A failure does not set isInit, so callbacks added after a failure are
 * queued again.
 */
package com.ralvilia.core.plugin_update;

import com.ralvilia.core.utils.LogUtil;
import com.ralvilia.gamesdk.UnionCallBack;

import java.util.ArrayList;
import java.util.List;

public class PluginInitCallback implements UnionCallBack {

    private volatile boolean isInit = false;

    @Override
    public void onSuccess(Object data) {
        isInit = true;
        if (unionCallBacks.size() > 0) {
            for (UnionCallBack unionCallBack : unionCallBacks) {
                unionCallBack.onSuccess(null);
                LogUtil.d("插件加载成功：");
            }
            unionCallBacks.clear();
        }
    }

    @Override
    public void onFailure(String msg) {
        for (UnionCallBack unionCallBack : unionCallBacks) {
            unionCallBack.onFailure(msg);
        }
        unionCallBacks.clear();
    }

    List<UnionCallBack> unionCallBacks = new ArrayList<>();

    public void addUnionCallBack(UnionCallBack unionCallBack) {
        if (isInit) {
            unionCallBack.onSuccess(null);
        } else {
            unionCallBacks.add(unionCallBack);
        }
    }
}
