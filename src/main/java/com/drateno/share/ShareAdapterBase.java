/*
 * Supplies default behavior for share adapters and routes share requests between them. Adapters
 * are looked up by share code in the Yodo1ShareAdapterFactory singleton, so shareTo finds only
 * adapters that the factory's initShareAdapters has already registered. Each SNS type has its own
 * fallback chain, and the first adapter found receives the same context, type, info and listener.
 * When the chain finds no adapter, the listener gets result code 2. The lifecycle hooks and the
 * other defaults do nothing or return fixed values, so subclasses override only what they need.
 */
package com.drateno.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.drateno.sdk.kit.YLog;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

public class ShareAdapterBase implements ShareLifecycle {

    /**
     * Returns null here, and the factory registers only adapters with a non-empty share code, so a
     * plain base instance is never stored.
     */
    public String getShareCode() {
        return null;
    }

    public boolean isShaareAPIInstalled() {
        return true;
    }

    /**
     * By default no share UI is offered: hasShowShare returns false and showShare below does
     * nothing.
     */
    public boolean hasShowShare() {
        return false;
    }

    public void showShare(Activity context, ChannelShareInfo info, Yodo1ShareCallback listener) {
    }

    /**
     * Routes a share by SNS type to the first registered adapter in a fixed fallback chain, ending
     * at "AndroidSystem". If no adapter in the chain exists, the listener, when there is one, gets
     * result code 2.
     */
    public void shareTo(Activity context, Yodo1SNSType type, ChannelShareInfo info, Yodo1ShareCallback listener) {
        YLog.d("yodo1share, ShareAdapterBase call shareTo " + type);

        // 微信
        if (type == Yodo1SNSType.Yodo1SNSTypeWeixinContacts || type == Yodo1SNSType.Yodo1SNSTypeWeixinMoments) {

            // WeChat types try TXWX, then WECHAT, then AndroidSystem. Contact and moments shares
            // follow the same chain, and the type is passed on so the chosen adapter can tell them
            // apart.
            ShareAdapterBase weixinShareAdapter = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("TXWX");
            if (weixinShareAdapter != null) {
                weixinShareAdapter.shareTo(context, type, info, listener);
            } else {
                YLog.d("微信渠道的分享插件没有引入 " + type + ", 尝试微信SDK ...");

                ShareAdapterBase shareAdapter = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("WECHAT");
                if (shareAdapter != null) {
                    shareAdapter.shareTo(context, type, info, listener);
                } else {
                    YLog.d("微信SDK的分享插件没有引入 " + type + ", 尝试系统分享 ...");

                    ShareAdapterBase adapter = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("AndroidSystem");
                    if (adapter != null) {
                        adapter.shareTo(context, type, info, listener);
                    } else {
                        YLog.d("系统分享插件没有引入 " + type);
                        if (listener != null) {
                            // Code 2 is also used below for unsupported types; only the message
                            // text differs, so callers that need the reason must read the message.
                            listener.onResult(2, "分享插件没有引入", type);
                        }
                    }
                }
            }
        }

        // QQ
        else if (type == Yodo1SNSType.Yodo1SNSTypeTencentQQ) {
            // QQ also prefers TXWX but never tries WECHAT, and falls straight back to
            // AndroidSystem.
            ShareAdapterBase qqShareAdapter = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("TXWX");
            if (qqShareAdapter != null) { // TXWX插件，优先使用
                YLog.d("yodo1share, ShareAdapterBase call TXWX");
                qqShareAdapter.shareTo(context, type, info, listener);
            } else {
                YLog.d("分享插件没有引入 " + type);
                ShareAdapterBase adapter = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("AndroidSystem");
                if (adapter != null) {
                    adapter.shareTo(context, type, info, listener);
                } else {
                    YLog.d("系统分享插件没有引入 " + type);
                    if (listener != null) {
                        listener.onResult(2, "分享插件没有引入", type);
                    }
                }

            }
        }

        // 新浪微博
        else if (type == Yodo1SNSType.Yodo1SNSTypeSinaWeibo) {

            // Weibo tries the SINA adapter first, then AndroidSystem.
            ShareAdapterBase sinaShareAdapter = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("SINA");
            if (sinaShareAdapter != null) { // Sina插件，优先使用
                YLog.d("yodo1share, ShareAdapterBase call Sina");
                sinaShareAdapter.shareTo(context, type, info, listener);
            } else {
                YLog.d("分享插件没有引入 , 尝试系统分享" + type);
                ShareAdapterBase adapter = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("AndroidSystem");
                if (adapter != null) {
                    adapter.shareTo(context, type, info, listener);
                } else {
                    YLog.d("系统分享插件没有引入 " + type);
                    if (listener != null) {
                        listener.onResult(2, "分享插件没有引入", type);
                    }
                }

            }
        }

        // FaceBook
        else if (type == Yodo1SNSType.Yodo1SNSTypeFacebook) {

            // Facebook has no dedicated adapter lookup, so AndroidSystem is its only route.
            ShareAdapterBase facebookShareAdapter = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("AndroidSystem");
            if (facebookShareAdapter != null) {
                facebookShareAdapter.shareTo(context, type, info, listener);
            } else {
                YLog.d("系统分享插件没有引入 " + type);
                if (listener != null) {
                    listener.onResult(2, "分享插件没有引入", type);
                }
            }
        }

        // 不支持该分享渠道
        else {
            // Any other type, null included, since the enum comparisons above are all false for
            // it, ends here. With a null listener the call returns silently.
            if (listener != null) {
                listener.onResult(2, "不支持该渠道分享", type);
            }
        }
    }

    /**
     * The lifecycle hooks from here on are empty defaults and hold no state.
     */
    public void onCreateApplication(Application application) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent newIntent) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}
