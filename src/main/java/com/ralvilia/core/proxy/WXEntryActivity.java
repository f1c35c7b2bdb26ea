/*
 * Receives WeChat OpenSDK callbacks. It creates the API with the app ID from CommonFunctionUtils
 * and passes each incoming intent to handleIntent. In onResp, a successful authorisation becomes
 * QuadeLixApi.sdkLogin with wechat_ plus the code; other outcomes show a toast.
 */
package com.ralvilia.core.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ralvilia.core.QuadeLixApi;
import com.ralvilia.core.utils.CommonFunctionUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  private IWXAPI wxApi;

  private static String TAG = "MicroMsg.WXEntryActivity";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      wxApi = WXAPIFactory.createWXAPI(this, CommonFunctionUtils.getWXAppId(this), false);
      Intent intent = getIntent();
      wxApi.handleIntent(intent, this);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // setIntent keeps getIntent matched to the newest delivery before it is handled.
    setIntent(intent);
    wxApi.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq baseReq) {

  }

  @Override
  public void onResp(BaseResp baseResp) {
    switch (baseResp.errCode) {
      case BaseResp.ErrCode.ERR_OK:
        // On success the response is cast to SendAuth.Resp, so a code of abc logs in as
        // wechat_abc.
        String code = ((SendAuth.Resp) baseResp).code;
        QuadeLixApi.sdkLogin("wechat_" + code);
        break;
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        Toast.makeText(this, "用户拒绝授权", Toast.LENGTH_SHORT).show();
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        Toast.makeText(this, "用户取消授权", Toast.LENGTH_SHORT).show();
        // 用户取消
        break;
      case BaseResp.ErrCode.ERR_UNSUPPORT:
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        break;
      default:
        Toast.makeText(this, baseResp.errStr + "!", Toast.LENGTH_SHORT).show();
        break;
    }
    // finish runs after every errCode, so the activity closes once any response has been handled.
    finish();
  }
}
