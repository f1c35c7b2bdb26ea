/*
 * Bridges MelraRia's IUserPay calls onto SHGameSDK and sends SDK events back through
 * MelraRiaHelper.callbackToUnity as numeric codes. u7Init has to run first. It registers an
 * activity listener that forwards lifecycle events, installs the SHGameSDK listener, and shows the
 * user agreement, and only accepting that agreement leads to sdkInit. A login result stores the
 * SDK user ID in the static loginAccount and then sends it as JSON under code 3. pay and
 * onEventData copy MelraRia parameter objects into SHGameSDK's own types, while extFunc dispatches
 * extra commands by code, with code 22 driving the rewarded video flow in showGuangGao, which
 * reports every ad event under code 23.
 */
package com.mivetro.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belnotec.yegameSdk.yegame.SHAdvCompat;
import com.belnotec.yegameSdk.SHGameListener;
import com.belnotec.yegameSdk.SHGameSDK;
import com.belnotec.yegameSdk.yegame.AdvContract;
import com.belnotec.yegameSdk.yegame.UserAgrementCallback;
import com.belnotec.yegameSdk.yegame.param.AdvGoods;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.melraria.core.MelraRia;
import com.melraria.core.MelraRiaProxy;
import com.melraria.core.base.ActivityAdapter;
import com.melraria.core.base.IUserPay;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.MelraRiaConfig;
import com.melraria.core.data.UserParams;
import com.melraria.helper.MelraRiaHelper;
import com.melraria.util.MelraRiaLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts the MelraRia IUserPay interface to SHGameSDK. It forwards activity lifecycle, login, pay and
 * role reports, and reports results to Unity through callbackToUnity with numeric codes.
 */
public class MgnSdk implements IUserPay {
    /**
     * Set from token.getUserID on each login result and read only when building that result's
     * JSON; onLogout does not clear it, so it keeps the last account.
     */
    public static String loginAccount;

