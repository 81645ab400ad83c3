/*
 * Uses PayTipDialog's singleton and a BaseFragment page on the game activity as a caller would.
 * Page inflates a layout by resource name, creates its Presenter in initPresenter and binds the
 * quit button to dismiss. The base attaches the page as the presenter's view and later detaches
 * it, which the test watches through Presenter.view and two fragment lifecycle streams. Host plays
 * the back key and the taps and records each dialog's texts.
 */
package com.synono.sdk.openapi.base.open.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import com.synono.sdk.openapi.base.open.contract.IBaseContract;
import com.synono.sdk.openapi.base.open.fragment.BaseFragment;
import com.synono.sdk.openapi.base.open.provider.RXFragmentLifecycleProvider;
import com.synono.sdk.openapi.base.open.view.dialog.PayTipDialog;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import demo.Host;
import demo.JSBridge;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/** The SDK's dialogs and bases opened by a caller on the game activity: pay tip, a page on BaseFragment with its presenter and loading. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /** A caller's page on BaseFragment; its quit button closes it. */
    public static class Page extends BaseFragment<Presenter> {
        @Override
        public String initViewLayout() {
            // The base resolves this name; the pay tip layout gives the page a title and a quit
            // button.
            return "jy_sdk_pay_tip_layout";
        }

        @Override
        public void adapterViewToScreen(Activity activity) {
        }

        @Override
        public void initPresenter() {
            // Goes into the base's mPresenter field, which the test reads after show.
            mPresenter = new Presenter();
        }

        @Override
        public void initViewById() {
        }

        @Override
        public void initListener() {
            // The button is named by its resource id name; dismissing the page tears down the
            // fragment, and with it the presenter link.
            bindingViewListener("jy_sdk_pay_tip_action_quitBtn", v -> dismiss());
        }

        @Override
        public void onBackPressedClick() {
        }
    }

    public static class Presenter implements IBaseContract.IPresenter<IBaseContract.IView> {
        /**
         * Set by attachView and cleared by detachView, so the test can see when the base attaches
         * and detaches the page.
         */
        IBaseContract.IView view;

        @Override
        public void attachView(IBaseContract.IView view) {
            this.view = view;
        }

        @Override
        public void detachView() {
            view = null;
        }
    }

    @Test
    public void dialogsShowTheirTextsAndButtonsDoWhatTheySay() throws Exception {
        Host host = new Host().launch();

        List<String> picks = new ArrayList<>();
        PayTipDialog.PayTipSelectListener listener = new PayTipDialog.PayTipSelectListener() {
            @Override
            public void onContinuePay() {
                picks.add("continue");
            }

            @Override
            public void onCancelPay() {
                picks.add("cancel");
            }
        };
        // back is pressed first; since picks ends up holding only continue and cancel, back counts
        // as neither choice.
        PayTipDialog.getInstance().addPayTipSelectListener(listener).show();
        host.play("back");
        host.play("tap 继续支付");
        PayTipDialog.getInstance().addPayTipSelectListener(listener).show();
        host.play("tap 放弃支付");
        // Host prints each dialog when it starts showing, with its title, its message and its
        // buttons in brackets.
        assertTrue(host.printed("dialog PayTipDialog: 支付提示 支付尚未完成，是否继续支付？ [放弃支付] [继续支付]"));
        assertEquals("[continue, cancel]", picks.toString());

        Page page = new Page();
        page.show(JSBridge.mMainActivity.getFragmentManager(), "page");
        host.settle();
        // The page's window is a plain Dialog showing the layout's title.
        assertTrue(host.printed("dialog Dialog: 支付提示"));
        Presenter presenter = page.mPresenter;
        assertSame(page, presenter.view);
        // Both streams are bound while the page lives and complete only when its view, and then
        // the page itself, are destroyed.
        TestObserver<Object> untilViewGone = Observable.never()
                .compose(RXFragmentLifecycleProvider.getInstance().bindUntilEvent(FragmentEvent.DESTROY_VIEW)).test();
        TestObserver<Object> untilGone = Observable.never()
                .compose(RXFragmentLifecycleProvider.getInstance().bindUntilEvent(FragmentEvent.DESTROY)).test();
        // Loading is shown through the presenter's view reference, the path a presenter would use.
        presenter.view.showLoading();
        host.settle();
        assertTrue(host.printed("dialog LoadingDialog: 加载中..."));
        // the shown loading dialog takes the back key and touches
        assertEquals(0, page.loadingDialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        presenter.view.hideLoading();
        // The quit button dismisses the page; detaching the presenter and ending both streams
        // follow from that.
        host.play("tap 放弃支付");
        assertNull(presenter.view);
        untilViewGone.assertComplete();
        untilGone.assertComplete();
        // An empty description means nothing the SDK added is left showing in the game window.
        assertEquals(0, Host.describe(JSBridge.mMainActivity.getWindow().getDecorView()).length());
    }
}
