package com.lorlaren.common_code.pages.workbench;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.raltetor.base.common.widget.HeadView;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Helpers of the field-work tests (P8): records the stand-in lacks, taps on list rows and heads. */
public abstract class FieldWorkTestBase extends AppTestBase {

    /** Saves a record of {@code kind} in the backend stand-in through its own save route. */
    protected static void addRecord(String kind, String json) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(backend().baseUrl() + "api/zf/v1/app/" + kind + "/save").openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            http.setRequestProperty("Auth-Token", backend().login(PHONE_1, PWD_1));
            try (OutputStream out = http.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            if (http.getResponseCode() != 200) {
                throw new AssertionError("saving " + kind + ": HTTP " + http.getResponseCode());
            }
            http.getInputStream().close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for row {@code position} of the list (header rows counted) and taps it. */
    protected static void tapRow(RecyclerView list, int position) {
        idleUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleUntil(() -> true);
    }

    /** Taps the (right) button of a WJBlueButton. */
    protected static void tapButton(Activity screen, int id) {
        ((WJBlueButton) screen.findViewById(id)).getText().performClick();
        idleUntil(() -> true);
    }

    /** Hands what a picker screen returned to the screen that started it. */
    protected static void returnResult(Activity caller, Intent pickerIntent, Activity picker) {
        shadowOf(caller).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idleUntil(() -> true);
    }

    /** The site the seed knows under {@code id}, as the app's beans read it. */
    protected static ProjectInfoBean site(int id) {
        for (JSONObject project : records("project")) {
            if (project.getIntValue("id") == id) {
                return JSON.parseObject(project.toJSONString(), ProjectInfoBean.class);
            }
        }
        throw new AssertionError("no site " + id);
    }

    /** Taps the text button on the right of the screen's head. */
    protected static void tapHeadRight(Activity screen) {
        View right = ((HeadView) screen.findViewById(R.id.head_view)).getRightOneTextView();
        right.performClick();
        idleUntil(() -> true);
    }
}