    /**
     * Both listeners are installed before the agreement dialog, so they are already in place when
     * onAgree calls sdkInit.
     */
    @Override
    public void u7Init(Activity activity, Bundle savedInstanceState) {
        MelraRiaProxy.addActivityListener(new ActivityAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                // Every activity result is handed to the SDK unchanged, whatever its request code.
                SHGameSDK.getInstance().sdkonActivityResult(requestCode, resultCode, intent);
            }

            @Override
            public void onStart() {
                MelraRiaLog.i("melraria", "mgn-onStart");
                super.onStart();
                SHGameSDK.getInstance().sdkonStart();
            }

            @Override
            public void onResume() {
                super.onResume();
                SHGameSDK.getInstance().sdkonResume();
                MelraRiaLog.i("melraria", "mgn-onResume");
            }

            @Override
            public void onPause() {
                MelraRiaLog.i("melraria", "mgn-onPause");
                // The 102 callback is issued before super.onPause and before the SDK's own pause
                // handling.
                MelraRiaHelper.getInstance().callbackToUnity(102, "");
                super.onPause();
                SHGameSDK.getInstance().sdkonPause();
            }

            @Override
            public void onRestart() {
                MelraRiaLog.i("melraria", "mgn-onRestart");
                super.onRestart();
                SHGameSDK.getInstance().sdkonRestart();
            }

            @Override
            public void onStop() {
                super.onStop();
                SHGameSDK.getInstance().sdkonStop();
            }

            @Override
            public void onDestroy() {
                MelraRiaLog.i("melraria", "mgn-onDestroy");
                super.onDestroy();
                SHGameSDK.getInstance().sdkonDestroy();
            }

            @Override
            public void onNewIntent(Intent intent) {
                MelraRiaLog.i("melraria", "mgn-onNewIntent");
                SHGameSDK.getInstance().sdkonNewIntent(intent);
            }

            @Override
            public void onKeyDown(int keyCode, KeyEvent event) {
                // Unlike the lifecycle overrides, this one calls neither super nor SHGameSDK.
                MelraRiaLog.i("melraria", "调用onKeyDown" + keyCode);
                // Only the back key is reported to Unity, as code 12.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    MelraRiaHelper.getInstance().callbackToUnity(12, "");
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                MelraRiaLog.i("melraria", "mgn-onConfigurationChanged");
                super.onConfigurationChanged(newConfig);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // Permission results go to the SDK as they are; onRestoreInstanceState,
                // onSaveInstanceState and onWindowFocusChanged below forward nothing.
                SHGameSDK.getInstance().sdkonRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            public void onRestoreInstanceState(Bundle bundle) {
            }

            @Override
            public void onSaveInstanceState(Bundle bundle) {
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
            }
        });
        MelraRiaLog.i("melraria", "调用u7Init");
        // SDK events map to Unity codes here: logout 9, result code -30 becomes 5, exit 26; onInit
        // and onPayResult send nothing.
        SHGameSDK.getInstance().setSdkListener(new SHGameListener() {
            @Override
            public void onInit() {
            }

            @Override
            public void onLoginResult(SDKToken token) {
                // Stays "0" when the properties lack MERGE_CHANNEL, and also when reading them
                // throws for any reason, since the catch only prints the trace.
                String merge_channel = "0";
                try {
                    merge_channel = MelraRiaConfig.getAssetsProperties(activity, "sh_developer_config.properties")
                            .getProperty("MERGE_CHANNEL", "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The same user ID fills uid, gameId and userName; for user "abc" the payload is
                // {"uid":"abc","gameId":"abc","token":…,"userName":"abc","channelId":…,"channelId2":"0"}
                // when no merge channel is configured.
                MgnSdk.loginAccount = token.getUserID();
                String authToken = token.getToken();
                try {
                    JSONObject data = new JSONObject();
                    data.put("uid", MgnSdk.loginAccount);
                    data.put("gameId", MgnSdk.loginAccount);
                    data.put("token", authToken);
                    data.put("userName", MgnSdk.loginAccount);
                    data.put("channelId", MelraRiaConfig.getChannelId());
                    data.put("channelId2", merge_channel);
                    MelraRiaHelper.getInstance().callbackToUnity(3, data);
                } catch (JSONException e2) {
                    // A JSON failure is rethrown as an unchecked exception, so the code 3 callback
                    // is not sent with partial data.
                    throw new RuntimeException(e2);
                }
            }

            @Override
            public void onLogout() {
                MelraRiaHelper.getInstance().callbackToUnity(9, "");
            }

            @Override
            public void onPayResult(String s) {
            }

            @Override
            public void onResult(int code, String msg) {
                // Only code -30 is relayed, as 5; any other code and every msg are dropped.
                if (code == -30) {
                    MelraRiaHelper.getInstance().callbackToUnity(5, "");
                }
            }

            @Override
            public void onExit() {
                MelraRiaHelper.getInstance().callbackToUnity(26, "");
            }
        });
        SHGameSDK.getInstance().showUserAgrement(activity, new UserAgrementCallback() {
            @Override
            public void onAgree() {
                MelraRiaLog.i("melraria", "onAgree");
                SHGameSDK.getInstance().sdkInit(activity);
            }

            @Override
            public void onDisAgree() {
                MelraRiaLog.i("melraria", "onDisAgree");
                // Refusing the agreement finishes the activity and then ends the whole process
                // with status 0, so the SDK is never initialised.
                activity.finish();
                System.exit(0);
            }
        });
    }

    @Override
    public void login(int status) {
        // The status argument is ignored here and in logout; both call the SDK directly.
        SHGameSDK.getInstance().sdkLogin();
    }

    /**
     * switchLogin, onExitGame and showUserCenter do nothing; an exit request instead arrives
     * through extFunc code 12.
     */
    @Override
    public void switchLogin() {
    }

    @Override
    public void logout(int status) {
        SHGameSDK.getInstance().sdkLogout();
    }

    @Override
    public void onExitGame() {
    }

    @Override
    public void showUserCenter() {
    }

    @Override
    public void pay(PayParams product) {
        // Fields are copied one by one into the SDK's PayParams; coin number and ratio are fixed
        // at 10, buy count at 1, and the notify URL is empty.
        String orderId = product.getOrderId();
        com.belnotec.yegameSdk.yegame.param.PayParams payCompat = new com.belnotec.yegameSdk.yegame.param.PayParams();
        payCompat.setCoinNum(10);
        payCompat.setRatio(10);
        payCompat.setProductID(product.getWaresid());
        payCompat.setProductName(product.getProductName());
        payCompat.setProductDesc(product.getProductDesc());
        payCompat.setPrice(product.getAmount());
        payCompat.setBuyNum(1);
        payCompat.setRoleID(product.getRoleId());
        payCompat.setRoleName(product.getRoleName());
        payCompat.setRoleLevel(product.getRoleLevel());
        payCompat.setServerID(product.getServerId());
        payCompat.setServerName(product.getServerName());
        // VIP becomes a string by concatenation, so vip 3 is sent as "3".
        payCompat.setVip("" + product.getRoleVip());
        payCompat.setPayNotifyUrl("");
        payCompat.setExtension(product.getCustomInfo());
        payCompat.setOrderID(orderId);
        SHGameSDK.getInstance().sdkPay(payCompat);
    }

    /**
     * type is the SDK data type chosen by onEventData; the UserParams fields are copied into a
     * fresh UserExtraData and submitted.
     */
    private void submitPlayerInfo(int type, UserParams info) {
        UserExtraData userData = new UserExtraData();
        userData.setDataType(type);
        userData.setRoleID(info.roleId);
        userData.setRoleName(info.roleName);
        // Level 35 is sent as "35"; the SDK field takes a string.
        userData.setRoleLevel("" + info.roleLevel);
        userData.setRoleZsLevel(0);
        // createTime must be a decimal number string; "12345" parses, but "" or null makes
        // parseLong throw NumberFormatException, which nothing here catches.
        userData.setRoleCTime(Long.parseLong(info.createTime));
        userData.setServerID(info.serverId);
        userData.setServerName(info.serverName);
        userData.setPayLevel(info.vip);
        // money fills both balance and money count, guild fills both guild ID and name, and the
        // remaining guild and profession fields get fixed blanks or "0".
        userData.setBalance(info.money);
        userData.setMoneyNum(info.money);
        userData.setPower(info.power);
        userData.setGender("");
        userData.setProfessionId("");
        userData.setProfession("");
        userData.setGuildId(info.guild);
        userData.setGuildName(info.guild);
        userData.setGuildLevel("0");
        userData.setGuildLeader("");
        userData.setExtension("");
        SHGameSDK.getInstance().sdkSubmit(userData);
    }

    @Override
    public void onEventData(int type, UserParams data) {
        MelraRiaLog.i("melraria", "上报信息：" + type);
        if (type == 3002) {
            submitPlayerInfo(2, data);
        } else if (type == 3001) {
            submitPlayerInfo(3, data);
        } else if (type == 3003) {
            submitPlayerInfo(4, data);
        } else if (type == 3005) {
            submitPlayerInfo(1, data);
        } else if (type == 3004) {
            submitPlayerInfo(5, data);
        }
    }

    @Override
    public void extFunc(int code, final String data) {
        MelraRiaLog.i("melraria", data);
        // Codes 4010 and 4012 return at once without touching data.
        if (code == 4010 || code == 4012) {
            return;
        }
        if (code == 4005) {
            MelraRiaProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(data);
                        // optString returns "" when "type" is missing, so parseInt throws
                        // NumberFormatException, which the JSONException catch does not cover.
                        int type = Integer.parseInt(json.optString("type"));
                        // The agreement is shown again on the main thread with the parsed type
                        // against the activity MelraRia currently holds.
                        SHGameSDK.getInstance().showUserAgrement(MelraRia.getInstance().getActivity(), type);
                    } catch (JSONException e) {
                    }
                }
            });
            return;
        }
        if (code == 5999) {
            try {
                JSONObject json = new JSONObject(data);
                Integer.parseInt(json.optString("type"));
                json.optString("value");
            } catch (JSONException e) {
            }
        } else if (code == 17) {
        } else {
            if (code == 18) {
                try {
                    JSONObject json = new JSONObject(data);
                    json.optString("type");
                    Map<String, String> map = new HashMap<>();
                    if (json.has("map")) {
                        String mapstr = json.optString("map");
                        // "map" holds key#value pairs joined by '#'
                        String[] strings = mapstr.split("#");
                        // Entries are read in pairs, so an odd leftover is dropped: "a#1#b#2#c"
                        // splits into 5 parts, 5/2 = 2 pairs give a→1 and b→2, and "c" is ignored.
                        for (int i = 0; i < strings.length / 2; i++) {
                            String key = strings[i * 2];
                            String value = strings[(i * 2) + 1];
                            map.put(key, value);
                        }
                    }
                    return;
                } catch (JSONException e2) {
                    return;
                }
            } else if (code == 19) {
                try {
                    Bundle bundle = new Bundle();
                    // p_time holds the wall-clock time in milliseconds at the moment code 19
                    // arrives.
                    bundle.putLong("p_time", System.currentTimeMillis());
                    JSONObject json = new JSONObject(data);
                    json.optString("type");
                    if (json.has("revenue")) {
                        bundle.putString("revenue", json.getString("revenue"));
                    }
                    return;
                } catch (JSONException e3) {
                    return;
                }
            } else if (code == 20) {
                try {
                    JSONObject json = new JSONObject(data);
                    json.optString("type");
                    Map<String, String> map = new HashMap<>();
                    if (json.has("map")) {
                        String mapstr = json.optString("map");
                        String[] strings = mapstr.split("#");
                        for (int i = 0; i < strings.length / 2; i++) {
                            String key = strings[i * 2];
                            String value = strings[(i * 2) + 1];
                            map.put(key, value);
                        }
                    }
                    return;
                } catch (JSONException e4) {
                    return;
                }
            } else if (code == 21) {
            } else {
                if (code == 22) {
                    MelraRiaLog.i("melraria", "调用显示广告接口" + SHAdvCompat.isReady);
                    // When an ad is ready it is shown at once; otherwise one is loaded and shown
                    // from onLoaded, and a load error sends nothing to Unity.
                    if (SHAdvCompat.isReady) {
                        showGuangGao(code, data);
                        return;
                    } else {
                        SHAdvCompat.loadRewardVideoAdv(MelraRia.getInstance().getActivity(), new AdvContract.LoadRewardVideoAdvCallback() {
                            @Override
                            public void onLoaded() {
                                // code and data are captured from extFunc, so the ad callback
                                // later reports the original code 22 in its reward JSON.
                                MgnSdk.this.showGuangGao(code, data);
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                            }
                        });
                        return;
                    }
                } else if (code == 12) {
                    // Code 12 asks the SDK to exit; codes 17, 21 and any unlisted code return
                    // without action.
                    SHGameSDK.getInstance().sdkExit();
                    return;
                } else {
                    return;
                }
            }
        }
    }

    // Shows a rewarded video ad and reports its progress to Unity under code 23.
    void showGuangGao(final int code, final String data) {
        // data must hold goodsId, goodsName and a numeric amount string; invalid JSON is swallowed
        // with no callback, while a missing amount gives "" and parseInt throws
        // NumberFormatException out of this method.
        try {
            JSONObject json = new JSONObject(data);
            String goodsId = json.optString("goodsId");
            String goodsName = json.optString("goodsName");
            int amount = Integer.parseInt(json.optString("amount"));
            // The first AdvGoods argument is always passed as an empty string.
            AdvGoods advGoods = new AdvGoods("", goodsId, goodsName, amount);
            SHAdvCompat.showRewardVideoAdv(MelraRia.getInstance().getActivity(), advGoods, new AdvContract.RewardVideoAdvCallback() {
                @Override
                public void onStart() {
                    JSONObject jsonResult = new JSONObject();
                    try {
                        // result values under code 23 are 2 on start, 3 on reward, 4 on close and
                        // -1 on error; each event builds its own JSONObject.
                        jsonResult.put("result", 2);
                        MelraRiaHelper.getInstance().callbackToUnity(23, jsonResult);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onReward(AdvGoods goods) {
                    JSONObject jsonResult = new JSONObject();
                    try {
                        jsonResult.put("result", 3);
                        jsonResult.put("code", code);
                        jsonResult.put("goodsId", goods.getGoodsId());
                        jsonResult.put("goodsName", goods.getGoodsName());
                        // Only the reward event carries goods details, with amount sent as a
                        // string, so 5 becomes "5".
                        jsonResult.put("amount", "" + goods.getAmount());
                        MelraRiaHelper.getInstance().callbackToUnity(23, jsonResult);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onClosed() {
                    JSONObject jsonResult = new JSONObject();
                    try {
                        jsonResult.put("result", 4);
                        MelraRiaHelper.getInstance().callbackToUnity(23, jsonResult);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onError(int code2, String msg) {
                    JSONObject jsonResult = new JSONObject();
                    try {
                        // The SDK's error code and message are not forwarded; Unity only sees
                        // result -1.
                        jsonResult.put("result", -1);
                        MelraRiaHelper.getInstance().callbackToUnity(23, jsonResult);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (JSONException e) {
        }
    }
}
