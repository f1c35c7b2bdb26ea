/*
 * Takes the page address from the "kefu_url" extra instead of "url", so a missing or empty value
 * closes the page.
 */
package com.ralvilia.core.sohot;

import com.ralvilia.core.ui.SHWebViewActivity;

/**
 * 客服页面（extra kefu_url），没有地址时关闭
 */
public class SobotMainActivity extends SHWebViewActivity {

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("kefu_url");
    }
}
