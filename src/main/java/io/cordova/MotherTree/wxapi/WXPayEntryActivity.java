package io.cordova.MotherTree.wxapi;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends EntryActivity {

}
