/*
 * Shows one user-guide page, picked by the "USER_GUIDE_FLAG" string extra. The product-parameters
 * page is a bundled image; every other page is a web page loaded into the BrowserLayout. Each page
 * has a Chinese or English variant, chosen by Utils.isChinese(). init() reads the flag, installs
 * the chrome client, and switches which of the web view and the image is visible. The lifecycle
 * overrides pass resume, pause and destroy on to the embedded WebView. Back first steps through
 * the web history. The inner chrome client swaps the web view for a full-screen custom view and
 * back, hiding the toolbar while the custom view is shown.
 */
package com.dorderel.gaodeditu.ui.activity.guide;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.ui.view.BrowserLayout;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.mvp.BasePresenter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GuideDetailActivity extends BaseActivity {

    /**
     * Page key from the launching intent; it is null when the extra is absent.
     */
    private String flag;
    private MyWebChromeClient webChromeClient;

    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.web_view)
    BrowserLayout webView;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.img_content)
    ImageView imgProParam;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_guide_detail;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // A null flag fails the equals test below and then reaches the string switch, which throws
        // NullPointerException on null, so callers must always supply the extra.
        this.flag = getIntent().getStringExtra("USER_GUIDE_FLAG");
        webChromeClient = new MyWebChromeClient();
        webView.getWebView().setWebChromeClient(webChromeClient);

        // Product parameters need no web page: the WebView is hidden and only the image is shown.
        if ("PRODUCT_PARA".equals(this.flag)) {
            toolBarView.setTitle(getResources().getString(R.string.product_parameters));
            webView.setVisibility(View.GONE);
            imgProParam.setVisibility(View.VISIBLE);
            if (Utils.isChinese()) {
                imgProParam.setImageResource(R.mipmap.product_two);
            } else {
                imgProParam.setImageResource(R.mipmap.product_two_en);
            }
        } else {
            webView.setVisibility(View.VISIBLE);
            imgProParam.setVisibility(View.GONE);
            // Starts as the Chinese feature page, so any flag not matched by the switch still
            // loads it, with the toolbar title left as the layout sets it.
            String url = "http://www.vendor.example/apps/user/feature_introduce.html";

            switch (this.flag) {
                case "FEATURE_INTRO":
                    toolBarView.setTitle(getResources().getString(R.string.intro));
                    // 功能介绍
                    if (Utils.isChinese()) {
                        url = "http://www.vendor.example/apps/user/feature_introduce.html";
                    } else {
                        url = "http://www.vendor.example/apps/user/feature_introduce_en.html";
                    }
                    break;
                case "COMMON_PROBLEM":
                    toolBarView.setTitle(getResources().getString(R.string.common_parameter));
                    // 常见问题
                    if (Utils.isChinese()) {
                        url = "http://www.vendor.example/apps/user/normal_question.html";
                    } else {
                        url = "http://www.vendor.example/apps/user/normal_question_en.html";
                    }
                    break;
                case "ATTENTION":
                    toolBarView.setTitle(getResources().getString(R.string.thing));
                    // 注意事项
                    if (Utils.isChinese()) {
                        url = "http://www.vendor.example/apps/user/attention.html";
                    } else {
                        url = "http://www.vendor.example/apps/user/attention_en.html";
                    }
                    break;
            }
            // Exactly one URL is loaded per visit: either the default or the one picked by the
            // matching case.
            webView.loadUrl(url);
        }

    }

    @Override
    public void onResume() {
        // The WebView and its timers are resumed before the base onResume, undoing what onPause
        // stopped.
        webView.getWebView().onResume();
        webView.getWebView().resumeTimers();
        super.onResume();
    }

    @Override
    protected void onPause() {
        webView.getWebView().onPause();
        webView.getWebView().pauseTimers();// 当应用程序(存在webview)被切换到后台时，这个方法不仅仅针对当前的webview而是全局的全应用程序的webview，它会暂停所有webview的layout，parsing，javascripttimer。降低CPU功耗
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView; nothing may call into webView after this.
        webView.getWebView().destroy();
        super.onDestroy();
    }

    /**
     * Opens the raw resource txtId and reads it through readTxtContent.
     */
    private void setTextContent(int txtId) {
        InputStream in = getResources().openRawResource(txtId);
        readTxtContent(in);
    }

    /**
     * 读取 res/raw 里的文本中的内容
     */
    private String readTxtContent(InputStream in) {
        // Reads line by line and appends "\n" after every line, so "a\r\nb" becomes "a\nb\n" and
        // empty input gives "". On IOException the text read so far is returned, and the finally
        // block always closes the reader.
        String read = "";
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        StringBuffer sb = new StringBuffer("");
        try {
            while ((read = br.readLine()) != null) {
                sb.append(read);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history inside the WebView first and leaves the activity only when
        // there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * myView and myCallback are set together in onShowCustomView and cleared in onHideCustomView;
     * a non-null myCallback means a custom view is on screen.
     */
    class MyWebChromeClient extends WebChromeClient {

        private View myView = null;
        private CustomViewCallback myCallback = null;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A show request while a custom view is active is refused: the new view is told it is
            // hidden at once and the current one stays.
            if (myCallback != null) {
                callback.onCustomViewHidden();
                return;
            }

            // The custom view takes the web view's place in the same parent, added as that
            // parent's last child, and the toolbar is hidden while it shows.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            myView = view;
            myCallback = callback;
            toolBarView.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            // The callback is told first, then cleared, so a later show request is accepted again.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
            }

            if (myView != null) {
                // The web view goes back into whatever parent currently holds the custom view.
                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.removeView(myView);
                parent.addView(webView);
                myView = null;
                toolBarView.setVisibility(View.VISIBLE);
            }
        }
    }

}
