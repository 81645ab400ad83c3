/*
 * Adds SDK views to a vertical box on the game activity and drives them as a person would: the
 * input field's clear, eye, length limit and right-hand text; the account drop-down's select and
 * delete; and image loading from a local file and a missing one. All callbacks append to one seen
 * list, whose final content checks both what happened and in what order. waitFor polls while
 * running the main looper, because image results arrive on it later.
 */
package com.synono.sdk.openapi.base.open.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.synono.sdk.openapi.base.open.adapter.XSpinnerListAdapter;
import com.synono.sdk.openapi.base.open.utils.GlideUtils;
import com.synono.sdk.openapi.base.open.view.custom.InputEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import demo.Host;
import demo.JSBridge;

/** The SDK's views used by a caller on the game activity: input field, account drop-down, image loading. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void viewsDoWhatTheCallerAsks() throws Exception {
        Host host = new Host().launch();
        Activity game = JSBridge.mMainActivity;
        LinearLayout box = new LinearLayout(game);
        box.setOrientation(LinearLayout.VERTICAL);
        // The box fills the content area, so the added views get laid out; the ListView creates no
        // rows until then.
        game.addContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        List<String> seen = new ArrayList<>();

        // password field: clear icon, eye toggle, "get code" text
        InputEditView input = new InputEditView(game);
        // The eye icon is active and the input type is a password, so the text starts hidden.
        input.setTransformationIvIsActive(true);
        input.setEditTextInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setRightTvText("获取验证码");
        input.setRightTvOnClickListener(v -> seen.add("code"));
        box.addView(input);
        // Focus comes first; with text in the focused field, the clear icon is visible.
        input.requestEditTextFocus();
        input.setEditTextString("abc123");
        assertEquals(View.VISIBLE, input.jy_sdk_input_edit_view_clearIv.getVisibility());
        input.jy_sdk_input_edit_view_transformationIv.performClick();
        // The first eye click shows plain text; the second brings back the shared
        // PasswordTransformationMethod instance.
        assertTrue(input.getEditTextView().getTransformationMethod() != PasswordTransformationMethod.getInstance());
        input.jy_sdk_input_edit_view_transformationIv.performClick();
        assertSame(PasswordTransformationMethod.getInstance(), input.getEditTextView().getTransformationMethod());
        input.jy_sdk_input_edit_view_clearIv.performClick();
        assertEquals("", input.getEditTextString());
        // Clearing empties the text and takes the icon out of layout as GONE.
        assertEquals(View.GONE, input.jy_sdk_input_edit_view_clearIv.getVisibility());
        input.setEditTextMaxLength(4);
        input.setEditTextString("abc123");
        // With a 4-character limit, setting "abc123" keeps "abc1".
        assertEquals("abc1", input.getEditTextString());
        // Host finds the right-hand text by what it shows; its click listener adds "code".
        host.tap("获取验证码");

        // saved accounts: select one, delete another
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String account : new String[] {"玩家0001", "玩家0002", "玩家0003"}) {
            Map<String, Object> row = new HashMap<>();
            // Each row is a map holding the account text under ITEM_CONTENT.
            row.put(XSpinnerListAdapter.ITEM_CONTENT, account);
            rows.add(row);
        }
        ListView list = new ListView(game);
        // The select callback gets the row view, index and text; the delete callback gets the
        // index, the text and the number of rows left.
        list.setAdapter(new XSpinnerListAdapter(game, rows, true, (v, index, text) -> seen.add("select " + index + " " + text),
                (index, text, size) -> seen.add("delete " + index + " " + text + " " + size)));
        box.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        // Runs the posted layout so the list has created its rows before getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The red dot is described just before the second account, marking row 1 as the one
        // selected.
        assertEquals("玩家0001 <jy_sdk_icon_delete> <jy_sdk_icon_red_dot> 玩家0002 <jy_sdk_icon_delete> 玩家0003 <jy_sdk_icon_delete>", Host.describe(list));
        ((XSpinnerListAdapter.XSpinnerListItemView) list.getChildAt(0).getTag()).deleteIv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After row 0 is deleted, the mark stays with the selected account, now first; the delete
        // callback got index 0 and 2 rows left.
        assertEquals("<jy_sdk_icon_red_dot> 玩家0002 <jy_sdk_icon_delete> 玩家0003 <jy_sdk_icon_delete>", Host.describe(list));
        assertEquals("[code, select 1 玩家0002, delete 0 玩家0001 2]", seen.toString());

        // an image from a local URL: placeholder at once, then the picture; a missing file gives the error image
        File file = new File(game.getCacheDir(), "avatar.png");
        // A drawable from the app's resources is copied into the cache, so a file URL points at a
        // real image.
        try (InputStream png = game.getResources().openRawResource(game.getResources().getIdentifier("jy_sdk_icon_age_8_tips", "drawable", game.getPackageName()))) {
            Files.copy(png, file.toPath());
        }
        ColorDrawable waiting = new ColorDrawable(Color.GRAY);
        ColorDrawable failed = new ColorDrawable(Color.RED);
        ImageView image = new ImageView(game);
        ImageView broken = new ImageView(game);
        box.addView(image, 96, 96);
        box.addView(broken, 96, 96);
        GlideUtils.getInstance().withActivityIntoImageView(game, file.toURI().toString(), waiting, failed, image);
        // The added suffix makes the URL point at no file.
        GlideUtils.getInstance().withActivityIntoImageView(game, file.toURI() + ".missing", waiting, failed, broken);
        // The placeholder is set at once, before the load finishes.
        assertSame(waiting, image.getDrawable());
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && broken.getDrawable() == failed);
    }

    /**
     * Checks up to 250 times, 20 ms apart, which is about five seconds, running the looper between
     * checks; the final assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
