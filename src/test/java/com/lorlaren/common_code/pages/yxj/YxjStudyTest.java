/*
 * Drives the study tab through its YXJEduModuleView sections. A section's tv_more opens its column
 * list, a row there opens the content screen, and a video row in that content starts
 * VideoWebViewActivity with the address in its "url" extra. Started intents are read with
 * nextStartedIntent when only their target and extras are checked, and launched when the test
 * needs the next screen.
 */
package com.lorlaren.common_code.pages.yxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.pages.yxj.VideoWebViewActivity;
import com.lorlaren.common_code.pages.yxj.jstudy.ContentDetailActivity;
import com.lorlaren.common_code.pages.yxj.jstudy.YXJStudyFragment;
import com.lorlaren.common_code.pages.yxj.widget.YXJEduModuleView;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Study: the columns, an article's content and a video. */
@RunWith(RobolectricTestRunner.class)
public class YxjStudyTest extends YxjTestBase {

    @Test
    public void aColumnOpensAnArticleWithItsContent() {
        YXJStudyFragment study = openTab("yxj_button_tabbar_study");
        YXJEduModuleView latest = study.getView().findViewById(R.id.order_latest);
        idleUntil("the latest items", () -> latest.getVisibility() == View.VISIBLE);
        // tv_more opens the full column for the latest section.
        click(latest.findViewById(R.id.tv_more));

        Activity column = startNext();
        RecyclerView items = column.findViewById(R.id.rv_edu_list);
        idleUntil("the column", () -> rows(items) == 3);
        clickRow(items, 1); // under the header

        Activity article = startNext();
        RecyclerView content = article.findViewById(R.id.rv_content_list);
        idleUntil("the article's content", () -> rows(content) == 2);
    }

    /** The video column (视频) lists the video courses alone, 最新 all again; a video item plays from the address the video service resolves. */
    @Test
    public void aVideoPlaysFromItsResolvedAddress() {
        YXJStudyFragment study = openTab("yxj_button_tabbar_study");
        YXJEduModuleView videos = study.getView().findViewById(R.id.order_video);
        idleUntil("the videos", () -> videos.getVisibility() == View.VISIBLE);
        click(videos.findViewById(R.id.tv_more));
        Activity column = startNext();
        RecyclerView items = column.findViewById(R.id.rv_edu_list);
        // The video column first lists only its two video courses.
        idleUntil("the video courses alone", () -> rows(items) == 2);
        click(column.findViewById(R.id.tv_order));
        // The popup entry "最新" widens the list to all three courses.
        tap(shadowOf(app()).getLatestPopupWindow().getContentView(), "最新");
        idleUntil("all courses", () -> rows(items) == 3);
        clickRow(items, 2); // the video lesson

        Activity lesson = startNext();
        RecyclerView content = lesson.findViewById(R.id.rv_content_list);
        idleUntil("the video", () -> rows(content) == 1);
        clickRow(content, 0);
        // The play intent is read rather than started, and its target class and url extra are
        // checked.
        Intent play = nextStartedIntent();
        assertEquals(VideoWebViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://media.example/lighting-tour.mp4", play.getStringExtra("url"));
    }

    /**
     * A row led by a video course: its dimmed layer covers its own cover, a video tile shows its dimmed
     * cover and play mark, and the second tile shows and opens its course, which plays its video.
     */
    @Test
    public void aRowLedByAVideoShowsAndOpensItsSecondCourse() {
        YXJEduModuleView videos = openTab("yxj_button_tabbar_study").getView().findViewById(R.id.order_video);
        // getRightEdu becoming non-null means the section has a second course for its right tile.
        idleUntil("both videos", () -> videos.getRightEdu() != null);
        View tile = videos.findViewById(R.id.cover_image_right);
        click(tile);
        // The left cover must have a size, so the leading video course's own cover stays shown
        // beside the right tile.
        assertTrue(pressable(videos.findViewById(R.id.cover_image_left)));
        ImageView play = tile.findViewById(R.id.iv_play);
        // The right tile's dimmed layer and play mark must both have a size, and the play mark
        // must have a drawable.
        assertTrue(pressable(tile.findViewById(R.id.view_cover)) && pressable(play) && play.getDrawable() != null);
        Intent course = nextStartedIntent();
        assertEquals(ContentDetailActivity.class.getName(), course.getComponent().getClassName());
        // The course's id travels as the "link_id" string extra.
        assertEquals("7203", course.getStringExtra("link_id"));
        // launch starts the course's intent directly, and the test waits for its single video row.
        RecyclerView content = launch(course).findViewById(R.id.rv_content_list);
        idleUntil("the course's video", () -> rows(content) == 1);
        clickRow(content, 0);
        assertEquals("https://media.example/wet-room-tiling.mp4", nextStartedIntent().getStringExtra("url"));
    }
}
