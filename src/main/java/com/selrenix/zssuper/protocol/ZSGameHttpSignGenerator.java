/*
 * Builds request parameters from the object's Gson fields: subclasses add fields, buildString
 * serializes them, sorts the keys and joins non-empty key=value pairs with &. generateSignString
 * hashes that string with salt, time and two keys from ZSGameManager into sign. toString gives the
 * URL-encoded form body the requester posts. Call generateSignString before posting, or no sign is
 * sent.
 */
package com.selrenix.zssuper.protocol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.selrenix.zssuper.protocol.secret.MD5;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;
import com.selrenix.zssuper.protocol.utils.ZSLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成签名
 *
 */
public class ZSGameHttpSignGenerator implements IZSGameHttpSignGenerator {

    /**
     * Serialized as "sign", so after signing it joins the posted pairs.
     */
    @SerializedName("sign")
    private String sign;

    public ZSGameHttpSignGenerator() {}

    private String buildString(boolean urlEncodeValues) {
        StringBuilder sb = new StringBuilder();
        try {
            // 第一步：把请求的参数按照字母先后顺序对参数排序
            ArrayList<String> keys = new ArrayList<>();
            // 对于指定的实体对象，根据Gson进行json转换，将参数转换为json数据
            Gson gson = new Gson();
            // toJson(this) uses the runtime class, so subclass fields are included and null fields
            // are left out.
            String json = gson.toJson(this);
            ZSLog.d("ZSGameHttpSignGenerator", "generateSignString ===> json : " + json);
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                keys.add(it.next());
            }
            // 排序
            Collections.sort(keys);

            // 第二步：已经把字母或者汉字顺序排好的<key, value>对把它们按顺序用“=”连接，再用“&”把各个结果连接即为待加密串。
            String value = "";
            for (String key : keys) {
                Object valueObj = jsonObject.opt(key);
                // Null and empty values are skipped and the rest trimmed: {b:" 2 ", a:"", c:"x"}
                // gives "b=2&c=x&" without encoding.
                if (valueObj == null || TextUtils.isEmpty(valueObj.toString())) {
                    continue;
                }
                value = String.valueOf(valueObj).trim();
                if (urlEncodeValues) {
                    value = urlEnCode(value); // 把参数值通过URLEncoder.encode编码之后加进去。
                }
                sb.append(key + "=" + value + "&");
            }
        } catch (JSONException e) {
            // On a JSON error the pairs built so far are returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public String generateSignString(String salt, String time) {
        // Clearing sign keeps the previous signature out of its own input, since Gson drops null
        // fields.
        this.sign = null;
        String signStr = buildString(false);
        // 去掉最后一个&拼接一个 MD5 串
        if (signStr.endsWith("&")) {
            // "a=1&b=2&" becomes "a=1&b=2"; toString keeps the trailing &.
            signStr = signStr.substring(0, signStr.length() - 1);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(salt).append("&").append(urlEnCode(time)).append("&").append(urlEnCode(signStr)).append(
                "&").append(
                ZSGameManager.getInstance().getClientKey()).append(
                "&").append(ZSGameManager.getInstance().getConfiguration().getChannelKey());
        ZSLog.d("ZSGameHttpSignGenerator", "sb : " + sb.toString());
        this.sign = MD5.md5(sb.toString());
        return this.sign;
    }

    @Override
    public String toJsonObject() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        return buildString(true);
    }

    public String urlEnCode(String str) {
        try {
            // URLEncoder writes a space as + and a literal + as %2B, so this replace changes only
            // spaces: "a b*" becomes "a%20b%2A".
            return URLEncoder.encode(str, "utf-8").replace("+", "%20").replace("*", "%2A");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any encoding error yields an empty string.
        return "";
    }
}
